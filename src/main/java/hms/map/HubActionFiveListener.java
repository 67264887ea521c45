package hms.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HubActionFiveListener implements ActionListener {

    final DialogInitializer initializer;

    HubActionFiveListener(DialogInitializer initializer) {
        this.initializer = initializer;
    }

    public void actionPerformed(ActionEvent anAction5) {
        // initializer.dialog is read on each event, so it may be assigned after construction.
        initializer.dialog.editGlyph();
    }
}
