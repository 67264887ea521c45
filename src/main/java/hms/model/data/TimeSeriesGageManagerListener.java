package hms.model.data;

/**
 * Observes a time-series gage manager; subclasses override the gage notices they use.
 */
public class TimeSeriesGageManagerListener extends GageListener2 {
	public TimeSeriesGageManagerListener(DssProject dssProject) {
		super(dssProject);
	}

	/** Stops observing the manager. */
	public void dispose() {
		detach();
	}
}
