/*
 * Queued by refreshSep; on the event dispatch thread it puts the text into sepField unless the
 * panel is closed.
 */
package hms.gui.basin;

class UpdateSeptemberText implements Runnable {

	final RadiationPanel panel;
	private final String text;

	UpdateSeptemberText(RadiationPanel panel, String text) {
		this.panel = panel;
		this.text = text;
	}

	@Override
	public void run() {
		if (panel.closed) return;
		panel.sepField.setInitialText(text);
	}

}
