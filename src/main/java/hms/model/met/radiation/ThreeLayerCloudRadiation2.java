/*
 * Computes short- or long-wave radiation for a subbasin from three cloud layers (high, middle and
 * low). Each layer has a percent-cover gage and an altitude gage, and the subbasin's air
 * temperature and humidity are used alongside them. Gage names are kept as strings: each setter
 * swaps a TimeSeriesListener on the named gage and notifies RadiationListeners, while temperature
 * and humidity names live on the Subbasin itself. Before a run, calculate checks location and
 * gages and returns an error count, resetWarning builds the CloudSolver from latitude and
 * longitude, and onStart loads each layer's values into per-step arrays. computeAt then packs one
 * step's covers, heights and fixed cloud types into CloudLayers, feeds the solver and stores its
 * result through setValue.
 */
package hms.model.met.radiation;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.UnitValue;
import hms.model.met.CloudLayers;
import hms.model.met.CloudType;
import hms.model.met.MetGageType;
import hms.model.met.Subbasin;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Overrides RadiationBase's lifecycle hooks (calculate, resetWarning, onStart, computeAt,
 * release), plus persistence and gage-rename handling. The same class serves both short and long
 * wave, chosen on each call by isShortWave and isLongWave.
 */
public class ThreeLayerCloudRadiation2
  extends RadiationBase
{
  /**
   * Created only in resetWarning and reused for every step, so computeAt needs resetWarning to
   * have run first. Each step overwrites every solver input before computing, so no value carries
   * over from the previous step.
   */
  private CloudSolver solver;
  /**
   * One name per layer and kind; an empty string means no gage. The names are the durable state:
   * the listeners and value arrays below are rebuilt from them.
   */
  private String highCloudPercentGageName;
  private String middleCloudPercentGageName;
  private String lowCloudPercentGageName;
  private String highCloudAltitudeGageName;
  private String middleCloudAltitudeGageName;
  private String lowCloudAltitudeGageName;
  private String highCloudTypeGageName;
  private String middleCloudTypeGageName;
  private String lowCloudTypeGageName;
  /**
   * Listeners on the named gages. A field is null when its name is empty or no gage of that name
   * and type exists, and each listener is released before it is replaced or dropped.
   */
  private TimeSeriesListener highCloudPercentGage;
  private TimeSeriesListener middleCloudPercentGage;
  private TimeSeriesListener lowCloudPercentGage;
  private TimeSeriesListener highCloudAltitudeGage;
  private TimeSeriesListener middleCloudAltitudeGage;
  private TimeSeriesListener lowCloudAltitudeGage;
  /**
   * Type-gage listeners are never created in this class; the setters and release only release and
   * null them.
   */
  private TimeSeriesListener highCloudTypeGage;
  private TimeSeriesListener middleCloudTypeGage;
  private TimeSeriesListener lowCloudTypeGage;
  /**
   * Per-step values filled by loadCloudGageData at onStart and indexed by the same step index that
   * computeAt receives. An array is null when its layer has no gage, and lookups on it then yield
   * -Float.MAX_VALUE.
   */
  private double[] highCloudPercentValues;
  private double[] middleCloudPercentValues;
  private double[] lowCloudPercentValues;
  private double[] highCloudAltitudeValues;
  private double[] middleCloudAltitudeValues;
  private double[] lowCloudAltitudeValues;
  /**
   * Separate listener for the subbasin's temperature and humidity gages; release unregisters it
   * before anything else.
   */
  private TemperatureHumidityListener gageListener;
  
  /**
   * Starts with every gage name empty and every gage listener null, so a new method has no cloud
   * data until names are set, for instance by applyToList.
   */
  public ThreeLayerCloudRadiation2(Subbasin subbasin, int index, RadiationType type)
  {
    super(subbasin, index, type);
    
    // Bound to this subbasin and to this object, so temperature and humidity gage events reach
    // this method.
    this.gageListener = new TemperatureHumidityListener(subbasin, this);
    
    this.highCloudPercentGageName = "";
    this.middleCloudPercentGageName = "";
    this.lowCloudPercentGageName = "";
    this.highCloudAltitudeGageName = "";
    this.middleCloudAltitudeGageName = "";
    this.lowCloudAltitudeGageName = "";
    this.middleCloudTypeGageName = "";
    this.highCloudTypeGageName = "";
    this.lowCloudTypeGageName = "";
    
    this.highCloudPercentGage = null;
    this.middleCloudPercentGage = null;
    this.lowCloudPercentGage = null;
    this.highCloudAltitudeGage = null;
    this.middleCloudAltitudeGage = null;
    this.lowCloudAltitudeGage = null;
    this.highCloudTypeGage = null;
    this.middleCloudTypeGage = null;
    this.lowCloudTypeGage = null;
  }
  
  /**
   * Copies the percent and altitude names and builds fresh listeners for this instance, so the
   * copy never shares listener objects with the source.
   */
  public ThreeLayerCloudRadiation2(ThreeLayerCloudRadiation2 other, Subbasin subbasin)
  {
    super(other, subbasin);
    
    // A new listener bound to the target subbasin, not the source's.
    this.gageListener = new TemperatureHumidityListener(subbasin, this);
    
    this.highCloudPercentGageName = other.highCloudPercentGageName;
    this.middleCloudPercentGageName = other.middleCloudPercentGageName;
    this.lowCloudPercentGageName = other.lowCloudPercentGageName;
    this.highCloudAltitudeGageName = other.highCloudAltitudeGageName;
    this.middleCloudAltitudeGageName = other.middleCloudAltitudeGageName;
    this.lowCloudAltitudeGageName = other.lowCloudAltitudeGageName;
    // cloud type gage names are not copied
    this.middleCloudTypeGageName = "";
    this.highCloudTypeGageName = "";
    this.lowCloudTypeGageName = "";
    
    // Each link is null when the copied name is empty or DataManager has no gage of that name and
    // type.
    this.highCloudPercentGage = createGageLink(this.highCloudPercentGageName, TimeSeriesGageType.PERCENT);
    this.middleCloudPercentGage = createGageLink(this.middleCloudPercentGageName, TimeSeriesGageType.PERCENT);
    this.lowCloudPercentGage = createGageLink(this.lowCloudPercentGageName, TimeSeriesGageType.PERCENT);
    this.highCloudAltitudeGage = createGageLink(this.highCloudAltitudeGageName, TimeSeriesGageType.ALTITUDE);
    this.middleCloudAltitudeGage = createGageLink(this.middleCloudAltitudeGageName, TimeSeriesGageType.ALTITUDE);
    this.lowCloudAltitudeGage = createGageLink(this.lowCloudAltitudeGageName, TimeSeriesGageType.ALTITUDE);
    this.highCloudTypeGage = null;
    this.middleCloudTypeGage = null;
    this.lowCloudTypeGage = null;
  }
  
  /**
   * Returns null for a null or empty name, or when no gage of that name and type is found.
   * Otherwise it returns a listener owned by this object, which must later be released.
   */
  private TimeSeriesListener createGageLink(String gageName, TimeSeriesGageType gageType)
  {
    TimeSeriesListener result = null;
    if ((gageName != null) && (gageName.length() > 0))
    {
      TimeSeriesGage gage = DataManager.findTimeSeriesGage(gageName, gageType);
      if (gage != null) {
        result = new TimeSeriesListener(this, this, gage);
      }
    }
    return result;
  }
  
  @Override
  public void release()
  {
    // The gage listener is unregistered and every listener disposed before the base release, so nothing
    // can call back into a half-released object.
    if (this.gageListener != null)
    {
      this.gageListener.unregister();
      this.gageListener = null;
    }
    // Each field is nulled after its release, so a later setter finds null and does not release
    // the same listener a second time.
    if (this.highCloudPercentGage != null)
    {
      this.highCloudPercentGage.release();
      this.highCloudPercentGage = null;
    }
    if (this.middleCloudPercentGage != null)
    {
      this.middleCloudPercentGage.release();
      this.middleCloudPercentGage = null;
    }
    if (this.lowCloudPercentGage != null)
    {
      this.lowCloudPercentGage.release();
      this.lowCloudPercentGage = null;
    }
    if (this.highCloudAltitudeGage != null)
    {
      this.highCloudAltitudeGage.release();
      this.highCloudAltitudeGage = null;
    }
    if (this.middleCloudAltitudeGage != null)
    {
      this.middleCloudAltitudeGage.release();
      this.middleCloudAltitudeGage = null;
    }
    if (this.lowCloudAltitudeGage != null)
    {
      this.lowCloudAltitudeGage.release();
      this.lowCloudAltitudeGage = null;
    }
    if (this.highCloudTypeGage != null)
    {
      this.highCloudTypeGage.release();
      this.highCloudTypeGage = null;
    }
    if (this.middleCloudTypeGage != null)
    {
      this.middleCloudTypeGage.release();
      this.middleCloudTypeGage = null;
    }
    if (this.lowCloudTypeGage != null)
    {
      this.lowCloudTypeGage.release();
      this.lowCloudTypeGage = null;
    }
    // The base release runs last, after every listener owned here is gone.
    super.release();
  }
  
  @Override
  public RadiationMethod getMethod()
  {
    return RadiationMethod.THREE_LAYER_CLOUD;
  }
  
  /**
   * Only temperature and humidity are reported as required series; cloud gages are tracked by name
   * and loaded in onStart.
   */
  @Override
  public Set getRequiredSeries()
  {
    Set set = new HashSet();
    set.add(MetGageType.AIR_TEMPERATURE);
    set.add(MetGageType.HUMIDITY);
    return set;
  }
  
  /**
   * Validates rather than computes: it checks latitude, longitude and all eight gages, and returns
   * the number of problems, with zero meaning none. Each check reports through ErrorProcessor and
   * carries on, so a single call lists every problem at once.
   */
  @Override
  public int calculate()
  {
    int errorCount = 0;
    
    double latitude = getBasinContext().getLatitude().getValue();
    // -Float.MAX_VALUE gets its own error, separate from the range check below. A latitude of 91
    // is caught only by the range branch, and exactly -90 or 90 passes.
    if (latitude == -3.4028234663852886E+38D)
    {
      errorCount++;
      Object[] args = { getModelName() };
      ErrorProcessor.notifyError(22263, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    }
    else if ((latitude < -90.0D) || (latitude > 90.0D))
    {
      errorCount++;
      Object[] args = { getModelName() };
      ErrorProcessor.notifyError(22264, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    }
    // Same two-step check as latitude, with the range -180 to 180 inclusive.
    double longitude = getBasinContext().getLongitude().getValue();
    if (longitude == -3.4028234663852886E+38D)
    {
      errorCount++;
      Object[] args = { getModelName() };
      ErrorProcessor.notifyError(22265, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    }
    else if ((longitude < -180.0D) || (longitude > 180.0D))
    {
      errorCount++;
      Object[] args = { getModelName() };
      ErrorProcessor.notifyError(22266, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    }
    // For each cloud gage, an empty name is only a warning and adds nothing to the count. A name
    // matching no gage adds one, and a failing validate adds its whole result. Example: a middle
    // name that matches no gage plus a high gage whose validate returns 2 gives 3.
    String gageName = getHighCloudPercentGageName();
    if ((gageName == null) || (gageName.length() == 0))
    {
      Object[] args = { getModelName() };
      ErrorProcessor.notifyError(22250, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    else
    {
      // The lookup is by name and PERCENT type, so a gage of the same name but another type counts
      // as not found.
      TimeSeriesGage gage = DataManager.findTimeSeriesGage(gageName, TimeSeriesGageType.PERCENT);
      if (gage == null)
      {
        errorCount++;
        Object[] args = { gageName };
        ErrorProcessor.notifyError(22251, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      }
      else
      {
        int result = gage.validate();
        if (result > 0)
        {
          Object[] args = { getModelName() };
          ErrorProcessor.notifyError(22252, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          errorCount += result;
        }
      }
    }
    // The middle and low percent gages repeat the high-gage check. Each has its own empty-name
    // warning, but they share the not-found and validate errors.
    gageName = getMiddleCloudPercentGageName();
    if ((gageName == null) || (gageName.length() == 0))
    {
      Object[] args = { getModelName() };
      ErrorProcessor.notifyError(22253, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    else
    {
      TimeSeriesGage gage = DataManager.findTimeSeriesGage(gageName, TimeSeriesGageType.PERCENT);
      if (gage == null)
      {
        errorCount++;
        Object[] args = { gageName };
        ErrorProcessor.notifyError(22251, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      }
      else
      {
        int result = gage.validate();
        if (result > 0)
        {
          Object[] args = { getModelName() };
          ErrorProcessor.notifyError(22252, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          errorCount += result;
        }
      }
    }
    gageName = getLowCloudPercentGageName();
    if ((gageName == null) || (gageName.length() == 0))
    {
      Object[] args = { getModelName() };
      ErrorProcessor.notifyError(22254, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    else
    {
      TimeSeriesGage gage = DataManager.findTimeSeriesGage(gageName, TimeSeriesGageType.PERCENT);
      if (gage == null)
      {
        errorCount++;
        Object[] args = { gageName };
        ErrorProcessor.notifyError(22251, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      }
      else
      {
        int result = gage.validate();
        if (result > 0)
        {
          Object[] args = { getModelName() };
          ErrorProcessor.notifyError(22252, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          errorCount += result;
        }
      }
    }
    gageName = getHighCloudAltitudeGageName();
    if ((gageName == null) || (gageName.length() == 0))
    {
      Object[] args = { getModelName() };
      ErrorProcessor.notifyError(22255, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    else
    {
      // Altitude gages are looked up as ALTITUDE, so a percent gage with this name would not
      // satisfy the check.
      TimeSeriesGage gage = DataManager.findTimeSeriesGage(gageName, TimeSeriesGageType.ALTITUDE);
      if (gage == null)
      {
        errorCount++;
        Object[] args = { gageName };
        ErrorProcessor.notifyError(22256, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      }
      else
      {
        int result = gage.validate();
        if (result > 0)
        {
          Object[] args = { getModelName() };
          ErrorProcessor.notifyError(22252, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          errorCount += result;
        }
      }
    }
    gageName = getMiddleCloudAltitudeGageName();
    if ((gageName == null) || (gageName.length() == 0))
    {
      Object[] args = { getModelName() };
      ErrorProcessor.notifyError(22257, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    else
    {
      TimeSeriesGage gage = DataManager.findTimeSeriesGage(gageName, TimeSeriesGageType.ALTITUDE);
      if (gage == null)
      {
        errorCount++;
        Object[] args = { gageName };
        ErrorProcessor.notifyError(22256, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      }
      else
      {
        int result = gage.validate();
        if (result > 0)
        {
          Object[] args = { getModelName() };
          ErrorProcessor.notifyError(22252, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          errorCount += result;
        }
      }
    }
    gageName = getLowCloudAltitudeGageName();
    if ((gageName == null) || (gageName.length() == 0))
    {
      Object[] args = { getModelName() };
      ErrorProcessor.notifyError(22258, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    else
    {
      TimeSeriesGage gage = DataManager.findTimeSeriesGage(gageName, TimeSeriesGageType.ALTITUDE);
      if (gage == null)
      {
        errorCount++;
        Object[] args = { gageName };
        ErrorProcessor.notifyError(22256, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      }
      else
      {
        int result = gage.validate();
        if (result > 0)
        {
          Object[] args = { getModelName() };
          ErrorProcessor.notifyError(22252, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          errorCount += result;
        }
      }
    }
    // Unlike the cloud gages, an empty temperature or humidity name is an error and counts toward
    // the total.
    gageName = getAirTemperatureGageName();
    if ((gageName == null) || (gageName.length() == 0))
    {
      errorCount++;
      Object[] args = { getModelName() };
      ErrorProcessor.notifyError(22259, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    }
    else
    {
      TimeSeriesGage gage = DataManager.findTimeSeriesGage(gageName, TimeSeriesGageType.TEMPERATURE_GAGE);
      if (gage == null)
      {
        errorCount++;
        Object[] args = { gageName };
        ErrorProcessor.notifyError(22260, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      }
      else
      {
        int result = gage.validate();
        if (result > 0)
        {
          Object[] args = { getModelName() };
          ErrorProcessor.notifyError(22252, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          errorCount += result;
        }
      }
    }
    gageName = getHumidityGageName();
    if ((gageName == null) || (gageName.length() == 0))
    {
      errorCount++;
      Object[] args = { getModelName() };
      ErrorProcessor.notifyError(22261, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    }
    else
    {
      TimeSeriesGage gage = DataManager.findTimeSeriesGage(gageName, TimeSeriesGageType.HUMIDITY);
      if (gage == null)
      {
        errorCount++;
        Object[] args = { gageName };
        ErrorProcessor.notifyError(22262, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      }
      else
      {
        int result = gage.validate();
        if (result > 0)
        {
          Object[] args = { getModelName() };
          ErrorProcessor.notifyError(22252, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          errorCount += result;
        }
      }
    }
    // The total is the count of single failures plus every positive validate result; warnings
    // never add to it.
    return errorCount;
  }
  
  /**
   * Builds this step's CloudLayers from the loaded arrays, sets every solver input and stores the
   * long- or short-wave result at index. It always returns 0; a method that is neither long nor
   * short wave stores 0.0.
   */
  @Override
  public int computeAt(int index, HecTime time, int timeStepMinutes)
  {
    CloudLayers cloudLayers = new CloudLayers();
    // Layer numbers are fixed: 0 is high, 1 middle, 2 low. Covers arrive as fractions and heights
    // as read from the gage, and a layer with no gage gets -Float.MAX_VALUE for both.
    cloudLayers.setCover(0, getLayerPercent(0, index));
    cloudLayers.setCover(1, getLayerPercent(1, index));
    cloudLayers.setCover(2, getLayerPercent(2, index));
    cloudLayers.setHeight(0, getLayerAltitude(0, index));
    cloudLayers.setHeight(1, getLayerAltitude(1, index));
    cloudLayers.setHeight(2, getLayerAltitude(2, index));
    // Cloud types are fixed per layer, so the type gage names play no part in the computation.
    cloudLayers.setCloudType(0, CloudType.THIN_CIRRUS);
    cloudLayers.setCloudType(1, CloudType.ALTOCUMULUS);
    cloudLayers.setCloudType(2, CloudType.STRATUS);
    
    // Humidity and temperature are read from the subbasin's series at this index, not from
    // listeners held here.
    double humidity = getHumidityAt(index);
    double temperature = getTemperatureAt(index);
    // The subbasin's elevation is in its basin model's units; the solver takes metres.
    double elevation = getBasinContext().getElevation().getValue().value()
        * (getBasinContext().getUnitSystem() == 1 ? UnitValue.conversionFactor(200, 100) : 1.0);
    
    // All four physical inputs and the time are set before either compute call, on every step.
    this.solver.setCloudLayers(cloudLayers);
    this.solver.setHumidity(humidity);
    this.solver.setTemperature(temperature);
    this.solver.setElevation(elevation);
    // The solver takes the step time together with the project's time-zone offset.
    int offset = getProject().getTimeZoneOffset();
    this.solver.setTime(time, offset);
    double result = 0.0D;
    // Long wave is tested first, so if both flags were true the long-wave result would be stored.
    if (isLongWave()) {
      result = this.solver.computeLongWave();
    } else if (isShortWave()) {
      result = this.solver.computeShortWave();
    }
    // The stored value goes to the same index the arrays were read at.
    setValue(index, result);
    return 0;
  }
  
  /**
   * Maps a layer number to its percent array and scales it to a fraction: a stored 45 becomes 0.45
   * and 100 becomes 1.0. An unloaded array or a layer outside 0 to 2 yields -Float.MAX_VALUE, and
   * index must fall within the loaded array.
   */
  private double getLayerPercent(int layer, int index)
  {
    double result = -3.4028234663852886E+38D;
    double[] pct = null;
    switch (layer)
    {
    case 0: 
      pct = this.highCloudPercentValues;
      break;
    case 1: 
      pct = this.middleCloudPercentValues;
      break;
    case 2: 
      pct = this.lowCloudPercentValues;
      break;
    }
    if (pct != null) {
      // percent to fraction
      result = pct[index] / 100.0D;
    }
    return result;
  }
  
  /**
   * Uses the same layer mapping as getLayerPercent but returns the altitude unscaled, with the
   * same -Float.MAX_VALUE result when no array is loaded.
   */
  private double getLayerAltitude(int layer, int index)
  {
    double result = -3.4028234663852886E+38D;
    double[] alt = null;
    switch (layer)
    {
    case 0: 
      alt = this.highCloudAltitudeValues;
      break;
    case 1: 
      alt = this.middleCloudAltitudeValues;
      break;
    case 2: 
      alt = this.lowCloudAltitudeValues;
      break;
    }
    if (alt != null) {
      result = alt[index];
    }
    return result;
  }
  
  /**
   * Reads straight from the subbasin at the step index.
   */
  private double getHumidityAt(int tsIndex)
  {
    return getSubbasin().getRelativeHumidity(tsIndex);
  }
  
  private double getTemperatureAt(int tsIndex)
  {
    return getSubbasin().getAirTemperature(tsIndex);
  }
  
  /**
   * Applies saved property records to this method, with keys matched case-insensitively and
   * updating turned off for the duration. Each matched record is marked used so that other readers
   * of the same list can pass over it, and unknown keys are left unused.
   */
  @Override
  public void applyToList(List records)
  {
    setUpdating(false);
    
    int n = records.size();
    for (int i = 0; i < n; i++)
    {
      PropertyRecord r = (PropertyRecord)records.get(i);
      // Already-used records are skipped, so a key claimed earlier in the list is not applied
      // twice.
      if (!r.used) {
        if (r.key.equalsIgnoreCase("HighCloudPercentGageName"))
        {
          setHighCloudPercentGageName(r.value);
          r.used = true;
        }
        else if (r.key.equalsIgnoreCase("MiddleCloudPercentGageName"))
        {
          setMiddleCloudPercentGageName(r.value);
          r.used = true;
        }
        else if (r.key.equalsIgnoreCase("LowCloudPercentGageName"))
        {
          setLowCloudPercentGageName(r.value);
          r.used = true;
        }
        else if (r.key.equalsIgnoreCase("HighCloudAltitudeGageName"))
        {
          setHighCloudAltitudeGageName(r.value);
          r.used = true;
        }
        else if (r.key.equalsIgnoreCase("MiddleCloudAltitudeGageName"))
        {
          setMiddleCloudAltitudeGageName(r.value);
          r.used = true;
        }
        else if (r.key.equalsIgnoreCase("LowCloudAltitudeGageName"))
        {
          setLowCloudAltitudeGageName(r.value);
          r.used = true;
        }
        else if (r.key.equalsIgnoreCase("HighCloudTypeGageName"))
        {
          setHighCloudTypeGageName(r.value);
          r.used = true;
        }
        else if (r.key.equalsIgnoreCase("MiddleCloudTypeGageName"))
        {
          setMiddleCloudTypeGageName(r.value);
          r.used = true;
        }
        else if (r.key.equalsIgnoreCase("LowCloudTypeGageName"))
        {
          setLowCloudTypeGageName(r.value);
          r.used = true;
        }
        else if (r.key.equalsIgnoreCase("AirTemperatureGageName"))
        {
          // Temperature and humidity keys write through to the subbasin, not to fields here.
          setAirTemperatureGageName(r.value);
          r.used = true;
        }
        else if (r.key.equalsIgnoreCase("HumidityGageName"))
        {
          setHumidityGageName(r.value);
          r.used = true;
        }
        else if (r.key.equalsIgnoreCase("EndRadiation"))
        {
          // EndRadiation is consumed and ends the scan, so records after it stay unused for
          // whatever reads the list next.
          r.used = true;
          break;
        }
      }
    }
    setUpdating(true);
  }
  
  /**
   * Writes each non-empty cloud gage name as an indented line, then an end line for short or long
   * wave. Temperature and humidity names are not written here, and it returns 0 regardless of what
   * was written.
   */
  @Override
  public int writeHeader(PrintWriter out)
  {
    super.writeHeader(out);
    String s = getHighCloudPercentGageName();
    if ((s != null) && (s.length() > 0)) {
      out.println("     High Cloud Percent Gage Name: " + s);
    }
    s = getMiddleCloudPercentGageName();
    if ((s != null) && (s.length() > 0)) {
      out.println("     Middle Cloud Percent Gage Name: " + s);
    }
    s = getLowCloudPercentGageName();
    if ((s != null) && (s.length() > 0)) {
      out.println("     Low Cloud Percent Gage Name: " + s);
    }
    s = getHighCloudAltitudeGageName();
    if ((s != null) && (s.length() > 0)) {
      out.println("     High Cloud Altitude Gage Name: " + s);
    }
    s = getMiddleCloudAltitudeGageName();
    if ((s != null) && (s.length() > 0)) {
      out.println("     Middle Cloud Altitude Gage Name: " + s);
    }
    s = getLowCloudAltitudeGageName();
    if ((s != null) && (s.length() > 0)) {
      out.println("     Low Cloud Altitude Gage Name: " + s);
    }
    s = getHighCloudTypeGageName();
    if ((s != null) && (s.length() > 0)) {
      out.println("     High Cloud Type Gage Name: " + s);
    }
    s = getMiddleCloudTypeGageName();
    if ((s != null) && (s.length() > 0)) {
      out.println("     Middle Cloud Type Gage Name: " + s);
    }
    s = getLowCloudTypeGageName();
    if ((s != null) && (s.length() > 0)) {
      out.println("     Low Cloud Type Gage Name: " + s);
    }
    if (isShortWave()) {
      out.println("     End Short-Wave Radiation: ");
    } else if (isLongWave()) {
      out.println("     End Long-Wave Radiation: ");
    }
    return 0;
  }
  
  /**
   * Builds a fresh CloudSolver from the current latitude and longitude on every call, so a
   * location change takes effect at the next reset. No range check happens here; the range checks
   * are in calculate.
   */
  @Override
  public void resetWarning()
  {
    super.resetWarning();
    double latitude = getBasinContext().getLatitude().getValue();
    double longitude = getBasinContext().getLongitude().getValue();
    this.solver = new CloudSolver(latitude, longitude);
  }
  
  /**
   * The base start runs first, then the cloud arrays are reloaded for the run period.
   */
  @Override
  public void onStart()
  {
    super.onStart();
    
    loadCloudGageData();
  }
  
  /**
   * Loads each layer's percent and altitude series over the project's start, end and time step. A
   * layer with no name has its array set to null rather than keeping values from an earlier run.
   */
  private void loadCloudGageData()
  {
    ProjectSettings2 settings = getProject();
    HecTime startTime = settings.getStartTime();
    HecTime endTime = settings.getEndTime();
    int ts = settings.getTimeStep();
    
    String pct = getHighCloudPercentGageName();
    if ((pct != null) && (pct.length() > 0)) {
      this.highCloudPercentValues = loadGageData(pct, TimeSeriesGageType.PERCENT, startTime, endTime, ts);
    } else {
      this.highCloudPercentValues = null;
    }
    pct = getMiddleCloudPercentGageName();
    if ((pct != null) && (pct.length() > 0)) {
      this.middleCloudPercentValues = loadGageData(pct, TimeSeriesGageType.PERCENT, startTime, endTime, ts);
    } else {
      this.middleCloudPercentValues = null;
    }
    pct = getLowCloudPercentGageName();
    if ((pct != null) && (pct.length() > 0)) {
      this.lowCloudPercentValues = loadGageData(pct, TimeSeriesGageType.PERCENT, startTime, endTime, ts);
    } else {
      this.lowCloudPercentValues = null;
    }
    String alt = getHighCloudAltitudeGageName();
    if ((alt != null) && (alt.length() > 0)) {
      this.highCloudAltitudeValues = loadGageData(alt, TimeSeriesGageType.ALTITUDE, startTime, endTime, ts);
    } else {
      this.highCloudAltitudeValues = null;
    }
    alt = getMiddleCloudAltitudeGageName();
    if ((alt != null) && (alt.length() > 0)) {
      this.middleCloudAltitudeValues = loadGageData(alt, TimeSeriesGageType.ALTITUDE, startTime, endTime, ts);
    } else {
      this.middleCloudAltitudeValues = null;
    }
    alt = getLowCloudAltitudeGageName();
    if ((alt != null) && (alt.length() > 0)) {
      this.lowCloudAltitudeValues = loadGageData(alt, TimeSeriesGageType.ALTITUDE, startTime, endTime, ts);
    } else {
      this.lowCloudAltitudeValues = null;
    }
  }
  
  /**
   * Name getters and setters are synchronized on this object, so a read never falls between a
   * setter's name change and its listener swap.
   */
  public synchronized String getHighCloudPercentGageName()
  {
    return this.highCloudPercentGageName;
  }
  
  public synchronized String getMiddleCloudPercentGageName()
  {
    return this.middleCloudPercentGageName;
  }
  
  public synchronized String getLowCloudPercentGageName()
  {
    return this.lowCloudPercentGageName;
  }
  
  public synchronized String getHighCloudAltitudeGageName()
  {
    return this.highCloudAltitudeGageName;
  }
  
  public synchronized String getMiddleCloudAltitudeGageName()
  {
    return this.middleCloudAltitudeGageName;
  }
  
  public synchronized String getLowCloudAltitudeGageName()
  {
    return this.lowCloudAltitudeGageName;
  }
  
  public synchronized String getHighCloudTypeGageName()
  {
    return this.highCloudTypeGageName;
  }
  
  public synchronized String getMiddleCloudTypeGageName()
  {
    return this.middleCloudTypeGageName;
  }
  
  public synchronized String getLowCloudTypeGageName()
  {
    return this.lowCloudTypeGageName;
  }
  
  /**
   * Temperature and humidity names are stored on the subbasin; this class only forwards to it.
   */
  public synchronized String getAirTemperatureGageName()
  {
    return getSubbasin().getAirTemperatureGage();
  }
  
  public synchronized String getHumidityGageName()
  {
    return getSubbasin().getRelativeHumidityGage();
  }
  
  /**
   * Returns early when both names are non-null and equal under the name comparator, so reapplying
   * the same name neither rebuilds the listener nor notifies. Otherwise it stores the name,
   * releases any old listener, links a new one if a PERCENT gage of that name exists, and
   * notifies. A null on either side skips the equality test.
   */
  public synchronized void setHighCloudPercentGageName(String gageName)
  {
    if ((this.highCloudPercentGageName != null) && (gageName != null) && (DataUtil.getNameComparator().equals(this.highCloudPercentGageName, gageName))) {
      return;
    }
    this.highCloudPercentGageName = gageName;
    if (this.highCloudPercentGage != null)
    {
      this.highCloudPercentGage.release();
      this.highCloudPercentGage = null;
    }
    // When no gage is found the listener stays null, but the name is still kept and reported.
    TimeSeriesGage gage = DataManager.findTimeSeriesGage(this.highCloudPercentGageName, TimeSeriesGageType.PERCENT);
    if (gage != null) {
      this.highCloudPercentGage = new TimeSeriesListener(this, this, gage);
    }
    notifyHighCloudPercentGage(this.highCloudPercentGageName);
  }
  
  /**
   * Same steps as the high percent setter, for the middle layer.
   */
  public synchronized void setMiddleCloudPercentGageName(String gageName)
  {
    if ((this.middleCloudPercentGageName != null) && (gageName != null) && (DataUtil.getNameComparator().equals(this.middleCloudPercentGageName, gageName))) {
      return;
    }
    this.middleCloudPercentGageName = gageName;
    if (this.middleCloudPercentGage != null)
    {
      this.middleCloudPercentGage.release();
      this.middleCloudPercentGage = null;
    }
    TimeSeriesGage gage = DataManager.findTimeSeriesGage(this.middleCloudPercentGageName, TimeSeriesGageType.PERCENT);
    if (gage != null) {
      this.middleCloudPercentGage = new TimeSeriesListener(this, this, gage);
    }
    notifyMiddleCloudPercentGage(this.middleCloudPercentGageName);
  }
  
  /**
   * Same steps again, for the low layer.
   */
  public synchronized void setLowCloudPercentGageName(String gageName)
  {
    if ((this.lowCloudPercentGageName != null) && (gageName != null) && (DataUtil.getNameComparator().equals(this.lowCloudPercentGageName, gageName))) {
      return;
    }
    this.lowCloudPercentGageName = gageName;
    if (this.lowCloudPercentGage != null)
    {
      this.lowCloudPercentGage.release();
      this.lowCloudPercentGage = null;
    }
    TimeSeriesGage gage = DataManager.findTimeSeriesGage(this.lowCloudPercentGageName, TimeSeriesGageType.PERCENT);
    if (gage != null) {
      this.lowCloudPercentGage = new TimeSeriesListener(this, this, gage);
    }
    notifyLowCloudPercentGage(this.lowCloudPercentGageName);
  }
  
  /**
   * Same steps as the percent setters, but the gage is looked up as ALTITUDE.
   */
  public synchronized void setHighCloudAltitudeGageName(String gageName)
  {
    if ((this.highCloudAltitudeGageName != null) && (gageName != null) && (DataUtil.getNameComparator().equals(this.highCloudAltitudeGageName, gageName))) {
      return;
    }
    this.highCloudAltitudeGageName = gageName;
    if (this.highCloudAltitudeGage != null)
    {
      this.highCloudAltitudeGage.release();
      this.highCloudAltitudeGage = null;
    }
    TimeSeriesGage gage = DataManager.findTimeSeriesGage(this.highCloudAltitudeGageName, TimeSeriesGageType.ALTITUDE);
    if (gage != null) {
      this.highCloudAltitudeGage = new TimeSeriesListener(this, this, gage);
    }
    notifyHighCloudAltitudeGage(this.highCloudAltitudeGageName);
  }
  
  public synchronized void setMiddleCloudAltitudeGageName(String gageName)
  {
    if ((this.middleCloudAltitudeGageName != null) && (gageName != null) && (DataUtil.getNameComparator().equals(this.middleCloudAltitudeGageName, gageName))) {
      return;
    }
    this.middleCloudAltitudeGageName = gageName;
    if (this.middleCloudAltitudeGage != null)
    {
      this.middleCloudAltitudeGage.release();
      this.middleCloudAltitudeGage = null;
    }
    TimeSeriesGage gage = DataManager.findTimeSeriesGage(this.middleCloudAltitudeGageName, TimeSeriesGageType.ALTITUDE);
    if (gage != null) {
      this.middleCloudAltitudeGage = new TimeSeriesListener(this, this, gage);
    }
    notifyMiddleCloudAltitudeGage(this.middleCloudAltitudeGageName);
  }
  
  public synchronized void setLowCloudAltitudeGageName(String gageName)
  {
    if ((this.lowCloudAltitudeGageName != null) && (gageName != null) && (DataUtil.getNameComparator().equals(this.lowCloudAltitudeGageName, gageName))) {
      return;
    }
    this.lowCloudAltitudeGageName = gageName;
    if (this.lowCloudAltitudeGage != null)
    {
      this.lowCloudAltitudeGage.release();
      this.lowCloudAltitudeGage = null;
    }
    TimeSeriesGage gage = DataManager.findTimeSeriesGage(this.lowCloudAltitudeGageName, TimeSeriesGageType.ALTITUDE);
    if (gage != null) {
      this.lowCloudAltitudeGage = new TimeSeriesListener(this, this, gage);
    }
    notifyLowCloudAltitudeGage(this.lowCloudAltitudeGageName);
  }
  
  /**
   * Stores the name and drops any old listener but never links a new one, since no gage lookup
   * happens here.
   */
  public synchronized void setHighCloudTypeGageName(String gageName)
  {
    if ((this.highCloudTypeGageName != null) && (gageName != null) && (DataUtil.getNameComparator().equals(this.highCloudTypeGageName, gageName))) {
      return;
    }
    this.highCloudTypeGageName = gageName;
    if (this.highCloudTypeGage != null)
    {
      this.highCloudTypeGage.release();
      this.highCloudTypeGage = null;
    }
    notifyHighCloudTypeGage(this.highCloudTypeGageName);
  }
  
  /**
   * Same release-and-notify steps for the middle type gage, with no lookup.
   */
  public synchronized void setMiddleCloudTypeGageName(String gageName)
  {
    if ((this.middleCloudTypeGageName != null) && (gageName != null) && (DataUtil.getNameComparator().equals(this.middleCloudTypeGageName, gageName))) {
      return;
    }
    this.middleCloudTypeGageName = gageName;
    if (this.middleCloudTypeGage != null)
    {
      this.middleCloudTypeGage.release();
      this.middleCloudTypeGage = null;
    }
    notifyMiddleCloudTypeGage(this.middleCloudTypeGageName);
  }
  
  /**
   * Same release-and-notify steps for the low type gage, with no lookup.
   */
  public synchronized void setLowCloudTypeGageName(String gageName)
  {
    if ((this.lowCloudTypeGageName != null) && (gageName != null) && (DataUtil.getNameComparator().equals(this.lowCloudTypeGageName, gageName))) {
      return;
    }
    this.lowCloudTypeGageName = gageName;
    if (this.lowCloudTypeGage != null)
    {
      this.lowCloudTypeGage.release();
      this.lowCloudTypeGage = null;
    }
    notifyLowCloudTypeGage(this.lowCloudTypeGageName);
  }
  
  /**
   * Sets the name on the subbasin only; this method handles no listener and sends no notification.
   */
  public synchronized void setAirTemperatureGageName(String gageName)
  {
    getSubbasin().setAirTemperatureGage(gageName);
  }
  
  public synchronized void setHumidityGageName(String gageName)
  {
    getSubbasin().setRelativeHumidityGage(gageName);
  }
  
  /**
   * Follows a gage rename: each layer whose name matches oldName under the comparator takes
   * newName. Each match adds one to the count returned with the base class's updates, so one gage
   * used for two layers counts twice.
   */
  @Override
  public int onGageValue(String oldName, String newName, TimeSeriesGageType type)
  {
    int updateCount = super.onGageValue(oldName, newName, type);
    // Only PERCENT and ALTITUDE renames are handled here; other types go only to the base class.
    if (type.equals(TimeSeriesGageType.PERCENT))
    {
      if (DataUtil.getNameComparator().equals(oldName, getHighCloudPercentGageName()))
      {
        setHighCloudPercentGageName(newName);
        updateCount++;
      }
      if (DataUtil.getNameComparator().equals(oldName, getMiddleCloudPercentGageName()))
      {
        setMiddleCloudPercentGageName(newName);
        updateCount++;
      }
      if (DataUtil.getNameComparator().equals(oldName, getLowCloudPercentGageName()))
      {
        setLowCloudPercentGageName(newName);
        updateCount++;
      }
    }
    if (type.equals(TimeSeriesGageType.ALTITUDE))
    {
      if (DataUtil.getNameComparator().equals(oldName, getHighCloudAltitudeGageName()))
      {
        setHighCloudAltitudeGageName(newName);
        updateCount++;
      }
      if (DataUtil.getNameComparator().equals(oldName, getMiddleCloudAltitudeGageName()))
      {
        setMiddleCloudAltitudeGageName(newName);
        updateCount++;
      }
      if (DataUtil.getNameComparator().equals(oldName, getLowCloudAltitudeGageName()))
      {
        setLowCloudAltitudeGageName(newName);
        updateCount++;
      }
    }
    return updateCount;
  }
  
  /**
   * For PERCENT and ALTITUDE gages, every layer whose name matches gageName is set to the empty
   * string. Each match adds one to the base count.
   */
  @Override
  public int onGageAdded(String gageName, TimeSeriesGageType type)
  {
    int updateCount = super.onGageAdded(gageName, type);
    if (type.equals(TimeSeriesGageType.PERCENT))
    {
      if (DataUtil.getNameComparator().equals(gageName, getHighCloudPercentGageName()))
      {
        setHighCloudPercentGageName("");
        updateCount++;
      }
      if (DataUtil.getNameComparator().equals(gageName, getMiddleCloudPercentGageName()))
      {
        setMiddleCloudPercentGageName("");
        updateCount++;
      }
      if (DataUtil.getNameComparator().equals(gageName, getLowCloudPercentGageName()))
      {
        setLowCloudPercentGageName("");
        updateCount++;
      }
    }
    if (type.equals(TimeSeriesGageType.ALTITUDE))
    {
      if (DataUtil.getNameComparator().equals(gageName, getHighCloudAltitudeGageName()))
      {
        setHighCloudAltitudeGageName("");
        updateCount++;
      }
      if (DataUtil.getNameComparator().equals(gageName, getMiddleCloudAltitudeGageName()))
      {
        setMiddleCloudAltitudeGageName("");
        updateCount++;
      }
      if (DataUtil.getNameComparator().equals(gageName, getLowCloudAltitudeGageName()))
      {
        setLowCloudAltitudeGageName("");
        updateCount++;
      }
    }
    return updateCount;
  }
  
  @Override
  public void collectData(DataCollection refs)
  {
    // Adds a reference for each non-empty percent, altitude, temperature and humidity gage name;
    // cloud type names are not added. A name used by two layers is added twice.
    super.collectData(refs);
    String name = getHighCloudPercentGageName();
    if ((name != null) && (name.length() > 0)) {
      refs.add(new PairedDataReference(refs, name, TimeSeriesGageType.PERCENT));
    }
    name = getMiddleCloudPercentGageName();
    if ((name != null) && (name.length() > 0)) {
      refs.add(new PairedDataReference(refs, name, TimeSeriesGageType.PERCENT));
    }
    name = getLowCloudPercentGageName();
    if ((name != null) && (name.length() > 0)) {
      refs.add(new PairedDataReference(refs, name, TimeSeriesGageType.PERCENT));
    }
    name = getHighCloudAltitudeGageName();
    if ((name != null) && (name.length() > 0)) {
      refs.add(new PairedDataReference(refs, name, TimeSeriesGageType.ALTITUDE));
    }
    name = getMiddleCloudAltitudeGageName();
    if ((name != null) && (name.length() > 0)) {
      refs.add(new PairedDataReference(refs, name, TimeSeriesGageType.ALTITUDE));
    }
    name = getLowCloudAltitudeGageName();
    if ((name != null) && (name.length() > 0)) {
      refs.add(new PairedDataReference(refs, name, TimeSeriesGageType.ALTITUDE));
    }
    name = getAirTemperatureGageName();
    if ((name != null) && (name.length() > 0)) {
      refs.add(new PairedDataReference(refs, name, TimeSeriesGageType.TEMPERATURE_GAGE));
    }
    name = getHumidityGageName();
    if ((name != null) && (name.length() > 0)) {
      refs.add(new PairedDataReference(refs, name, TimeSeriesGageType.HUMIDITY));
    }
  }
  
  /**
   * Marks the model modified, then calls each RadiationListener. The list is copied while its lock
   * is held and iterated outside it, so callbacks may add or remove listeners without disturbing
   * the loop. Entries that are not RadiationListeners are skipped through the caught
   * ClassCastException.
   */
  private void notifyHighCloudPercentGage(String oldName)
  {
    markModified();
    List list = getListeners();
    List copy = null;
    synchronized (list)
    {
      copy = new ArrayList(list);
    }
    Iterator iterator = copy.iterator();
    while (iterator.hasNext()) {
      try
      {
        // The try also covers the callback itself, so a ClassCastException thrown inside a
        // listener is swallowed as well and the loop moves on.
        RadiationListener listener = (RadiationListener)iterator.next();
        listener.highCloudPercentGageChanged(oldName);
      }
      catch (ClassCastException localClassCastException) {}
    }
  }
  
  /**
   * Same snapshot-and-call pattern, for the middle percent gage.
   */
  private void notifyMiddleCloudPercentGage(String oldName)
  {
    markModified();
    List list = getListeners();
    List copy = null;
    synchronized (list)
    {
      copy = new ArrayList(list);
    }
    Iterator iterator = copy.iterator();
    while (iterator.hasNext()) {
      try
      {
        RadiationListener listener = (RadiationListener)iterator.next();
        listener.middleCloudPercentGageChanged(oldName);
      }
      catch (ClassCastException localClassCastException) {}
    }
  }
  
  /**
   * Same pattern, for the low percent gage.
   */
  private void notifyLowCloudPercentGage(String oldName)
  {
    markModified();
    List list = getListeners();
    List copy = null;
    synchronized (list)
    {
      copy = new ArrayList(list);
    }
    Iterator iterator = copy.iterator();
    while (iterator.hasNext()) {
      try
      {
        RadiationListener listener = (RadiationListener)iterator.next();
        listener.lowCloudPercentGageChanged(oldName);
      }
      catch (ClassCastException localClassCastException) {}
    }
  }
  
  /**
   * Same pattern, for the high altitude gage.
   */
  private void notifyHighCloudAltitudeGage(String oldName)
  {
    markModified();
    List list = getListeners();
    List copy = null;
    synchronized (list)
    {
      copy = new ArrayList(list);
    }
    Iterator iterator = copy.iterator();
    while (iterator.hasNext()) {
      try
      {
        RadiationListener listener = (RadiationListener)iterator.next();
        listener.highCloudAltitudeGageChanged(oldName);
      }
      catch (ClassCastException localClassCastException) {}
    }
  }
  
  /**
   * Same pattern, for the middle altitude gage.
   */
  private void notifyMiddleCloudAltitudeGage(String oldName)
  {
    markModified();
    List list = getListeners();
    List copy = null;
    synchronized (list)
    {
      copy = new ArrayList(list);
    }
    Iterator iterator = copy.iterator();
    while (iterator.hasNext()) {
      try
      {
        RadiationListener listener = (RadiationListener)iterator.next();
        listener.middleCloudAltitudeGageChanged(oldName);
      }
      catch (ClassCastException localClassCastException) {}
    }
  }
  
  /**
   * Same pattern, for the low altitude gage.
   */
  private void notifyLowCloudAltitudeGage(String oldName)
  {
    markModified();
    List list = getListeners();
    List copy = null;
    synchronized (list)
    {
      copy = new ArrayList(list);
    }
    Iterator iterator = copy.iterator();
    while (iterator.hasNext()) {
      try
      {
        RadiationListener listener = (RadiationListener)iterator.next();
        listener.lowCloudAltitudeGageChanged(oldName);
      }
      catch (ClassCastException localClassCastException) {}
    }
  }
  
  /**
   * Same pattern for the high type gage, which is reached only from its setter.
   */
  private void notifyHighCloudTypeGage(String oldName)
  {
    markModified();
    List list = getListeners();
    List copy = null;
    synchronized (list)
    {
      copy = new ArrayList(list);
    }
    Iterator iterator = copy.iterator();
    while (iterator.hasNext()) {
      try
      {
        RadiationListener listener = (RadiationListener)iterator.next();
        listener.highCloudTypeGageChanged(oldName);
      }
      catch (ClassCastException localClassCastException) {}
    }
  }
  
  /**
   * Same pattern, for the middle type gage.
   */
  private void notifyMiddleCloudTypeGage(String oldName)
  {
    markModified();
    List list = getListeners();
    List copy = null;
    synchronized (list)
    {
      copy = new ArrayList(list);
    }
    Iterator iterator = copy.iterator();
    while (iterator.hasNext()) {
      try
      {
        RadiationListener listener = (RadiationListener)iterator.next();
        listener.middleCloudTypeGageChanged(oldName);
      }
      catch (ClassCastException localClassCastException) {}
    }
  }
  
  /**
   * Same pattern, for the low type gage.
   */
  private void notifyLowCloudTypeGage(String oldName)
  {
    markModified();
    List list = getListeners();
    List copy = null;
    synchronized (list)
    {
      copy = new ArrayList(list);
    }
    Iterator iterator = copy.iterator();
    while (iterator.hasNext()) {
      try
      {
        RadiationListener listener = (RadiationListener)iterator.next();
        listener.lowCloudTypeGageChanged(oldName);
      }
      catch (ClassCastException localClassCastException) {}
    }
  }
  
  /**
   * Package-private and final, unlike the private notifiers above, with the same snapshot pattern
   * for the temperature gage.
   */
  final void notifyAirTemperatureGage(String oldName)
  {
    markModified();
    List list = getListeners();
    List copy = null;
    synchronized (list)
    {
      copy = new ArrayList(list);
    }
    Iterator iterator = copy.iterator();
    while (iterator.hasNext()) {
      try
      {
        RadiationListener listener = (RadiationListener)iterator.next();
        listener.airTemperatureGageChanged(oldName);
      }
      catch (ClassCastException localClassCastException) {}
    }
  }
  
  /**
   * Package-private and final as well, with the same snapshot pattern for the humidity gage.
   */
  final void notifyHumidityGage(String oldName)
  {
    markModified();
    List list = getListeners();
    List copy = null;
    synchronized (list)
    {
      copy = new ArrayList(list);
    }
    Iterator iterator = copy.iterator();
    while (iterator.hasNext()) {
      try
      {
        RadiationListener listener = (RadiationListener)iterator.next();
        listener.humidityGageChanged(oldName);
      }
      catch (ClassCastException localClassCastException) {}
    }
  }
}
