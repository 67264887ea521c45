/*
 * Routes browse button clicks to the builder's dialog, whose browseLocation opens a directory
 * chooser and fills the location field.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewProjectBrowseListener implements ActionListener {
    @Override
	public void actionPerformed(ActionEvent evt) {
        owner.dialog.browseLocation(evt);
    }

    NewProjectBrowseListener(NewProjectDialogBuilder owner) {
        this.owner = owner;
    }

    final NewProjectDialogBuilder owner;
}
