/*
 * Relays the zone-rename Cancel button's action to the dialog held by its
 * RenameZoneComponentLayout. That dialog's cancel method hides it, clears its basin and zone
 * references and disposes it.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelZoneRenameListener
implements ActionListener {
    final RenameZoneComponentLayout builder;

    CancelZoneRenameListener(RenameZoneComponentLayout renameZoneComponentLayout) {
        this.builder = renameZoneComponentLayout;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.builder.dialog.cancel(actionEvent);
    }
}
