/*
 * Relays the Rename button's action to renameProject on the dialog held by its
 * RenameProjectLayout, which checks the name and queues the rename.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameProjectListener
implements ActionListener {
    final RenameProjectLayout builder;

    RenameProjectListener(RenameProjectLayout renameProjectLayout) {
        this.builder = renameProjectLayout;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.builder.dialog.renameProject(actionEvent);
    }
}
