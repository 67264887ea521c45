/*
 * Adapts a DssProject observer to GageManagerListener with empty callbacks, so a subclass
 * overrides only the gage events it handles and inherits no-op handling of the rest.
 */
package hms.model.data;

import hec.heclib.util.HecTime;

import hms.model.ModelObserver;

/** Utility class used to force the data set into observer role
 * @see TimeSeriesGage $inherits ModelObserver
 */
public class GageListener2
	extends ModelObserver implements GageManagerListener
{
	public GageListener2 (DssProject dssProject)
		{ super(dssProject); }
	/**
	 * Only delegates to the base observer; subclasses override this to also drop their own
	 * references after detaching.
	 */
	@Override
	public void detach () { super.detach(); }
	public void gageAdded (TimeSeriesGage tsg) {}
	public void gageRemoved (TimeSeriesGage tsg) {}
	public void gageRenamed (String oldName, TimeSeriesGage tsg) {}
	/**
	 * Both observed and changed time bounds are passed so a handler can tell which part of the
	 * series moved.
	 */
	public void gageDataChanged (TimeSeriesGage gage, String whichSet, HecTime obsStartTime, HecTime obsEndTime, HecTime changedTimeStart, HecTime changedTimeEnd) {}
	public void gageDataLoaded (TimeSeriesGage gage, String whichSet, HecTime obsStartTime, HecTime obsEndTime) {}
	public void gageDataCleared (TimeSeriesGage gage, String whichSet, HecTime obsStartTime, HecTime obsEndTime) {}
	public void gageDataSet (TimeSeriesGage gage, String whichSet) {}
}
