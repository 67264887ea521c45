/*
 * Relays the rename-project Cancel button's action to the dialog held by its RenameProjectLayout.
 * That dialog's cancel method closes and disposes it.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelRenameProjectListener
implements ActionListener {
    final RenameProjectLayout builder;

    CancelRenameProjectListener(RenameProjectLayout renameProjectLayout) {
        this.builder = renameProjectLayout;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.builder.dialog.cancel(actionEvent);
    }
}
