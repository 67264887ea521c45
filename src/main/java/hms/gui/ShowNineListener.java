package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action that asks the frame to show item 9.
 */
class ShowNineListener implements ActionListener {
    final MainFrame frame;

    ShowNineListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.showItem(9);
    }
}
