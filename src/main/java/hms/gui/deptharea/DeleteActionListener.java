/*
 * Forwards any action event, whatever its details, to the host's onDeletePressed handler fixed at
 * construction.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteActionListener implements ActionListener {
    final ForecastListHost host;
    DeleteActionListener( ForecastListHost alHost ) {
        host = alHost;
    }
    @Override
    public void actionPerformed( ActionEvent e ) {
        host.onDeletePressed();
    }
}
