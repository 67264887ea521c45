/*
 * Relays the zone dialog's editor button action to the dialog held by its
 * RenameZoneComponentLayout, which opens an editable dialog on the description field.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenZoneEditorListener
implements ActionListener {
    final RenameZoneComponentLayout builder;

    OpenZoneEditorListener(RenameZoneComponentLayout renameZoneComponentLayout) {
        this.builder = renameZoneComponentLayout;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.builder.dialog.openDescriptionEditor(actionEvent);
    }
}
