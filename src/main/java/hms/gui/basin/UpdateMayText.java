/*
 * Queued by refreshMay; on the event dispatch thread it puts the text into mayField unless the
 * panel is closed.
 */
package hms.gui.basin;

class UpdateMayText implements Runnable {

	final RadiationPanel panel;
	private final String text;

	UpdateMayText(RadiationPanel panel, String text) {
		this.panel = panel;
		this.text = text;
	}

	@Override
	public void run() {
		if (panel.closed) return;
		panel.mayField.setInitialText(text);
	}

}
