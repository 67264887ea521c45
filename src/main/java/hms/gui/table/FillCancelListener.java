package hms.gui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides and disposes the dialog, leaving the table unchanged.
 */
class FillCancelListener implements ActionListener {

    final TableFillDialog dialog;

    /**
     * Create an action listener for the cancel button.
     */
    FillCancelListener(TableFillDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Button pressed event handler.
     *
     * @param e the button event
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
        dialog.dispose();
    }
}
