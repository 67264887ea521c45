package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards a button event to the holder's owner.
 */
class ButtonForwarder implements ActionListener {

    final ButtonHost holder;

    ButtonForwarder(ButtonHost holder1) {
	holder = holder1;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
	// holder.owner is read at click time, not fixed at construction.
	holder.owner.onButton(actionevent);
    }
}
