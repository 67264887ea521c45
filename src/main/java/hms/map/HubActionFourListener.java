package hms.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HubActionFourListener implements ActionListener {

    final DialogInitializer hub;

    HubActionFourListener(DialogInitializer hub) {
        this.hub = hub;
    }

    public void actionPerformed(ActionEvent anAction4) {
        // hub.dialog is read on each event, so it may be assigned after construction.
        hub.dialog.removeMap();
    }
}
