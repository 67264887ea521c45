/*
 * Queued by refreshJun; on the event dispatch thread it puts the text into junField unless the
 * panel is closed.
 */
package hms.gui.basin;

class UpdateJuneText implements Runnable {

	final RadiationPanel panel;
	private final String text;

	UpdateJuneText(RadiationPanel panel, String text) {
		this.panel = panel;
		this.text = text;
	}

	@Override
	public void run() {
		if (panel.closed) return;
		panel.junField.setInitialText(text);
	}

}
