/*
 * Abstract base for crop coefficient methods attached to a canopy. It keeps the owning canopy and
 * a synchronized list of CanopyObserver2 observers, and reaches the project and element name
 * through the canopy's parent. Subclasses compute the coefficient per time and cell and track
 * their own step index. dispose detaches every observer and drops the canopy, after which the
 * lookups that go through the canopy cannot be used.
 */
package hms.model.basin.canopy;

import hec.heclib.util.HecTime;

import hms.model.basin.BasinElement2;
import hms.model.data.DataCollection;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.ProjectSettings2;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CropCoefficientBase {
  private Canopy canopyOwner;
  private List observers;

  public CropCoefficientBase(Canopy parent) {
    canopyOwner = parent;
    observers = new ArrayList();
  }

  /**
   * Detaches observers from a snapshot, since detaching may modify the list during iteration.
   */
  public void dispose() {
    if (observers != null && observers.size() > 0) {
      List theObservers = copyObservers();
      Iterator it = theObservers.iterator();
      while (it.hasNext()) {
        CanopyObserver2 obs = (CanopyObserver2)it.next();
        obs.detach();
      }
      observers.clear();
    }
    canopyOwner = null;
  }

  public void addObserver(CanopyObserver2 observer) {
    synchronized (observers) {
      observers.add(observer);
    }
  }

  public void removeObserver(CanopyObserver2 observer) {
    synchronized (observers) {
      observers.remove(observer);
    }
  }

  /**
   * The copy is taken under the list's lock, so callers iterate without holding it.
   */
  protected List copyObservers() {
    List result = null;
    synchronized (observers) {
      result = new ArrayList(observers);
    }
    return result;
  }

  protected Canopy getCanopy() {
    return canopyOwner;
  }

  protected ProjectSettings2 getProject() {
    Canopy canopy = getCanopy();
    ProjectSettings2 project = canopy.getProject();
    return project;
  }

  /**
   * Returns the name of the basin element that owns the canopy.
   */
  protected String getName() {
    Canopy canopy = getCanopy();
    BasinElement2 ctx = canopy.getParent();
    String name = ctx.getName();
    return name;
  }

  public abstract double computeCoefficient(HecTime simulationTime, int cellIndex);

  public abstract void copyFrom(CropCoefficientBase source);

  public abstract CropCoefficientMethod getCropCoefficientMethod();

  /** The crop coefficient method; the same as getCropCoefficientMethod. */
  public CropCoefficientMethod getMethod() {
    return getCropCoefficientMethod();
  }

  public abstract void setStepIndex(int timeStep);

  public abstract int getCount();

  protected abstract void reset();

  public abstract void applyParameters(List parameters);

  public void printSummary(PrintWriter writer) {
    writer.println("     Crop Coefficient Method: " + getCropCoefficientMethod().toString());
  }

  public void setDataCollection(DataCollection collection) {
    // Do nothing by default
  }

  /**
   * Routes a data change through the canopy, which makes the owning element refresh.
   */
  protected void notifyCanopy() {
    Canopy canopy = getCanopy();
    canopy.notifySeries();
  }

  /**
   * The gage and grid rename and clear methods do nothing here and return 0.
   */
  public int renameGage(String gageName, String partB, TimeSeriesGageType type) {
    return 0;
  }

  public int clearGage(String pathname, TimeSeriesGageType type) {
    return 0;
  }

  public int renameGrid(String gridName, String partB, ParameterGridType type) {
    return 0;
  }

  public int clearGrid(String pathname, ParameterGridType type) {
    return 0;
  }

  public abstract void updateStep(int timeStep, HecTime simulationTime, int expectedTimeStep);


    /** Overridden by the methods that use it; does nothing here. */
    public void writeSummary(PrintWriter writer) {
    }
}
