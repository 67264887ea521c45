package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that opens the program settings dialog through the main frame.
 */
class ToolsSettingsListener implements ActionListener {
    final MainFrame frame;

    ToolsSettingsListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.showAboutDialog();
    }
}
