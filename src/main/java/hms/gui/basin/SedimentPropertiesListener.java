/*
 * Each of the four property callbacks triggers one text refresh on panel: specific gravity, sand,
 * silt or clay. Only panel is cleared on release; owner keeps its value.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.sediment.FallVelocityTable;

/**
 * Refreshes the basin sediment panel when the sediment properties change. After release the
 * panel is dropped and late callbacks do nothing.
 */
class SedimentPropertiesListener extends hms.model.basin.sediment.SedimentPropertiesListener {

	final SedimentBasinPanel owner;
	private SedimentBasinPanel panel;

	SedimentPropertiesListener(SedimentBasinPanel owner, SedimentBasinPanel panel, FallVelocityTable properties) {
		super(properties);
		this.owner = owner;
		this.panel = panel;
	}

	/**
	 * Detaches from the properties before clearing panel. Any callback that still arrives meets a
	 * null panel, and its NullPointerException is swallowed.
	 */
	public void release() {
		detach();
		panel = null;
	}

	@Override
	public void onSpecificGravityChanged(ParameterValue specificGravity) {
		try {
			panel.updateSpecificGravityText();
		} catch (NullPointerException e) {
		}
	}

	/**
	 * The combined sand and gravel weight refreshes only the sand text; no separate gravel refresh
	 * is called here.
	 */
	@Override
	public void onSandGravelUnitWeightChanged(ParameterValue sandGravelUnitWeight) {
		try {
			panel.updateSandText();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onSiltUnitWeightChanged(ParameterValue siltUnitWeight) {
		try {
			panel.updateSiltText();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onClayUnitWeightChanged(ParameterValue clayUnitWeight) {
		try {
			panel.updateClayText();
		} catch (NullPointerException e) {
		}
	}
}
