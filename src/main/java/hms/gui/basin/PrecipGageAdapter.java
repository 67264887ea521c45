package hms.gui.basin;

import hms.ParameterValue;
import hms.model.met.precip.StandardProjectListener;
import hms.model.met.precip.StandardProjectPrecip;

/**
 * Refreshes the standard project storm panel when its index, storm size or distance option
 * changes. After dispose late callbacks do nothing.
 */
class PrecipGageAdapter extends StandardProjectListener {

	final MetStationPanel owner;
	private MetStationPanel panel;

	PrecipGageAdapter(MetStationPanel owner, MetStationPanel panel, StandardProjectPrecip precip) {
		super(precip);
		this.owner = owner;
		this.panel = panel;
	}

	public void dispose() {
		detach();
		panel = null;
	}

	@Override
	public void onIndexChanged(ParameterValue value) {
		try {
			panel.refreshIndexText();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onStormSizeChanged(ParameterValue value) {
		try {
			panel.refreshAreaText();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onSwdChanged(boolean useSwd) {
		try {
			panel.refreshDistance();
		} catch (NullPointerException e) {
		}
	}
}
