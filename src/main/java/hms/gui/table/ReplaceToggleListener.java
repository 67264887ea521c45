package hms.gui.table;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Enables the replace field only while its radio is selected. Choosing any other option disables
 * it, and OK is then rechecked.
 */
class ReplaceToggleListener implements ItemListener {

    final TableFillDialog dialog;

    /**
     * Create a item listener for the replace fill option.
     */
    ReplaceToggleListener(TableFillDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Item state changed event handler
     *
     * @param e the item event
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        dialog.replaceField.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
        dialog.updateOkEnabled();
    }
}
