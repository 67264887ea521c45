/*
 * Routes create button clicks to the builder's dialog, whose createZone queues an AddComponentTask
 * when the name is non-empty, then closes.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewZoneConfigCreateListener implements ActionListener {

    @Override
	public void actionPerformed(ActionEvent evt) {
        owner.dialog.createZone(evt);
    }

    NewZoneConfigCreateListener(NewZoneConfigDialogBuilder owner) {
        this.owner = owner;
    }

    final NewZoneConfigDialogBuilder owner;

}
