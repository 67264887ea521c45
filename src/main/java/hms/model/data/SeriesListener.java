package hms.model.data;

import hms.ParameterValue;

/** Utility class used to force the data set into observer role
 * @see SortableItem $inherits ModelObserver
 */
class SeriesListener
	extends GageListener
{
	private GageSet dataSet;
	final GageSet owner;
	/** Normal constructor
	 * @param owner the owning GageSet instance
	 * @param gs the GageSet instance notified of gage changes
	 * @param si the time series instance
	 * @see SortableItem
	 **/
	public SeriesListener (GageSet owner, GageSet gs, SortableItem si)
		{ super(si); this.owner = owner; dataSet = gs; }
	@Override
	public void detach ()
		{ super.detach(); dataSet = null; }
	@Override
	public void onGageIndexChanged (ParameterValue gage) {
		// After detach, dataSet is null and the caught NullPointerException turns late events into
		// no-ops.
		try { dataSet.notifyGageChanged((SortableItem)element); }
		catch (NullPointerException e) {}
	}
	@Override
	public void onTotalPrecipChanged (ParameterValue pv) {
		try { dataSet.notifyGageUpdated((SortableItem)element); }
		catch (NullPointerException e) {}
	}
	/**
	 * A change of source is reported to data set observers as onGageDeleted, using the gage's
	 * current name.
	 */
	@Override
	public void onSourceSet (TimeSeriesGage gage) {
		try {
			SortableItem gi = (SortableItem) element;
			dataSet.notifyGageDeleted(gi.getName());
		}
		catch (NullPointerException e) {}
	}
	@Override
	public void onChanged () {
		// Reported as an edit only while a gage with this name is still in the set.
		try {
			SortableItem gi = (SortableItem) element;
			dataSet.notifyGageEdited(gi.getName());
		}
		catch (NullPointerException e) {}
	}
}
