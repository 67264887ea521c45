package hms.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes the newly selected item to updateColorCombo for warningColorCombo; deselection is
 * ignored.
 */
class FlowColorItemListener implements ItemListener {
    final ToolsSettingsDialog dialog;

    FlowColorItemListener(ToolsSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange()==ItemEvent.SELECTED)
            dialog.updateColorCombo(dialog.warningColorCombo, e.getItem());
    }
}
