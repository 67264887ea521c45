package hms.gui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the browse button click to the dialog's file chooser. Holds the dialog for as long as
 * the button exists.
 */
class BrowseListener implements ActionListener {

    final TableExportDialog dialog;

    /**
     * Create an action listener for the browse button.
     */
    BrowseListener(TableExportDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Button pressed event handler
     *
     * @param e the button event
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.browseForFile(e);
    }
}
