package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens a project only after the frame has saved or discarded the current one, as the user chose.
 */
class ConditionalAction implements ActionListener {
    ConditionalAction(MainFrame mainFrame) {
        frame = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (frame.saveIfNeeded()) {
            frame.openProjectSettings();
        }
    }

    final MainFrame frame;
}
