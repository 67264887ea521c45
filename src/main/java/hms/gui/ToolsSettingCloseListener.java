/*
 * Calls onCancel on the tools settings dialog it was built with whenever the button it listens to
 * fires.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolsSettingCloseListener implements ActionListener {

    final ToolsSettingsDialog dialog;

    ToolsSettingCloseListener(ToolsSettingsDialog dialog1) {
	dialog = dialog1;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
	dialog.onCancel();
    }
}
