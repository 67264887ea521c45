/*
 * Passes the newly selected item and noteColorCombo to the dialog's updateColorCombo; the
 * DESELECTED event fired for the previous item is ignored.
 */
package hms.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class NoteColorItemListener implements ItemListener {
    final ToolsSettingsDialog dialog;

    NoteColorItemListener(ToolsSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange()==ItemEvent.SELECTED)
            dialog.updateColorCombo(dialog.noteColorCombo, e.getItem());
    }
}
