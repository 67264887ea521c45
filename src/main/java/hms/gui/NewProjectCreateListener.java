/*
 * Routes create button clicks to the builder's dialog, which queues project creation when name and
 * path are non-empty.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewProjectCreateListener implements ActionListener {
    @Override
	public void actionPerformed(ActionEvent evt) {
        owner.dialog.createProject(evt);
    }

    NewProjectCreateListener(NewProjectDialogBuilder owner) {
        this.owner = owner;
    }

    final NewProjectDialogBuilder owner;
}
