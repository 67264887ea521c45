/*
 * Queued by refreshTempExp; on the event dispatch thread it puts the exponent text into
 * tempExpField unless the panel is closed.
 */
package hms.gui.basin;

class UpdateTempExpText implements Runnable {

	final RadiationPanel panel;
	private final String text;

	UpdateTempExpText(RadiationPanel panel, String text) {
		this.panel = panel;
		this.text = text;
	}

	@Override
	public void run() {
		if (panel.closed) return;
		panel.tempExpField.setInitialText(text);
	}

}
