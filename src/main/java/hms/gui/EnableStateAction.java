package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Turns editing back on for the frame whenever the action fires.
 */
class EnableStateAction implements ActionListener {
    EnableStateAction(MainFrame mainFrame) {
        frame = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        MainFrame.setEditingEnabled(frame, true);
    }

    final MainFrame frame;
}
