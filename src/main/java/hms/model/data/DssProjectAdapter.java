package hms.model.data;

/**
 * Passes the notices of a time-series gage manager on as series notices: a gage added, removed,
 * renamed or with new data.
 */
public class DssProjectAdapter extends GageListener2 {
	public DssProjectAdapter(DssProject dssProject) {
		super(dssProject);
	}

	/** Stops observing the manager. */
	public void dispose() {
		detach();
	}

	public void onSeriesAdded(TimeSeriesGage gage) {
	}

	public void onSeriesRemoved(TimeSeriesGage gage) {
	}

	/** A property of the gage changed; prop names it ("name" for a rename, "data" for values). */
	public void onSeriesValueChanged(String prop, TimeSeriesGage gage) {
	}

	@Override
	public void gageAdded(TimeSeriesGage gage) {
		onSeriesAdded(gage);
	}

	@Override
	public void gageRemoved(TimeSeriesGage gage) {
		onSeriesRemoved(gage);
	}

	@Override
	public void gageRenamed(String oldName, TimeSeriesGage gage) {
		onSeriesValueChanged("name", gage);
	}

	@Override
	public void gageDataSet(TimeSeriesGage gage, String whichSet) {
		onSeriesValueChanged("data", gage);
	}
}
