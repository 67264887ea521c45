/*
 * Sends the Create button's action to the placement dialog's onCreate, which validates the name
 * and submits the element creation task.
 */
package hms.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateButtonListener implements ActionListener {
    final ComponentPlacementDialogInitializer initializer;

    CreateButtonListener(ComponentPlacementDialogInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        initializer.dialog.onCreate(event);
    }
}
