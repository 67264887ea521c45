/*
 * Runnable that puts the given text on the station name label, skipping the update if the panel is
 * closed.
 */
package hms.gui.basin;

class SetStatusText implements Runnable {

	private final String text;

	final private GridTempIndexPanel panel;

	SetStatusText(GridTempIndexPanel panel, final String text) {
		this.panel = panel;
		this.text = text;
	}

	@Override
	public void run() {
		if (panel.closed) {
			return;
		}
		panel.stationNameLabel.setText(text);
	}
}
