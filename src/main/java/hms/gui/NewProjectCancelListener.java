/*
 * Routes cancel button clicks to the builder's dialog, whose cancel hides it, drops the project
 * manager and disposes it.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewProjectCancelListener implements ActionListener {
    @Override
	public void actionPerformed(ActionEvent evt) {
        owner.dialog.cancel(evt);
    }

    NewProjectCancelListener(NewProjectDialogBuilder owner) {
        this.owner = owner;
    }

    final NewProjectDialogBuilder owner;
}
