package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Does what the Save menu item does (setDialogsEnabled(true)) whenever the action fires.
 */
class EnableStateAction implements ActionListener {
    EnableStateAction(MainFrame mainFrame) {
        frame = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        frame.setDialogsEnabled(true);
    }

    final MainFrame frame;
}
