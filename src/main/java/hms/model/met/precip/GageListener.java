/*
 * Forwards each change notification from one time-series gage to the specified-average component
 * that owns it, calling markChanged for source, units, name, cleared, precipitation-parameter,
 * count and index events; release unhooks from the gage through the base class and then drops the
 * owner reference.
 */
package hms.model.met.precip;

class GageListener extends hms.model.data.AbstractGageListener {
	private SpecifiedAveragePrecip owner;

	public GageListener(SpecifiedAveragePrecip v_outer, SpecifiedAveragePrecip v_owner, hms.model.data.TimeSeriesGage v_event) {

		super(v_event);
		this.owner = v_owner;
	}

	public void release() {

		super.release();
		this.owner = null;
	}

	public void onSource(String v_newSource) {
		this.owner.markChanged();
	}

	public void onUnits(String v_newUnits) {
		this.owner.markChanged();
	}

	public void onSourceAndName(String v_newSource, String v_newName) {
		this.owner.markChanged();
	}

	public void onCleared() {
		this.owner.markChanged();
	}

	public void onPrecipParameters(PrecipKind v_kind) {
		this.owner.markChanged();
	}

	public void onCount(int v_newCount) {
		this.owner.markChanged();
	}

	public void onIndex(int v_newIndex) {
		this.owner.markChanged();
	}
}
