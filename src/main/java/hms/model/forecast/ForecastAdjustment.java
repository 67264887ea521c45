package hms.model.forecast;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.DimensionType;
import hms.ParameterValue;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.ComputationMethodFactory;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.UndefinedParameter;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements an adjusted parameter for a forecast.
 * Name specifies the forecast element to receive the adjustment.
 */
public class ForecastAdjustment
{
  private Forecast forecast;
  private String name;
  private boolean override;
  private ModelParameter parameter;
  private AdjustmentType adjustmentType;
  private ParameterValue value;
  private HecTime modifiedTime;
  private boolean stampEnabled;
  /**
   * Whether the adjustment belongs to a zone rather than to one element, and whether it sets a
   * range.
   */
  private boolean zone;
  private boolean range;
  /**
   * Listeners stay registered until removed. AdjustmentListener2 adds itself on construction and
   * is dropped only by detach.
   */
  private List listeners;

  /**
   * Creates an empty override value adjustment.
   * 
   * @param forecast the forecast to own the adjustment.
   */
  public ForecastAdjustment(Forecast forecast)
  {
    this.forecast = forecast;

    this.name = "";
    this.override = true;
    this.parameter = new ModelParameter(UndefinedParameter.UNDEFINED, new
                                        ParameterValue());
    this.adjustmentType = AdjustmentType.VALUE;
    this.value = new ParameterValue();
    // The stamp starts at the creation time. loadProperties can replace it with a stored time.
    this.modifiedTime = new HecTime(10);
    this.modifiedTime.setCurrent();
    this.stampEnabled = true;
    this.listeners = new ArrayList();
    return;
  }

  /**
   * Creates a copy of a value adjustment for a forecast.
   * 
   * @param adjustment the original forecast value for creating a copy.
   * @param forecast the forecast to own the new value adjustment.
   */
  public ForecastAdjustment(ForecastAdjustment adjustment, Forecast forecast)
  {
    this.forecast = forecast;

    this.name = adjustment.getName();
    this.override = adjustment.isOverride();
    this.parameter = new ModelParameter(adjustment.getParameter());
    this.adjustmentType = adjustment.getAdjustmentType();
    this.value = new ParameterValue(adjustment.getValue());
    this.modifiedTime = new HecTime(adjustment.modifiedTime);
    this.zone = adjustment.isZone();
    this.range = adjustment.isRange();
    // A copy keeps the original's modified time but always starts with stamping enabled and no
    // listeners.
    this.stampEnabled = true;
    this.listeners = new ArrayList();
    return;
  }

  /**
   * Adds a listener to be notified of adjustments received and sent.
   *
   * @param listener to be notified of adjustment value changes.
   */
  public void addListener(AdjustmentListener2 listener)
  {
    synchronized (this.listeners)
    {
      this.listeners.add(listener);
    }
    return;
  }

  /**
   * Removes a listener previously received value changes.
   *
   * @param listener to remove from recieving adjustment value changes.
   */
  public void removeListener(AdjustmentListener2 listener)
  {
    synchronized (this.listeners)
    {
      this.listeners.remove(listener);
    }
    return;
  }

  /**
   * Tests the configuration of this forecast adjustment.
   * Determines whether this adjustment and its parameters
   * are sufficiently defined to apply the adjustment.
   * 
   * @return whether the adjustment is ready to compute.
   */
  public boolean isConfigured()
  {
    return false;
  }

  protected Forecast getForecast()
  {
    return this.forecast;
  }

  private int getForecastCount()
  {
    return getForecast().getBasinElementCount();
  }

  /**
   * Gets the name for the model parameter for this adjustment.
   * 
   * @return the model parameter identifier.
   */
  public String getParameterName()
  {
    return getParameter().getText();
  }

  /**
   * Gets the way to apply the adjustment to an element
   * in the forecast basin.
   * 
   * @return the adjustment type for this forecast adjustment.
   */
  public AdjustmentType getAdjustmentType()
  {
    return this.adjustmentType;
  }

  /**
   * The request identifier to the basin source for the named parameter.
   * 
   * @return the element identifier for this adjustment.
   */
  public String getName()
  {
    return this.name;
  }

  /**
   * Tests whether an adjustment receives information from a basin model.
   * 
   * @return whether the adjustment value will be updated by a basin model.
   */
  public boolean isAutomatic()
  {
    // Automatic and override are always opposites, because both read and write the single override
    // flag.
    return !isOverride();
  }

  /**
   * Sets whether an adjustment will receives information from a basin model.
   *
   * @param flag whether the adjustment value will be updated by a basin model.
   */
  public void setAutomatic(boolean flag)
  {
    this.override = !flag;
  }

  public boolean isZone()
  {
    return this.zone;
  }

  public void setZone(boolean zone)
  {
    this.zone = zone;
  }

  public boolean isElement()
  {
    return !this.zone;
  }

  public boolean isRange()
  {
    return this.range;
  }

  public void setRange(boolean range)
  {
    this.range = range;
  }

  public boolean isOverride()
  {
    return this.override;
  }

  public void setOverride(boolean flag)
  {
    this.override = flag;
  }

  public ParameterValue getValue()
  {
    return this.value;
  }

  public ModelParameter getParameter()
  {
    return this.parameter;
  }

  /**
   * Writes a summary of the forecast value adjustment.
   *
   * @param writer the output destination.
   */
  public void writeSummary(PrintWriter writer)
  {
    String isAutomatic = isAutomatic() ?
        "Yes" : "No";
    // loadProperties reads this key back through setAutomatic, so "Yes" here means automatic.
    writer.println("     Override Zone Adjustment: " + isAutomatic);
    if (getModifiedTime().isDefined())
    {
      // Written in UTC. loadProperties converts it back with toLocalTime.
      HecTime utc = StringUtil.toUtc(getModifiedTime());
      writer.println("     Last Adjustment Modified Date: " + utc.date());
      writer.println("     Last Adjustment Modified Time: " + utc.time());
    }
    writer.println(          "     Method Category: " +
                             getParameter().getItemType().category());
    writer.println("     Method: " + getParameter().getItemType());
    writer.println("     Parameter Name: " + getParameter().getInternalName());
    writer.println("     Instance Number: " +
                             String.valueOf(getParameter().getIndex()));
    writer.println("     Adjustment Type: " + getAdjustmentType());
    writer.println("     Value: " + getValue().format(2));
    return;
  }

  /**
   * Reads the forecast adjustment from stored settings.
   * 
   * @param properties a list of stored settings for this adjustment.
   */
  public void loadProperties(List properties)
  {
    // Stamping is off while loading, so changes made from stored settings do not overwrite the
    // stored modified time. It is turned back on at the end.
    setStampEnabled(false);

    int xFCount = getForecastCount();
    ComputationMethodCategory category = ComputationMethodCategory.UNDEFINED;
    ComputationMethod method = null;
    HecTime customTime = new HecTime(0);
    ParameterValue propertyValue = new ParameterValue();

    propertyValue.setParseMode(2);
    Iterator iter = properties.iterator();
    Parameter2 parameter;
    PropertyRecord record;

    // Records already marked used are skipped, and each recognized record is marked used. Order
    // matters: MethodCategory must come before Method, and Method before ParameterName, because
    // each uses the value read before it. An undefined category throws IllegalArgumentException.
    while (iter.hasNext())
    {
      record = (PropertyRecord) iter.next();
      if (record.used)
      {
        continue;
      }
      if (record.key.equalsIgnoreCase("OverrideZoneAdjustment"))
      {
        boolean flag = record.value.equalsIgnoreCase("Yes");
        setAutomatic(flag);
        record.used = true;
      } else if (record.key.compareToIgnoreCase("lastadjustmentmodifieddate") ==
                 0)
      {
        // The date and time records fill one HecTime. Empty values are left unused.
        if ((record.value != null) && (record.value.length() > 0))
        {
          customTime.setDate(record.value);
          record.used = true;
        }
      } else if (record.key.compareToIgnoreCase("lastadjustmentmodifiedtime") ==
                 0)
      {
        if ((record.value != null) && (record.value.length() > 0))
        {
          customTime.setTime(record.value);
          record.used = true;
        }
      } else if (record.key.equalsIgnoreCase("MethodCategory"))
      {
        category = ComputationMethodCategory.fromString(record.value);
        record.used = true;
        if (category.equals(ComputationMethodCategory.UNDEFINED))
        {
          throw new IllegalArgumentException("computation method category is undefined");
        }
      } else if (record.key.equalsIgnoreCase("Method"))
      {
        method = ComputationMethodFactory.create(category, record.value);
        record.used = true;
      } else if (record.key.equalsIgnoreCase("ParameterName"))
      {
        parameter = ComputationMethodFactory.getMethodParameter(method,
            record.value, xFCount);

        // A method parameter that is not a ModelParameter is ignored but still marked used.
        if (parameter instanceof ModelParameter)
        {
          setParameter((ModelParameter) parameter);
        }
        record.used = true;
      } else if (record.key.equalsIgnoreCase("InstanceNumber"))
      {
        // Applies to whatever parameter is current, so it must follow ParameterName to reach the
        // loaded one.
        propertyValue.parseValue(record.value);
        int instance = propertyValue.getIntValue();

        getParameter().setIndex(instance);
        record.used = true;
      } else if (record.key.equalsIgnoreCase("AdjustmentType"))
      {
        AdjustmentType adjustmentType =
            AdjustmentType.fromString(record.value);
        setAdjustmentType(adjustmentType);
        record.used = true;
      } else if (record.key.equalsIgnoreCase("Value"))
      {
        // updateValue notifies listeners and updates registration with the forecast, but it does
        // not stamp while loading.
        propertyValue.parseValue(record.value);
        updateValue(propertyValue.getValue());
        record.used = true;
      }
    }
    // Applied after every value change, so the stored time is the one kept.
    if (customTime.isDefined())
    {
      customTime = StringUtil.toLocalTime(customTime);
      setModifiedTime(customTime);

    }
    setStampEnabled(true);
    return;
  }

  /**
   * Sets the model parameter for this override adjustment.
   * The parameter only identifies a particular adjustment
   * to the basin. Each parameter for each element in a basin can
   * potentially have an adjustment.
   *
   * @param newParameter the parameter to adjust.
   */
  public void setParameter(ModelParameter newParameter)
  {
    // An equal parameter is a no-op. Otherwise the value takes the new parameter's unit system and
    // resets to the default for the current type.
    if (this.parameter.equals(newParameter))
    {
      return;
    }
    this.parameter = new ModelParameter(newParameter);
    this.value.setSystem(newParameter.getValue().getSystem());
    applyTypeDefault(getAdjustmentType());
    return;
  }

  /**
   * Sets how an adjustment is applied to an element in a basin.
   *
   * @param adjustmentType the way to apply the adjustment.
   */
  public void setAdjustmentType(AdjustmentType adjustmentType)
  {
    // A type change resets the value to that type's default and marks the forecast modified.
    if (this.adjustmentType.equals(adjustmentType))
    {
      return;
    }

    this.adjustmentType = adjustmentType;
    applyTypeDefault(this.adjustmentType);
    notifyTypeChanged(this.adjustmentType);
    return;
  }

  /**
   * Sets the basin element identifier for this forecast adjustment.
   * 
   * @param name the identifier for a basin element.
   */
  public void setName(String name)
  {
    if (this.name.equals(name))
    {
      return;
    }
    this.name = name;
    return;
  }

  /**
   * Method to apply defaults for the value based on the selected
   * adjustmet type.
   * 
   * @param adjustmentType the current selecteed adjustment type.
   */
  protected void applyTypeDefault(AdjustmentType adjustmentType)
  {
    // FACTOR defaults to 1.0 within a non-dimensional range of 0.0001 to 5.0. INCREMENT defaults
    // to 0.0 in the parameter's units. VALUE defaults to the element's base value. Any other type
    // throws.
    switch (adjustmentType)
    {
      case FACTOR:
      {
        ParameterValue factorValue = new ParameterValue(0.0001, 5.0, 4,
            DimensionType.NON_DIMENSIONAL, "", "");
        factorValue.setHecValue(new HecDouble(1.0, 2));
        applyValue(factorValue);
        break;
      }
      case INCREMENT:
      {
        ParameterValue increment = new ParameterValue(getParameter().getValue());
        increment.setHecValue(new HecDouble(0.0, 2));
        applyValue(increment);
        break;
      }
      case VALUE:
      {
        ParameterValue parameterValue = new ParameterValue(getParameter().getValue());
        parameterValue.copyFrom(computeBaseValue());
        applyValue(parameterValue);
        break;
      }
      default:
      {
        throw new IllegalArgumentException(" adjustment type = " +
                                           adjustmentType);
      }
    }
  }

  /**
   * Zone adjustments ask the forecast for the zone's base value by name. Element ones ask the named
   * basin element.
   */
  protected ParameterValue computeBaseValue()
  {
    ParameterValue baseValue = null;
    if (isZone())
    {
      baseValue = getForecast().getBaseValue(getName(), getParameter());
    } else
    {
      baseValue = getForecast().getBasin(getName()).
          getParameterValue(getParameter());
    }
    return baseValue;
  }

  public synchronized int updateValue(HecDouble value)
  {
    // Values are compared by their text, so values that print the same count as unchanged. In that
    // case it returns 0 and notifies no one.
    if (this.value.getValue().toString().equals(value.toString()))
    {
      return 0;
    }

    int result = 0;

    result = this.value.setHecValue(value);
    notifyValueChanged(this.value);
    return result;
  }

  /**
   * Equal values are ignored. Otherwise the held value object is updated in place, not replaced.
   */
  protected synchronized void applyValue(ParameterValue value)
  {
    if (this.value.equals(value))
    {
      return;
    }
    this.value.copyFrom(value);
    notifyValueChanged(this.value);
    return;
  }

  /**
   * Sets the time associated with the adjustment.
   * 
   * @param modifiedTime the associated adjustment time.
   */
  protected void setModifiedTime(HecTime modifiedTime)
  {
    // Copies into the held time, so the caller keeps the argument.
    this.modifiedTime.set(modifiedTime);
    return;
  }

  /**
   * Sets the time associated with the adjustment to the current time.
   */
  protected void updateModifiedTime()
  {
    if (!this.stampEnabled)
    {
      return;
    }

    this.modifiedTime.setCurrent();
    return;
  }

  /**
   * Gets the time associated with the adjustment.
   * 
   * @return a copy of the associated time.
   */
  public HecTime getModifiedTime()
  {
    return new HecTime(this.modifiedTime);
  }

  /**
   * Method to enable or disable the modification stamp.
   * This is enabled during normial operation. While loading
   * properties, it is disabled to prevent modification
   * from setting the current modify time.
   * The time is then set from the loaded properties.
   * 
   * @param flag whether to stamp modifications with the current date/time.
   */
  protected void setStampEnabled(boolean flag)
  {
    this.stampEnabled = flag;
    return;
  }

  /**
   * Gets a copy of the listeners at the current moment.
   * 
   * @return a copy of the listeners at the current moment.
   */
  protected List getListeners()
  {
    // copy the list for thread safety
    List clone;

    synchronized (this.listeners)
    {
      clone = new ArrayList(this.listeners);
    }
    return clone;
  }

  /**
   * Each value change is told to the forecast's listeners as a zone or element adjustment change
   * and stamps the time. Listeners get a copy, so they cannot alter the held value.
   */
  private void notifyValueChanged(ParameterValue value)
  {
    if (isZone())
      getForecast().fireZoneAdjustmentChanged(this);
    else
      getForecast().fireElementAdjustmentChanged(this);
    updateModifiedTime();

    // Listeners are called on a snapshot outside the lock, so a listener may add or remove
    // listeners during a callback.
    List notifySet = getListeners();
    // Create an unchanging copy for thread safety.
    ParameterValue clone = new ParameterValue(value);
    AdjustmentListener2 listener;

    Iterator iter = notifySet.iterator();

    while (iter.hasNext())
    {
      listener = (AdjustmentListener2) iter.next();
      listener.onValueChanged(clone);
    }
    return;
  }

  /**
   * Unlike a value change, a type change marks the forecast modified and leaves registration
   * alone.
   */
  private void notifyTypeChanged(AdjustmentType adjustmentType)
  {
    getForecast().touchModified();

    List notifySet = getListeners();
    AdjustmentListener2 listener;

    updateModifiedTime();
    Iterator iter = notifySet.iterator();

    while (iter.hasNext())
    {
      listener = (AdjustmentListener2) iter.next();
      listener.onTypeChanged(adjustmentType);
    }
    return;
  }
}
