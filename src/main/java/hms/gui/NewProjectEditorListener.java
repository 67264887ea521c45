/*
 * Routes description editor clicks to the builder's dialog, which opens a DescriptionDialog bound
 * to the description field.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewProjectEditorListener implements ActionListener {
    @Override
	public void actionPerformed(ActionEvent evt) {
        owner.dialog.openDescriptionEditor(evt);
    }

    NewProjectEditorListener(NewProjectDialogBuilder owner) {
        this.owner = owner;
    }

    final NewProjectDialogBuilder owner;
}
