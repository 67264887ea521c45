/*
 * Queued by refreshOct; on the event dispatch thread it puts the text into octField unless the
 * panel is closed.
 */
package hms.gui.basin;

class UpdateOctoberText implements Runnable {

	final RadiationPanel panel;
	private final String text;

	UpdateOctoberText(RadiationPanel panel, String text) {
		this.panel = panel;
		this.text = text;
	}

	@Override
	public void run() {
		if (panel.closed) return;
		panel.octField.setInitialText(text);
	}

}
