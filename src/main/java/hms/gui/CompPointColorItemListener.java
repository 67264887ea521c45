/*
 * Forwards a newly selected item to the dialog's updateColorCombo together with
 * compPointColorCombo, so the combo's colour swatch follows the choice.
 */
package hms.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CompPointColorItemListener implements ItemListener {
    final ToolsSettingsDialog dialog;

    CompPointColorItemListener(ToolsSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // A combo box also fires DESELECTED for the old item; only SELECTED passes, so each change
        // updates once.
        if (e.getStateChange()==ItemEvent.SELECTED)
            dialog.updateColorCombo(dialog.compPointColorCombo, e.getItem());
    }
}
