package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Starts a new project from the toolbar, once the open project is saved if needed.
 */
class NewProjectListener implements ActionListener {
    NewProjectListener(MainFrame mainFrame) {
        frame = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (frame.saveIfNeeded()) {
            frame.openProjectRename();
        }
    }

    final MainFrame frame;
}
