/*
 * Routes the Cancel button's action to the placement dialog held by its initializer, which closes
 * the dialog without creating anything.
 */
package hms.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {
    final ComponentPlacementDialogInitializer initializer;

    CancelButtonListener(ComponentPlacementDialogInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        initializer.dialog.onCancel(event);
    }
}
