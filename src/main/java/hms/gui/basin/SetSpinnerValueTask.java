/*
 * Runnable that shows a subreach count on the routing panel's spinner unless the panel is closed.
 */
package hms.gui.basin;

/**
 * Places a number on the subreach spinner.
 */
class SetSpinnerValueTask implements Runnable {
	SetSpinnerValueTask(final RoutingPanel panel, final Integer value) {
		this.panel = panel;
		this.value = value;
	}

	@Override
	public void run() {
		if (panel.closed) {
			return;
		}
		panel.subreachSpinner.setValue(value);
		// An IllegalArgumentException from recording the initial value is swallowed, so the value
		// set just above stays shown.
		try {
			panel.subreachSpinner.setInitialValue(value.intValue());
		} catch (IllegalArgumentException e) {
			// can ignore
		}
	}

	final RoutingPanel panel;
	private final Integer value;
}
