package hms.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HubActionFourListener implements ActionListener {

    final DialogInitializer initializer;

    HubActionFourListener(DialogInitializer initializer) {
        this.initializer = initializer;
    }

    public void actionPerformed(ActionEvent anAction4) {
        // initializer.dialog is read on each event, so it may be assigned after construction.
        initializer.dialog.removeMap();
    }
}
