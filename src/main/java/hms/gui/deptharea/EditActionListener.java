/*
 * Forwards any action event, whatever its details, to the host's onEditPressed handler fixed at
 * construction.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditActionListener implements ActionListener {
    final ForecastListHost host;
    EditActionListener( ForecastListHost alHost ) {
        host = alHost;
    }
    @Override
    public void actionPerformed( ActionEvent e) {
        host.onEditPressed();
    }
}
