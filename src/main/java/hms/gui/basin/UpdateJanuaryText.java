/*
 * Queued by refreshJan; on the event dispatch thread it puts the text into janField unless the
 * panel is closed.
 */
package hms.gui.basin;

class UpdateJanuaryText implements Runnable {

	final RadiationPanel panel;
	private final String text;

	UpdateJanuaryText(RadiationPanel panel, String text) {
		this.panel = panel;
		this.text = text;
	}

	@Override
	public void run() {
		if (panel.closed) return;
		panel.janField.setInitialText(text);
	}

}
