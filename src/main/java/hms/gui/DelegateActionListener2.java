package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the frame's toolAction.
 */
class DelegateActionListener2 implements ActionListener {
    DelegateActionListener2(MainFrame mainFrame) {
        frame = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.toolAction();
    }

    final MainFrame frame;
}
