/*
 * Queued by refreshMar; on the event dispatch thread it puts the text into marField unless the
 * panel is closed.
 */
package hms.gui.basin;

class UpdateMarchText implements Runnable {

	final RadiationPanel panel;
	private final String text;

	UpdateMarchText(RadiationPanel panel, String text) {
		this.panel = panel;
		this.text = text;
	}

	@Override
	public void run() {
		if (panel.closed) return;
		panel.marField.setInitialText(text);
	}

}
