/*
 * Queued by refreshFeb; on the event dispatch thread it puts the text into febField unless the
 * panel is closed.
 */
package hms.gui.basin;

class UpdateFebruaryText implements Runnable {

	final RadiationPanel panel;
	private final String text;

	UpdateFebruaryText(RadiationPanel panel, String text) {
		this.panel = panel;
		this.text = text;
	}

	@Override
	public void run() {
		if (panel.closed) return;
		panel.febField.setInitialText(text);
	}

}
