/*
 * Queued by refreshAug; on the event dispatch thread it puts the text into augField unless the
 * panel is closed.
 */
package hms.gui.basin;

class UpdateAugustText implements Runnable {

	final RadiationPanel panel;
	private final String text;

	UpdateAugustText(RadiationPanel panel, String text) {
		this.panel = panel;
		this.text = text;
	}

	@Override
	public void run() {
		if (panel.closed) return;
		panel.augField.setInitialText(text);
	}

}
