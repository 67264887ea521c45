/*
 * Forwards the item just selected, along with gridlineColorCombo, to the dialog's
 * updateColorCombo; the DESELECTED event fired for the previous item is filtered out.
 */
package hms.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class GridlineColorItemListener implements ItemListener {
    final ToolsSettingsDialog dialog;

    GridlineColorItemListener(ToolsSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange()==ItemEvent.SELECTED)
            dialog.updateColorCombo(dialog.gridlineColorCombo, e.getItem());
    }
}
