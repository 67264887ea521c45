package hms.gui.basin;

import hms.ParameterValue;
import hms.model.met.snow.BandElement;
import hms.model.met.snow.SnowBand;

/**
 * Refreshes the elevation band panel when a parameter of its snow band changes. After detach late
 * callbacks do nothing.
 */
class SnowElevationBandListener extends BandElement {

	final MetBasinPanel owner;
	private MetBasinPanel panel;

	SnowElevationBandListener(MetBasinPanel owner, MetBasinPanel panel, SnowBand band) {
		super(band);
		this.owner = owner;
		this.panel = panel;
	}

	public void detach() {
		release();
		panel = null;
	}

	@Override
	public void parameterChanged(ParameterValue v) {
		refresh();
	}

	@Override
	public void parameterSet(ParameterValue v) {
		refresh();
	}

	@Override
	public void parameterUpdated(ParameterValue v) {
		refresh();
	}

	private void refresh() {
		try {
			panel.refresh();
		} catch (NullPointerException e) {
		}
	}
}
