/*
 * Turns any action event into a call to performAction on the ActionTarget held since construction;
 * the event itself is ignored.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener implements ActionListener {
	final ActionTarget owner;

	DelegatingActionListener(ActionTarget owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.performAction();
	}
}
