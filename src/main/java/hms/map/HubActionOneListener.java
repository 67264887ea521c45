package hms.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HubActionOneListener implements ActionListener {

    final DialogInitializer initializer;

    HubActionOneListener(DialogInitializer initializer) {
        this.initializer = initializer;
    }

    public void actionPerformed(ActionEvent anAction) {
        // initializer.dialog is read on each event, so it may be assigned after construction.
        initializer.dialog.moveUp();
    }
}
