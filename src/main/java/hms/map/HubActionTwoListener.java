package hms.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HubActionTwoListener implements ActionListener {

    final DialogInitializer hub;

    HubActionTwoListener(DialogInitializer hub) {
        this.hub = hub;
    }

    public void actionPerformed(ActionEvent anAction2) {
        // hub.dialog is read on each event, so it may be assigned after construction.
        hub.dialog.moveDown();
    }
}
