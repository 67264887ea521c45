package hms.gui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the chosen fill, then hides and disposes the dialog regardless of what applyFill
 * returns.
 */
class FillOkListener implements ActionListener {

    final TableFillDialog dialog;

    /**
     * Create an action listener for the OK button.
     */
    FillOkListener(TableFillDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Button pressed event handler
     *
     * @param e the button event
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.applyFill();
        dialog.setVisible(false);
        dialog.dispose();
    }
}
