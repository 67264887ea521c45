package hms.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HubActionTwoListener implements ActionListener {

    final DialogInitializer initializer;

    HubActionTwoListener(DialogInitializer initializer) {
        this.initializer = initializer;
    }

    public void actionPerformed(ActionEvent anAction2) {
        // initializer.dialog is read on each event, so it may be assigned after construction.
        initializer.dialog.moveDown();
    }
}
