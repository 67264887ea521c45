/*
 * Keeps the snow state of one sub-basin for the energy-budget method. It holds a SnowParameters
 * set and ten result time series. Each series is created on first access, with its data type and
 * its metric and English unit labels. The run methods each work over the series: sendTimes sets
 * every window, startRun sizes them to the project's step count, finishRun zeros the first value
 * of several, getCount completes them and sums the output into the cumulative series, and getFlag
 * flushes them. Six supplemental series are sized, completed and reported only when the model
 * stores supplemental results.
 */
package hms.model.met.snow;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;

import hms.ParameterValue;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.UnitValue;
import hms.model.met.Subbasin;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
  Holds the time series and parameters of the Energy Budget Snow
    model for a single sub-basin.
*/
public abstract class EnergyBudgetSnow2 extends SnowComputation {
  
  /**
   * Owned by this model and created in each constructor with this model as its owner, so the
   * parameter setters report changes back to the model rather than to a controller.
   */
  private SnowParameters snowParameters;
  /**
   * Each series stays null until its getter first runs. Other code must go through the getters,
   * not these fields, so that the series exists with its units before it is used.
   */
  private TimeSeriesData snowAlbedoSeries;
  private TimeSeriesData snowLiquidWaterSeries;
  private TimeSeriesData snowPackEnergySeries;
  private TimeSeriesData snowPackTempSeries;
  private TimeSeriesData snowDepthSeries;
  private TimeSeriesData sweSeries;
  private TimeSeriesData surfaceTempSeries;
  private TimeSeriesData airTempSeries;
  /**
   * The series getOutput returns; getCount sums its values into cumulativeLwassSeries.
   */
  private TimeSeriesData lwassSeries;
  /**
   * Filled only in getCount, from lwassSeries, with a leading zero point at the window start.
   */
  private TimeSeriesData cumulativeLwassSeries;

  /**
    This method creates a new <b>EnergyBudgetSnow</b> object
      and sets all of it's required variables.
  */
  public EnergyBudgetSnow2( int unitSystem,
                           Subbasin subbasin,
                           EnergyBudgetSnowController controller) {
    super(unitSystem,
          subbasin,
          controller);

    // SnowParameters reads getUnitSystem from this model and uses it as the precision of each
    // parameter. It therefore depends on what the super call has set up.
    this.snowParameters = new SnowParameters(this);
  }
  
  public EnergyBudgetSnow2(EnergyBudgetSnow2 structureCopy,
                           Subbasin subbasin,
                           EnergyBudgetSnowController controller) {
    super(structureCopy, 
          subbasin, 
          controller);
    
    // The parameters are copied from structureCopy's own values, not from the defaults, but are
    // bound to this model as owner. Changes made later reach this model, not the source.
    this.snowParameters = new SnowParameters(structureCopy.snowParameters, this);
  }

  // SnowAlbedo
  protected TimeSeriesData getSnowAlbedoSeries() {
    // Lazy creation: the first call makes the series, and every later call returns that same
    // instance. Albedo has no units, so a blank label and a factor of 1.0 serve both unit systems.
    if (snowAlbedoSeries == null) {
      snowAlbedoSeries = 
        new TimeSeriesData(DssDataType.INST_VAL, 2, 
                          new UnitValue(" ", " ",1.0));
    }
    return snowAlbedoSeries;
  }


  // SnowLiquidWater
  protected TimeSeriesData getSnowLiquidWaterSeries() {
    if (snowLiquidWaterSeries == null) {
      // Liquid water, depth, SWE, output and cumulative output all use this same MM/IN conversion
      // factor.
      double dval = UnitValue.getConversionFactor(101, 201);
      snowLiquidWaterSeries = 
        new TimeSeriesData(DssDataType.INST_VAL, 2, 
                          new UnitValue("MM","IN",dval));
    }
    return snowLiquidWaterSeries;
  }


  // SnowDepth
  protected TimeSeriesData getSnowDepthSeries() {
    if (snowDepthSeries == null) {
      double dval = UnitValue.getConversionFactor(101, 201);
      snowDepthSeries = 
        new TimeSeriesData(DssDataType.INST_VAL, 2, 
                          new UnitValue("MM","IN",dval));
    }
    return snowDepthSeries;
  }


  // SnowSurfaceTemp
  protected TimeSeriesData getSnowSurfaceTempSeries() {
    if (surfaceTempSeries == null) {
      // Temperature series are period-average rather than instantaneous, and they use the
      // UnitValue form that takes a flag instead of a factor.
      surfaceTempSeries = 
        new TimeSeriesData(DssDataType.PER_AVER, 2, 
                          new UnitValue("DEG C","DEG F",true));
    }
    return surfaceTempSeries;
  }


  // SnowPackEnergy
  protected TimeSeriesData getSnowPackEnergySeries() {
    if (snowPackEnergySeries == null) {
      // Unlike the other series, this factor comes from HecDataConversion rather than UnitValue.
      double dval = HecDataConversion.conversionFactor(210, 110) / 1055.056;
      snowPackEnergySeries = 
        new TimeSeriesData(DssDataType.INST_VAL, 2, 
                          new UnitValue("J/M2","BTU/FT2",dval));
    }
    return snowPackEnergySeries;
  }


  // SnowPackTemp
  protected TimeSeriesData getSnowPackTempSeries() {
    if (snowPackTempSeries == null) {
      snowPackTempSeries = 
        new TimeSeriesData(DssDataType.PER_AVER, 2, 
                          new UnitValue("DEG C","DEG F",true));
    }
    return snowPackTempSeries;
  }


  // SWE
  protected TimeSeriesData getSweSeries() {
    if (sweSeries == null) {
      double dval = UnitValue.getConversionFactor(101, 201);
      sweSeries = 
        new TimeSeriesData(DssDataType.INST_VAL, 2, 
                          new UnitValue("MM","IN",dval));
    }
    return sweSeries;
  }


  // AirTemperature
  protected TimeSeriesData getAirTempSeries() {
    if (airTempSeries == null) {
      airTempSeries = 
        new TimeSeriesData(DssDataType.PER_AVER, 2, 
                          new UnitValue("DEG C","DEG F",true));
    }
    return airTempSeries;
  }


  // Output
  @Override
  public TimeSeriesData getOutput() {
    if (lwassSeries == null) {
      double dval = UnitValue.getConversionFactor(101, 201);
      lwassSeries = 
        new TimeSeriesData(DssDataType.PER_AVER, 2, 
                          new UnitValue("MM","IN",dval));
    }
    return lwassSeries;
  }


  // CumulativeLwass
  private TimeSeriesData getCumulativeLwassSeries() {
    // Private: the cumulative series is reached only through getSeries, sendMessage, sendTimes,
    // setMode and getCount. It is instantaneous-cumulative, while the output it sums is
    // period-average.
    if (cumulativeLwassSeries == null) {
      double dval = UnitValue.getConversionFactor(101, 201);
      cumulativeLwassSeries = 
        new TimeSeriesData(DssDataType.INST_CUM, 2, 
                          new UnitValue("MM","IN",dval));
    }
    return cumulativeLwassSeries;
  }


  /**
   * @return Returns the snowParameters.
   */
  public SnowParameters getSnowParameters() {
    return snowParameters;
  }
    
  @Override
  public int validateState() {
    return super.validateState();
  }

  /**
    This method collects the available time series of the
      <b>EnergyBudgetSnow</b> object.
    <p>@return a list of the time series.
  */
  @Override
  public List getSeries( String basinName ) {
    // Each HmsTimeSeries is tagged with its type before it is added. A series whose getTimeSeries
    // is null is left out, so the list can be shorter than getSeriesNames. The order is air
    // temperature, output, cumulative, SWE, then the supplemental series.
    List list = new ArrayList();
    HmsTimeSeries tempSeries;

    tempSeries = getAirTempSeries().getTimeSeries();

    if (tempSeries != null) {
      tempSeries.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.AIR_TEMPERATURE));
      list.add(tempSeries);
    }

    tempSeries = getOutput().getTimeSeries();
    if (tempSeries != null) {
      tempSeries.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.LWASS));
      list.add(tempSeries);
    }
    
    tempSeries = getCumulativeLwassSeries().getTimeSeries();
    if (tempSeries != null) {
      tempSeries.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.CUMULATIVE_LWASS));
      list.add(tempSeries);
    }

    tempSeries = getSweSeries().getTimeSeries();
    if (tempSeries != null) {
      tempSeries.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SWE));
      list.add(tempSeries);
    }

    // The six supplemental series are listed only under the same flag that startRun and getCount
    // check before sizing and completing them.
    if (DataManager.getModel().isStoreSupplementalResults()) {
      tempSeries = getSnowAlbedoSeries().getTimeSeries();
      if (tempSeries != null) {
        tempSeries.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SNOW_EFFECTIVE_ALBEDO));
        list.add(tempSeries);
      }
    
      tempSeries = getSnowPackEnergySeries().getTimeSeries();
      if (tempSeries != null) {
        tempSeries.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SNOW_PACK_ENERGY));
        list.add(tempSeries);
      }
    
      tempSeries = getSnowPackTempSeries().getTimeSeries();
      if (tempSeries != null) {
        tempSeries.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SNOW_PACK_TEMPERATURE));
        list.add(tempSeries);
      }
    
      tempSeries = getSnowSurfaceTempSeries().getTimeSeries();
      if (tempSeries != null) {
        tempSeries.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SNOW_SURFACE_TEMPERATURE));
        list.add(tempSeries);
      }
    
      tempSeries = getSnowLiquidWaterSeries().getTimeSeries();
      if (tempSeries != null) {
        tempSeries.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SNOW_LIQUID_WATER));
        list.add(tempSeries);
      }
    
      tempSeries = getSnowDepthSeries().getTimeSeries();
      if (tempSeries != null) {
        tempSeries.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SNOW_DEPTH));
        list.add(tempSeries);
      }
    }
    
    return list;
  }
    
    
  /**
    This method returns the types of time series output
      by this snow model.
    <p>@return summary list of Time Series Types
  */
  @Override
  public List getSeriesNames() {
    // Gives the same set of types getSeries can return, but in a fixed order and whether or not
    // the series hold data.
    List timeSeriesTypes = new ArrayList();

    timeSeriesTypes.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.LWASS));
    timeSeriesTypes.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.CUMULATIVE_LWASS));
    timeSeriesTypes.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SWE));
    timeSeriesTypes.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.AIR_TEMPERATURE));
      
    if (DataManager.getModel().isStoreSupplementalResults()) {
        timeSeriesTypes.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SNOW_EFFECTIVE_ALBEDO));
        timeSeriesTypes.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SNOW_PACK_ENERGY));
        timeSeriesTypes.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SNOW_PACK_TEMPERATURE));
        timeSeriesTypes.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SNOW_SURFACE_TEMPERATURE));
        timeSeriesTypes.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SNOW_DEPTH));
        timeSeriesTypes.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SNOW_LIQUID_WATER));
    }

      return timeSeriesTypes;
    }
    
    /**
    This method sends a Message to all the time series
      data objects under this object.
    @param  modelRun     the model run
    @param  DSSFilename  the DSS file name
    @param  basinName    the basin name
    */
  @Override
  public void sendMessage( String modelRun,
                        String DSSFilename,
                        String basinName )
  {
    // All ten series get the run, file and basin names, each with its own data type, whatever the
    // supplemental setting. Each getter call also creates any series not yet made.
    getSnowAlbedoSeries().sendMessage(modelRun, DSSFilename,
                                               DataUtil.getSnowAlbedoType(),
                                               basinName);
    getSnowLiquidWaterSeries().sendMessage(modelRun, DSSFilename,
                                               DataUtil.getSnowLiquidWaterType(),
                                               basinName);
    getSnowPackEnergySeries().sendMessage(modelRun, DSSFilename,
                                              DataUtil.getSnowPackEnergyType(),
                                              basinName);
    getSnowPackTempSeries().sendMessage(modelRun, DSSFilename,
                                              DataUtil.getSnowPackTemperatureType(),
                                              basinName);
    getSnowDepthSeries().sendMessage(modelRun, DSSFilename,
                                             DataUtil.getSnowDepthType(),
                                             basinName);
    getSweSeries().sendMessage(modelRun, DSSFilename,
                                   DataUtil.getSweType(),
                                   basinName);
    getSnowSurfaceTempSeries().sendMessage(modelRun, DSSFilename,
                                                 DataUtil.getSnowSurfaceTemperatureType(),
                                                 basinName);
    getAirTempSeries().sendMessage(modelRun, DSSFilename,
                                           DataUtil.getAirTemperatureType(),
                                           basinName);
    getOutput().sendMessage(modelRun, DSSFilename,
                                       DataUtil.getLwassType(),
                                       basinName);
    getCumulativeLwassSeries().sendMessage(modelRun, DSSFilename,
                                                 DataUtil.getCumulativeLwassType(),
                                                 basinName);
  }



  /**
    This method inserts the current time window in to the time series.
    <p>
    @param start     starting time
    @param end       ending time
    @param interval  save interval
  */
  @Override
  public void sendTimes(HecTime start,
                        HecTime end,
                        int interval) {

    // The window is set on all ten series. getCount later gives the cumulative series its own
    // window, which starts one interval earlier when the output is periodic.
    getSnowAlbedoSeries().sendTimes(start, end, interval);
    getSnowLiquidWaterSeries().sendTimes(start, end, interval);
    getSnowPackEnergySeries().sendTimes(start, end, interval);
    getSnowPackTempSeries().sendTimes(start, end, interval);
    getSnowDepthSeries().sendTimes(start, end, interval);
    getSweSeries().sendTimes(start, end, interval);
    getSnowSurfaceTempSeries().sendTimes(start, end, interval);
    getAirTempSeries().sendTimes(start, end, interval);
    getOutput().sendTimes(start, end, interval);
    getCumulativeLwassSeries().sendTimes(start, end, interval);
  }




  /**
    This method initializes the time series values.
  */
  @Override
  public void startRun() {
    // The run step count is used as the series length here and in getCount.
    int length = getSubbasin().getProject().getTimeSteps();

    // SWE, air temperature and output are always sized here. The cumulative series is sized only
    // in getCount.
    getSweSeries().initialize(length);
    
    getAirTempSeries().initialize(length);
    getOutput().initialize(length);

    if (DataManager.getModel().isStoreSupplementalResults()) {
        getSnowAlbedoSeries().initialize(length);
        getSnowLiquidWaterSeries().initialize(length);
        getSnowPackEnergySeries().initialize(length);
        getSnowPackTempSeries().initialize(length);
        getSnowDepthSeries().initialize(length);
        getSnowSurfaceTempSeries().initialize(length);
    }
  }


  // The subbasin hands on its unit system here, as it does to the other methods' series.
  @Override
  public synchronized void setMode(int mode) {
    // The superclass mode is set first. Each series then switches its output units to the same
    // mode, and any series not yet created is created here.
    super.setMode(mode);
    getSnowAlbedoSeries().setOutputUnits(mode);
    getSnowLiquidWaterSeries().setOutputUnits(mode);
    getSnowPackEnergySeries().setOutputUnits(mode);
    getSnowPackTempSeries().setOutputUnits(mode);
    getSnowDepthSeries().setOutputUnits(mode);
    getSweSeries().setOutputUnits(mode);
    getSnowSurfaceTempSeries().setOutputUnits(mode);
    getAirTempSeries().setOutputUnits(mode);
    getOutput().setOutputUnits(mode);
    getCumulativeLwassSeries().setOutputUnits(mode);
  }

  /**
    This method resets the first value of the accumulating time series.
  */
  @Override
  public void finishRun() {
    // Only index 0 is overwritten. Pack temperature, surface temperature, air temperature and
    // output keep their first values.
    getSweSeries().setValue(0, 0.0);
    if (DataManager.getModel().isStoreSupplementalResults()) {
        getSnowAlbedoSeries().setValue(0, 0.0);
        getSnowLiquidWaterSeries().setValue(0, 0.0);
        getSnowPackEnergySeries().setValue(0, 0.0);
        getSnowDepthSeries().setValue(0, 0.0);
    }
  }


  /**
    This method completes the time series and builds the cumulative output.
  */
  @Override
  public int getCount() {
    // This is the same step count startRun used, so each series is completed to the length it was
    // initialized with.
    int length = getSubbasin().getProject().getTimeSteps();

      if (DataManager.getModel().isStoreSupplementalResults()) {
          getSnowAlbedoSeries().complete(length);
          getSnowLiquidWaterSeries().complete(length);
          getSnowPackEnergySeries().complete(length);
          getSnowPackTempSeries().complete(length);
          getSnowDepthSeries().complete(length);
          getSnowSurfaceTempSeries().complete(length);
      }
      getSweSeries().complete(length);
      
      getAirTempSeries().complete(length);
      getOutput().complete(length);

      // Output must already be completed at this point, because its start time, interval, size and
      // values define the cumulative series.
      TimeSeriesData output = getOutput();
      TimeSeriesData cumulative = getCumulativeLwassSeries();
      // A new HecTime is built, so the shift below applies to it and not to the object
      // getStartTime returned.
      HecTime windowStart = new HecTime(output.getStartTime());
      // For periodic output the window starts one interval earlier, giving the cumulative series a
      // leading point before the first period. For example, an interval of 60 with output starting
      // at 01:00 gives a window starting at 00:00.
      if (output.isPeriodic()) {
        windowStart.addMinutes(-output.getInterval());
      }
      cumulative.setTimeWindow(windowStart, output.getEndTime(), output.getInterval());
      cumulative.initialize(length);
      double previousSum;

      int size = output.getSize();
      // When the output is empty, nothing in the cumulative series is set, completed or flushed,
      // and the method still returns 0.
      if(size>0) {
        previousSum = 0.0;
        // Index 0, the window start, is always 0.0; output's values run from 1 to its count.
        cumulative.setValue(0, previousSum);

        // Example: output values (2, missing, 3) give cumulative values (0, 2, 2, 5).
        for(int i=1;i<=output.getCount();i++) {
          double element = output.getValue(i);
          // Skip missing values
          if(element != -3.4028234663852886E38) {
            previousSum += element;
          }
          // Every index gets a value, so a missing step repeats the running sum instead of leaving
          // a gap.
          cumulative.setValue(i, previousSum);
        }
        // The cumulative series is flushed here because getFlag does not flush it.
        cumulative.complete(length);
        cumulative.flush();
      }

      // The result is 0 in every case.
      return 0;
  }


  @Override
  public int getFlag() {
    // Nine series are flushed, including the supplemental ones whatever the setting. The
    // superclass flag is read only after the flushes.
    getSnowAlbedoSeries().flush();
    getSnowLiquidWaterSeries().flush();
    getSnowPackEnergySeries().flush();
    getSnowPackTempSeries().flush();
    getSnowDepthSeries().flush();

    getSweSeries().flush();

    getSnowSurfaceTempSeries().flush();
    getAirTempSeries().flush();
    getOutput().flush();

    return super.getFlag();
  }

  @Override
  public void initHandler() {
    // Replaces any existing handler with an EnergyBudgetSums bound to this model.
    this.handler = new EnergyBudgetSums(this);
  }
  
  
  /**
   * Writes element data to a file.
   * @param out The file to write the items.
   */
  @Override
  public synchronized int writeReport(PrintWriter out) {
    int result;
    
    // A nonzero result from the superclass report is returned unchanged, so the snow header is
    // written only after a zero result.
    result = super.writeReport(out);
    if(result != 0) {
      return result;
    }
    
    out.println();
    out.println("     Begin Snow:");
    
    return 0;
  }
  
  // Each value falls back to the parent model's value when it is not set here.
  public ParameterValue getElevation() {
    // Returns the new-snow albedo value. The parent is cast to EnergyBudgetSnowController, which
    // throws ClassCastException for any other parent type. If the parent's value is also
    // undefined, it is returned as it is.
    ParameterValue p = snowParameters.getNewSnowAlbedoRange();

    if(!p.isDefined()) {
      p = ((EnergyBudgetSnowController)getParentModel()).getNewSnowAlbedoRange();
    }
    return p;
  }
  
  public ParameterValue getPercentOfSubbasin() {
    // Returns the rain threshold temperature value, with the same cast and fallback as above.
    ParameterValue p = snowParameters.getRainThresholdTempRange();

    if(!p.isDefined()) {
      p = ((EnergyBudgetSnowController)getParentModel()).getRainThresholdTempRange();
    }
    return p;
  }
  
  /**
   * The snow threshold temperature, which the bands of a subclass with an index precipitation of
   * its own read as getSnowThresholdTempRange.
   */
  public ParameterValue getIndexPrecipitation() {
    return getSnowThresholdTempRange();
  }

  /**
   * Reads the snow threshold temperature, falling back to the parent's value.
   */
  public ParameterValue getSnowThresholdTempRange() {
    ParameterValue p = snowParameters.getSnowThresholdTempRange();

    if(!p.isDefined()) {
      p = ((EnergyBudgetSnowController)getParentModel()).getSnowThresholdTempRange();
    }
    return p;
  }
  
  public ParameterValue getLiquidWaterContent() {
    // Returns the snow hydraulic conductivity value, with the same cast and fallback.
    ParameterValue p = snowParameters.getSnowHydrConductivityRange();

    if(!p.isDefined()) {
      p = ((EnergyBudgetSnowController)getParentModel()).getSnowHydrConductivityRange();
    }
    return p;
  }
  
  public ParameterValue getSnowDepthRange() {
    // Returns the capillary retention value, with the same cast and fallback.
    ParameterValue p = snowParameters.getCapillaryRetentionRange();

    if(!p.isDefined()) {
      p = ((EnergyBudgetSnowController)getParentModel()).getCapillaryRetentionRange();
    }
    return p;
  }
  
  public ParameterValue getSweRange() {
    // Returns the effective ground depth value, with the same cast and fallback.
    ParameterValue p = snowParameters.getEffectiveGroundDepthRange();

    if(!p.isDefined()) {
      p = ((EnergyBudgetSnowController)getParentModel()).getEffectiveGroundDepthRange();
    }
    return p;
  }
  
}///end
