package hms.gui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides and disposes the dialog without creating or writing any file.
 */
class ExportCancelListener implements ActionListener {

    final TableExportDialog dialog;

    /**
     * Create an action listener for the cancel button.
     */
    ExportCancelListener(TableExportDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Button pressed event handler
     *
     * @param e the button event
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
        dialog.dispose();
    }
}
