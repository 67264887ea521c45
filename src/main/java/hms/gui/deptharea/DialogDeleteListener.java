/*
 * Forwards the Delete button's action to the dialog's deleteForecast, which confirms if settings
 * require it and then submits the task.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDeleteListener implements ActionListener {
    final ForecastListDialog dialog;

    DialogDeleteListener( ForecastListDialog dialog ) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        dialog.deleteForecast();
    }
}
