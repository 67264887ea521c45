package hms.model.data;

import hec.heclib.util.HecTime;

/**
 * Observes the time-series gages of a project and passes the notices on to the onGage hooks a
 * subclass overrides: a gage added, a gage renamed, or the data of a gage updated.
 */
public class GroundwaterStore extends GageListener2 {
	public GroundwaterStore(DssProject dssProject) {
		super(dssProject);
	}

	/** Stops observing the gages. */
	public void dispose() {
		detach();
	}

	public void onGageAdded(TimeSeriesGage gage) {
	}

	public void onGageUpdated(TimeSeriesGage gage) {
	}

	public void onGageRenamed(String oldName, TimeSeriesGage gage) {
	}

	@Override
	public void gageAdded(TimeSeriesGage gage) {
		onGageAdded(gage);
	}

	@Override
	public void gageRenamed(String oldName, TimeSeriesGage gage) {
		onGageRenamed(oldName, gage);
	}

	@Override
	public void gageDataChanged(TimeSeriesGage gage, String whichSet, HecTime obsStartTime, HecTime obsEndTime, HecTime changedTimeStart, HecTime changedTimeEnd) {
		onGageUpdated(gage);
	}

	@Override
	public void gageDataLoaded(TimeSeriesGage gage, String whichSet, HecTime obsStartTime, HecTime obsEndTime) {
		onGageUpdated(gage);
	}

	@Override
	public void gageDataCleared(TimeSeriesGage gage, String whichSet, HecTime obsStartTime, HecTime obsEndTime) {
		onGageUpdated(gage);
	}

	@Override
	public void gageDataSet(TimeSeriesGage gage, String whichSet) {
		onGageUpdated(gage);
	}
}
