package hms.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {
    final DialogInitializer2 initializer;

    CancelButtonListener(DialogInitializer2 initializer) {
        this.initializer = initializer;
    }

    public void actionPerformed(ActionEvent e) {
        // Reverting first reloads the panels, so the savePanels that follows writes the reverted
        // values rather than the user's edits.
        initializer.dialog.revertData();
        initializer.dialog.savePanels();
        initializer.dialog.close();
        initializer.dialog.dismiss();
    }
}
