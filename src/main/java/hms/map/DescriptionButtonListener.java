/*
 * Forwards the editor button's action to the placement dialog, which opens an editable
 * DescriptionDialog bound to the description field.
 */
package hms.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DescriptionButtonListener implements ActionListener {
    final ComponentPlacementDialogInitializer initializer;

    DescriptionButtonListener(ComponentPlacementDialogInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        initializer.dialog.onEditDescription(event);
    }
}
