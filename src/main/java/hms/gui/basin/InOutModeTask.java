/*
 * Runnable that writes the routing panel's initialization choice into its initial box. A true flag
 * picks the in/out label and false picks the initial discharge label, set as both selected and
 * saved item.
 */
package hms.gui.basin;

import hms.Messages;

class InOutModeTask implements Runnable {
	InOutModeTask(final RoutingPanel panel, final boolean inOut) {
		this.panel = panel;
		inOutMode = inOut;
	}

	@Override
	public void run() {
		// A closed panel is left untouched.
		if (panel.closed) {
			return;
		}
		if (inOutMode) {
			panel.initialBox.setSelectedItem(Messages.getString("HMP_InOut_L"));
			panel.initialBox.setSavedItem(Messages.getString("HMP_InOut_L"));
		} else {
			panel.initialBox.setSelectedItem(Messages.getString("HMP_InitQ_L"));
			panel.initialBox.setSavedItem(Messages.getString("HMP_InitQ_L"));
		}
	}

	final RoutingPanel panel;
	private final boolean inOutMode;
}
