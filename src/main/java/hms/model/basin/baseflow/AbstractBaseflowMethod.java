/*
 * Shared base for a basin element's baseflow computation: subclasses supply the method-specific
 * parameters and computeSeries, while this class owns the lazily built baseflow output series, the
 * listener list and the write-back of results. A computation fills flowValues and baseflowValues
 * and then calls updateSeries. updateSeries writes the first array into this method's own series
 * and the second into the basin's outflow series, then drops both. Parameter edits enter through
 * updateValue or updateFromString, which hand off to the subclass's applyChange. applyAndRefresh
 * then notifies the basin, marks it changed and resets every registered listener.
 */
package hms.model.basin.baseflow;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ParameterFormat;
import hms.ParameterValue;
import hms.model.ComputationMethod;
import hms.model.ModelParameter;
import hms.model.ParameterOwner;
import hms.model.basin.BasinElement2;
import hms.model.data.AppConfig;
import hms.model.data.DataCollection;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.UnitValue;
import hms.model.project.ProjectSettings2;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractBaseflowMethod
  implements ParameterOwner
{
  /**
   * Owning basin element: it supplies the time window, unit system, project settings and outflow
   * series. dispose sets it to null, after which any call that reaches getBasin throws
   * NullPointerException.
   */
  protected BasinElement2 basin;
  private TimeSeriesData series;
  /**
   * Work arrays filled by a subclass's computeSeries; they hold values only until updateSeries has
   * committed them and are null otherwise.
   */
  protected double[] baseflowValues;
  protected double[] flowValues;
  /**
   * Guarded by synchronizing on the list itself; dispose and refresh call out to listeners from a
   * copy, not from this list.
   */
  protected List listeners;

  public AbstractBaseflowMethod(BasinElement2 aBasin)
  {
    this.basin = aBasin;
    this.flowValues = null;
    this.baseflowValues = null;
    this.listeners = new ArrayList();
  }

  public AbstractBaseflowMethod(AbstractBaseflowMethod source, BasinElement2 aBasin)
  {
    this(aBasin);
    this.listeners = new ArrayList();
  }

  public abstract void setEnabled(boolean paramBoolean);

  public abstract double getValueAt(HecTime paramHecTime);

  public abstract int computeSeries();

  /**
   * Detaches every listener while iterating a copy, so a detach that removes itself from this
   * method does not disturb the loop; the list is emptied afterwards.
   */
  public void dispose()
  {
    this.basin = null;
    this.series = null;
    this.baseflowValues = null;
    this.flowValues = null;
    if ((this.listeners != null) && (this.listeners.size() > 0))
    {
      synchronized (this.listeners) {
        for (Iterator it = new ArrayList(this.listeners).iterator(); it.hasNext();)
        {
          BaseflowListener bl = (BaseflowListener)it.next();
          bl.detach();
        }

        this.listeners.clear();
      }
    }
  }

  public void addListener(BaseflowListener aListener) {
    synchronized (this.listeners) {
      this.listeners.add(aListener);
    }
  }

  public void removeListener(BaseflowListener aListener) {
    synchronized (this.listeners) {
      this.listeners.remove(aListener);
    }
  }

  /**
   * Returns 0 and leaves the parameter untouched when the current value has the same precision and
   * compares equal, so an equal value at a different precision still counts as a change. Otherwise
   * it returns the result of assignFromDouble, and applyChange runs whatever that result is.
   */
  protected int updateValue(ModelParameter aParameter, HecDouble aValue) {
    HecDouble curValue = aParameter.getValue().getValue();
    if ((curValue.precision() == aValue.precision()) &&
      (curValue.equals(aValue)))
    {
      return 0;
    }

    int valueResult = -1;
    valueResult = aParameter.assignFromDouble(aValue);
    applyChange(aParameter);
    return valueResult;
  }

  /**
   * Returns -3 when the text fails to parse as a number, and 0 in every other case; when
   * setFromString reports false, applyChange is skipped.
   */
  protected int updateFromString(ModelParameter aParameter, String aString)
  {
    try {
      if (!aParameter.setFromString(aString)) {
        return 0;
      }
    }
    catch (NumberFormatException e) {
      return -3;
    }
    applyChange(aParameter);
    return 0;
  }

  protected abstract void applyChange(ModelParameter paramModelParameter);

  /**
   * The basin's listeners hear about the parameter before refresh marks the basin changed and
   * resets the baseflow listeners.
   */
  protected void applyAndRefresh(ModelParameter aParameter) {
    this.basin.notifyListeners(aParameter);
    refresh();
  }

  protected void refresh() {
    this.basin.markChanged();

    // notify a copy so listeners may unregister while being notified
    List tmp;
    synchronized (this.listeners) {
      tmp = new ArrayList(this.listeners);
    }

    for (Iterator it = tmp.iterator(); it.hasNext();)
    {
      BaseflowListener bl = (BaseflowListener)it.next();
      bl.reset();
    }
  }

  /**
   * Only aligns the series time window with the basin's current window; the stored values are left
   * as they are.
   */
  public void storeSeries()
  {
    getSeries().setTimeWindow(getBasin().getTimeWindow().getStartTime(), getBasin().getTimeWindow().getEndTime(), getBasin().getTimeWindow().getInterval());
  }

  public void setSeriesParameters(String aLocation, String aVersion, String aSeriesTypeName)
  {
    getSeries().setDssPath(aLocation, aVersion, AppConfig.flowParameter8(), aSeriesTypeName);
  }

  /**
   * The third argument lands in the interval position of setTimeWindow.
   */
  public void addRange(HecTime aStart, HecTime anEnd, int aType)
  {
    getSeries().setTimeWindow(aStart, anEnd, aType);
  }

  public BasinElement2 getBasin()
  {
    return this.basin;
  }

  protected ProjectSettings2 getProject() {
    return getBasin().getProjectSettings();
  }

  /**
   * Subclasses report their own method here; getSeriesFor compares against this value.
   */
  public BaseflowMethod getMethod()
  {
    return BaseflowMethod.UNSPECIFIED_BASEFLOW;
  }

  public void setIndex(int aIndex) {}

  /**
   * Returns an empty list until the series has a time series; otherwise it returns that one
   * series, retagged as baseflow before it is handed out.
   */
  public List getSeriesList()
  {
    ArrayList c = new ArrayList();
    HmsTimeSeries ts = getSeries().getTimeSeries();
    if (ts != null)
    {
      ts.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.BASEFLOW));
      c.add(ts);
    }
    return c;
  }

  public List getSeriesTypes()
  {
    ArrayList types = new ArrayList();
    types.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.BASEFLOW));
    return types;
  }

  public void onUpdate(DataCollection aTSC) {}

  /**
   * Created on first use as instantaneous values with an M3/S and CFS unit pairing, tagged as
   * baseflow. The field is read only here, so a call after dispose builds a fresh series.
   */
  public TimeSeriesData getSeries()
  {
    if (this.series == null)
    {
      double units = UnitValue.conversionFactor(120, 220);
      this.series = new TimeSeriesData(DssDataType.INST_VAL, 2, new UnitValue("M3/S", "CFS", units));

      this.series.setType(TimeSeriesTypeEnum.BASEFLOW);
    }

    return this.series;
  }

  public int validate()
  {
    return 0;
  }

  public void writeSummary(PrintWriter aPW) {
    aPW.println();
    aPW.println("     Baseflow: " + getMethod().toString());
  }

  public int writeBrief(PrintWriter aPW) {
    aPW.println("  Baseflow: " + getMethod()
      .toString());
    return 0;
  }

  public abstract int processEndMarker(List paramList);

  public abstract void onListChanged(List paramList);

  /**
   * Both arrays must be set before the call, because setValues receives whatever the fields hold.
   * Each target series first takes the basin's window and output unit system, then its values,
   * then a commit. Both arrays are nulled at the end, so a second call without a new computation
   * passes null. Always returns 0.
   */
  protected int updateSeries()
  {
    TimeSeriesData tsd = getSeries();
    tsd.setTimeWindow(getBasin().getTimeWindow().getStartTime(), getBasin().getTimeWindow().getEndTime(), getBasin().getTimeWindow().getInterval());
    tsd.setOutputUnits(getBasin().getUnitSystem());
    tsd.setValues(getFlowValues());
    tsd.commit();

    TimeSeriesData bas = getBasin().getOutflowSeries();
    bas.setTimeWindow(getBasin().getTimeWindow().getStartTime(), getBasin().getTimeWindow().getEndTime(), getBasin().getTimeWindow().getInterval());
    bas.setOutputUnits(getBasin().getUnitSystem());
    bas.setValues(getBaseflowValues());
    bas.commit();

    clearFlowValues();
    clearBaseflowValues();

    return 0;
  }

  private void clearFlowValues()
  {
    this.flowValues = null;
  }

  private double[] getFlowValues()
  {
    return this.flowValues;
  }

  private void clearBaseflowValues()
  {
    this.baseflowValues = null;
  }

  private double[] getBaseflowValues()
  {
    return this.baseflowValues;
  }

  /**
   * Gage and grid additions are accepted and ignored here, each reporting 0.
   */
  public int addGageSeries(String aId, String aName, TimeSeriesGageType aGstyp)
  {
    return 0;
  }

  public int addGage(String aName, TimeSeriesGageType aGstyp)
  {
    return 0;
  }

  public int addGridSeries(String aId, String aName, ParameterGridType aType)
  {
    return 0;
  }

  public int addGrid(String aName, ParameterGridType aGrid)
  {
    return 0;
  }

  public abstract int applyValue(ModelParameter paramModelParameter, HecDouble paramHecDouble);

  public abstract ParameterValue createResult(ModelParameter paramModelParameter);

  @Override
  public abstract ParameterOwner visit(ModelParameter paramModelParameter);

  public abstract List getInputSeries();

  public abstract List getOutputSeries();

  public abstract List getStateSeries();

  public abstract List getParameterSeries();

  public abstract void copyFrom(AbstractBaseflowMethod paramAbstractBaseflowMethod);

  /**
   * Lists the output series only when the requested method equals this method's; otherwise it
   * returns an empty list rather than null.
   */
  public List getSeriesFor(ComputationMethod method)
  {
    List list = new ArrayList();
    if (getMethod().equals(method)) {
      list.addAll(getOutputSeries());
    }
    return list;
  }

  /**
   * Wraps the subclass's createResult in a ParameterFormat.
   */
  public ParameterFormat getResultOf(ModelParameter mp)
  {
    ParameterValue val = createResult(mp);
    return new ParameterFormat(val);
  }

  /** A baseflow method has no blended, pending or other items of its own. */
  public List getBlendItems()
  {
    return new ArrayList();
  }

  public List getPendingItems()
  {
    return new ArrayList();
  }

  /** The parameters a trial or an uncertainty analysis may vary: the modifiable ones. */
  public List getOtherItems()
  {
    return getParameterSeries();
  }
}
