package hms.gui.basin;

import hms.Messages;

/**
 * Applies the sediment Yes/No choice to the basin as soon as it changes, so the element editors
 * show or hide their sediment rows. The basin keeps the choice in its evapotranspiration flag.
 */
class SedimentToggleTask implements Runnable {

	final BasinEditorPanel owner;
	private final BasinEditorPanel panel;

	SedimentToggleTask(BasinEditorPanel owner, BasinEditorPanel panel) {
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void run() {
		if (panel.closed) {
			return;
		}
		String item = (String) panel.sediment.getSelectedItem();
		panel.basin.setEvapotranspirationEnabled(Messages.getString("Basin_Yes").equals(item));
	}
}
