/*
 * Queued by refreshNov; on the event dispatch thread it puts the text into novField unless the
 * panel is closed.
 */
package hms.gui.basin;

class UpdateNovemberText implements Runnable {

	final RadiationPanel panel;
	private final String text;

	UpdateNovemberText(RadiationPanel panel, String text) {
		this.panel = panel;
		this.text = text;
	}

	@Override
	public void run() {
		if (panel.closed) return;
		panel.novField.setInitialText(text);
	}

}
