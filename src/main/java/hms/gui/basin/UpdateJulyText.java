/*
 * Queued by refreshJul; on the event dispatch thread it puts the text into julField unless the
 * panel is closed.
 */
package hms.gui.basin;

class UpdateJulyText implements Runnable {

	final RadiationPanel panel;
	private final String text;

	UpdateJulyText(RadiationPanel panel, String text) {
		this.panel = panel;
		this.text = text;
	}

	@Override
	public void run() {
		if (panel.closed) return;
		panel.julField.setInitialText(text);
	}

}
