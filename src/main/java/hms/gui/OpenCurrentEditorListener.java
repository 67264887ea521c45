/*
 * Relays the current-description editor button's action to the dialog held by its
 * RenameProjectLayout, which opens a read-only description viewer.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenCurrentEditorListener
implements ActionListener {
    final RenameProjectLayout builder;

    OpenCurrentEditorListener(RenameProjectLayout renameProjectLayout) {
        this.builder = renameProjectLayout;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.builder.dialog.openCurrentDescriptionEditor(actionEvent);
    }
}
