package hms.model.data;

/**
 * Observes a time-series gage manager; subclasses override the gage notices they use and end
 * with detach.
 */
public class TimeSeriesGageListener extends GageListener2 {
	public TimeSeriesGageListener(DssProject dssProject) {
		super(dssProject);
	}
}
