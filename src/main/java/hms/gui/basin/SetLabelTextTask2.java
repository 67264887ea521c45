/*
 * Runnable that puts the given text on the routing panel's name label, doing nothing once the
 * panel is closed.
 */
package hms.gui.basin;

/**
 * Sets the label text.
 */
class SetLabelTextTask2 implements Runnable {
	SetLabelTextTask2(final RoutingPanel panel, final String text) {
		this.panel = panel;
		this.text = text;
	}

	@Override
	public void run() {
		if (panel.closed) {
			return;
		}
		panel.nameLabel.setText(text);
	}

	final RoutingPanel panel;
	private final String text;
}
