/*
 * Forwards the Message Log button's action to the dialog's showMessageLog, which opens the log for
 * the forecast selected in the list.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MessageLogListener implements ActionListener {
    final ForecastListDialog dialog;
    MessageLogListener( ForecastListDialog dialog ) {
        this.dialog = dialog;
    }
    @Override
    public void actionPerformed( ActionEvent e ) {
        dialog.showMessageLog();
    }
}
