package hms.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HubActionSixListener implements ActionListener {

    final DialogInitializer hub;

    HubActionSixListener(DialogInitializer hub) {
        this.hub = hub;
    }

    public void actionPerformed(ActionEvent anAction6) {
        // hub.dialog is read on each event, so it may be assigned after construction.
        hub.dialog.editMap();
    }
}
