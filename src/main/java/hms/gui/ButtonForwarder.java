package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the cancel button's click to the new zone configuration dialog.
 */
class ButtonForwarder implements ActionListener {

    final NewZoneConfigDialogBuilder holder;

    ButtonForwarder(NewZoneConfigDialogBuilder holder1) {
	holder = holder1;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
	// holder.owner is read at click time, not fixed at construction.
	holder.dialog.cancel(actionevent);
    }
}
