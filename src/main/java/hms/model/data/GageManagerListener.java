package hms.model.data;

import hec.heclib.util.HecTime;

/**
 * The notices a time-series gage manager (DssProject) sends to its observers when gages are
 * added, removed or renamed, or when the data of a gage changes.
 */
public interface GageManagerListener {
	public void gageAdded(TimeSeriesGage gage);
	public void gageRemoved(TimeSeriesGage gage);
	public void gageRenamed(String oldName, TimeSeriesGage gage);
	public void gageDataChanged(TimeSeriesGage gage, String whichSet, HecTime obsStartTime, HecTime obsEndTime, HecTime changedTimeStart, HecTime changedTimeEnd);
	public void gageDataLoaded(TimeSeriesGage gage, String whichSet, HecTime obsStartTime, HecTime obsEndTime);
	public void gageDataCleared(TimeSeriesGage gage, String whichSet, HecTime obsStartTime, HecTime obsEndTime);
	public void gageDataSet(TimeSeriesGage gage, String whichSet);
}
