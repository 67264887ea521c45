/*
 * Forwards the New button's action to the dialog's newForecast, which opens a ForecastCopyDialog
 * for the project.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewActionListener implements ActionListener {
    final ForecastListDialog dialog;
    NewActionListener( ForecastListDialog dialog ) {
        this.dialog = dialog;
    }
    @Override
    public void actionPerformed( ActionEvent e ) {
        dialog.newForecast();
    }
}
