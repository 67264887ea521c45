package hms.gui.table;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Registered only on the repeat option. It only rechecks the OK button, because that option
 * has no value field.
 */
class RepeatModeListener implements ItemListener {

    final TableFillDialog dialog;

    /**
     * Create an item listener for the repeat fill option.
     */
    RepeatModeListener(TableFillDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Item state change event handler
     *
     * @param e the item event
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        dialog.updateOkEnabled();
    }
}
