/*
 * Relays the Rename button's action to renameZoneComponent on the dialog held by its
 * RenameZoneComponentLayout, which checks the name and queues the rename task.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameZoneComponentListener
implements ActionListener {
    final RenameZoneComponentLayout builder;

    RenameZoneComponentListener(RenameZoneComponentLayout renameZoneComponentLayout) {
        this.builder = renameZoneComponentLayout;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.builder.dialog.renameZoneComponent(actionEvent);
    }
}
