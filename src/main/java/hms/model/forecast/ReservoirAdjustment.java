package hms.model.forecast;

import hec.heclib.util.HecDouble;
import hec.heclib.util.intContainer;

import hms.ParameterValue;
import hms.model.basin.ReservoirElement;
import hms.model.basin.reservoir.ReservoirInitialVariable;
import hms.model.data.HmsTimeSeries;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Manages the value adjustments for a named reservoir in a forecast.
 */
public abstract class ReservoirAdjustment
{
  /** Owns the adjustment fields. */
  protected Forecast forecast;

  /** Identifies the reservoir. */
  private String name;

  /** Adjustment to the initial value of the reservoir. */
  ParameterValue initialAdjustment;

  /** Adjustment to the value of the reservoir at the forecast time. */
  ParameterValue forecastTimeAdjustment;

  /** Listens to changes to the initial value source. */
  private InitialVariableListener listener;

  /** Objects receiving ReservoirAdjustment events. */
  private List listeners;

  /**
   * Creates an empty reservoir adjustment for a forecast.
   *
   * @param name identifies the reservoir.
   * @param forecast owns the adjustment.
   */
  public ReservoirAdjustment(String name, Forecast forecast)
  {
    this.name = name;
    this.forecast = forecast;
    // The named element must exist in the forecast's basin model as a ReservoirElement. Adjusted
    // values are left null and created on first use.
    this.listener = new InitialVariableListener(getBasinElement().getRouting(), this);
    this.listeners = new ArrayList();
    return;
  }

  /**
   * Created a copy of a reservoir adjustment settings for another reservoir.
   *
   * @param adjustment the saved settings to copy.
   * @param name identifies the reservoir for this adjustment.
   * @param forecast owns the adjustment.
   */
  public ReservoirAdjustment(ReservoirAdjustment adjustment,
                              String name,
                              Forecast forecast)
  {
    this.name = name;
    this.forecast = forecast;

    this.initialAdjustment = new ParameterValue(adjustment.
                                                 getInitialValue());

    this.forecastTimeAdjustment = new ParameterValue(adjustment.
                                                      getForecastTimeValue());

    this.listener = new InitialVariableListener(getBasinElement().getRouting(), this);
    this.listeners = new ArrayList();
    return;
  }

  /**
   * Looks the element up in the basin model. findBasinElement and getSeriesValue go through
   * getBasin instead.
   */
  private ReservoirElement getBasinElement()
  {
    return (ReservoirElement) getForecast().getBasinModel().findElement(getName());
  }

  /**
   * Finds the basin element associated with a reservoir routing adjustment.
   *
   * @return the basin element associated with a reservoir routing adjustment.
   */
  protected ReservoirElement findBasinElement()
  {

    return (ReservoirElement) getForecast().getBasin(getName());
  }

  protected Forecast getForecast()
  {
    return this.forecast;
  }

  /**
   * Gets the name of the reservoir associated with this settings object.
   *
   * @return the name of the reservoir.
   */
  public String getName()
  {
    return this.name;
  }

  public ReservoirInitialVariable getInitialVariable()
  {
    return getBasinElement().getRouting().getInitialVariable();
  }

  public ParameterValue getSourceValue()
  {
    return getBasinElement().getRouting().getInitialValue();
  }

  /**
   * Created on first use with the source value's units and an empty HecDouble, under the object
   * lock.
   */
  public synchronized ParameterValue getInitialValue()
  {
    if (this.initialAdjustment == null)
    {
      this.initialAdjustment = new ParameterValue(getSourceValue());
      this.initialAdjustment.setHecValue(new HecDouble());
    }
    return this.initialAdjustment;
  }

  public synchronized int updateInitialValue(HecDouble value)
  {
    // An equal value returns 0 without notifying listeners or marking the forecast modified.
    if (getInitialValue().getValue().equals(value))
    {
      return 0;
    }

    int result = this.initialAdjustment.setHecValue(value);
    notifyInitialChanged(this.initialAdjustment);
    return result;
  }

  public synchronized ParameterValue getSeriesValue()
  {
    ReservoirElement element = (ReservoirElement) this.forecast.getBasin(getName());

    ParameterValue value = new ParameterValue(getSourceValue());
    // The source value's precision is kept. A source with 2 decimals gives a series value with 2
    // decimals.
    int decimals = value.getValue().precision();

    value.setHecValue(new HecDouble());

    HmsTimeSeries series;
    // Elevation reads the residual stage series. Both outflow variables read the outflow series.
    // Storage reads the residual flow series. Any other variable returns the empty value.
    switch (getInitialVariable())
    {
      case ELEVATION:
      {
        series = element.getResidualStageTimeSeries();
        break;
      }
      case OUTFLOW:
      case OUTFLOW_EQUALS_INFLOW:
      {
        series = element.getOutflowTimeSeries();
        break;
      }
      case STORAGE:
      {
        series = element.getStorageTimeSeries();
        break;
      }
      default:
      {
        return value;
      }
    }

    value.setValueWithPrecision(series.value(this.forecast.getForecastTime(), new intContainer()),
                      decimals);
    return value;
  }

  public synchronized ParameterValue getForecastTimeValue()
  {
    if (this.forecastTimeAdjustment == null)
    {
      // Takes the series value's units and precision but starts empty.
      this.forecastTimeAdjustment = new ParameterValue(getSeriesValue());
      this.forecastTimeAdjustment.setHecValue(new HecDouble());
    }
    return this.forecastTimeAdjustment;
  }

  public synchronized int updateForecastTimeValue(HecDouble value)
  {
    if (getForecastTimeValue().getValue().equals(value))
    {
      return 0;
    }

    int result = this.forecastTimeAdjustment.setHecValue(value);
    notifyForecastChanged(this.forecastTimeAdjustment);
    return result;
  }

  public void writeReservoirSummary(PrintWriter writer)
  {
    writer.println();
    writer.println("     Reservoir Adjustment: " + getName());
    ParameterValue initialValue = getInitialValue();
    // Only defined values are written. An empty adjustment writes just the opening and closing
    // lines.
    if (initialValue.isDefined())
    {
      writer.println(
          "     Adjusted Initial Value: " + initialValue.format(2));
    }
    ParameterValue forecastValue = getForecastTimeValue();
    if (forecastValue.isDefined())
    {
      writer.println(
          "     Adjusted Forecast Time Value: " + forecastValue.format(2));
    }

    writer.println("     End Reservoir Adjustment:");
    return;
  }

  public void loadProperties(List properties)
  {
    ParameterValue value = new ParameterValue();

    value.setParseMode(2);
    Iterator iter = properties.iterator();
    PropertyRecord record;

    // Used records are skipped. Reading stops at EndReservoirAdjustment, which leaves later
    // records for other readers.
    while (iter.hasNext())
    {
      record = (PropertyRecord) iter.next();
      if (record.used)
      {
        continue;
      }

      if (record.key.equalsIgnoreCase("AdjustedInitialValue"))
      {
        value.parseValue(record.value);
        updateInitialValue(value.getValue());
        record.used = true;
      } else if (record.key.equalsIgnoreCase("AdjustedForecastTimeValue"))
      {
        value.parseValue(record.value);
        updateForecastTimeValue(value.getValue());
        record.used = true;
      } else if (record.key.equalsIgnoreCase("EndReservoirAdjustment"))
      {
        record.used = true;
        break;
      }
    }
  }

  private void markDirty()
  {
    getForecast().touchModified();
    return;
  }

  private void notifyInitialChanged(ParameterValue value)
  {

    markDirty();

    // Listeners receive the held value itself, so a change they make alters this adjustment.
    ParameterValue clone = value;

    ValueListener listener;
    // Listeners are called on a snapshot taken under the list lock.
    List notifySet = copyListeners();

    Iterator iter = notifySet.iterator();

    while (iter.hasNext())
    {
      listener = (ValueListener) iter.next();
      listener.onValueChanged(clone);

    }
    return;
  }

  private void notifyForecastChanged(ParameterValue value)
  {
    markDirty();

    ParameterValue clone = value;

    ValueListener listener;
    List notifySet = copyListeners();

    Iterator iter = notifySet.iterator();

    while (iter.hasNext())
    {
      listener = (ValueListener) iter.next();
      listener.onForecastValueChanged(clone);

    }
    return;
  }

  /**
   * Method to copy a list of listeners from the master list.
   * This operation is thread safe with respect to changes to the contents
   * of listeners list.
   *
   * @return a copy of the master list of listners.
   */
  private List copyListeners()
  {
    // copy the list for thread safety
    List clone;

    synchronized (this.listeners)
    {
      clone = new ArrayList(this.listeners);
    }
    return clone;
  }

}
