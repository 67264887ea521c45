package hms.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HubActionFiveListener implements ActionListener {

    final DialogInitializer hub;

    HubActionFiveListener(DialogInitializer hub) {
        this.hub = hub;
    }

    public void actionPerformed(ActionEvent anAction5) {
        // hub.dialog is read on each event, so it may be assigned after construction.
        hub.dialog.editGlyph();
    }
}
