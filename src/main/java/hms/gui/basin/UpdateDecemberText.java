/*
 * Queued by refreshDec; on the event dispatch thread it puts the text into decField unless the
 * panel is closed.
 */
package hms.gui.basin;

class UpdateDecemberText implements Runnable {

	final RadiationPanel panel;
	private final String text;

	UpdateDecemberText(RadiationPanel panel, String text) {
		this.panel = panel;
		this.text = text;
	}

	@Override
	public void run() {
		if (panel.closed) return;
		panel.decField.setInitialText(text);
	}

}
