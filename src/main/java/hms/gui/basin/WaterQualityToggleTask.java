package hms.gui.basin;

import hms.Messages;

/**
 * Applies the water quality Yes/No choice to the basin as soon as it changes, so the element editors
 * show or hide their water quality rows. The basin keeps the choice in its snow melt flag.
 */
class WaterQualityToggleTask implements Runnable {

	final BasinEditorPanel owner;
	private final BasinEditorPanel panel;

	WaterQualityToggleTask(BasinEditorPanel owner, BasinEditorPanel panel) {
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void run() {
		if (panel.closed) {
			return;
		}
		String item = (String) panel.waterQuality.getSelectedItem();
		panel.basin.setSnowMeltEnabled(Messages.getString("Basin_Yes").equals(item));
	}
}
