/*
 * Holds the common state of one subbasin part of a meteorology: a name, an index, a last-modified
 * time, an enabled flag that gates announcements, and a list of SnowTaskBase listeners. Each
 * announcement copies the listener list under its lock, calls every entry of the copy, and for
 * modifications and data changes then tells the owning subbasin's meteorology through
 * componentDataModified. The last change time combines the modification time with the newest time
 * among the data sets named by collectData, which adds nothing here until a subclass fills it.
 */
package hms.model.met;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelElement;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedData;
import hms.model.data.PairedDataType;
import hms.model.data.PairedDataReference;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.DataCollection;
import hms.model.project.ComponentSettings;
import hms.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SnowComputationBase {
  /**
   * Null when built with the name-only constructor; getSubbasinName and getMeteorology check for
   * that, and the notify methods swallow the NullPointerException it causes.
   */
  private Subbasin owner;
  private String name;
  protected int index;
  private hec.heclib.util.HecTime lastModified;
  private boolean enabled;
  private ComponentSettings parentModel;
  /**
   * addListener, removeListener and the copies all lock on the list itself, so a snapshot is never
   * taken halfway through a registration.
   */
  protected java.util.List listeners;

  public SnowComputationBase(Subbasin sub, int index) {
    this.owner = sub;
    this.name = sub.getName();
    this.index = index;
    this.lastModified = new hec.heclib.util.HecTime(10);
    this.lastModified.setCurrent();

    this.enabled = true;
    this.listeners = new ArrayList();
    this.parentModel = null;
  }
  /**
   * Copies only the index and modification time of the other part; the name comes from the new
   * subbasin, and listeners and parent model start empty, so observers of the source are not
   * carried over.
   */
  public SnowComputationBase(SnowComputationBase another, Subbasin sub) {
    this.owner = sub;
    this.name = sub.getName();
    this.index = another.index;
    this.lastModified = new hec.heclib.util.HecTime(10);
    this.setLastModified(another.getLastModified());

    this.enabled = true;
    this.listeners = new ArrayList();
    this.parentModel = null;
  }
  public SnowComputationBase(String name, int index) {
    this.owner = null;
    this.name = name;
    this.index = index;
    this.lastModified = new hec.heclib.util.HecTime(10);
    this.lastModified.setCurrent();

    this.enabled = true;
    this.listeners = new ArrayList();
    this.parentModel = null;
  }
  /**
   * Detaching a listener calls removeListener, which changes the list, so the loop walks a copy;
   * the lock is re-entrant, so that call from the same thread does not block. The parent model is
   * cleared even when there were no listeners.
   */
  public void dispose() {
    if ((listeners != null) && (listeners.size() > 0)) {
      synchronized(listeners) {
        for (Iterator iterator = (new ArrayList(listeners)).iterator(); iterator.hasNext();)
        {
          SnowTaskBase listener = (SnowTaskBase)iterator.next();
          listener.detach();
        }

        listeners.clear();
      }
    }

    parentModel = null;
  }
  protected Subbasin getOwner() {
    return owner;
  }
  /**
  * Sets the name of this node to the specified name.
  *
  * @param newName the new name of this node.
  */
  public void setName(String newName) {
    // A name equal under the data name comparator changes nothing and sends no notices.
    if (DataUtil.getNameComparator().compare(name, newName) == 0)
      return;

    name = newName;
    // notifyModified is skipped while disabled, but the rename notices below still reach each
    // listener.
    notifyModified();

    List listenerList;
    synchronized(listeners) {
      listenerList = new ArrayList(listeners);
    }
    SnowTaskBase currentListener;
    // The update clause calls the listener the body just fetched, so each listener is called once,
    // right after it is read; the other notice loops here use the same form.
    for (Iterator iter = listenerList.iterator(); iter.hasNext(); currentListener.onNameChanged(newName)) {
      currentListener = (SnowTaskBase)iter.next();
    }
  }
  public void setIndex(int idx) {
    index = idx;
  }
  public int getIndex() {
    return index;
  }
  public void notifyModified() {
    // While disabled, neither the time stamp nor any listener nor the meteorology sees the change.
    if (!enabled)
      return;

    lastModified.setCurrent();

    List listenerList;
    synchronized(listeners) {
      listenerList = new ArrayList(listeners);
    }
    // All listeners receive the same copy of the modification time
    hec.heclib.util.HecTime modifiedTime = new hec.heclib.util.HecTime(lastModified);
    SnowTaskBase currentListener;
    for (Iterator iter = listenerList.iterator(); iter.hasNext(); currentListener.onLastModifiedChanged(modifiedTime)) {
      currentListener = (SnowTaskBase)iter.next();
    }

    try {
      // With no owner, or an owner without a meteorology, the NullPointerException is caught and
      // only the listeners have been told.
      getOwner().getModel().componentDataModified();
    } catch (NullPointerException x) {
    }
  }
  /**
   * Unlike notifyModified, this leaves the modification time alone.
   */
  public void notifyDataChanged() {
    if (!enabled)
      return;
    List listenerList;
    synchronized(listeners) {
      listenerList = new ArrayList(listeners);
    }
    SnowTaskBase currentListener;
    for (Iterator iter = listenerList.iterator(); iter.hasNext(); currentListener.onDataChanged()) {
      currentListener = (SnowTaskBase)iter.next();
    }

    try {
      getOwner().getModel().componentDataModified();
    } catch (NullPointerException x) {
    }
  }
  public void setLastModified(hec.heclib.util.HecTime lastMod) {
    lastModified.set(lastMod);
  }
  public void setEnabled(boolean en) {
    enabled = en;
  }
  public boolean isEnabled() {
    return enabled;
  }
  public hec.heclib.util.HecTime getLastModified() {
    // Returns a copy, so callers cannot move the stored time.
    return new hec.heclib.util.HecTime(lastModified);
  }
  /**
   * Keeps the latest time among the referenced data sets that can be found, skipping missing ones.
   * The first found value is taken as is, even if undefined; later ones replace it only when
   * defined and later, so gage times 10:00, 09:00 and 11:00 give 11:00. With no references the
   * result stays undefined.
   */
  public hec.heclib.util.HecTime getLatestDataTime() {
    hec.heclib.util.HecTime latest = new hec.heclib.util.HecTime(10);
    DataCollection dependencies = new DataCollection();
    collectData(dependencies);

    Iterator iter = dependencies.iterator();
    while(iter.hasNext()){
      PairedDataReference reference = (PairedDataReference)iter.next();
      // Type 0 is looked up as a time-series gage, 1 as paired data and 2 as a parameter grid; any
      // other type adds nothing.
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
        PairedData data = DataManager.findPairedData(reference.getName(), (PairedDataType)reference.getType());
        if (data == null)
          continue;
        if (!latest.isDefined()) {
          latest.set(data.getLastTime());
        }else if (data.getLastTime().isDefined() && data.getLastTime().greaterThan(latest)) {
          latest.set(data.getLastTime());
        }
      } else if (reference.getType().dataType() == 2) {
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
  /**
   * The later of the modification time and the newest data time, ignoring an undefined side;
   * modified at 08:00 with data ending at 09:30 gives 09:30.
   */
  public hec.heclib.util.HecTime getLastChangeTime() {
    hec.heclib.util.HecTime latestChange = getLastModified();
    hec.heclib.util.HecTime latestData = getLatestDataTime();
    if (latestData.isDefined()) {
      if (!latestChange.isDefined()) {
        latestChange.set(latestData);
      }else if(latestData.greaterThan(latestChange)) {
        latestChange.set(latestData);
      }
    }
    return latestChange;
  }
  /**
   * Subclasses add the references they depend on; left empty, getLatestDataTime finds none.
   */
  public void collectData(DataCollection deps) {
    //stubbed
  }
  public String getName() {
    return name;
  }
  public MetComponentType getComponentType() {
    return MetComponentType.unlistedComponent;
  }
  /**
   * Two parts are equal when their names match under the data name comparator and their component
   * types are equal; an object of another class fails the cast and falls back to Object.equals.
   */
  public boolean equals(Object obj) {
    if (obj == null)
      return false;
    try {
      SnowComputationBase anotherBase = (SnowComputationBase) obj;
      if (DataUtil.getNameComparator().equals(name, anotherBase.getName()) && getComponentType().equals(anotherBase.getComponentType())) {
        return true;
      }
    } catch (ClassCastException x) {
      return super.equals(obj);
    }
    return false;
  }
  public int getDefaultPriority() {
    return 0;
  }
  public int getDefaultFlags() {
    return 0;
  }
  /**
   * Writes the date and time, converted to UTC, on two indented lines only when the time is
   * defined, and returns 0 either way.
   */
  public int writeLastModified(java.io.PrintWriter fp) {
    if (getLastModified().isDefined()) {
      hec.heclib.util.HecTime time = StringUtil.toUtc(getLastModified());
      fp.println("     Last Modified Date: " + time.date());
      fp.println("     Last Modified Time: " + time.time());
    }
    return 0;
  }
  public void addListener(SnowTaskBase listener) {
    synchronized(listeners) {
      listeners.add(listener);
    }
  }
  public void removeListener(SnowTaskBase listener) {
    synchronized(listeners) {
      listeners.remove(listener);
    }
  }
  protected java.util.List getListeners() {
    return listeners;
  }
  protected java.util.List copyListeners() {
    java.util.List listenerList = null;
    synchronized(listeners) {
      listenerList = new ArrayList(listeners);
    }
    return listenerList;
  }
  public void setParentModel(ComponentSettings cset) {
      parentModel = cset;
  }

  protected void onLastModifiedChanged(hec.heclib.util.HecTime lastModified) {
      //stubbed
  }
  protected void notifyChanged() {
    List listenerList;
    synchronized(listeners) {
      listenerList = new ArrayList(listeners);
    }
    SnowTaskBase currentListener;
    for (Iterator iter = listenerList.iterator(); iter.hasNext(); currentListener.onChanged()) {
      currentListener = (SnowTaskBase)iter.next();
    }
  }
  /**
   * The parent model, when set, is advanced before any listener hears of the change; the enabled
   * flag itself is not touched here.
   */
  protected void notifyEnabledChanged(boolean enabled) {
      if (parentModel != null)
          parentModel.incrementFirstStage();
      java.util.List listenerList;
      synchronized(listeners) {
          listenerList = new ArrayList(listeners);
      }
      SnowTaskBase currentListener;
      for (Iterator iter = listenerList.iterator(); iter.hasNext(); currentListener.onEnabledChanged(enabled)) {
          currentListener = (SnowTaskBase)iter.next();
      }
  }
  /**
   * While compute is enabled, auto-save is switched on, with a note posted to the display list
   * only if it had been off, and -1 is returned; otherwise the result is 0.
   */
  public int validateState() {
    if (ModelElement.isComputeEnabled()) {
      if (!ModelElement.isAutoSaveEnabled()) {
        ErrorProcessor.notifyError(20325, null, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        ModelElement.setAutoSaveEnabled(true);
      }
      return -1;
    }
  return 0;
  }

  // The forms in which the subbasin parts of a meteorology ask their common base.

  private hec.heclib.util.HecTime beginTime = new hec.heclib.util.HecTime();
  private hec.heclib.util.HecTime endTime = new hec.heclib.util.HecTime();

  public Subbasin getSubbasin() {
    return owner;
  }

  public Subbasin getParent() {
    return owner;
  }

  public String getSubbasinName() {
    // Prefers the owner's current name, which may differ from the stored name until setName is
    // called.
    return owner == null ? name : owner.getName();
  }

  public String getDisplayName() {
    return name;
  }

  public String getElementName() {
    return name;
  }

  public Meteorology getMeteorology() {
    return owner == null ? null : owner.getModel();
  }

  public int getUnitSystem() {
    Meteorology met = getMeteorology();
    return met == null ? 0 : met.getUnitSystem();
  }

  /**
   * Hooks for a change of unit system (setUnitSystem) or output mode (setMode); the values live
   * in the meteorology, so a component that holds nothing unit-dependent keeps these as they are.
   */
  public void setUnitSystem(int unitSystem) {
  }

  public void setMode(int mode) {
  }

  protected java.util.List getObservers() {
    return listeners;
  }

  /** Marks the part changed and tells its listeners. */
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
    // setUpdating(false) and setLoading(true) both silence notifyModified and notifyDataChanged;
    // notifyChanged, notifyEnabledChanged and the rename notices are not gated.
    setEnabled(updating);
  }

  public void setLoading(boolean loading) {
    setEnabled(!loading);
  }

  public void release() {
    dispose();
  }

  public hec.heclib.util.HecTime getLastModifiedTime() {
    return getLastModified();
  }

  public hec.heclib.util.HecTime getLastComponentTime() {
    return getLastModified();
  }

  public hec.heclib.util.HecTime getLastDependentTime() {
    return getLatestDataTime();
  }

  /** The first and last times of the part's data; undefined until set. */
  public hec.heclib.util.HecTime getBeginTime() {
    // The begin and end times come back as copies; getStartTime gives the same begin time.
    return new hec.heclib.util.HecTime(beginTime);
  }

  public hec.heclib.util.HecTime getStartTime() {
    return new hec.heclib.util.HecTime(beginTime);
  }

  public hec.heclib.util.HecTime getEndTime() {
    return new hec.heclib.util.HecTime(endTime);
  }

  public void setStartTime(hec.heclib.util.HecTime time) {
    beginTime.set(time);
  }

  public void setEndTime(hec.heclib.util.HecTime time) {
    endTime.set(time);
  }
}
