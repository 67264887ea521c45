/*
 * Forwards the Rename button's action to the dialog's renameForecast, which opens a rename dialog
 * for the selection.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameActionListener implements ActionListener {
    final ForecastListDialog dialog;
    RenameActionListener( ForecastListDialog dialog ) {
        this.dialog = dialog;
    }
    @Override
    public void actionPerformed( ActionEvent e ) {
        dialog.renameForecast();
    }
}
