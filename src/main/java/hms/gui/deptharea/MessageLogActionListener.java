/*
 * Forwards any action event, whatever its details, to the host's onMessageLogPressed handler fixed
 * at construction.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MessageLogActionListener implements ActionListener {
    final ForecastListHost host;
    MessageLogActionListener( ForecastListHost alHost ) {
        host = alHost;
    }
    @Override
    public void actionPerformed( ActionEvent e ) {
        host.onMessageLogPressed();
    }
}
