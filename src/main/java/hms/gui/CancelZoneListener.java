/*
 * Passes the cancel button's click to the new zone dialog's onCancel, which closes that dialog.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelZoneListener implements ActionListener {

    final NewZoneLayoutTask task;

    CancelZoneListener(NewZoneLayoutTask task1) {
	task = task1;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {

	task.dialog.onCancel(actionevent);
    }
}
