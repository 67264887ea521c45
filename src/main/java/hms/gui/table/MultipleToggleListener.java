package hms.gui.table;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Enables the multiple field only while its radio is selected. Choosing any other option disables it,
 * and OK is then rechecked.
 */
class MultipleToggleListener implements ItemListener {

    final TableFillDialog dialog;

    /**
     * Create a item listener for the multiple fill option.
     */
    MultipleToggleListener(TableFillDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Item state changed event handler
     *
     * @param e the item event
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        dialog.multipleField.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
        dialog.updateOkEnabled();
    }
}
