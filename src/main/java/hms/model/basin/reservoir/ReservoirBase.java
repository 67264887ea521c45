/*
 * Holds the owning reservoir element and a list of links that register with it. A
 * ReservoirBaseLink adds itself in its constructor and removes itself on detach. dispose detaches
 * every link and then drops the element, after which getBasin returns null. Subclasses supply the
 * size, index, interpolation and table methods, while the time-series, paired-data and data-change
 * hooks do nothing and return 0 unless overridden.
 */
package hms.model.basin.reservoir;

import hms.model.basin.ReservoirElement;
import hms.model.data.DataCollection;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGageType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base class of reservoir components. Keeps the links registered with it.
 */
public abstract class ReservoirBase {

  private ReservoirElement basin;

  /**
   * List of links to this object.
   */
  protected List listeners;

  public ReservoirBase(ReservoirElement basin) {
    this.basin = basin;
    this.listeners = new ArrayList();
  }

  /**
   * A copy starts with no links, because the source's listeners are not carried over.
   */
  public ReservoirBase(ReservoirBase source, ReservoirElement basin) {
    this.basin = basin;
    this.listeners = new ArrayList();
  }

  public void dispose() {
    if (listeners != null && listeners.size() > 0) {
      synchronized (listeners) {
        // Iterates over a copy because each detach calls removeListener, which removes from
        // listeners. The lock on listeners is reentrant, so that nested call from the same thread
        // does not block.
        final Iterator<ReservoirBaseLink> itr = new ArrayList<ReservoirBaseLink>(listeners).iterator();
        while (itr.hasNext()) {
          final ReservoirBaseLink link = itr.next();
          link.detach();
        }
        listeners.clear();
      }
    }

    basin = null;
  }

  public void addListener(ReservoirBaseLink link) {
    synchronized (listeners) {
      listeners.add(link);
    }
  }

  public void removeListener(ReservoirBaseLink link) {
    synchronized (listeners) {
      listeners.remove(link);
    }
  }


  public abstract int getSize();

  public abstract void setIndex(int index);

  public abstract double interpolate(double val1, double val4);

  public abstract void attach(ReservoirBase model);

  public abstract void setTables(List list);

   public ReservoirLossMethod getLossMethod() {
    return ReservoirLossMethod.UNDEFINED_LOSS;
  }

  public void onDataChanged(DataCollection data) {
    // do nothing
  }

  public int setTimeSeries(String name, String fileName, TimeSeriesGageType timeSeriesType) {
    return 0;
  }

  public int setTimeSeries(String name, TimeSeriesGageType timeSeriesType) {
    return 0;
  }

  public int setPairedData(String name, String fileName, PairedDataType type) {
    return 0;
  }

  public int setPairedData(String name, PairedDataType type) {
    return 0;
  }

  /**
   * Returns the reservoir basin that owns this object.
   *
   * @return the reservoir basin that owns this object.
   */
  ReservoirElement getBasin() {
    return this.basin;
  }
}
