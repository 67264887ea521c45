/*
 * Holds nothing but the frame. Each action event, whatever its source or command, triggers the
 * same MainFrame call.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the frame's runSelectedFrame.
 */
class DelegateActionListener implements ActionListener {
    DelegateActionListener(MainFrame mainFrame) {
        frame = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.runSelectedFrame();
    }

    final MainFrame frame;
}
