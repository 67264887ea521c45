package hms.gui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Exports, then hides and disposes the dialog. The dialog closes even when the export stopped
 * early.
 */
class ExportOkListener implements ActionListener {

    final TableExportDialog dialog;

    /**
     * Create an action listener for the OK button.
     */
    ExportOkListener(TableExportDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Button pressed event handler
     *
     * @param e the button event
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.exportTable();
        dialog.setVisible(false);
        dialog.dispose();
    }
}
