/*
 * Forwards the Copy button's action to the dialog's copyForecast, which copies the forecast
 * selected in the list.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyActionListener implements ActionListener {
    final ForecastListDialog dialog;
    CopyActionListener( ForecastListDialog dialog ) {
        this.dialog = dialog;
    }
    @Override
    public void actionPerformed( ActionEvent e ) {
        dialog.copyForecast();
    }
}
