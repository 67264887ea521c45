/*
 * Queued by refreshSky; on the event dispatch thread it puts the clear-sky text into skyField
 * unless the panel is closed.
 */
package hms.gui.basin;

class UpdateSkyText implements Runnable {

	final RadiationPanel panel;
	private final String text;

	UpdateSkyText(RadiationPanel panel, String text) {
		this.panel = panel;
		this.text = text;
	}

	@Override
	public void run() {
		if (panel.closed) return;
		panel.skyField.setInitialText(text);
	}

}
