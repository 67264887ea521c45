package hms.gui.basin;

import hms.model.data.DssProject;
import hms.model.data.GageChangeObserver;
import hms.model.data.TimeSeriesGage;

/**
 * Rebuilds the inverse distance gage table when time-series gages are added, removed or renamed.
 * After dispose late callbacks do nothing.
 */
class SeriesListener extends GageChangeObserver {

	final PrecipGageTablePanel owner;
	private PrecipGageTablePanel panel;

	SeriesListener(PrecipGageTablePanel owner, PrecipGageTablePanel panel, DssProject gages) {
		super(gages);
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void dispose() {
		super.dispose();
		panel = null;
	}

	@Override
	public void gageAdded(TimeSeriesGage gage) {
		rebuild();
	}

	@Override
	public void gageRemoved(TimeSeriesGage gage) {
		rebuild();
	}

	@Override
	public void gageRenamed(String oldName, TimeSeriesGage gage) {
		rebuild();
	}

	private void rebuild() {
		try {
			panel.scheduleRefresh();
		} catch (NullPointerException e) {
		}
	}
}
