package hms.gui.basin;

import hms.model.basin.sedimentmethod.GageSedimentNameListener;
import hms.model.basin.sedimentmethod.GageSedimentSource;

/**
 * Selects the new sediment gage in the panel when the gage of the sediment method changes. After
 * dispose late callbacks do nothing.
 */
class BasinSourceListener extends GageSedimentNameListener {

	final SedimentGagePanel owner;
	private SedimentGagePanel panel;

	BasinSourceListener(SedimentGagePanel owner, SedimentGagePanel panel, GageSedimentSource source) {
		super(source);
		this.owner = owner;
		this.panel = panel;
	}

	public void dispose() {
		release();
		panel = null;
	}

	@Override
	public void onGageNameChanged(String gageName) {
		try {
			panel.setSedGageSelection(false);
		} catch (NullPointerException e) {
		}
	}
}
