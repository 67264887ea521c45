/*
 * Saves the tools settings dialog's settings each time the bound action fires, leaving all the
 * work to saveSettings.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {
    final ToolsSettingsDialog dialog;

    RefreshListener(ToolsSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.saveSettings();
    }
}
