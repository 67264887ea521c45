package hms.model.data;

import hms.model.met.SnowModelUpdaterBase;

/** Event summary listener of gage changes (gage created and deleted events)
 *  This class handles gage events within a value set.
 *  Value sets contained in time series data sets.
 * @see SnowModelUpdaterBase
 */
public class DataSetListener
	extends SnowModelUpdaterBase
{
	/**
	 * All callbacks are empty. Subclasses override only the events they need, and GageSet skips
	 * observers of any other type.
	 */
	public DataSetListener (GageSet host)
		{ super(host); }
	@Override
	public void detach () { super.detach(); }
	public void onGageRemoved (SortableItem removedGage) { }
	public void onGageAdded (SortableItem addedGage) { }
	public void onGageRenamed (String oldName, String newName) { }
	public void onGageEdited (SortableItem modifiedGage) { }
	public void onGageChanged (SortableItem addedGage) { }
	public void onGageUpdated (SortableItem addedGage) { }
	public void onGageDeleted (SortableItem removedGage) { }
}
