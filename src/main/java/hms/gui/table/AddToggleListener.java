package hms.gui.table;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Enables the add field only while its radio is selected. Choosing any other option disables it,
 * and OK is then rechecked.
 */
class AddToggleListener implements ItemListener {

    final TableFillDialog dialog;

    /**
     * Create a item listener for the add fill option.
     */
    AddToggleListener(TableFillDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Item state changed event handler
     *
     * @param e the item event
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        dialog.addField.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
        dialog.updateOkEnabled();
    }
}
