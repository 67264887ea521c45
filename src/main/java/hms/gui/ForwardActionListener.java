/*
 * Hands every action event unchanged to the settings dialog's browseProjectDirectory, which does
 * all the work.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardActionListener implements ActionListener {
    final ToolsSettingsDialog dialog;

    ForwardActionListener(ToolsSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.browseProjectDirectory(e);
    }
}
