/*
 * Passes the create button's click to the new zone dialog's onCreate, which checks the name and
 * submits the zone.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateZoneListener implements ActionListener {

    final NewZoneLayoutTask task;

    CreateZoneListener(NewZoneLayoutTask task1) {
	task = task1;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {

	task.dialog.onCreate(actionevent);
    }
}
