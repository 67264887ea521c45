package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Saves the project as the Save menu item does whenever the action fires (the toolbar's Save button).
 */
class EnableStateAction implements ActionListener {
    EnableStateAction(MainFrame mainFrame) {
        frame = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        frame.saveProject();
    }

    final MainFrame frame;
}
