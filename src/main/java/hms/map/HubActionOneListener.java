package hms.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HubActionOneListener implements ActionListener {

    final DialogInitializer hub;

    HubActionOneListener(DialogInitializer hub) {
        this.hub = hub;
    }

    public void actionPerformed(ActionEvent anAction) {
        // hub.dialog is read on each event, so it may be assigned after construction.
        hub.dialog.moveUp();
    }
}
