package hms.model.met.snow;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.Parameterized;
import hms.model.ModelParameter;
import hms.model.ParameterOwner;
import hms.model.basin.BasinElement5;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * This class contains the energy budget parameters of one snow elevation
 * band. These methods maintain the modifications to the elevation band
 * data and pass the changes on to the listening band elements.
 */

public class SnowElevationBand extends SnowBand implements SnowParameterSource, Parameterized {

  /**
   * Liquid water is a non-dimensional fraction limited to the range 0 to 1.
   */
  private static final ModelParameter liquidWaterSpec =
      new ModelParameter(EnergyBudgetElevationBandParameterType.LIQUID_WATER,
                         new ParameterValue(0.0, 1.0, 3,
                                            DimensionType.NON_DIMENSIONAL, "", ""));

  /**
   * Pack energy is kept in J/M2 for metric and BTU/FT2 for English, up to 1.0E8.
   */
  private static final ModelParameter packEnergySpec =
      new ModelParameter(EnergyBudgetElevationBandParameterType.PACK_ENERGY,
                         new ParameterValue(0.0, 1.0E8, 4,
                                            DimensionType.OTHER_DIMENSION, "J/M2", "BTU/FT2"));

  /**
   * Pack temperature is limited to the range -100 to 45, in C for metric and F for English.
   */
  private static final ModelParameter packTemperatureSpec =
      new ModelParameter(EnergyBudgetElevationBandParameterType.PACK_TEMPERATURE,
                         new ParameterValue(-100., 45., 4,
                                            DimensionType.TEMPERATURE, "C", "F"));

  private static final ModelParameter albedoSpec =
      new ModelParameter(EnergyBudgetElevationBandParameterType.ALBEDO,
                         new ParameterValue(0., 1., 3,
                                            DimensionType.NON_DIMENSIONAL, "", ""));

  private static final ModelParameter snowDepthSpec =
      new ModelParameter(EnergyBudgetElevationBandParameterType.SNOW_DEPTH,
                         new ParameterValue(0., 10000., 4,
                                            DimensionType.LENGTH_SHORT, "MM", "IN"));

  /**
   * SWE allows twice the upper limit of snow depth, 20000 against 10000, in the same length units.
   */
  private static final ModelParameter sweSpec =
      new ModelParameter(EnergyBudgetElevationBandParameterType.SWE,
                         new ParameterValue(0., 20000., 4,
                                            DimensionType.LENGTH_SHORT, "MM", "IN")) ;

  private static final ModelParameter surfaceTemperatureSpec =  
      new ModelParameter(EnergyBudgetElevationBandParameterType.SURFACE_TEMPERATURE,
                         new ParameterValue(-100., 45., 4,
                                            DimensionType.TEMPERATURE, "C", "F"));
  /**
   * Holds the snow parameters of this band; it receives the property records left over after the
   * band has taken its own.
   */
  private SnowParameters snowState;
  /**
   * The basin element that stands for this band in the simulation; it is released and set to null
   * in release.
   */
  private BandModel bandModel;
  private ModelParameter albedoParam;
  private ModelParameter liquidWaterParam;
  private ModelParameter packTemperatureParam;
  private ModelParameter snowDepthParam;
  private ModelParameter surfaceTemperatureParam;
  private ModelParameter sweParam;


  /**
   * Creates a SnowElevationBand for the specified parent object.
   *
   * @param owner the parent object.
   */
  public SnowElevationBand(final SnowComputation owner) {
    super(owner);
    snowState = new SnowParameters(this);
    bandModel = new BandModel(owner,this,this);
    
    // Every band parameter is built from its shared spec with the precision index of the owner, so
    // all of them share one display precision.
    final int unitSystem = getOwner().getUnitSystem();
    this.liquidWaterParam =
        new ModelParameter(liquidWaterSpec, unitSystem);
    this.packTemperatureParam =
        new ModelParameter(packTemperatureSpec, unitSystem);
    this.albedoParam =
        new ModelParameter(albedoSpec, unitSystem);
    this.snowDepthParam =
        new ModelParameter(snowDepthSpec, unitSystem);
    this.sweParam =
        new ModelParameter(sweSpec, unitSystem);
    this.surfaceTemperatureParam =
        new ModelParameter(surfaceTemperatureSpec, unitSystem);
  }


  /**
   * Constructs a SnowElevationBand that is a deep copy of the specified
   * object and which belongs to the specified parent.
   *
   * @param other the object to be copied.
   * @param owner the new object's parent.
   */
  public SnowElevationBand(final SnowElevationBand other, final SnowComputation owner) {
    super(other,owner);
    // The snow parameters are copied, but the band model is built new for this band rather than
    // shared with the copied band.
    snowState = new SnowParameters(other.snowState,this);
    // The band model is built from the new owner and this band, so messages and times reach this
    // copy and not the original.
    bandModel = new BandModel(getOwner(),this,this);
    
    this.liquidWaterParam =
        new ModelParameter(other.getLiquidWaterParam());
    this.packTemperatureParam =
        new ModelParameter(other.getPackTemperatureParam());
    this.albedoParam = new ModelParameter(other.getAlbedoParam());
    this.snowDepthParam = new ModelParameter(other.getSnowDepthParam());
    this.sweParam = new ModelParameter(other.getSweParam());
    this.surfaceTemperatureParam =
        new ModelParameter(other.getSurfaceTemperatureParam());
  }

  /**
   * Informs the snow band to "forget about" as many of its objects
   * as possible so those objects can be garbage collected promptly.
   */
  protected void release() {
    // Listeners are detached and the band model disposed before the parent is released, so nothing
    // keeps notifying a released band.
    snowState.detachListeners();
    bandModel.dispose();
    // After release, getBasinElement returns null and sendMessage or sendTimes would fail on the
    // missing band model.
    bandModel = null;
    super.release();
  }
  
  public BasinElement5 getBasinElement() {
    return bandModel;
  }
    
  
  /**
   * Converts the passed in metric parameter into an English unit version
   * and return the English version of the metric parameter.
   * @param metricParameter The metric parameter.
   * @return The English version of the parameter.
   */
  public HecDouble readValue(final ParameterValue metricParameter) {
    // The value is copied so the caller's parameter is never changed by the conversion.
    HecDouble value = new HecDouble(metricParameter.getValue());
    // Only values in unit system 2 are converted; any other value comes back as an unchanged copy.
    if ( metricParameter.getSystem() == 2) {
      double metric = metricParameter.getValue().value();
      int decimals = metricParameter.getValue().precision();
      // Pack energy is the only type scaled here; other types keep their number and only take the
      // copy.
      if ( metricParameter.getModel().equals(EnergyBudgetElevationBandParameterType.PACK_ENERGY)) {
        metric *= (0.0009478169879134378 / HecDataConversion.conversionFactor(110, 210));
        // The English energy value is smaller, so two more decimals are kept to hold the same
        // resolution.
        decimals += 2;
      }
      value.set(metric, decimals);
    }
    return value;
  }
  
  /**
   * Converts the passed in english parameter into a metric unit version
   * and return the metric version of the english parameter.
   * @param englishParameter The English parameter.
   * @return The metric version of the parameter.
   */
  public HecDouble readAlternateValue(final ParameterValue englishParameter) {
    HecDouble value = new HecDouble(englishParameter.getValue());
    // Only values in unit system 1 are converted; any other value comes back as an unchanged copy.
    if ( englishParameter.getSystem() == 1) {
      double english = englishParameter.getValue().value();
      int decimals = englishParameter.getValue().precision();
      if ( englishParameter.getModel().equals(EnergyBudgetElevationBandParameterType.PACK_ENERGY)) {
        english *= (1055.056 / HecDataConversion.conversionFactor(210, 110));
        // The metric energy value is larger, so two fewer decimals are kept; this undoes the two
        // added in readValue.
        decimals -= 2;
      }
      value.set(english,decimals);
    }
    return value;    
  }

  /**
   * Writes the contents of this snow band into the specified writer.
   *
   * @param writer the PrintWriter.
   */
  protected void writeReport(final PrintWriter writer) {

    // The report lists the band name, the parent's entries, the six band parameters and then the
    // snow parameters, closed by an end line.
    writer.println();
    writer.println("     Elevation Band: " +
                   this.getName());
    super.writeReport(writer);
    this.getAlbedoParam().writeValue(writer);
    this.getLiquidWaterParam().writeValue(writer);
    this.getSweParam().writeValue(writer);
    this.getSnowDepthParam().writeValue(writer);
    this.getPackTemperatureParam().writeValue(writer);
    this.getSurfaceTemperatureParam().writeValue(writer);
    this.snowState.writeParameters(writer);
    writer.println("     End Elevation Band:");
  }


  /**
   * Applies the values contained in the specified property records to this
   * band, marking each record it handles, and then passes the records on to
   * the snow parameters.
   */
  protected void sendList(final List list) {

    // Read the band's values from the property records (metric units).
    final ParameterValue input = new ParameterValue();
    // The band's own values are read in metric units, so this input holder is marked as unit
    // system 2 before any record is parsed into it.
    input.setSystem(2);
    final ParameterValue liquidWaterContentInput = new ParameterValue();
    // Liquid water content is only collected during the loop and applied after it, because turning
    // it into a fraction needs the SWE, which may appear in a later record.
    liquidWaterContentInput.setSystem(2);
    for (final PropertyRecord record : (List<PropertyRecord>) list) {
      // A record already marked by another reader is skipped, so each record is applied at most
      // once even when the same list passes through several owners.
      if (record.used) {
        continue;
      }
      switch (EnergyBudgetElevationBandParameterType.
              fromNoBlanksString(record.key)) {
        case ALBEDO:
          this.setAlbedo(ModelParameter.parseNumber(record.value));
          record.used = true;
          break;
        case LIQUID_WATER:
          this.setLiquidWater(ModelParameter.parseNumber(record.value));
          record.used = true;
          break;
        case PACK_TEMPERATURE:
          this.setPackTemperature(ModelParameter.parseNumber(record.value));
          record.used = true;
          break;
        // Pack energy is accepted and marked handled but never stored here, so a stored value is
        // consumed without changing this band.
        case PACK_ENERGY:
          record.used = true;
          break;
        case SURFACE_TEMPERATURE:
          this.setSurfaceTemperature(ModelParameter.parseNumber(record.value));
          record.used = true;
          break;
        case SNOW_DEPTH:
          this.setSnowDepth(ModelParameter.parseNumber(record.value));
          record.used = true;
          break;
        case SWE:
          this.setSwe(ModelParameter.parseNumber(record.value));
          record.used = true;
          break;
        default:
          break;
      }

      // Records that matched one of the band parameter types above are done; only unmatched names
      // fall through to the plain name checks below.
      if (record.used) {
    	  continue;
      }
      // Names are compared ignoring case, so "elevation" and "ELEVATION" are both taken as the
      // band elevation.
      if (record.key.compareToIgnoreCase("Elevation") == 0) {
        input.parseValue(record.value);
        this.setElevationValue(input.getValue());
        record.used = true;
        continue;
      }
      if (record.key.compareToIgnoreCase("PercentOfSubbasin") == 0) {
        input.parseValue(record.value);
        this.setPercentValue(input.getValue());
        record.used = true;
        continue;
      }
      if (record.key.compareToIgnoreCase("IndexPrecipitation") == 0) {
        input.parseValue(record.value);
        this.setIndexValue(input.getValue());
        record.used = true;
        continue;
      }
      // The raw liquid water content is only remembered here; it is converted against SWE once
      // every record has been read.
      if (record.key.compareToIgnoreCase("LiquidWaterContent") == 0) {
        liquidWaterContentInput.parseValue(record.value);
        record.used = true;
        continue;
      }
      // The end marker is consumed so that later readers of the list do not treat it as an unknown
      // entry.
      if (record.key.compareToIgnoreCase("EndElevationBand") == 0) {
         record.used = true;
      }
    }
    // Nothing happens when no liquid water content record was present, so an existing liquid water
    // value is kept.
    if (liquidWaterContentInput.isDefined())  {
      // With no SWE, or a SWE of zero, the fraction cannot be formed, so liquid water is set to
      // zero instead of dividing by zero.
      if (!this.getSweValue().isDefined()) {
        this.setLiquidWater("0.0");  
      } else if (this.getSweValue().isDefined() && this.getSweValue().getValue().value() == 0.0) {
        this.setLiquidWater("0.0");
      } else {
        // Liquid water is stored as a fraction of SWE: for example a content of 5.0 with a SWE of
        // 50.0 gives 0.1, kept with 4 decimals.
        double liquidWaterContent = liquidWaterContentInput.getValue().value()/this.getSweValue().getValue().value();
        this.setLiquidWater(new HecDouble(liquidWaterContent, 4));
      }
    }
      
    // now handle any snow parameters
    this.snowState.applyParameterEntries(list);
  }


  /**
   * Puts the supplied text into the specified snow model parameter if it
   * can be converted into a double.  Then the listeners are updated.
   *
   * @param parameter the parameter.
   * @param newSetting the new (textual) setting.
   * @return <code>0</code> unless the text could not be converted,
   *         <code>-3</code> if the specified text could not be converted into
   *                         a double.
   */
  private int parseAndSet(final ModelParameter parameter,
                          final String newSetting) {

    // Text that leaves the parameter unchanged returns 0 without notifying listeners; only a real
    // change reaches applyTime.
    try {
      if (!parameter.setFromString(newSetting)) {
        return 0;
      }
    } catch (final NumberFormatException exception) {
      // Text that is not a number leaves the parameter as it was and no listener is told.
      return -3;
    }
    this.applyTime(parameter);
    return 0;
  }

  /**
   * Sets the value of the specified <code>Snow</code> model parameter.
   *
   * @param parameter the model parameter.
   * @param newValue the new (double) value.
   *
   * @return <code>0</code> if the new value is the same as the old value,
   *         otherwise the result of setting the parameter.
   */
  private int applyValue(final ModelParameter parameter,
                         final HecDouble newValue) {

    // A value equal to the current one with the same precision is treated as no change, so
    // listeners are not notified again.
    final HecDouble oldValue = parameter.getValue().getValue();
    // Precision is compared as well, so the same number with a different count of decimals still
    // counts as a change.
    if ((oldValue.precision() == newValue.precision()) &&
        oldValue.equals(newValue)) {
      return 0;
    }
    int count = 0;
    final int result = parameter.assignFromDouble(newValue);
    
    // Listeners are notified after every accepted change, whatever result setValue returned.
    this.applyTime(parameter);
    return result;
  }
  

  /**
   * Returns the current setting of the albedo model parameter.
   *
   * @return the value.
   */
  public ParameterValue getAlbedoValue() {

    // A copy is returned, so changing it does not change the parameter held by this band.
    return new ParameterValue(this.getAlbedoParam().getValue());
  }


  /**
   * Changes the value of the albedo model parameter to the specified
   * value.
   *
   * @param newValue the new albedo value.
   *
   * @return <code>0</code>, or
   *         <code>-3</code> if the new albedo value does not represent a
   *                         double value.
   */
  public int setAlbedo(final String newValue) {

    return this.parseAndSet(this.getAlbedoParam(), newValue);
  }


  /**
   * Changes the value of the albedo model parameter to the specified
   * value.
   *
   * @param newValue the new albedo value.
   *
   * @return <code>0</code> if no change is made,
   *         otherwise the result of setting the parameter.
   */
  public int setAlbedo(final HecDouble newValue) {

    return this.applyValue(this.getAlbedoParam(), newValue);
  }


  /**
   * Returns the albedo model parameter.
   *
   * @return the parameter.
   */
  private synchronized ModelParameter getAlbedoParam() {

    return this.albedoParam;
  }


  /**
   * Returns the current setting of the liquid water capacity model parameter.
   *
   * @return the value.
   */
  public ParameterValue getLiquidWaterValue() {

    return new ParameterValue(this.getLiquidWaterParam().getValue());
  }


  /**
   * Changes the value of the liquid water capacity model parameter 
   * to the specified value.
   *
   * @param newValue the new value.
   *
   * @return <code>0</code>, or
   *         <code>-3</code> if the new value does not represent a
   *                         double value.
   */
  public int setLiquidWater(final String newValue) {

    return this.parseAndSet(this.getLiquidWaterParam(), newValue);
  }


  /**
   * Changes the value of the liquid water capacity model parameter to 
   * the specified value.
   *
   * @param newValue the new value.
   *
   * @return <code>0</code> if no change is made,
   *         otherwise the result of setting the parameter.
   */
  public int setLiquidWater(final HecDouble newValue) {

    return this.applyValue(this.getLiquidWaterParam(), newValue);
  }


  /**
   * Returns the liquid water capacity model parameter.
   *
   * @return the parameter.
   */
  private synchronized ModelParameter getLiquidWaterParam() {

    return this.liquidWaterParam;
  }



  /**
   * Returns the current setting of the snow depth model parameter.
   *
   * @return the value.
   */
  public ParameterValue getSnowDepthValue() {

    return new ParameterValue(this.getSnowDepthParam().getValue());
  }


  /**
   * Changes the value of the snow depth model parameter to the specified
   * value.
   *
   * @param newValue the new snow depth value.
   *
   * @return <code>0</code>, or
   *         <code>-3</code> if the new snow depth value does not represent a
   *                         double value.
   */
  public synchronized int setSnowDepth(final String newValue) {

    return this.parseAndSet(this.getSnowDepthParam(), newValue);
  }


  /**
   * Changes the value of the snow depth model parameter to the specified
   * value.
   *
   * @param newValue the new snow depth value.
   *
   * @return <code>0</code> if no change is made,
   *         otherwise the result of setting the parameter.
   */
  public synchronized int setSnowDepth(final HecDouble newValue) {

    return this.applyValue(this.getSnowDepthParam(), newValue);
  }


  /**
   * Returns the snow depth model parameter.
   *
   * @return the parameter.
   */
  private synchronized ModelParameter getSnowDepthParam() {

    return this.snowDepthParam;
  }


  /**
   * Returns the current setting of the pack temperature model parameter.
   *
   * @return the value.
   */
  public ParameterValue getPackTemperatureValue() {

    return new ParameterValue(this.getPackTemperatureParam().getValue());
  }


  /**
   * Changes the value of the pack temperature model parameter to the specified
   * value.
   *
   * @param newValue the new snow pack temperature value.
   *
   * @return <code>0</code>, or
   *         <code>-3</code> if the new pack temperature value does not
   *                         represent a double value.
   */
  public int setPackTemperature(final String newValue) {

    return this.parseAndSet(this.getPackTemperatureParam(), newValue);
  }


  /**
   * Changes the value of the pack temperature model parameter to the specified
   * value.
   *
   * @param newValue the new snow pack temperature value.
   *
   * @return <code>0</code> if no change is made,
   *         otherwise the result of setting the parameter.
   */
  public int setPackTemperature(final HecDouble newValue) {

    return this.applyValue(this.getPackTemperatureParam(), newValue);
  }


  /**
   * Returns the pack temperature model parameter.
   *
   * @return the parameter.
   */
  private synchronized ModelParameter getPackTemperatureParam() {

    return this.packTemperatureParam;
  }


  /**
   * Returns the current setting of the snow surface temperature model
   * parameter.
   *
   * @return the value.
   */
  public ParameterValue getSurfaceTemperatureValue() {

    return new ParameterValue(this.getSurfaceTemperatureParam().getValue());
  }


  /**
   * Changes the value of the surface temperature model parameter to the
   * specified value.
   *
   * @param newValue the new snow surface temperature value.
   *
   * @return <code>0</code>, or
   *         <code>-3</code> if the new surface temperature value does not
   *                         represent a double value.
   */
  public int setSurfaceTemperature(final String newValue) {

    return this.parseAndSet(this.getSurfaceTemperatureParam(), newValue);
  }


  /**
   * Changes the value of the surface temperature model parameter to the
   * specified value.
   *
   * @param newValue the new snow surface temperature value.
   *
   * @return <code>0</code> if no change is made,
   *         otherwise the result of setting the parameter.
   */
  public synchronized int setSurfaceTemperature(final HecDouble newValue) {

    return this.applyValue(this.getSurfaceTemperatureParam(), newValue);
  }


  /**
   * Returns the surface temperature model parameter.
   *
   * @return the parameter.
   */
  private synchronized ModelParameter getSurfaceTemperatureParam() {

    return this.surfaceTemperatureParam;
  }


  /**
   * Returns the current setting of the snow water equivalent model parameter.
   *
   * @return the value.
   */
  public ParameterValue getSweValue() {

    return new ParameterValue(this.getSweParam().getValue());
  }


  /**
   * Changes the value of the SWE model parameter to the specified value.
   *
   * @param newValue the new snow SWE value.
   *
   * @return <code>0</code>, or
   *         <code>-3</code> if the new SWE value does not represent a double
   *                         value.
   */
  public int setSwe(final String newValue) {

    return this.parseAndSet(this.getSweParam(), newValue);
  }


  /**
   * Changes the value of the SWE model parameter to the specified value.
   *
   * @param newValue the new snow SWE value.
   *
   * @return <code>0</code> if no change is made,
   *         otherwise the result of setting the parameter.
   */
  public int setSwe(final HecDouble newValue) {

    return this.applyValue(this.getSweParam(), newValue);
  }


  /**
   * Returns the SWE model parameter.
   *
   * @return the parameter.
   */
  private synchronized ModelParameter getSweParam() {

    return this.sweParam;
  }



  /**
   * Passes the new value of the specified parameter on to the listening
   * band elements.
   *
   * @param parameter the model parameter
   */
  protected void applyTime(final ModelParameter parameter) {
    // The parent is told first, then every listener that is a snow band updater receives the value
    // for its own parameter type.
    super.applyTime(parameter);
    // Make sure we have an exclusive copy of the contents of the
    // parameter.
    final ParameterValue contents = new ParameterValue(parameter.getValue());
    final EnergyBudgetElevationBandParameterType parameterType =
                (EnergyBudgetElevationBandParameterType) parameter.getType();
    // The listener list is read as band elements; listeners of any other element type are passed
    // over by the cast below.
    for (final BandElement element : (List<BandElement>) this.getListeners()) {
      try {
        final SnowBandUpdater band =
            (SnowBandUpdater) element;
        switch (parameterType) {
          case ALBEDO:
            band.updateAlbedo(contents);
            break;
          case LIQUID_WATER:
            band.updateLiquidWater(contents);
            break;
          case PACK_TEMPERATURE:
            band.updatePackTemperature(contents);
            break;
          case PACK_ENERGY:
            band.updatePackEnergy(contents);
            break;
          case SURFACE_TEMPERATURE:
            band.updateSurfaceTemperature(contents);
            break;
          case SNOW_DEPTH:
            band.updateSnowDepth(contents);
            break;
          case SWE:
            band.updateSwe(contents);
            break;
          default:
            break; // ignore parameter type
        }
      } catch( ClassCastException cce ) {
    	// listeners that are not snow band updaters are skipped
      }
    }
  }
  


  /**
   * Sets the precision of this band, its snow parameters and its model
   * parameters.
   *
   * @param decimals the new precision.
   */
  protected void setPrecision(final int decimals) {

    // Precision is passed to the parent, the snow parameters and all six band parameters so they
    // stay in step.
    super.setPrecision(decimals);
    this.snowState.setPrecision(decimals);
    this.albedoParam.setIndex(decimals);
    this.liquidWaterParam.setIndex(decimals);
    this.snowDepthParam.setIndex(decimals);
    this.sweParam.setIndex(decimals);
    this.packTemperatureParam.setIndex(decimals);
    this.surfaceTemperatureParam.setIndex(decimals);
  }


  /**
   * Passes a message on to the band model, appending '-' and the name of
   * this snow band to the mailbox ID.
   *
   * @param action the action being performed.
   * @param mailboxId the ID of the sending mailbox.
   * @param message the message to be delivered.
   */
  protected void sendMessage(final String action,
                             final String mailboxId,
                             final String message) {

    // The band name is appended after a dash, for example mailbox "basin" and band "Upper" give
    // "basin-Upper".
    final String extendedId = mailboxId + '-' + this.getName();
    this.bandModel.setLabels(action,extendedId,message);
  }


  /**
   * Passes the simulation time information on to the band model.
   *
   * @param duration the first time.
   * @param interval the second time.
   * @param precipitationIntervalSeconds the interval in seconds.
   */
  protected void sendTimes(final HecTime duration,
                         final HecTime interval,
                         final int precipitationIntervalSeconds) {
   // Times are passed through unchanged to the band model.
   bandModel.setTimeWindow(duration,interval,precipitationIntervalSeconds);
  }


  /**
   * Checks the snow band data by determining the number of problems with the
   * snow band data.
   *
   * @return the number of problems with the snow band data.
   */
  protected int validate() {

    // Errors found by the parent are counted first; every check below adds one for each problem
    // and reports it to the display list.
    int bandErrorCount = super.validate();
    final Object []messageParameters = {
      this.getName(),
      this.getOwner().getSubbasin().getName(),
    };
    // SWE stays at zero when it is missing or in error, so the checks that follow it then do not
    // require the other values.
    double sweValue = 0.;
    final ParameterValue swe = this.getSweValue();
    if (!swe.isDefined()) {
      ++bandErrorCount;
      ErrorProcessor.notifyError(22208, messageParameters,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
    } else if (swe.checkStatus() != 0) {
      ++bandErrorCount;
      ErrorProcessor.notifyError(22209, messageParameters,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
    } else {
      sweValue = swe.getValue().value();
    }
    final ParameterValue albedo = this.getAlbedoValue();
    // Albedo, liquid water, depth and both temperatures are required only when the band holds
    // snow, that is a SWE above zero.
    if ((sweValue > 0.) && !albedo.isDefined()) {
      ++bandErrorCount;
      ErrorProcessor.notifyError(22200, messageParameters,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
    }
    else if (albedo.isDefined() &&
             (albedo.checkStatus() != 0)) {
      ++bandErrorCount;
      ErrorProcessor.notifyError(22201, messageParameters,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
    }
    final ParameterValue liquidWater = this.getLiquidWaterValue();
    if ((sweValue > 0.) && !liquidWater.isDefined()) {
      ++bandErrorCount;
      ErrorProcessor.notifyError(22202, messageParameters,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
    }
    else if (liquidWater.isDefined() &&
             (liquidWater.checkStatus() != 0)) {
      ++bandErrorCount;
      ErrorProcessor.notifyError(22203, messageParameters,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
    }
    final ParameterValue snowDepth = this.getSnowDepthValue();
    if ((sweValue > 0.) && !snowDepth.isDefined()) {
      ++bandErrorCount;
      ErrorProcessor.notifyError(22204, messageParameters,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
    }
    else if (snowDepth.isDefined() &&
             (snowDepth.checkStatus() != 0)) {
      ++bandErrorCount;
      ErrorProcessor.notifyError(22205, messageParameters,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
    }
    final ParameterValue packTemperature = this.getPackTemperatureValue();
    if ((sweValue > 0.) && !packTemperature.isDefined()) {
      ++bandErrorCount;
      ErrorProcessor.notifyError(22206, messageParameters,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
    }
    else if (packTemperature.isDefined() &&
             (packTemperature.checkStatus() != 0)) {
      ++bandErrorCount;
      ErrorProcessor.notifyError(22207, messageParameters,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
    }
    final ParameterValue surfaceTemperature = this.getSurfaceTemperatureValue();
    if ((sweValue > 0.) && !surfaceTemperature.isDefined()) {
      ++bandErrorCount;
      ErrorProcessor.notifyError(22210, messageParameters,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
    }
    else if (surfaceTemperature.isDefined() &&
             (surfaceTemperature.checkStatus() != 0)) {
      ++bandErrorCount;
      ErrorProcessor.notifyError(22211, messageParameters,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
    }
    // Percent of subbasin, index precipitation, elevation, liquid water content and both ranges
    // are always required, snow or not.
    final ParameterValue percentValue = this.getPercentOfSubbasin();
    if (!percentValue.isDefined()) {
      ++bandErrorCount;
      ErrorProcessor.notifyError(22218, messageParameters,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
    } else if (percentValue.checkStatus() != 0) {
      ++bandErrorCount;
      ErrorProcessor.notifyError(22219, messageParameters,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
    }
    final ParameterValue indexValue = this.getIndexPrecipitation();
    if (!indexValue.isDefined()) {
      ++bandErrorCount;
      ErrorProcessor.notifyError(22220, messageParameters,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
    } else if (indexValue.checkStatus() != 0) {
      ++bandErrorCount;
      ErrorProcessor.notifyError(22221, messageParameters,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
    }
    final ParameterValue elevation = this.getElevation();
    if (!elevation.isDefined()) {
      ++bandErrorCount;
      ErrorProcessor.notifyError(22222, messageParameters,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
    } else if (elevation.checkStatus() != 0) {
      ++bandErrorCount;
      ErrorProcessor.notifyError(22223, messageParameters,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
    }
    final ParameterValue liquidWaterContent = getLiquidWaterContent();
    if (!liquidWaterContent.isDefined()) {
      ++bandErrorCount;
      ErrorProcessor.notifyError(22224, messageParameters,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
    } else if (liquidWaterContent.checkStatus() != 0) {
      ++bandErrorCount;
      ErrorProcessor.notifyError(22225, messageParameters,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
    }
    final ParameterValue snowDepthRange = getSnowDepthRange();
    if (!snowDepthRange.isDefined()) {
      ++bandErrorCount;
      ErrorProcessor.notifyError(22226, messageParameters,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
    } else if (snowDepthRange.checkStatus() != 0) {
      ++bandErrorCount;
      ErrorProcessor.notifyError(22227, messageParameters,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
    }
    final ParameterValue sweRange = getSweRange();
    if (!sweRange.isDefined()) {
      ++bandErrorCount;
      ErrorProcessor.notifyError(22228, messageParameters,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
    } else if (sweRange.checkStatus() != 0) {
      ++bandErrorCount;
      ErrorProcessor.notifyError(22229, messageParameters,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
    }
    // Zero means the band passed every check.
    return bandErrorCount;
  }


  /**
   * The elevation, taken from the owner when this band has none set.
   *
   * @return the value.
   */
  public ParameterValue getElevation() {

    // The band's own snow parameter value is used when set; otherwise the value comes from the
    // owning computation.
    ParameterValue parameter = this.snowState.getNewSnowAlbedoRange();
    if (!parameter.isDefined()) {
      // The owner is cast to the energy budget computation, so a band of any other computation
      // type fails here with a cast error.
      final EnergyBudgetSnow2 computation =
          (EnergyBudgetSnow2) this.getOwner();
      parameter = computation.getElevation();
    }
    return parameter;
  }


  /**
   * The percent of subbasin, taken from the owner when this band has none
   * set.
   *
   * @return the value.
   */
  public ParameterValue getPercentOfSubbasin() {

    ParameterValue parameter = this.snowState.getRainThresholdTempRange();
    if (!parameter.isDefined()) {
      final EnergyBudgetSnow2 computation =
          (EnergyBudgetSnow2) this.getOwner();
      parameter = computation.getPercentOfSubbasin();
    }
    return parameter;
  }


  /**
   * The index precipitation, taken from the owner when this band has none
   * set.
   *
   * @return the value.
   */
  public ParameterValue getIndexPrecipitation() {

    ParameterValue parameter = this.snowState.getSnowThresholdTempRange();
    if (!parameter.isDefined()) {
      final EnergyBudgetSnow2 computation =
          (EnergyBudgetSnow2) this.getOwner();
      parameter = computation.getSnowThresholdTempRange();
    }
    return parameter;
  }


  /**
   * The liquid water content, taken from the owner when this band has none
   * set.
   *
   * @return the value.
   */
  public ParameterValue getLiquidWaterContent() {

    ParameterValue parameter = this.snowState.getSnowHydrConductivityRange();
    if (!parameter.isDefined()) {
      final EnergyBudgetSnow2 computation =
          (EnergyBudgetSnow2) this.getOwner();
      parameter = computation.getLiquidWaterContent();
    }
    return parameter;
  }


  /**
   * The snow depth range, taken from the owner when this band has none set.
   *
   * @return the value.
   */
  public ParameterValue getSnowDepthRange() {

    ParameterValue parameter = this.snowState.getCapillaryRetentionRange();
    if (!parameter.isDefined()) {
      final EnergyBudgetSnow2 computation =
          (EnergyBudgetSnow2) this.getOwner();
      parameter = computation.getSnowDepthRange();
    }
    return parameter;
  }


  /**
   * The snow water equivalent range, taken from the owner when this band
   * has none set.
   *
   * @return the value.
   */
  public ParameterValue getSweRange() {

    ParameterValue parameter = this.snowState.getEffectiveGroundDepthRange();
    if (!parameter.isDefined()) {
      final EnergyBudgetSnow2 computation =
          (EnergyBudgetSnow2) this.getOwner();
      parameter = computation.getSweRange();
    }
    return parameter;
  }


  /**
   * Sets the precision index for this elevation band.
   *
   * @param index the new index.
   */
  public void setIndex(final int index) {

    // The index goes to the parent and is then applied as the precision of each of the six band
    // parameters.
    super.setIndex(index);
    this.getAlbedoParam().setPrecision(index);
    this.getSnowDepthParam().setPrecision(index);
    this.getLiquidWaterParam().setPrecision(index);
    this.getPackTemperatureParam().setPrecision(index);
    this.getSweParam().setPrecision(index);
    this.getSurfaceTemperatureParam().setPrecision(index);
  }


  /**
   * Returns the list of items used in the 1st table.
   *
   * @return the superclass items followed by this band's parameters.
   */
  public List getPrimaryItems() {

    // Each table lists the parent's items first and then this band's parameters in one fixed
    // order.
    final List items = super.getPrimaryItems();
    items.add(this.getAlbedoParam());
    items.add(this.getSnowDepthParam());
    items.add(this.getLiquidWaterParam());
    items.add(this.getPackTemperatureParam());
    items.add(this.getSweParam());
    items.add(this.getSurfaceTemperatureParam());
    return items;
  }


  /**
   * Returns the list of items used in the 2nd table.
   *
   * @return the superclass items followed by this band's parameters.
   */
  public List getSecondaryItems() {

    final List items = super.getSecondaryItems();
    items.add(this.getAlbedoParam());
    items.add(this.getSnowDepthParam());
    items.add(this.getLiquidWaterParam());
    items.add(this.getPackTemperatureParam());
    items.add(this.getSweParam());
    items.add(this.getSurfaceTemperatureParam());
    return items;
  }


  /**
   * Returns the list of items used in the 3rd table.
   *
   * @return the superclass items followed by this band's parameters.
   */
  public List getTertiaryItems() {

    final List items = super.getTertiaryItems();
    items.add(this.getAlbedoParam());
    items.add(this.getSnowDepthParam());
    items.add(this.getLiquidWaterParam());
    items.add(this.getPackTemperatureParam());
    items.add(this.getSweParam());
    items.add(this.getSurfaceTemperatureParam());
    return items;
  }


  /**
   * Changes the value of the specified parameter.
   *
   * @param parameter the Model Parameter being changed.
   * @param newValue the new value of the parameter.
   *
   * @return the result of the superclass, incremented when this band sets
   *         the parameter.
   */

  public int setValueAt(final ModelParameter parameter,
                        final HecDouble newValue) {

    // The result counts changes: the parent's count plus one for each band parameter set here.
    int result = super.setValueAt(parameter,newValue);
    if (parameter.getType() instanceof
        EnergyBudgetElevationBandParameterType) {
      final EnergyBudgetElevationBandParameterType paramType =
          (EnergyBudgetElevationBandParameterType) parameter.getType();
      // Pack energy is accepted but neither stored nor counted.
      switch (paramType) {
        case ALBEDO:
          this.setAlbedo(newValue);
          ++result;
          break;
        case LIQUID_WATER:
          this.setLiquidWater(newValue);
          ++result;
          break;
        case PACK_TEMPERATURE:
          this.setPackTemperature(newValue);
          ++result;
          break;
        case PACK_ENERGY:
          break;
        case SURFACE_TEMPERATURE:
          this.setSurfaceTemperature(newValue);
          ++result;
          break;
        case SNOW_DEPTH:
          this.setSnowDepth(newValue);
          ++result;
          break;
        case SWE:
          this.setSwe(newValue);
          ++result;
          break;
        // A band parameter type not handled above is rejected with an exception rather than
        // ignored.
        default:
          throw new IllegalArgumentException(
              "parameter type = " + paramType);
      }
    }
    return result;
  }


  /**
   * Returns the current setting of the value of the specified parameter.
   *
   * @param parameter the parameter.
   *
   * @return an unset value if the parameter is not in this band.
   */
  public ParameterValue getWeight(final ModelParameter parameter) {

    // Parameters of any other type return this empty, unset value, and pack energy does as well.
    ParameterValue value = new ParameterValue();
    if (parameter.getType() instanceof
        EnergyBudgetElevationBandParameterType) {
      final EnergyBudgetElevationBandParameterType paramType =
          (EnergyBudgetElevationBandParameterType) parameter.getType();
      switch (paramType) {
          case ALBEDO:
            value = this.getAlbedoValue();
            break;
          case LIQUID_WATER:
            value = this.getLiquidWaterValue();
            break;
          case PACK_TEMPERATURE:
            value = this.getPackTemperatureValue();
            break;
          case PACK_ENERGY:
            break;
          case SURFACE_TEMPERATURE:
            value = this.getSurfaceTemperatureValue();
            break;
          case SNOW_DEPTH:
            value = this.getSnowDepthValue();
            break;
          case SWE:
            value = this.getSweValue();
            break;
        default:
          throw new IllegalArgumentException(
              "parameter type = " + paramType);
      }
    }
    return value;
  }


  /**
   * Returns the band to which the model parameter belongs.
   *
   * @param parameter the parameter to be described.
   *
   * @return <code>null</code> if parameter is not in this band.
   */
  public ParameterOwner getRelation(final ModelParameter parameter) {

    // Any energy budget band parameter is claimed by this band; all other types return null.
    SnowElevationBand owner = null;
    if (parameter.getType() instanceof
        EnergyBudgetElevationBandParameterType) {
      owner = this;
    }
    return owner;
  }
      
  
  /**
   * The specs are collected in one list, including pack energy, which this band has no parameter
   * for.
   */
  private static List specs = new ArrayList();
  static {
    specs.add(liquidWaterSpec);
    specs.add(packEnergySpec);
    specs.add(packTemperatureSpec);
    specs.add(albedoSpec);
    specs.add(snowDepthSpec);
    specs.add(sweSpec);
    specs.add(surfaceTemperatureSpec);
  }

  /** The band's own values (those its setters take) under the names the met basin editor uses. */
  public ParameterValue getBandElevationValue() {
    return super.getElevation();
  }

  public ParameterValue getBandPercentValue() {
    return getPercentSubbasin();
  }

  public ParameterValue getPrecipIndexValue() {
    return super.getIndexPrecipitation();
  }
}
