/*
 * Queued by refreshApr; on the event dispatch thread it puts the text into aprField unless the
 * panel is closed.
 */
package hms.gui.basin;

class UpdateAprilText implements Runnable {

	final RadiationPanel panel;
	private final String text;

	UpdateAprilText(RadiationPanel panel, String text) {
		this.panel = panel;
		this.text = text;
	}

	@Override
	public void run() {
		if (panel.closed) return;
		panel.aprField.setInitialText(text);
	}

}
