/*
 * Holds the shared state of a meteorology method: the meteorology it belongs to, a last-modified
 * time, an enabled flag that gates announcements, and a list of SnowModelUpdaterBase listeners,
 * which register themselves on construction. Modifications and data changes go to a copy of the
 * listener list and then to the meteorology through componentDataModified. The last change time is
 * the latest of the method's own time, the data named by collectData, and what a subclass computes
 * from a component list.
 */
package hms.model.met;

import hec.heclib.util.HecTime;

import hms.model.data.DataManager;
import hms.model.data.PairedData;
import hms.model.data.PairedDataType;
import hms.model.data.PairedDataReference;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.DataCollection;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SnowModelBase {
  private Meteorology host;
  private HecTime lastModified;
  private boolean enabled;
  protected List listeners;

  public SnowModelBase(Meteorology parent) {
    this.host = parent;
    lastModified = new HecTime(10);
    lastModified.setCurrent();
    enabled = true;
    listeners = new ArrayList();
  }

  public Meteorology getHost() {
    return host;
  }

  public void addListener(SnowModelUpdaterBase listener) {
    synchronized(listeners) {
      listeners.add(listener);
    }
 }

  public void removeListener(SnowModelUpdaterBase listener) {
    synchronized(listeners) {
      listeners.remove(listener);
    }
  }

  protected List copyListeners() {
    List listenerList = null;
    synchronized(listeners) {
      listenerList = new ArrayList(listeners);
    }
    return listenerList;
  }

   /**
    * The host is cleared before the early return, so even a method with no listeners stops telling
    * the meteorology. Each listener's detach calls removeListener, which the re-entrant lock lets
    * through while the copy is walked.
    */
   public void dispose() {
    host = null;
    if ((listeners == null) || (listeners.size() <= 0))
      return;

    synchronized(listeners) {
      for (Iterator iter = copyListeners().iterator(); iter.hasNext();) {
        SnowModelUpdaterBase listener = (SnowModelUpdaterBase)iter.next();
        listener.detach();
      }
      listeners.clear();
    }
  }
  public void notifyModified() {
    // While disabled, nothing is stamped or announced.
    if (!enabled)
      return;

    lastModified.setCurrent();

    List listenerList;
    synchronized(listeners) {
      listenerList = new ArrayList(listeners);
    }

    SnowModelUpdaterBase currentListener;
    for (Iterator iter = listenerList.iterator(); iter.hasNext(); currentListener.onLastModifiedChanged(lastModified)){
      currentListener = (SnowModelUpdaterBase)iter.next();
    }

    try {
      // After dispose the host is null, and the caught NullPointerException leaves only the
      // listeners told.
      getHost().componentDataModified();
    } catch (NullPointerException x) {
    }
  }
  public void notifyDataChanged() {
    if (!enabled)
      return;
    List listenerList;
    synchronized(listeners) {
      listenerList = new ArrayList(listeners);
    }

    SnowModelUpdaterBase currentListener;
    for (Iterator iter = listenerList.iterator(); iter.hasNext(); currentListener.onDataChanged()) {
      currentListener = (SnowModelUpdaterBase)iter.next();
    }

    try {
      getHost().componentDataModified();
    } catch (NullPointerException x) {
    }
  }
  public void setLastModified(HecTime lastMod) {
    lastModified.set(lastMod);
  }
  public void setEnabled(boolean en) {
    enabled = en;
  }
  /**
   * Subclasses add the data references the method depends on; computeDataTime reads them.
   */
  public abstract void collectData(DataCollection depends);

  /**
   * Must return a time for the components, possibly undefined; getLastChangeTime calls isDefined
   * on it, so a null result would throw there.
   */
  public abstract HecTime computeTimeFromList(java.util.List compList);

  public int writeLastModified(PrintWriter fp) {
    if (getLastModified().isDefined()) {
      HecTime time = StringUtil.toUtc(getLastModified());
      fp.println("     Last Modified Date: " + time.date());
      fp.println("     Last Modified Time: " + time.time());
    }
    return 0;
  }
  /**
   * Reads the last-modified date and time from unused property records, matching keys without
   * regard to case and marking each consumed record used, so later parsers skip it. Records with a
   * null or empty key are marked used and dropped; a date or time key with an empty value is left
   * unused. The combined time is taken as UTC and stored as local time, and only if it came out
   * defined.
   */
  public void parseLastModified(List props) {
    PropertyRecord record;
    String key;
    HecTime lm = new HecTime(0);

    // For records with an empty key, then key LASTMODIFIEDTIME with a value, then one already
    // used: the first is marked used, the second sets the time and is marked used, and the third
    // is not looked at.
    for (Iterator iter = props.iterator(); iter.hasNext();) {
      record = (PropertyRecord)iter.next();
      if (record.used)
        continue;
      key = record.key;
      if (key == null || key.length() <= 0)
        record.used = true;
      else if (key.compareToIgnoreCase("lastmodifieddate") == 0) {
        if (record.value != null && record.value.length() > 0) {
          lm.setDate(record.value);
          record.used = true;
        }
      }else if (key.compareToIgnoreCase("lastmodifiedtime") == 0 && record.value != null &&
          record.value.length() > 0) {
        lm.setTime(record.value);
        record.used = true;
      }
    }
    if (lm.isDefined())
      setLastModified(StringUtil.toLocalTime(lm));
  }
  /**
   * Keeps the latest time among the data sets that can be found. The first found value is taken as
   * is; later ones replace it only when defined and later, and missing data sets are skipped.
   */
  public HecTime computeDataTime() {
    HecTime latest = new HecTime();
    DataCollection depends = new DataCollection();
    collectData(depends);

    for (Iterator iter = depends.iterator(); iter.hasNext();) {
      PairedDataReference reference = (PairedDataReference)iter.next();
      if (reference.getType().dataType() == 0) {
        TimeSeriesGage gage = DataManager.findTimeSeriesGage(reference.getName(), (TimeSeriesGageType)reference.getType());
        if (gage == null)
          continue;
        if (!latest.isDefined()) {
          latest.set(gage.getLastDataTime(""));
        }else if (gage.getLastDataTime("").isDefined() && gage.getLastDataTime("").greaterThan(latest)) {
          latest.set(gage.getLastDataTime(""));
        }
      } else if (reference.getType().dataType() == 1) {
        PairedData data;
        // Paired data is tried as a table, then as an annual pattern, then as a time pattern, each
        // lookup only when the one before throws ClassCastException; a null from the lookup that
        // succeeds skips the reference.
        try {
          data = DataManager.findPairedDataTable(reference.getName(), (PairedDataType)reference.getType());
        } catch (ClassCastException x) {
          try {
            data = DataManager.findAnnualPattern(reference.getName(), (PairedDataType)reference.getType());
          } catch (ClassCastException x2) {
            data = DataManager.findTimePattern(reference.getName(), (PairedDataType)reference.getType());
          }
        }
        if (data == null) {
          continue;
        }
        if (!latest.isDefined()) {
          latest.set(data.getLastTime());
        }else if (data.getLastTime().isDefined() && data.getLastTime().greaterThan(latest)) {
          latest.set(data.getLastTime());
        }
      } else if (reference.getType().dataType() ==  2) {
        ParameterGrid grid = DataManager.findParameterGrid(reference.getName(), (ParameterGridType)reference.getType());
        if (grid == null)
          continue;
        if (!latest.isDefined()) {
          latest.set(grid.getLastWriteTime(""));
        }else if (grid.getLastWriteTime("").isDefined() && grid.getLastWriteTime("").greaterThan(latest)) {
          latest.set(grid.getLastWriteTime(""));
        }
      }
    }
    return latest;
  }
  public HecTime getLastModified() {
    return new HecTime(lastModified);
  }
  /**
   * Takes the latest of the method's own modification time, its data time and its component data
   * time, ignoring undefined ones; 08:00, undefined and 09:00 give 09:00.
   */
  public HecTime getLastChangeTime(java.util.List compList) {
    HecTime lastChange = getLastModified();
    HecTime modelDataTime = computeDataTime();
    if (modelDataTime.isDefined()) {
      if(!lastChange.isDefined())
        lastChange.set(modelDataTime);
      else if (modelDataTime.greaterThan(lastChange))
        lastChange.set(modelDataTime);
    }

    HecTime componentDataTime = computeTimeFromList(compList);
    if(componentDataTime.isDefined()) {
      if (!lastChange.isDefined())
        lastChange.set(componentDataTime);
      else if(componentDataTime.greaterThan(lastChange))
        lastChange.set(componentDataTime);
    }
    return lastChange;
  }

  // The forms in which the methods of a meteorology ask their common base.

  private HecTime beginTime = new HecTime();
  private HecTime endTime = new HecTime();

  public Meteorology getMeteorology() {
    return host;
  }

  protected List getListeners() {
    return listeners;
  }

  /** Marks the method changed and tells its listeners and meteorology. */
  public void markModified() {
    notifyModified();
  }

  public void setModified() {
    notifyModified();
  }

  public void markChanged() {
    notifyModified();
  }

  /** While updating is off, changes are not announced (as while a file is read). */
  public void setUpdating(boolean updating) {
    setEnabled(updating);
  }

  /** Off while the method's records are read, on again after. */
  public void setReading(boolean reading) {
    setUpdating(reading);
  }

  /**
   * setLoading(true) disables announcements and setLoading(false) enables them.
   */
  public void setLoading(boolean loading) {
    setEnabled(!loading);
  }

  public void release() {
    dispose();
  }

  public HecTime getLastModifiedTime() {
    return getLastModified();
  }

  public HecTime getLastComponentTime() {
    return getLastModified();
  }

  /**
   * 0 when no meteorology is attached, as after dispose.
   */
  public int getUnitSystem() {
    return host == null ? 0 : host.getUnitSystem();
  }

  /** The first and last times of the data the method holds; undefined until set. */
  public HecTime getBeginTime() {
    // Returned as copies, so callers cannot move the stored times.
    return new HecTime(beginTime);
  }

  public HecTime getEndTime() {
    return new HecTime(endTime);
  }

  public void setStartTime(HecTime time) {
    beginTime.set(time);
  }

  public void setEndTime(HecTime time) {
    endTime.set(time);
  }

  /**
   * A grid the method refers to is renamed; the methods that refer to grids override this and
   * return how many references they changed.
   */
  public int replaceParameterGrid(String oldName, String newName, ParameterGridType type) {
    // 0 here means no reference was changed.
    return 0;
  }

  /** As replaceParameterGrid, for paired data. */
  public int replacePairedData(String oldName, String newName, PairedDataType type) {
    return 0;
  }

  /** The listeners of the method, as its children and updaters. */
  protected List getChildren() {
    // Both return a fresh snapshot of the listener list, so changing it leaves the registrations
    // alone.
    return copyListeners();
  }

  protected List getUpdaters() {
    return copyListeners();
  }

  /** Tells the listeners that the method's data changed. */
  protected void notifyUpdaters() {
    // Goes through notifyDataChanged, so it is silenced while disabled and does not restamp the
    // modification time.
    notifyDataChanged();
  }
}
