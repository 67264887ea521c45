/*
 * Passes the newly selected item and errorColorCombo to the dialog's updateColorCombo; the
 * DESELECTED event fired for the previous item is ignored.
 */
package hms.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ErrorColorItemListener implements ItemListener {
    final ToolsSettingsDialog dialog;

    ErrorColorItemListener(ToolsSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange()==ItemEvent.SELECTED)
            dialog.updateColorCombo(dialog.errorColorCombo, e.getItem());
    }
}
