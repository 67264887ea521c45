package hms.model.data;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.met.Meteorology;
import hms.model.met.SnowModelBase;
import hms.model.project.ProjectSettings2;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Collection of precipitation time series stored in memory.
 * Includes SortableItem, RateSeries and CumulativeSeries objects.
 * @see SortableItem
 * @see RateSeries
 */

public class GageSet extends SnowModelBase
{
  /**
   * Every entry in gages is a SortableItem or a subclass of it, and each one gets a matching
   * SeriesListener in listeners2 when it is added. Removal finds that listener by gage name.
   */
  protected int interval;
  protected List gages;
  protected String label = "", units = "";
  private List listeners2;
  private PrecipGageListener precipListener;

public GageSet (int intv, Meteorology host)
{
	super(host);
	interval = intv;
	gages = new ArrayList();
    listeners2 = new ArrayList();
    // Observes the time series gage manager so that precipitation gages added, removed or renamed
    // there are mirrored in this set.
    precipListener = new PrecipGageListener
		(this, this, DataManager.getTimeSeriesGageManager());
}
// Special conversion constructor
public GageSet (GageSet ds, Meteorology model)
{
  super(model);
  interval = ds.interval;
  label = new String(ds.label);
  units = new String(ds.units);
  gages = new ArrayList();
  listeners2 = new ArrayList();
  precipListener = new PrecipGageListener
	(this, this, DataManager.getTimeSeriesGageManager());
  // Each gage is copied according to its recording mode. A gage whose mode matches none of the
  // three is dropped. Listeners are attached directly rather than through notifyGageAdded, so no
  // added or modified events fire while the copy is built.
  for (Iterator itr =  ds.getGages().iterator(); itr.hasNext();) {
  	SortableItem item = (SortableItem) itr.next();
  	SortableItem newItem = null;
  	if (item.getGageType().equals(RecordingMode.RECORDING))
  		newItem = new SortableItem(item, this);
  	else if (item.getGageType().equals(RecordingMode.TOTAL_STORM))
  		newItem = new RateSeries((RateSeries)item, this);
  	else if (item.getGageType().equals(RecordingMode.NON_RECORDING))
  		newItem = new CumulativeSeries((CumulativeSeries)item, this);
  	if (newItem != null) {
  		gages.add(newItem);
  		SeriesListener listener = new SeriesListener(this, this, newItem);
  		listeners2.add(listener);
  	}
  }
}
@Override
public void dispose()
{
	super.dispose();
	// The manager listener is detached first so that no manager event can add or remove gages
	// while the set is being torn down.
	if (precipListener != null) {
		precipListener.detach();
		precipListener = null;
	}
	if (listeners2.size() > 0) { // detach from gage instances
		// Iterates over a copy so the loop does not rely on listeners2 staying unchanged while
		// each listener detaches.
		for (Iterator itr = new ArrayList(listeners2).iterator();
			itr.hasNext();)
		{
			SeriesListener lnr = (SeriesListener)itr.next();
			lnr.detach();
		}
	}
	listeners2.clear();
	if (gages.size() > 0)
		for (Iterator itr = gages.iterator(); itr.hasNext();)
			((SortableItem)itr.next()).dispose();
	gages.clear();
}
/*  Set gage start date / end date
 **/
public synchronized void applyStartTime (HecTime startTime)
{
	for (Iterator itr = gages.iterator(); itr.hasNext();) {
		SortableItem gage = (SortableItem)itr.next();
		gage.setStartTime(startTime);
	}
}
public synchronized void applyEndTime (HecTime endTime)
{
	for (Iterator itr = gages.iterator(); itr.hasNext();) {
		SortableItem gage = (SortableItem)itr.next();
		gage.setEndTime(endTime);
	}
}
public synchronized void closeAll ()
{
	for (Iterator itr = gages.iterator(); itr.hasNext();) {
		SortableItem gage = (SortableItem)itr.next();
		gage.registerPrecipGage();
	}
}
public synchronized void setInterval (int intv)
{
	// Each gage is re-indexed before the field changes. Gages created later pick up the new
	// interval from the field.
	for (Iterator itr = gages.iterator(); itr.hasNext();) {
		SortableItem gage = (SortableItem)itr.next();
		gage.setIndex(intv);
	}
	interval = intv;
}
/**  Get project settings center
 *  @return the project settings
 **/
protected ProjectSettings2 getProjectSettings ()
{
	return getHost().getRun();
}
public synchronized int getGageCount ()
	{ return gages.size(); }
public synchronized SortableItem getGage (String gageName)
	{ return findGage(gageName); }
public synchronized SortableItem findGage (String name)
{
	for (Iterator itr = gages.iterator(); itr.hasNext();) {
		SortableItem g = (SortableItem) itr.next();
		if (DataUtil.getNameComparator().compare(name, g.getName()) == 0)
			return g;
	}
	return null;
}
public synchronized List getGages () {
	// Returns a copy of the list. Callers may change the list freely, but the gage objects are
	// shared with this set.
	return new ArrayList(gages);
}
public synchronized List getGagesByType (RecordingMode recMode)
{
	List ret = new ArrayList();
	for (Iterator itr = gages.iterator(); itr.hasNext();) {
		SortableItem g = (SortableItem) itr.next();
		if (g.getGageType().equals(recMode))
			ret.add(g);
	}
	return ret;
}
/** Reset gage data contained within this set.
 *  Quite dangerous! This method should only be used in special cases where
 *  all gage data is to be reset.
 **/
public void resetGages ()
{
	// Works on a snapshot. Gages without a source keep their values.
	List list = getGages();
	for (int i = 0; i < list.size(); i++) {
		SortableItem item = (SortableItem) list.get(i);
		TimeSeriesGage gage = item.getSource();
		if (gage != null) {
			gage.clearWindows();
			item.clearValues();
		}
	}
}
/**  Add named gage as assumed recording instance
 *  @param name - named gage
 *  @return precip gage referenced or created
 *  @see SortableItem
 **/
public synchronized SortableItem getOrCreateGage (String name)
{
	// Names are matched with DataUtil.nameComparator. An existing gage is returned as is.
	for (Iterator itr = gages.iterator(); itr.hasNext();) {
		SortableItem g = (SortableItem) itr.next();
		if (DataUtil.getNameComparator().compare(name, g.getName()) == 0)
			return g;
	}
	SortableItem g = null;
	try {
		g = new SortableItem
			(name, interval, this, 0., 0., 0., 0.);
	}
	catch (Exception e) { return null; }
	TimeSeriesGage tsg = null;
	tsg = DataManager.findTimeSeriesGage
		(name, TimeSeriesGageType.PRECIP_GAGE);
	// With no matching precipitation gage, a warning is posted and the gage is still added without
	// a source.
	if (tsg == null) {
		Object[] args = new Object[1];
		args[0] = name;
		ErrorProcessor.notifyError
			(10351, args,
			ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
	}
	else
		g.setSource(tsg);
	gages.add(g);
	notifyGageAdded(g);
	return g;
}
/**  Add named gage to this list
 *  @param name - named gage
 *  @param gageType (one of RECORDING, NONRECORDING, TOTALSTORM)
 *  @return gage referenced or created
 *  @see RateSeries
 *  @see SortableItem
 **/
public synchronized SortableItem addGage (String name, RecordingMode gageType)
{
	SortableItem g = null;
	// An existing gage with this name is returned even if its type differs from gageType. Any type
	// other than non-recording or total storm is created as a plain SortableItem.
	for (Iterator itr = gages.iterator(); itr.hasNext();) {
		g = (SortableItem) itr.next();
		if (DataUtil.getNameComparator().compare(name, g.getName()) == 0)
			return g;
	}
	g = null;
	try {
		if (gageType.equals(RecordingMode.NON_RECORDING))
			g = new CumulativeSeries(name, interval, this);
		else if (gageType.equals(RecordingMode.TOTAL_STORM))
			g = new RateSeries(name, interval, this);
		else
			g = new SortableItem
				(name, interval, this, 0., 0., 0., 0.);
	}
	catch (Exception e) { return null; }
	// Total storm gages are never linked to a time series source.
	if (!gageType.equals(RecordingMode.TOTAL_STORM)) {
		TimeSeriesGage tsg = null;
		tsg = DataManager.findTimeSeriesGage
			(name, TimeSeriesGageType.PRECIP_GAGE);
		if (tsg == null) {
			Object[] args = new Object[1];
			args[0] = name;
			ErrorProcessor.notifyError
				(10351, args,
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		else
			g.setSource(tsg);
	}
	gages.add(g);
	notifyGageAdded(g);
	return g;
}
/** Remove named gage from list
 *  @param gageName name of gage to remove
 **/
public synchronized int removeGage (String gageName)
{
	// Returns -1 when no gage has this name. Otherwise returns the result of removeGageInstance.
	SortableItem g = getGage(gageName);
	if (g == null)
		return -1;
	return removeGageInstance(g);
}
/**  remove gage from list
 *  @param g - gage to remove
 **/
public synchronized int removeGageInstance (SortableItem g)
{
	// Observers are notified while the gage is still live and dispose runs afterwards. Returns 0
	// if the gage was in the set and -1 otherwise.
	if (gages.remove(g)) {
		notifyGageRemoved(g);
		g.dispose();
		g = null;
		return 0;
	}
		else return -1;
}
/**  Rename named gage with new name
 *  @param oldName - old gage name
 *  @param newName - the new gage name
 *  @return 0 if renamed, -1 if no gage has the old name
 **/
public synchronized int renameGage (String oldName, String newName)
{
	SortableItem matchedItem = null;
	for (Iterator itr = gages.iterator(); itr.hasNext();) {
		SortableItem g = (SortableItem) itr.next();
		// Only the first gage matching oldName is renamed.
		if (DataUtil.getNameComparator().equals(g.getName(), oldName)) {
			matchedItem = g;
			break;
		}
	}
	if (matchedItem != null) {
		matchedItem.setName(newName);
		TimeSeriesGage gage = null;
		gage = DataManager.findTimeSeriesGage
			(newName, TimeSeriesGageType.PRECIP_GAGE);
		// The source is rebound only when a precipitation gage with the new name exists. Otherwise
		// the gage keeps its current source.
		if (gage != null)
			matchedItem.setSource(gage);
		notifyGageRenamed(oldName, newName);
		return 0;
	}
	else return -1;
}
/** Set all gages to be enabled or disabled
 *  @param isEnabled enable or disable (true or false)
 *  @see SortableItem
 **/
public void setAllEnabled (boolean isEnabled)
{
	for (Iterator itr = gages.iterator(); itr.hasNext();) {
		SortableItem item = (SortableItem) itr.next();
		item.setEnabled(isEnabled);
	}
}
/** Count all values in the time series' 2D array
 *  @return value count
 **/
public synchronized int countValues ()
{
	int valCount = 0;
	int recordingGages = 0;
	for (Iterator itr =  gages.iterator(); itr.hasNext();) {
		SortableItem series = (SortableItem) itr.next();
		valCount += series.getPrimaryCount();
		if (series.getGageType().equals(RecordingMode.RECORDING))
			recordingGages++;
	}
	// When no gage is recording, which includes an empty set, an error is posted and the count is
	// one more than the summed primary counts. For example, two non-recording gages with 24 values
	// each give 49.
	if (recordingGages == 0) {
		ErrorProcessor.notifyError
			(10352, null, 
			ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		valCount++;
	}
	return valCount;
}
/** Return dataset gage information
 *  @param out - where to print dataset weight information
 **/
public synchronized int printGages (PrintWriter out)
{
	for (Iterator itr =  gages.iterator(); itr.hasNext();) {
		SortableItem gage = (SortableItem) itr.next();
		out.println();
		gage.write(out);
	}
	return 0;
}
protected void notifyGageRemoved (SortableItem removedGage)
{
	// Removes only the first listener whose gage has the same name, so names must be unique within
	// the set.
	for (int i = 0; i < listeners2.size(); i++) {
		SeriesListener listener = (SeriesListener) listeners2.get(i);
		if (DataUtil.getNameComparator().equals
			(listener.getElement().getName(), removedGage.getName()))
		{
			listeners2.remove(listener);
			listener.detach();
			listener = null;
			break;
		}
	}
	notifyModified();
	// Works on a snapshot of the observers. Observers that are not DataSetListener instances are
	// skipped through the caught ClassCastException.
	Object[] lnrs = copyListeners().toArray();
	for (int i = 0; i < lnrs.length; i++) try {
		((DataSetListener)lnrs[i]).onGageRemoved(removedGage);
	}
		catch (ClassCastException e) {}
}
protected void notifyGageAdded (SortableItem addedGage)
{
	// The series listener is registered before observers hear of the gage, so changes they make to
	// the gage are reported.
	SeriesListener listener = new SeriesListener(this, this, addedGage);
	listeners2.add(listener);
	notifyModified();
	Object[] lnrs = copyListeners().toArray();
	for (int i = 0; i < lnrs.length; i++) try {
		((DataSetListener)lnrs[i]).onGageAdded(addedGage);
	}
		catch (ClassCastException e) {}
}
protected void notifyGageRenamed (String oldName, String newName)
{
	notifyModified();
	Object[] lnrs = copyListeners().toArray();
	for (int i = 0; i < lnrs.length; i++) try {
		((DataSetListener)lnrs[i]).onGageRenamed(oldName, newName);
	}
		catch (ClassCastException e) {}
}
protected void notifyGageChanged (SortableItem series)
{
	notifyModified();
	Object[] lnrs = copyListeners().toArray();
	for (int i = 0; i < lnrs.length; i++) try {
		((DataSetListener)lnrs[i]).onGageChanged(series);
	}
		catch (ClassCastException e) {}
}
protected void notifyGageUpdated (SortableItem series)
{
	notifyModified();
	Object[] lnrs = copyListeners().toArray();
	for (int i = 0; i < lnrs.length; i++) try {
		((DataSetListener)lnrs[i]).onGageUpdated(series);
	}
		catch (ClassCastException e) {}
}
protected void notifyGageEdited (String gageName)
{
	SortableItem matchedItem = null;
	for (int i = 0; i < gages.size(); i++) {
		SortableItem g = (SortableItem) gages.get(i);
		if (DataUtil.getNameComparator().equals(g.getName(), gageName)) {
			matchedItem = g;
			break;
		}
	}
	// Nothing is fired when no gage with that name is still in the set.
	if (matchedItem != null) {
		notifyModified();
		Object[] lnrs = copyListeners().toArray();
		for (int j = 0; j < lnrs.length; j++) try {
			((DataSetListener)lnrs[j]).onGageEdited(matchedItem);
		}
			catch (ClassCastException e) {}
	}
}
protected void notifyGageDeleted (String gageName)
{
	SortableItem matchedItem = null;
	for (int i = 0; i < gages.size(); i++) {
		SortableItem g = (SortableItem) gages.get(i);
		if (DataUtil.getNameComparator().equals(g.getName(), gageName)) {
			matchedItem = g;
			break;
		}
	}
	// Nothing is fired when no gage with that name is still in the set.
	if (matchedItem != null) {
		notifyModified();
		Object[] lnrs = copyListeners().toArray();
		for (int j = 0; j < lnrs.length; j++) try {
			((DataSetListener)lnrs[j]).onGageDeleted(matchedItem);
		}
			catch (ClassCastException e) {}
	}
}
/** Run activity (does nothing)
 **/
@Override
public void collectData (DataCollection dc) { }
/** Compute the latest start time of a list of time series values
 *  @param items - list of time series
 *  @return start time of resultant time series set
 **/
@Override
public HecTime computeTimeFromList (List items)
{
	HecTime minTime = new HecTime(10);
	int itemCount = items.size();
	// Entries that are not SortableItem instances, or that have a null start time, are skipped
	// instead of aborting the whole list.
	for (int i = 0; i < itemCount; i++) try {
		SortableItem item = (SortableItem) items.get(i);
		HecTime dt = item.getStartTime();
		if (dt.isDefined())
			if (!minTime.isDefined() || minTime.lessThan(dt))
				minTime.set(dt);
	}
		catch (NullPointerException npe) {}
		catch (ClassCastException cce) {}
	return minTime;
}

}// end of GageSet class
