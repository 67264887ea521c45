package hms.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HubActionThreeListener implements ActionListener {

    final DialogInitializer hub;

    HubActionThreeListener(DialogInitializer hub) {
        this.hub = hub;
    }

    public void actionPerformed(ActionEvent anAction3) {
        // hub.dialog is read on each event, so it may be assigned after construction.
        hub.dialog.addMap();
    }
}
