package hms.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HubActionThreeListener implements ActionListener {

    final DialogInitializer initializer;

    HubActionThreeListener(DialogInitializer initializer) {
        this.initializer = initializer;
    }

    public void actionPerformed(ActionEvent anAction3) {
        // initializer.dialog is read on each event, so it may be assigned after construction.
        initializer.dialog.addMap();
    }
}
