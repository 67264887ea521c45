package hms.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HubActionSixListener implements ActionListener {

    final DialogInitializer initializer;

    HubActionSixListener(DialogInitializer initializer) {
        this.initializer = initializer;
    }

    public void actionPerformed(ActionEvent anAction6) {
        // initializer.dialog is read on each event, so it may be assigned after construction.
        initializer.dialog.editMap();
    }
}
