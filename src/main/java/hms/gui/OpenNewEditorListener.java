/*
 * Relays the new-description editor button's action to the dialog held by its RenameProjectLayout,
 * which opens an editable dialog for the new description.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenNewEditorListener
implements ActionListener {
    final RenameProjectLayout builder;

    OpenNewEditorListener(RenameProjectLayout renameProjectLayout) {
        this.builder = renameProjectLayout;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.builder.dialog.openNewDescriptionEditor(actionEvent);
    }
}
