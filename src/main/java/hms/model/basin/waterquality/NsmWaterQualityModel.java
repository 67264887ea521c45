package hms.model.basin.waterquality;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;
import hec.io.TimeSeriesContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Constants;
import hms.ParameterValue;
import hms.model.basin.ReservoirElement;
import hms.model.basin.sediment.GrainType;
import hms.model.basin.sediment.ElementSet;
import hms.model.basin.sediment.ElementVector;
import hms.model.basin.sediment.SedimentState;
import hms.model.basin.sediment.ElementTimeSeries;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.PairedDataReference;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import nsm.NsmAquaticEnvironment;
import nsm.NsmAquaticSpecies;
import nsm.NsmChannelCell;
import nsm.NsmMetEnvironment;
import nsm.NsmNutrientProperties;
import nsm.NsmReservoirCell;
import nsm.NsmSedimentEnvironment;

public class NsmWaterQualityModel extends ModelComponent
{
  /**
   * When true, aquaticProperties is the basin settings' shared object; when false it is a local
   * copy that this model owns and may change.
   */
  private boolean useBasinAquatic;
  private AquaticProperties aquaticProperties;
  /**
   * Watches whichever aquaticProperties object is current; it is detached and rebuilt whenever
   * that object is replaced, and detached in dispose.
   */
  private AquaticPropertiesLink aquaticLink;

  /**
   * Same shared-or-local rule as the aquatic flag, applied to the chemical property set.
   */
  private boolean useBasinChemical;
  private ChemicalProperties chemicalProperties;
  private ChemicalPropertiesLink chemicalLink;

  /**
   * When true, the starting cell concentrations come from the first value of the inflow series,
   * and the nine initial values below are neither validated nor read by the computation.
   */
  private boolean useInflowConcentration;
  private ParameterValue nitriteValue;
  private ParameterValue nitrateValue;
  private ParameterValue ammoniaValue;
  private ParameterValue organicNitrogenValue;
  private ParameterValue organicPhosphorusValue;
  private ParameterValue inorganicPhosphorusValue;
  private ParameterValue dissolvedOxygenValue;
  private ParameterValue carbonBodValue;
  private ParameterValue chlorophyllAValue;

  /**
   * Subtracted from pool elevation to get depth in apply; a negative difference becomes zero
   * depth.
   */
  private ParameterValue bottomElevationValue;

  private ParameterValue averageAirTemperature;
  private boolean useAirTemperatureGage;
  private String airTemperatureGageName;
  /**
   * Cached gage object, given a value only by validate and read by getAirTemperatureAt during
   * apply; both constructors leave it null.
   */
  private TimeSeriesGage airTemperatureGage;
  /**
   * Change watcher on the named gage, replaced by updateAirTemperatureGage and released in
   * dispose.
   */
  private BasinChangeWatcher airTemperatureGageLink;

  private ParameterValue waterTemperatureValue;
  private boolean useWaterTemperatureGage;
  private String waterTemperatureGageName;
  /**
   * Like the air gage, resolved only in validate and read by getWaterTemperature once per
   * sub-step.
   */
  private TimeSeriesGage waterTemperatureGage;
  private BasinChangeWatcher waterTemperatureGageLink;

  private ParameterValue windSpeedValue;
  private boolean useWindSpeedGage;
  private String windSpeedGageName;
  /**
   * Resolved only in validate, looked up with the wind speed gage type, and read by
   * getWindSpeedAt.
   */
  private TimeSeriesGage windSpeedGage;
  private BasinChangeWatcher windSpeedGageLink;

  /**
   * Per-run NSM objects built by initializeComputation on each apply; nutrientProperties is the
   * exception, created on first use and then reused.
   */
  private NsmAquaticEnvironment aquaticEnvironment;
  private NsmMetEnvironment metEnvironment;
  private NsmSedimentEnvironment sedimentEnvironment;
  private NsmNutrientProperties nutrientProperties;
  /**
   * The single cell allocated for the current run; computeReachStep and updateSpecies both work on
   * it.
   */
  private NsmReservoirCell reservoirCell;

  /**
   * Per-run species series on the expanded time axis, built by initializeSeries, filled step by
   * step and set to null by clearSeries at the end of storeResults.
   */
  private SpeciesSeries inflowSeries;
  private SpeciesSeries outflowSeries;
  private SpeciesSeries storageSeries;

  /**
   * Builds a model bound to re with the basin-shared aquatic and chemical properties, inflow
   * concentrations on, every gage off, and constant defaults for air temperature, water
   * temperature and wind speed.
   */
  public NsmWaterQualityModel(ReservoirElement re)
  {
    super(re);
    int unitSys = re.getUnitSystem();

    useBasinAquatic = true;
    aquaticProperties = re.getSettings().getAquaticProperties();
    // The link is created after the field is assigned, so it watches the basin object just
    // fetched.
    aquaticLink = new AquaticPropertiesLink(this, aquaticProperties);

    useBasinChemical = true;
    chemicalProperties = re.getSettings().getChemicalProperties();
    chemicalLink = new ChemicalPropertiesLink(this, chemicalProperties);

    useInflowConcentration = true;
    // The concentration values take only a parameter type; the elevation, temperature and wind
    // values below also take the unit system.
    nitriteValue = new ParameterValue(Constants.NITROGEN_CONCENTRATION);
    nitrateValue = new ParameterValue(Constants.NITROGEN_CONCENTRATION);
    ammoniaValue = new ParameterValue(Constants.NITROGEN_CONCENTRATION);
    organicNitrogenValue = new ParameterValue(Constants.NITROGEN_CONCENTRATION);
    organicPhosphorusValue = new ParameterValue(Constants.PHOSPHORUS_CONCENTRATION);
    inorganicPhosphorusValue = new ParameterValue(Constants.PHOSPHORUS_CONCENTRATION);
    dissolvedOxygenValue = new ParameterValue(Constants.DISSOLVED_OXYGEN_CONCENTRATION);
    carbonBodValue = new ParameterValue(Constants.CBOD_CONCENTRATION);
    chlorophyllAValue = new ParameterValue(Constants.CHLOROPHYLL_A_CONCENTRATION);

    bottomElevationValue = new ParameterValue(Constants.ELEVATION, unitSys);

    averageAirTemperature = new ParameterValue(Constants.AIR_TEMPERATURE, unitSys);
    // The defaults 20, 13 and 0 are passed through convertDoubleUnits with the codes shown only
    // when unitSys is 1. The one-element array is the form that call takes, and temp[0] is read
    // back after it.
    double[] temp =
    { 20 };
    if (unitSys == 1)
    {
      HecDataConversion.convertDoubleUnits(temp, 1, 130, 230);
    }
    // The default is stored with a precision of 1.
    averageAirTemperature.setValueWithPrecision(temp[0], 1);
    useAirTemperatureGage = false;
    // An empty name means no gage is set; validate reports an error only when the use flag is on
    // while the name is empty.
    airTemperatureGageName = "";
    airTemperatureGage = null;
    airTemperatureGageLink = null;

    waterTemperatureValue = new ParameterValue(Constants.WATER_TEMPERATURE, unitSys);
    double[] wtemp =
    { 13 };
    if (unitSys == 1)
    {
      HecDataConversion.convertDoubleUnits(wtemp, 1, 130, 230);
    }
    waterTemperatureValue.setValueWithPrecision(wtemp[0], 1);
    useWaterTemperatureGage = false;
    waterTemperatureGageName = "";
    waterTemperatureGage = null;
    waterTemperatureGageLink = null;

    windSpeedValue = new ParameterValue(Constants.WIND_SPEED, unitSys);
    double[] wind =
    { 0 };
    if (unitSys == 1)
    {
      HecDataConversion.convertDoubleUnits(wind, 1, 103, 203);
    }
    windSpeedValue.setValueWithPrecision(wind[0], 1);
    useWindSpeedGage = false;
    windSpeedGageName = "";
    windSpeedGage = null;
    windSpeedGageLink = null;
  }

  /**
   * Copies the settings of source for use on newReservoir. Shared property sets come from the new
   * reservoir's settings, not from source, while local sets are copied through their copy
   * constructors. Gage names are carried over, but gage objects and watchers are not: they stay
   * null until validate runs or a name changes.
   */
  public NsmWaterQualityModel(NsmWaterQualityModel source, ReservoirElement newReservoir)
  {
    super(source, newReservoir);

    useBasinAquatic = source.isUseBasinAquatic();
    if (useBasinAquatic)
      aquaticProperties = newReservoir.getSettings().getAquaticProperties();
    else aquaticProperties = new AquaticProperties(source.getAquaticProperties());
    aquaticLink = new AquaticPropertiesLink(this, aquaticProperties);

    useBasinChemical = source.isUseBasinChemical();
    if (useBasinChemical)
      chemicalProperties = newReservoir.getSettings().getChemicalProperties();
    else chemicalProperties = new ChemicalProperties(source.getChemicalProperties());
    chemicalLink = new ChemicalPropertiesLink(this, chemicalProperties);

    useInflowConcentration = source.isUseInflowConcentration();
    nitriteValue = new ParameterValue(source.getNitriteValue());
    nitrateValue = new ParameterValue(source.getNitrateValue());
    ammoniaValue = new ParameterValue(source.getAmmoniaValue());
    organicNitrogenValue = new ParameterValue(source.getOrganicNitrogenValue());
    organicPhosphorusValue = new ParameterValue(source.getOrganicPhosphorusValue());
    inorganicPhosphorusValue = new ParameterValue(source.getInorganicPhosphorusValue());
    dissolvedOxygenValue = new ParameterValue(source.getDissolvedOxygenValue());
    carbonBodValue = new ParameterValue(source.getCarbonBodValue());
    chlorophyllAValue = new ParameterValue(source.getChlorophyllAValue());

    // Read straight from the field; the concentration getters used above already return copies,
    // and each is copied again here.
    bottomElevationValue = new ParameterValue(source.bottomElevationValue);

    averageAirTemperature = new ParameterValue(source.getAverageAirTemperature());
    useAirTemperatureGage = source.isUseAirTemperatureGage();
    airTemperatureGageName = source.getAirTemperatureGageName();
    // With no watcher, this model does not hear about changes to its gages until the gage name is
    // set to a different value.
    airTemperatureGage = null;
    airTemperatureGageLink = null;

    waterTemperatureValue = new ParameterValue(source.getWaterTemperatureValue());
    useWaterTemperatureGage = source.isUseWaterTemperatureGage();
    waterTemperatureGageName = source.getWaterTemperatureGageName();
    waterTemperatureGage = null;
    waterTemperatureGageLink = null;

    windSpeedValue = new ParameterValue(source.getWindSpeedValue());
    useWindSpeedGage = source.isUseWindSpeedGage();
    windSpeedGageName = source.getWindSpeedGageName();
    windSpeedGage = null;
    windSpeedGageLink = null;
  }

  /**
   * Releases the three gage watchers and detaches both property links, setting each to null so a
   * second call skips them, and calls the superclass last.
   */
  @Override
  public void dispose()
  {
    if (airTemperatureGageLink != null)
    {
      airTemperatureGageLink.release();
      airTemperatureGageLink = null;
    }
    if (waterTemperatureGageLink != null)
    {
      waterTemperatureGageLink.release();
      waterTemperatureGageLink = null;
    }
    if (windSpeedGageLink != null)
    {
      windSpeedGageLink.release();
      windSpeedGageLink = null;
    }
    if (aquaticLink != null)
    {
      aquaticLink.detach();
      aquaticLink = null;
    }
    if (chemicalLink != null)
    {
      chemicalLink.detach();
      chemicalLink = null;
    }
    super.dispose();
  }

  /**
   * Identifies this component as the NSM method.
   */
  @Override
  public WaterQualityMethod2 getModelType()
  {
    return WaterQualityMethod2.NSM;
  }

  /**
   * Despite its name, the argument is the unit system. Local properties follow it only when they
   * are not the shared basin ones.
   */
  @Override
  public void setPrecision(int precision)
  {
    if (!isUseBasinAquatic()) getAquaticProperties().setPrecision(precision);
    if (!isUseBasinChemical()) getChemicalProperties().setPrecision(precision);

    // Each stored value is switched to the new system; the shared basin property sets are not
    // touched here.
    nitriteValue.setSystem(precision);
    nitrateValue.setSystem(precision);
    ammoniaValue.setSystem(precision);
    organicNitrogenValue.setSystem(precision);
    organicPhosphorusValue.setSystem(precision);
    inorganicPhosphorusValue.setSystem(precision);
    carbonBodValue.setSystem(precision);
    chlorophyllAValue.setSystem(precision);
    dissolvedOxygenValue.setSystem(precision);

    bottomElevationValue.setSystem(precision);

    averageAirTemperature.setSystem(precision);
    waterTemperatureValue.setSystem(precision);
    windSpeedValue.setSystem(precision);
  }

  /**
   * Checks the settings that are in use and returns the number of problems found, reporting each
   * one to the display list through ErrorProcessor. Warnings from the local aquatic set are
   * reported but not counted. Errors from a property set add their own count; every other problem
   * adds one.
   */
  @Override
  public int validate()
  {
    int errCount = 0;
    ReservoirElement r = getReservoir();

    // Initial concentrations matter only when they replace the inflow series, so they are checked
    // only then. Each species gets one of two errors: the value is undefined, or it is defined
    // with a nonzero status.
    if (!isUseInflowConcentration())
    {
      // The reservoir name is the only message argument and is shared by every species check.
      Object[] msg =
      { r.getName() };
      if (!nitriteValue.isDefined())
      {
        ErrorProcessor.notifyError(44555, msg, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        ++errCount;
      }
      else if (nitriteValue.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44556, msg, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        ++errCount;
      }

      if (!nitrateValue.isDefined())
      {
        ErrorProcessor.notifyError(44522, msg, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        ++errCount;
      }
      else if (nitrateValue.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44523, msg, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        ++errCount;
      }

      if (!ammoniaValue.isDefined())
      {
        ErrorProcessor.notifyError(44524, msg, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        ++errCount;
      }
      else if (ammoniaValue.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44525, msg, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        ++errCount;
      }

      if (!organicNitrogenValue.isDefined())
      {
        ErrorProcessor.notifyError(44526, msg, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        ++errCount;
      }
      else if (organicNitrogenValue.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44527, msg, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        ++errCount;
      }

      if (!inorganicPhosphorusValue.isDefined())
      {
        ErrorProcessor.notifyError(44528, msg, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        ++errCount;
      }
      else if (inorganicPhosphorusValue.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44529, msg, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        ++errCount;
      }

      if (!organicPhosphorusValue.isDefined())
      {
        ErrorProcessor.notifyError(44530, msg, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        ++errCount;
      }
      else if (organicPhosphorusValue.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44531, msg, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        ++errCount;
      }

      if (!carbonBodValue.isDefined())
      {
        ErrorProcessor.notifyError(44532, msg, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        ++errCount;
      }
      else if (carbonBodValue.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44533, msg, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        ++errCount;
      }

      if (!chlorophyllAValue.isDefined())
      {
        ErrorProcessor.notifyError(44534, msg, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        ++errCount;
      }
      else if (chlorophyllAValue.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44535, msg, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        ++errCount;
      }

      if (!dissolvedOxygenValue.isDefined())
      {
        ErrorProcessor.notifyError(44536, msg, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        ++errCount;
      }
      else if (dissolvedOxygenValue.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44537, msg, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        ++errCount;
      }
    }

    // Only a local aquatic set is checked; the shared basin set is not validated here.
    if (!isUseBasinAquatic())
    {
      // The aquatic set's validate fills these two containers with its warning and error counts.
      intContainer nerr = new intContainer();
      intContainer nwarn = new intContainer();
      getAquaticProperties().validate(nwarn, nerr);
      if (nwarn.value > 0)
      {
        Object[] msg =
        { Integer.toString(nwarn.value), r.getName() };

        ErrorProcessor.notifyError(44547, msg, 
          ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }
      if (nerr.value > 0)
      {
        Object[] msg =
        { Integer.toString(nerr.value), r.getName() };

        ErrorProcessor.notifyError(44520, msg, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errCount += nerr.value;
      }
    }

    if (!isUseBasinChemical())
    {
      // Unlike the aquatic set, the chemical set returns its error count directly and has no
      // warning path.
      int err = getChemicalProperties().validate();
      if (err > 0)
      {
        Object[] msg =
        { Integer.toString(err), r.getName() };
        ErrorProcessor.notifyError(44521, msg, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        errCount += err;
      }
    }
    // With the gage on, the constant average is not checked; the name must be nonblank and must
    // resolve to a temperature gage.
    if (isUseAirTemperatureGage())
    {
      String name = getAirTemperatureGageName();
      if ((name == null) || (name.length() == 0))
      {
        Object[] msg =
        { r.getName() };
        ErrorProcessor.notifyError(44538, msg, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        ++errCount;
      }
      else
      {
        // This lookup is a side effect that apply depends on: getAirTemperatureAt reads this field
        // and nothing else assigns it, so apply with the gage on needs validate to have run first.
        airTemperatureGage = 
          DataManager.findTimeSeriesGage(name, TimeSeriesGageType.TEMPERATURE_GAGE);
        if (airTemperatureGage == null)
        {
          // This message names the gage that was not found, not the reservoir.
          Object[] msg =
          { name };
          ErrorProcessor.notifyError(44539, msg, 
            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

          ++errCount;
        }
      }
    }
    else
    {
      // Without a gage, the constant average must be defined and have a zero status.
      Object[] msg =
      { r.getName() };

      if (!averageAirTemperature.isDefined())
      {
        ErrorProcessor.notifyError(44540, msg, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        ++errCount;
      }
      else if (averageAirTemperature.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44541, msg, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        ++errCount;
      }
    }

    if (isUseWaterTemperatureGage())
    {
      String name = getWaterTemperatureGageName();
      if ((name == null) || (name.length() == 0))
      {
        Object[] msg =
        { r.getName() };
        ErrorProcessor.notifyError(44548, msg, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        ++errCount;
      }
      else
      {
        // As with air temperature, the cached gage set here is the one getWaterTemperature reads
        // during apply.
        waterTemperatureGage = 
          DataManager.findTimeSeriesGage(name, TimeSeriesGageType.TEMPERATURE_GAGE);
        if (waterTemperatureGage == null)
        {
          Object[] msg =
          { name };
          ErrorProcessor.notifyError(44549, msg, 
            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

          ++errCount;
        }
      }
    }
    else
    {
      Object[] msg =
      { r.getName() };

      if (!waterTemperatureValue.isDefined())
      {
        ErrorProcessor.notifyError(44550, msg, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        ++errCount;
      }
      else if (waterTemperatureValue.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44551, msg, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        ++errCount;
      }
    }

    if (this.isUseWindSpeedGage())
    {
      String name = this.getWindSpeedGageName();
      if ((name == null) || (name.length() == 0))
      {
        Object[] msg =
        { r.getName() };
        ErrorProcessor.notifyError(44542, msg, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        ++errCount;
      }
      else
      {
        // Wind gages are looked up by the wind speed type, not the temperature type.
        windSpeedGage = DataManager.findTimeSeriesGage(name, TimeSeriesGageType.WINDSPEED);
        if (windSpeedGage == null)
        {
          Object[] msg =
          { name };
          ErrorProcessor.notifyError(44543, msg, 
            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

          ++errCount;
        }
      }
    }
    else
    {
      Object[] msg =
      { r.getName() };
      if (!windSpeedValue.isDefined())
      {
        ErrorProcessor.notifyError(44544, msg, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        ++errCount;
      }
      else if (windSpeedValue.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(44545, msg, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        ++errCount;
      }
    }
    // Bottom elevation is checked in every case, because apply always subtracts it from pool
    // elevation to get depth.
    Object[] msg =
    { r.getName() };

    if (!bottomElevationValue.isDefined())
    {
      ErrorProcessor.notifyError(44552, msg, 
        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

      ++errCount;
    }
    else if (bottomElevationValue.checkStatus() != 0)
    {
      ErrorProcessor.notifyError(44553, msg, 
        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

      ++errCount;
    }
    return errCount;
  }

  /**
   * Builds the per-run objects in a fixed order, then the species series on ts. The chemical set
   * feeds the nutrient object, and the sediment environment gets one flag per grade of the
   * reservoir's sediment parameters. This must finish before initializeReservoirCell, which reads
   * the first inflow value of each species.
   */
  private void initializeComputation(double[] ts)
  {
    createMetEnvironment();

    createAquaticEnvironment();

    ElementSet elements = getReservoir().getSedimentParameters();
    createSedimentEnvironment(elements);

    ChemicalProperties chemicalProps = getChemicalProperties();
    applyChemicalProperties(chemicalProps);

    initializeSeries(ts);
  }

  private void createAquaticEnvironment()
  {
    // Built from whichever aquatic set is current at run time, shared or local.
    aquaticEnvironment = new NsmAquaticEnvironment(getAquaticProperties());
  }

  private NsmAquaticEnvironment getAquaticEnvironment()
  {
    return aquaticEnvironment;
  }

  private void createMetEnvironment()
  {
    metEnvironment = new NsmMetEnvironment();
  }

  private NsmMetEnvironment getMetEnvironment()
  {
    return metEnvironment;
  }

  /**
   * Creates the nutrient object only on first use and reuses it on later runs, passing the current
   * chemical set to its a method each time.
   */
  private void applyChemicalProperties(ChemicalProperties props)
  {
    if (nutrientProperties == null) nutrientProperties = new NsmNutrientProperties();
    nutrientProperties.a(props);
  }

  private NsmNutrientProperties getNutrientProperties()
  {
    return nutrientProperties;
  }

  /**
   * One slot per sediment grade: grades whose grain type is clay or silt pass true to a, and every
   * other grade passes false. For grades sand, silt, clay the calls are a(0,false), a(1,true),
   * a(2,true).
   */
  private void createSedimentEnvironment(ElementSet elements)
  {
    int nLayers = elements.getGradeCount();
    sedimentEnvironment = new NsmSedimentEnvironment(nLayers);
    for (int i = 0; i < nLayers; ++i)
    {
      GrainType grain = elements.getGrade(i).getGrainType();
      switch (grain)
      {
      case CLAY:
      case SILT:
        sedimentEnvironment.a(i, true);
        break;

      default:
        sedimentEnvironment.a(i, false);
      }
    }
  }

  private NsmSedimentEnvironment getSedimentEnvironment()
  {
    return sedimentEnvironment;
  }

  /**
   * The inflow series is loaded from the reservoir's water quality control and resampled onto ts.
   * The storage and outflow series start with only the instantaneous data type and the same times,
   * and are filled as steps are computed.
   */
  private void initializeSeries(double[] ts)
  {
    DiversionWaterQualityControl inflowControl = getReservoir().getWaterQualityControl();
    inflowSeries = new SpeciesSeries();
    inflowSeries.loadFrom(inflowControl);
    inflowSeries.changeToIrregularInterval2(ts);

    storageSeries = new SpeciesSeries();
    storageSeries.setDataTypeFromString(DssDataType.INST_VAL.toString());
    storageSeries.setTimes(ts);

    outflowSeries = new SpeciesSeries();
    outflowSeries.setDataTypeFromString(DssDataType.INST_VAL.toString());
    outflowSeries.setTimes(ts);
  }

  /**
   * Sets up the run's single cell before the first step. Depth goes to cell.b and storage times
   * 1000 to cell.c; then each species gets a starting value, either from index 0 of the inflow
   * series or from its matching initial value.
   */
  private void initializeReservoirCell(double storage, double outflow, double depth)
  {
    NsmReservoirCell cell = allocateReservoirCell();

    cell.b(depth);
    cell.c(storage * 1000.);

    // EnumSet iterates species in enum declaration order, and the same order is used in every
    // per-species loop.
    Iterator sIter = EnumSet.allOf(AquaticSpeciesType.class).iterator();
    while (sIter.hasNext())
    {
      AquaticSpeciesType sType = (AquaticSpeciesType) sIter.next();
      double value;
      if (this.isUseInflowConcentration()) value = inflowSeries.getValue(sType, 0);
      else
        switch (sType)
        {
        case NO2:
          value = nitriteValue.getValue().value();
          break;
        case NO3:
          value = nitrateValue.getValue().value();
          break;
        case NH4:
          value = ammoniaValue.getValue().value();
          break;
        case ORGANIC_NITROGEN:
          value = organicNitrogenValue.getValue().value();
          break;

        case ORGANIC_PHOSPHORUS:
          value = organicPhosphorusValue.getValue().value();
          break;

        case INORGANIC_PHOSPHORUS:
          value = inorganicPhosphorusValue.getValue().value();
          break;

        case CHLOROPHYLL_A:
          value = chlorophyllAValue.getValue().value();
          break;

        case CBOD:
          value = carbonBodValue.getValue().value();
          break;

        case DISSOLVED_OXYGEN:
          value = dissolvedOxygenValue.getValue().value();
          break;

        // A species with no initial value field here gets -Float.MAX_VALUE.
        default:
          value = -Float.MAX_VALUE;
        }
      cell.a(sType, value);
      // The second value passed for the species is the concentration multiplied by the cell's c().
      cell.b(sType, value * cell.c());

      // The same start value is written at index 0 of both result series, so both begin where the
      // cell begins.
      outflowSeries.setValue(sType, 0, value);
      storageSeries.setValue(sType, 0, value);
    }
  }

  /**
   * Runs the whole computation for the reservoir and returns the code from the last step, or -1
   * when the reservoir has no elevation series. Any gage in use must already have been resolved by
   * validate.
   */
  @Override
  public int apply()
  {
    int errCode = 0;
    ReservoirElement reservoir = getReservoir();
    boolean sed = reservoir.isSedimentEnabled();

    // Each flow, storage and elevation series is read and, when its units belong to system 1,
    // converted to system 2 in its container, so the arrays below share one unit system.
    HmsTimeSeries sres = reservoir.getInflowSeries().getHmsSeries();
    TimeSeriesContainer tsc_inf = new TimeSeriesContainer();
    sres.read(tsc_inf, false);
    if (HecDataConversion.getUnitSystem(tsc_inf.units) == 1) HecDataConversion
      .convertUnits(tsc_inf, 2);
    double[] inf = tsc_inf.values;

    sres = reservoir.getOutflowSeries().getHmsSeries();
    TimeSeriesContainer tsc_out = new TimeSeriesContainer();
    sres.read(tsc_out, false);
    if (HecDataConversion.getUnitSystem(tsc_out.units) == 1) HecDataConversion
      .convertUnits(tsc_out, 2);
    double[] out = tsc_out.values;

    // The optional concentration series is read only when the reservoir's flow is specified and
    // the series exists; it is not unit-converted, and otherwise stays null.
    sres = reservoir.getOptionalTimeSeries();
    double[] inf_conc = null;
    if ((reservoir.isFlowSpecified()) && (sres != null))
    {
      TimeSeriesContainer tsc_inf_conc = new TimeSeriesContainer();

      sres.read(tsc_inf_conc, false);
      inf_conc = tsc_inf_conc.values;
    }

    sres = reservoir.getStorageTimeSeries();
    TimeSeriesContainer tsc_sto = new TimeSeriesContainer();
    sres.read(tsc_sto, false);
    if (HecDataConversion.getUnitSystem(tsc_sto.units) == 1) HecDataConversion
      .convertUnits(tsc_sto, 2);
    double[] sto = tsc_sto.values;

    // Depth needs elevation, so a missing elevation series ends the run with an error before
    // anything is computed.
    sres = reservoir.getElevationTimeSeries();
    if (sres == null)
    {
      Object[] op =
      { reservoir.getName() };
      ErrorProcessor.notifyError(44554, op, 
        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

      return -1;
    }
    TimeSeriesContainer tsc_ele = new TimeSeriesContainer();
    sres.read(tsc_ele, false);
    if (HecDataConversion.getUnitSystem(tsc_ele.units) == 1) HecDataConversion
      .convertUnits(tsc_ele, 2);
    double[] ele = tsc_ele.values;

    // The storage series interval times 60, used as the spacing of the regular series built below.
    double interval = tsc_sto.interval * 60;

    // Run start; each sub-step window is this time plus the offsets in seconds from expandedTime.
    HecTime simTime = new HecTime(tsc_sto.startTime, 1);
    HecTime t1 = new HecTime();
    HecTime t2 = new HecTime();

    // A single sub-step axis in seconds from the start, shared by every series, so index i means
    // the same instant in all of them.
    double[] expandedTime = expandTimeSteps(tsc_sto.times, sto, out);

    TimeWindowSeries inputSeries = new TimeWindowSeries("INST-VAL", inf, interval);

    TimeWindowSeries outputSeries = new TimeWindowSeries("INST-VAL", out, interval);

    TimeWindowSeries stoSeries = new TimeWindowSeries("INST-VAL", sto, interval);

    TimeWindowSeries eleSeries = new TimeWindowSeries("INST-VAL", ele, interval);

    inputSeries.changeToIrregularInterval(expandedTime);
    outputSeries.changeToIrregularInterval(expandedTime);
    stoSeries.changeToIrregularInterval(expandedTime);
    eleSeries.changeToIrregularInterval(expandedTime);

    TimeWindowSeries conSeries = null;
    if (inf_conc != null)
    {
      conSeries = new TimeWindowSeries("INST-VAL", inf_conc, interval);
      conSeries.changeToIrregularInterval(expandedTime);
    }

    // Sediment input and output states are copied and resampled onto the same axis only when
    // sediment is enabled; otherwise the state's sediment snapshots are left unset.
    SedimentState sedStateIn = null;
    SedimentState sedStateOut = null;
    ElementTimeSeries sedSeriesIn = null;
    ElementTimeSeries sedSeriesOut = null;
    if (sed)
    {
      sedStateIn = new SedimentState(reservoir.getSedimentState());
      sedStateOut = new SedimentState(reservoir.getSedimentComponent());
      sedSeriesIn = new ElementTimeSeries(sedStateIn);
      sedSeriesOut = new ElementTimeSeries(sedStateOut);
      sedSeriesIn.resample(expandedTime);
      sedSeriesOut.resample(expandedTime);
    }
    // The initial depth uses the first elevation sample and is floored at zero: elevation 102.5
    // over a bottom at 100 gives 2.5, and 99 gives 0.
    double bottomElevation = getBottomElevationValue().getSiValue().value();
    double depth = Math.max(ele[0] - bottomElevation, 0.);
    // initializeComputation must come first, because initializeReservoirCell reads inflowSeries,
    // which it creates.
    initializeComputation(expandedTime);
    initializeReservoirCell(sto[0], out[0], depth);
    ReachState state = new ReachState();
    state.sedimentEnabled = sed;

    // Seeds the state with each species' value from outCell.d; updateSpecies reads these as the
    // step-start concentrations.
    EnumSet species = EnumSet.allOf(AquaticSpeciesType.class);
    Iterator<AquaticSpeciesType> sIter = species.iterator();
    NsmReservoirCell outCell = this.reservoirCell;
    while (sIter.hasNext())
    {
      AquaticSpeciesType sType = sIter.next();
      state.concentrations.put(sType, outCell.d(sType));
    }
    // Step i covers expandedTime[i-1] to expandedTime[i]; index 0 has no predecessor, so the loop
    // starts at 1.
    int n = stoSeries.getValueCount();
    for (int i = 1; i < n; ++i)
    {
      t1.set(simTime);
      // Offsets are cast to int, so the gage window uses whole seconds.
      t1.addSeconds((int) expandedTime[(i - 1)]);
      t2.set(simTime);
      t2.addSeconds((int) expandedTime[i]);
      state.waterTemperature = this.getWaterTemperature(t1, t2);
      state.startStorage = stoSeries.getValue(i - 1);
      state.endStorage = stoSeries.getValue(i);

      double dt = expandedTime[i] - expandedTime[(i - 1)];
      // Depth uses the mean of the two elevation samples, floored at zero.
      double elev = 0.5 * (eleSeries.getValue(i) + eleSeries.getValue(i - 1));
      state.depth = Math.max(elev - bottomElevation, 0.);
      state.startInflow = inputSeries.getValue(i - 1);
      state.endInflow = inputSeries.getValue(i);
      state.startOutflow = outputSeries.getValue(i - 1);
      state.endOutflow = outputSeries.getValue(i);
      // When a concentration series exists, its values are added to both outflow endpoints of the
      // step.
      if (conSeries != null)
      {
        state.startOutflow += conSeries.getValue(i - 1);
        state.endOutflow += conSeries.getValue(i);
      }
      if (sed)
      {
        // Both snapshots use index i - 1, one from the input state and one from the output state.
        state.sedimentStart = sedSeriesIn.getSnapshot(i - 1);
        state.sedimentEnd = sedSeriesOut.getSnapshot(i - 1);
      }
      // errCode is overwritten on every step, so only the last step's code is returned;
      // updateSpecies runs after computeReachStep on the same state.
      errCode = computeReachStep(i, dt, t1, t2, state);
      updateSpecies(i, dt, state);
    }
    // Writes the results and clears the per-run series, so the next apply rebuilds them.
    storeResults();
    return errCode;
  }

  // Splits every interval into sub-steps no longer than the residence time (storage / outflow)
  private double[] expandTimeSteps(int[] times, double[] storage, double[] outflow)
  {
    // Sub-step counts per interval go in ns; ns[0] stays 0 because index 0 is only the start
    // point. With no outflow an interval keeps one sub-step. Example: a gap of 60 becomes 3600 s,
    // and storage 2 with outflow 1 gives dt = 2000, so ns = (int)(3600 / 2000 + 1) = 2.
    int n = storage.length;
    int[] ns = new int[n];
    ns[0] = 0;
    int expNMax = 0;
    for (int i = 1; i < n; ++i)
    {
      if (outflow[i] > 0.0D)
      {
        double dt = 1000.0D * storage[i] / outflow[i];
        ns[i] = ((int) (60 * (times[i] - times[(i - 1)]) / dt + 1.0D));
      }
      else
      {
        ns[i] = 1;
      }
      expNMax += ns[i];
    }
    // One slot per sub-step plus the start at 0; each interval's offsets build on the last slot of
    // the previous interval.
    double[] expandedTime = new double[expNMax + 1];
    expandedTime[0] = 0.;
    int timeIndex = 1;
    for (int i = 1; i < n; ++i)
    {
      // mm is a double, so j / mm is a fractional split rather than integer division: with ns = 2
      // and a 3600 s gap starting at 0, the slots become 1800 and 3600.
      double mm = ns[i];
      int storIndex = timeIndex;
      int updateLength = 60 * (times[i] - times[(i - 1)]);
      for (int j = 1; j < mm; ++j)
      {
        expandedTime[timeIndex] = (j / mm * updateLength + expandedTime[(storIndex - 1)]);
        ++timeIndex;
      }
      // The inner loop stops before j reaches mm, so the interval's last slot is set directly to
      // the interval end and the axis lands on each original time.
      expandedTime[timeIndex] = (updateLength + expandedTime[(storIndex - 1)]);

      ++timeIndex;
    }
    return expandedTime;
  }

  /**
   * Advances the cell over one sub-step of dt seconds. It passes water temperature, depth and mean
   * storage times 1000 to the cell, and the step length in days, air temperature and wind speed to
   * the met object. It then calls the cell with both environments and updates each species from
   * cell.b. Results land in the cell and in s.newConcentrations; the returned code is 0.
   */
  public int computeReachStep(int step, double dt, HecTime t1, HecTime t2, ReachState s)
  {
    int errCode = 0;
    NsmReservoirCell cell = this.reservoirCell;

    // The mean of the start and end storage, each times 1000; the same quantity divides mass to
    // give concentration below.
    double area = 0.5 * (s.startStorage * 1000.0 + s.endStorage * 1000.0);
    cell.a(s.waterTemperature);
    cell.b(s.depth);
    cell.c(area);

    NsmMetEnvironment met = getMetEnvironment();
    double airTemp = getAirTemperatureAt(t1, t2);
    double windSpeed = getWindSpeedAt(t1, t2);

    // dt is in seconds, so dividing by 86400 gives days; an 1800 s sub-step passes 0.0208333.
    met.a(dt / 86400.0D);
    met.b(airTemp);
    met.c(windSpeed);

    NsmAquaticEnvironment aquaticEnv = getAquaticEnvironment();

    cell.a(met, aquaticEnv);

    // Forward step per species: mass changes by dt times the cell's b value and is floored at
    // zero. Example: mass 500, dmdt -0.01 and dt 3600 give 500 - 36 = 464, and with area 1000 a
    // concentration of 0.464.
    for (AquaticSpeciesType sType : EnumSet.allOf(AquaticSpeciesType.class))
    {
      double dmdt = cell.b(sType);
      double dm = dt * dmdt;
      double mass1 = cell.c(sType);
      double mass2 = Math.max(0.0D, mass1 + dm);
      double value = mass2 / area;
      cell.a(sType, value);
      cell.b(sType, mass2);
      s.newConcentrations.put(sType, value);
    }
    return errCode;
  }

  /**
   * Solves each species' mass balance over one sub-step, averaging inflow over the step's two
   * endpoints and splitting outflow half to each end. It writes the new concentration to the cell,
   * to the storage and outflow series at index step, and to s.concentrations as the next step's
   * start value.
   */
  private void updateSpecies(int step, double dt, ReachState s)
  {
    double a1 = s.startStorage * 1000.0D;
    double a2 = s.endStorage * 1000.0D;
    double am = 0.5 * (a1 + a2);
    double q1In = s.startInflow;
    double q2In = s.endInflow;
    double q1 = s.startOutflow;
    double q2 = s.endOutflow;
    double coef1 = 1.;
    double coef2 = 1.;
    // coef1 reduces the carried start mass and coef2 divides the result; a zero storage leaves its
    // coefficient at 1, which avoids dividing by zero.
    if (a1 > 0.0D) coef1 = 1.0D - dt * q1 / (2.0D * a1);
    if (a2 > 0.0D) coef2 = 1.0D + dt * q2 / (2.0D * a2);
    ElementVector sedVector = null;
    NsmSedimentEnvironment sedEnv = getSedimentEnvironment();
    // The run's reservoir cell, held through its NsmChannelCell type.
    NsmChannelCell outCell = this.reservoirCell;
    // With sediment, the vector is built from the start snapshot and then given copyFrom with the
    // end snapshot. Each layer value becomes a concentration passed to the sediment environment
    // before the cell's nutrient call.
    if (s.sedimentEnabled)
    {
      sedVector = new ElementVector(s.sedimentStart);
      sedVector.copyFrom(s.sedimentEnd);
      int nLayers = sedVector.getCount();
      for (int i = 0; i < nLayers; ++i)
      {
        double thickness = sedVector.getValue(i);
        // Example: thickness 0.002 with mean storage 1000 gives 1e6 × 0.002 / 1000 = 2.
        double concentration = 1000000.0D * thickness / am;
        sedEnv.a(i, concentration);
      }
      // outCell.a(0) and the call with the nutrient and sediment objects run only on the sediment
      // path, after every layer value has been passed in.
      outCell.a(0);

      outCell.a(getNutrientProperties(), sedEnv);
    }

    for (AquaticSpeciesType sType : EnumSet.allOf(AquaticSpeciesType.class))
    {
      // Inflow mass over the step: the mean of the two endpoint products of inflow concentration
      // and flow, times dt. Values 2 and 2, flows 0.1 and 0.1 and dt 3600 give 720.
      double tempFlow = (inflowSeries.getValue(sType, step - 1) * q1In
        + inflowSeries.getValue(sType, step) * q2In) / 2.0D * dt;
      // Mass at the step start: start storage times 1000 times the concentration left by the
      // previous step.
      double stoConc = a1 * ((Double) s.concentrations.get(sType)).doubleValue();
      // The cell's b value for the species times dt, added to the mass balance as is.
      double cellDecay = outCell.b(sType) * dt;

      // With sediment, the flow-only coefficients are replaced for this species. Both start from
      // half of sigma, the sum over layers with positive th of end thickness over th times
      // asp.a(i), and the outflow terms are scaled by asp.b(). The sigma sum runs only when
      // asp.b() is below 1.
      if (s.sedimentEnabled)
      {
        NsmAquaticSpecies asp = outCell.a(sType);

        double settlingFactor = asp.b();
        double sigma = 0.;

        if (settlingFactor < 1.0D)
        {
          int nLayers = sedVector.getCount();
          for (int i = 0; i < nLayers; ++i)
          {
            double th = sedVector.getValue(i);

            if (th > 0)
            {
              double thEnd = s.sedimentEnd.getValue(i);
              double vs = asp.a(i);
              sigma += thEnd / th * vs;
            }
          }
        }
        double flowCoef = sigma / 2.0D;
        coef1 = 1.0D - flowCoef;
        coef2 = 1.0D + flowCoef;

        if (a1 > 0.0D) coef1 -= q1 * settlingFactor * dt / (2.0D * a1);
        if (a2 > 0.0D) coef2 += q2 * settlingFactor * dt / (2.0D * a2);
      }
      // Implicit update: mass2 = (inflow + coef1 × start mass + decay term) / coef2, floored at
      // zero. Without sediment, a1 = a2 = 1000, q1 = q2 = 0.1 and dt = 3600 give coef1 0.82 and
      // coef2 1.18; start mass 1000 and inflow 720 give mass2 = 1540 / 1.18 ≈ 1305 and c ≈ 1.305.
      double mass1 = tempFlow + (coef1 * stoConc + cellDecay);
      double mass2 = Math.max(0.0D, mass1 / coef2);

      outCell.b(sType, mass2);
      double c;
      // An empty end storage gives concentration 0 instead of dividing by zero.
      if (a2 > 0.0D) c = mass2 / a2;
      else c = 0.;
      outCell.a(sType, c);
      // Storage and outflow series get the same value, so outflow leaves at the pool
      // concentration.
      storageSeries.setValue(sType, step, c);
      outflowSeries.setValue(sType, step, c);
      s.concentrations.put(sType, c);
    }
  }

  /**
   * Copies the computed series into the storage, outflow and inflow controls, resampled to the
   * run's interval in seconds (the unit of the series' times). It then drops the per-run series.
   * Each call needs a simulate first, because the series are cleared at the end.
   */
  public void storeResults()
  {
    ReservoirElement reservoir = getReservoir();
    // Project time step times 60; the series built on the irregular sub-step axis are resampled to
    // this regular spacing before they are copied.
    double tsSeconds = 60 * getProject().getTimeStep();
    outflowSeries.changeToRegularInterval(tsSeconds);
    storageSeries.changeToRegularInterval(tsSeconds);

    // Three destinations: the main control gets the storage values, the reservoir's water quality
    // parameters get the outflow values, and the flow control, when present, also gets the outflow
    // values.
    DiversionWaterQualityControl storageControl = getMainControl();
    DiversionWaterQualityControl outflowControl = getReservoir().getWaterQualityParameters();
    Iterator sIter = EnumSet.allOf(AquaticSpeciesType.class).iterator();
    DiversionWaterQualityControl inflowControl = getFlowControl();

    // The optional concentration series is read again, under the same condition as in apply.
    HmsTimeSeries sres = reservoir.getOptionalTimeSeries();
    double[] inf_conc = null;
    if ((reservoir.isFlowSpecified()) && (sres != null))
    {
      TimeSeriesContainer tsc_inf_conc = new TimeSeriesContainer();
      sres.read(tsc_inf_conc, false);
      inf_conc = tsc_inf_conc.values;
    }
    while (sIter.hasNext())
    {
      AquaticSpeciesType sType = (AquaticSpeciesType) sIter.next();
      storageControl.getSeries(sType).setValues(storageSeries.getValues(sType));

      outflowControl.getSeries(sType).setValues(outflowSeries.getValues(sType));
      if (inflowControl != null)
      {
        SpeciesValueSeries vs = inflowControl.getSeries(sType);
        vs.setValues(outflowSeries.getValues(sType));

        double[] values = vs.getValues();
        // nc bounds the loop by the shorter array and is 0 when there is no concentration series;
        // each index whose concentration is zero or less has its value set to 0.
        int nc = (inf_conc == null) ? 0 : Math.min(values.length, inf_conc.length);
        for (int i = 0; i < nc; ++i)
        {
          if (inf_conc[i] <= 0)
          {
            values[i] = 0.0D;
          }
        }
      }
    }
    // Every species is set before any write, and each control is written in the reservoir's unit
    // system.
    int unitSystem = getReservoir().getUnitSystem();

    storageControl.writeToDss(unitSystem);
    outflowControl.writeToDss(unitSystem);
    if (inflowControl != null) inflowControl.writeToDss(unitSystem);
    // Clearing comes last, so the per-run series are gone once this returns.
    clearSeries();
  }

  /**
   * Drops the three per-run series and calls the static NsmReservoirCell.d; reservoirCell keeps
   * its reference until the next allocation replaces it.
   */
  private void clearSeries()
  {
    inflowSeries = null;
    outflowSeries = null;
    storageSeries = null;
    NsmReservoirCell.d();
  }

  /**
   * Takes the first element of the array returned by the static NsmReservoirCell.b(1) and keeps it
   * in reservoirCell, which the step methods read.
   */
  private NsmReservoirCell allocateReservoirCell()
  {
    reservoirCell = NsmReservoirCell.b(1)[0];
    return reservoirCell;
  }

  /**
   * With the gage on, reads one value for the window t1 to t2 from the gage that validate
   * resolved, using method 2 and statistic 1; otherwise returns the constant average in SI units.
   */
  private double getAirTemperatureAt(HecTime t1, HecTime t2)
  {
    double answer;
    if (isUseAirTemperatureGage())
    {
      int method = 2;
      int statistic = 1;
      doubleContainer value = new doubleContainer();
      airTemperatureGage.readValue(t1, t2, method, statistic, value);
      answer = value.value;
    }
    else
    {
      answer = averageAirTemperature.getSiValue().value();
    }
    return answer;
  }

  /**
   * Gage values are requested in m/s over t1 to t2 with method 1; the constant path scales the SI
   * value instead.
   */
  private double getWindSpeedAt(HecTime t1, HecTime t2)
  {
    double answer;
    if (isUseWindSpeedGage())
    {
      int method = 1;
      doubleContainer value = new doubleContainer();
      windSpeedGage.readValue(t1, t2, "m/s", method, value);
      answer = value.value;
    }
    else
    {
      // km/h to m/s
      answer = windSpeedValue.getSiValue().value() * 0.2777777777777778D;
    }
    return answer;
  }

  /**
   * Applies property records from the list until an EndWaterQuality record, skipping records
   * already marked used and marking each one it handles. Keys match ignoring case, and flags are
   * true only for Yes. Numeric entries are parsed into one scratch value, and its HecDouble goes
   * to the matching setter, so a changed value fires its notification.
   */
  @Override
  public void readRecords(List list)
  {
    int n = list.size();
    // One scratch value with precision 2, reused for every numeric record.
    ParameterValue value = new ParameterValue();
    value.setPrecision(2);

    for (int i = 0; i < n; ++i)
    {
      PropertyRecord prop = (PropertyRecord) list.get(i);
      if (prop.used) continue;
      // Order in the list matters: an AquaticProperties block is kept only if the use-basin flag
      // already read is No; otherwise the parsed block is dropped.
      if (prop.key.equalsIgnoreCase("UseBasinAquaticProperties"))
      {
        // Anything other than Yes, ignoring case, counts as No.
        setUseBasinAquatic(prop.value.equalsIgnoreCase("Yes"));
        prop.used = true;
      }
      else if (prop.key.equalsIgnoreCase("AquaticProperties"))
      {
        AquaticProperties agp = new AquaticProperties();
        prop.used = true;
        // loadProperties is given the whole list, not just this record.
        agp.loadProperties(list);
        if (!isUseBasinAquatic()) setAquaticProperties(agp);
      }
      else if (prop.key.equalsIgnoreCase("UseBasinChemicalProperties"))
      {
        setUseBasinChemical(prop.value.equalsIgnoreCase("Yes"));
        prop.used = true;
      }
      else if (prop.key.equalsIgnoreCase("ChemicalProperties"))
      {
        ChemicalProperties cprop = new ChemicalProperties();
        prop.used = true;
        cprop.readProperties(list);
        if (!isUseBasinChemical()) setChemicalProperties(cprop);
      }
      else if (prop.key.equalsIgnoreCase("UseInflowConcentration"))
      {
        setUseInflowConcentration(prop.value.equalsIgnoreCase("Yes"));
        prop.used = true;
      }
      else if (prop.key.equalsIgnoreCase("InitialNitriteConcentration"))
      {
        prop.used = true;
        // The result code of parseValue is not checked; the setter gets whatever the scratch value
        // holds after parsing.
        value.parseValue(prop.value);
        setNitriteValue(value.getValue());
      }
      else if (prop.key.equalsIgnoreCase("InitialNitrateConcentration"))
      {
        prop.used = true;
        value.parseValue(prop.value);
        setNitrateValue(value.getValue());
      }
      else if (prop.key.equalsIgnoreCase("InitialAmmoniaConcentration"))
      {
        prop.used = true;
        value.parseValue(prop.value);
        setAmmoniaValue(value.getValue());
      }
      else if (prop.key.equalsIgnoreCase("InitialOrganicNitrogenConcentration"))
      {
        prop.used = true;
        value.parseValue(prop.value);
        setOrganicNitrogenValue(value.getValue());
      }
      else if (prop.key.equalsIgnoreCase("InitialInorganicPhosphorusConcentration"))
      {
        prop.used = true;
        value.parseValue(prop.value);
        setInorganicPhosphorusValue(value.getValue());
      }
      else if (prop.key.equalsIgnoreCase("InitialOrganicPhosphorusConcentration"))
      {
        prop.used = true;
        value.parseValue(prop.value);
        setOrganicPhosphorusValue(value.getValue());
      }
      else if (prop.key.equalsIgnoreCase("InitialCarbonBODConcentration"))
      {
        prop.used = true;
        value.parseValue(prop.value);
        setCarbonBodValue(value.getValue());
      }
      else if (prop.key.equalsIgnoreCase("InitialChlorophyllAConcentration"))
      {
        prop.used = true;
        value.parseValue(prop.value);
        setChlorophyllAValue(value.getValue());
      }
      else if (prop.key.equalsIgnoreCase("InitialDissolvedOxygenConcentration"))
      {
        prop.used = true;
        value.parseValue(prop.value);
        setDissolvedOxygenValue(value.getValue());
      }
      else if (prop.key.equalsIgnoreCase("UseAirTemperatureGage"))
      {
        prop.used = true;
        setUseAirTemperatureGage(prop.value.equalsIgnoreCase("Yes"));
      }
      else if (prop.key.equalsIgnoreCase("AirTemperatureGageName"))
      {
        prop.used = true;
        setAirTemperatureGageName(prop.value);
      }
      else if (prop.key.equalsIgnoreCase("AverageAirTemperature"))
      {
        prop.used = true;
        value.parseValue(prop.value);
        setAverageAirTemperature(value.getValue());
      }
      else if (prop.key.equalsIgnoreCase("UseWaterTemperatureGage"))
      {
        prop.used = true;
        setUseWaterTemperatureGage(prop.value.equalsIgnoreCase("Yes"));
      }
      else if (prop.key.equalsIgnoreCase("WaterTemperatureGageName"))
      {
        prop.used = true;
        setWaterTemperatureGageName(prop.value);
      }
      else if (prop.key.equalsIgnoreCase("AverageWaterTemperature"))
      {
        prop.used = true;
        value.parseValue(prop.value);
        setWaterTemperatureValue(value.getValue());
      }
      else if (prop.key.equalsIgnoreCase("UseWindSpeedGage"))
      {
        prop.used = true;
        setUseWindSpeedGage(prop.value.equalsIgnoreCase("Yes"));
      }
      else if (prop.key.equalsIgnoreCase("WindSpeedGageName"))
      {
        prop.used = true;
        setWindSpeedGageName(prop.value);
      }
      else if (prop.key.equalsIgnoreCase("AverageWindSpeed"))
      {
        prop.used = true;
        value.parseValue(prop.value);
        setWindSpeedValue(value.getValue());
      }
      else if (prop.key.equalsIgnoreCase("BottomElevation"))
      {
        prop.used = true;
        value.parseValue(prop.value);
        setBottomElevationValue(value.getValue());
      }
      else if (prop.key.equalsIgnoreCase("EndWaterQuality"))
      {
        prop.used = true;
        // Stops at the end marker, leaving any later records unread and unmarked.
        return;
      }
    }
  }

  /**
   * Delegates to writeReport.
   */
  @Override
  public void printReport(PrintWriter out) {
  	writeReport(out);
  }

  
  /**
   * Prints the settings as indented lines. A gage name is shown when its gage is on, otherwise the
   * defined constant average. The nine initial concentrations appear only when inflow
   * concentrations are off, and each only if defined. Bottom elevation is printed whether or not
   * it is defined.
   */
  public void writeReport(PrintWriter pw)
  {
    pw.println();
    pw.println("     Water Quality: " + getModelType().toString());

    pw.println("     Use Basin Aquatic Properties: " + (isUseBasinAquatic() ? "Yes" : "No"));
    if (!isUseBasinAquatic()) getAquaticProperties().writeProperties(pw);

    pw.println("     Use Basin Chemical Properties: " + (isUseBasinChemical() ? "Yes" : "No"));
    if (!isUseBasinChemical()) getChemicalProperties().writeProperties(pw);

    pw.println("     Use Inflow Concentration: " + (isUseInflowConcentration() ? "Yes" : "No"));
    if (!isUseInflowConcentration())
    {
      if (nitriteValue.isDefined())
        pw.println("     Initial Nitrite Concentration: " + nitriteValue.format(2));
      if (nitrateValue.isDefined())
        pw.println("     Initial Nitrate Concentration: " + nitrateValue.format(2));
      if (ammoniaValue.isDefined())
        pw.println("     Initial Ammonia Concentration: " + ammoniaValue.format(2));
      if (organicNitrogenValue.isDefined())
        pw.println("     Initial Organic Nitrogen Concentration: " + organicNitrogenValue.format(2));
      if (inorganicPhosphorusValue.isDefined())
        pw.println("     Initial Inorganic Phosphorus Concentration: " + 
          inorganicPhosphorusValue.format(2));
      if (organicPhosphorusValue.isDefined())
        pw.println("     Initial Organic Phosphorus Concentration: " + 
          organicPhosphorusValue.format(2));
      if (carbonBodValue.isDefined())
        pw.println("     Initial Carbon BOD Concentration: " + carbonBodValue.format(2));
      if (chlorophyllAValue.isDefined())
        pw.println("     Initial Chlorophyll A Concentration: " + chlorophyllAValue.format(2));
      if (dissolvedOxygenValue.isDefined())
        pw.println("     Initial Dissolved Oxygen Concentration: " + dissolvedOxygenValue.format(2));
    }
    pw.println("     Use Air Temperature Gage: " + (isUseAirTemperatureGage() ? "Yes" : "No"));
    if (isUseAirTemperatureGage())
    {
      pw.println("     Air Temperature Gage Name: " + getAirTemperatureGageName());
    }
    else if (averageAirTemperature.isDefined())
    {
      pw.println("     Average Air Temperature: " + averageAirTemperature.format(2));
    }
    pw.println("     Use Water Temperature Gage: " + (isUseWaterTemperatureGage() ? "Yes" : "No"));
    if (isUseWaterTemperatureGage())
    {
      pw.println("     Water Temperature Gage Name: " + getWaterTemperatureGageName());
    }
    else if (waterTemperatureValue.isDefined())
    {
      pw.println("     Average Water Temperature: " + waterTemperatureValue.format(2));
    }
    pw.println("     Use Wind Speed Gage: " + (isUseWindSpeedGage() ? "Yes" : "No"));
    if (isUseWindSpeedGage())
    {
      pw.println("     Wind Speed Gage Name: " + getWindSpeedGageName());
    }
    else if (windSpeedValue.isDefined())
    {
      pw.println("     Average Wind Speed: " + windSpeedValue.format(2));
    }
    pw.println("     Bottom Elevation: " + bottomElevationValue.format(2));
    pw.println("     End Water Quality: ");
  }

  public synchronized boolean isUseBasinAquatic()
  {
    return useBasinAquatic;
  }

  /**
   * Switching to the basin set rebinds to the settings' shared object and drops the local copy.
   * Switching away copies whatever set is current, so local edits start from the basin values. An
   * unchanged value sends no notification.
   */
  public synchronized void setUseBasinAquatic(boolean value)
  {
    if (useBasinAquatic == value) return;
    useBasinAquatic = value;
    if (value) setAquaticProperties(getReservoir().getSettings().getAquaticProperties());
    else
      setAquaticProperties(new AquaticProperties(getAquaticProperties()));
    notifyUseAquaticChanged();
  }

  public synchronized AquaticProperties getAquaticProperties()
  {
    return aquaticProperties;
  }

  /**
   * Replaces the set and moves the watcher to it, detaching the old link first so it stops
   * reporting for the object being dropped.
   */
  private synchronized void setAquaticProperties(AquaticProperties props)
  {
    aquaticProperties = props;
    if (aquaticLink != null) aquaticLink.detach();
    aquaticLink = new AquaticPropertiesLink(this, aquaticProperties);
  }

  public synchronized boolean isUseBasinChemical()
  {
    return useBasinChemical;
  }

  /**
   * Same switch as the aquatic flag: the basin object when true, a copy of the current set when
   * false.
   */
  public synchronized void setUseBasinChemical(boolean value)
  {
    if (useBasinChemical == value) return;
    useBasinChemical = value;
    if (value) setChemicalProperties(getReservoir().getSettings().getChemicalProperties());
    else
      setChemicalProperties(new ChemicalProperties(getChemicalProperties()));
    notifyUseChemicalChanged();
  }

  public synchronized ChemicalProperties getChemicalProperties()
  {
    return chemicalProperties;
  }

  private synchronized void setChemicalProperties(ChemicalProperties props)
  {
    chemicalProperties = props;
    if (chemicalLink != null) chemicalLink.detach();
    chemicalLink = new ChemicalPropertiesLink(this, chemicalProperties);
  }

  public synchronized boolean isUseInflowConcentration()
  {
    return useInflowConcentration;
  }

  public synchronized void setUseInflowConcentration(boolean value)
  {
    if (useInflowConcentration == value) return;
    useInflowConcentration = value;
    notifyUseInflowChanged();
  }

  /**
   * Concentration getters return copies, so stored values change only through a setter; the
   * temperature, wind and elevation getters return the fields themselves.
   */
  public synchronized ParameterValue getCarbonBodValue()
  {
    return new ParameterValue(carbonBodValue);
  }

  public synchronized ParameterValue getDissolvedOxygenValue()
  {
    return new ParameterValue(dissolvedOxygenValue);
  }

  public synchronized ParameterValue getChlorophyllAValue()
  {
    return new ParameterValue(chlorophyllAValue);
  }

  public synchronized ParameterValue getNitriteValue()
  {
    return new ParameterValue(nitriteValue);
  }

  public synchronized ParameterValue getNitrateValue()
  {
    return new ParameterValue(nitrateValue);
  }

  public synchronized ParameterValue getAmmoniaValue()
  {
    return new ParameterValue(ammoniaValue);
  }

  public synchronized ParameterValue getOrganicNitrogenValue()
  {
    return new ParameterValue(organicNitrogenValue);
  }

  public synchronized ParameterValue getOrganicPhosphorusValue()
  {
    return new ParameterValue(organicPhosphorusValue);
  }

  public synchronized ParameterValue getInorganicPhosphorusValue()
  {
    return new ParameterValue(inorganicPhosphorusValue);
  }

  /**
   * Returns early when the text matches the current text ignoring case. Otherwise it parses the
   * text, notifies observers whatever the parse result, and returns the parse code.
   */
  public synchronized int setCarbonBodValue(String value)
  {
    int err = 0;
    if (carbonBodValue.toString().compareToIgnoreCase(value) == 0) return 0;
    err = carbonBodValue.parseValue(value);
    notifyCarbonBodChanged();
    return err;
  }

  /**
   * HecDouble variant: an equal value returns 0 without notifying; otherwise the value is set,
   * observers are notified, and the set code is returned.
   */
  public synchronized int setCarbonBodValue(HecDouble value)
  {
    int err = 0;
    if (carbonBodValue.getValue().equals(value)) return 0;
    err = carbonBodValue.setHecValue(value);
    notifyCarbonBodChanged();
    return err;
  }

  public synchronized int setDissolvedOxygenValue(String value)
  {
    int err = 0;
    if (dissolvedOxygenValue.toString().compareToIgnoreCase(value) == 0) return 0;
    err = dissolvedOxygenValue.parseValue(value);
    notifyDissolvedOxygenChanged();
    return err;
  }

  public synchronized int setDissolvedOxygenValue(HecDouble value)
  {
    int err = 0;
    if (dissolvedOxygenValue.getValue().equals(value)) return 0;
    err = dissolvedOxygenValue.setHecValue(value);
    notifyDissolvedOxygenChanged();
    return err;
  }

  public synchronized int setChlorophyllAValue(String value)
  {
    int err = 0;
    if (chlorophyllAValue.toString().compareToIgnoreCase(value) == 0) return 0;
    err = chlorophyllAValue.parseValue(value);
    notifyChlorophyllAChanged();
    return err;
  }

  public synchronized int setChlorophyllAValue(HecDouble value)
  {
    int err = 0;
    if (chlorophyllAValue.getValue().equals(value)) return 0;
    err = chlorophyllAValue.setHecValue(value);
    notifyChlorophyllAChanged();
    return err;
  }

  public synchronized int setNitriteValue(String value)
  {
    int err = 0;
    if (nitriteValue.toString().compareToIgnoreCase(value) == 0) return 0;
    err = nitriteValue.parseValue(value);
    notifyNitriteChanged();
    return err;
  }

  public synchronized int setNitriteValue(HecDouble value)
  {
    int err = 0;
    if (nitriteValue.getValue().equals(value)) return 0;
    err = nitriteValue.setHecValue(value);
    notifyNitriteChanged();
    return err;
  }

  public synchronized int setNitrateValue(String value)
  {
    int err = 0;
    if (nitrateValue.toString().compareToIgnoreCase(value) == 0) return 0;
    err = nitrateValue.parseValue(value);
    notifyNitrateChanged();
    return err;
  }

  public synchronized int setNitrateValue(HecDouble value)
  {
    int err = 0;
    if (nitrateValue.getValue().equals(value)) return 0;
    err = nitrateValue.setHecValue(value);
    notifyNitrateChanged();
    return err;
  }

  public synchronized int setAmmoniaValue(String value)
  {
    int err = 0;
    if (ammoniaValue.toString().compareToIgnoreCase(value) == 0) return 0;
    err = ammoniaValue.parseValue(value);
    notifyAmmoniaChanged();
    return err;
  }

  public synchronized int setAmmoniaValue(HecDouble value)
  {
    int err = 0;
    if (ammoniaValue.getValue().equals(value)) return 0;
    err = ammoniaValue.setHecValue(value);
    notifyAmmoniaChanged();
    return err;
  }

  public synchronized int setOrganicNitrogenValue(String value)
  {
    int err = 0;
    if (organicNitrogenValue.toString().compareToIgnoreCase(value) == 0) return 0;
    err = organicNitrogenValue.parseValue(value);
    notifyOrganicNitrogenChanged();
    return err;
  }

  public synchronized int setOrganicNitrogenValue(HecDouble value)
  {
    int err = 0;
    if (organicNitrogenValue.getValue().equals(value)) return 0;
    err = organicNitrogenValue.setHecValue(value);
    notifyOrganicNitrogenChanged();
    return err;
  }

  public synchronized int setOrganicPhosphorusValue(String value)
  {
    int err = 0;
    if (organicPhosphorusValue.toString().compareToIgnoreCase(value) == 0) return 0;
    err = organicPhosphorusValue.parseValue(value);
    notifyOrganicPhosphorusChanged();
    return err;
  }

  public synchronized int setOrganicPhosphorusValue(HecDouble value)
  {
    int err = 0;
    if (organicPhosphorusValue.getValue().equals(value)) return 0;
    err = organicPhosphorusValue.setHecValue(value);
    notifyOrganicPhosphorusChanged();
    return err;
  }

  public synchronized int setInorganicPhosphorusValue(String value)
  {
    int err = 0;
    if (inorganicPhosphorusValue.toString().compareToIgnoreCase(value) == 0) return 0;
    err = inorganicPhosphorusValue.parseValue(value);
    notifyInorganicPhosphorusChanged();
    return err;
  }

  public synchronized int setInorganicPhosphorusValue(HecDouble value)
  {
    int err = 0;
    if (inorganicPhosphorusValue.getValue().equals(value)) return 0;
    err = inorganicPhosphorusValue.setHecValue(value);
    notifyInorganicPhosphorusChanged();
    return err;
  }

  public synchronized String getAirTemperatureGageName()
  {
    return airTemperatureGageName;
  }

  /**
   * Returns 0 in every case. A new name releases the old watcher, attaches one to the named
   * temperature gage if it is found, and notifies observers; the comparison ignores case, so a
   * change only in case is ignored.
   */
  public synchronized int setAirTemperatureGageName(String name)
  {

    if (airTemperatureGageName.compareToIgnoreCase(name) == 0) return 0;

    int changeCount = 0;
    airTemperatureGageName = name;
    updateAirTemperatureGage(name);
    notifyAirTemperatureGageChanged();
    return changeCount;
  }

  /**
   * An empty name or an unknown gage leaves no watcher; the cached gage that apply reads is not
   * touched here, only in validate.
   */
  private void updateAirTemperatureGage(String name)
  {
    if (airTemperatureGageLink != null)
    {
      airTemperatureGageLink.release();
      airTemperatureGageLink = null;
    }

    if ((name != null) && (name.length() > 0))
    {
      TimeSeriesGage gage = DataManager.findTimeSeriesGage(name, TimeSeriesGageType.TEMPERATURE_GAGE);
      if (gage != null)
        airTemperatureGageLink = new BasinChangeWatcher(this, gage);
    }
  }

  public synchronized boolean isUseAirTemperatureGage()
  {
    return useAirTemperatureGage;
  }

  /**
   * Flips the flag and notifies observers; returns 0 whether or not the flag changed.
   */
  public synchronized int setUseAirTemperatureGage(boolean value)
  {
    if (useAirTemperatureGage == value) return 0;

    int changeCount = 0;
    useAirTemperatureGage = value;
    notifyUseAirTemperatureChanged();
    return changeCount;
  }

  /**
   * Returns the stored object itself, so changes made through it bypass the notifications.
   */
  public synchronized ParameterValue getAverageAirTemperature()
  {
    return averageAirTemperature;
  }

  public synchronized int setAverageAirTemperature(String value)
  {

    if (averageAirTemperature.toString().compareToIgnoreCase(value) == 0) { return 0;
    }

    int changeCount = 0;
    changeCount += averageAirTemperature.parseValue(value);
    notifyAverageAirTemperatureChanged();
    return changeCount;
  }

  public synchronized int setAverageAirTemperature(HecDouble value)
  {

    if (averageAirTemperature.getValue().equals(value)) return 0;

    int changeCount = 0;
    changeCount += averageAirTemperature.setHecValue(value);
    notifyAverageAirTemperatureChanged();
    return changeCount;
  }

  /**
   * Same pattern as the air temperature reader, using the water gage that validate resolved or the
   * constant in SI units; apply calls it once per sub-step.
   */
  public double getWaterTemperature(HecTime t1, HecTime t2)
  {
    double answer;
    if (isUseWaterTemperatureGage())
    {
      int method = 2;
      int statistic = 1;
      doubleContainer value = new doubleContainer();
      waterTemperatureGage.readValue(t1, t2, method, statistic, value);
      answer = value.value;
    }
    else
    {
      answer = waterTemperatureValue.getSiValue().value();
    }
    return answer;
  }

  public synchronized String getWaterTemperatureGageName()
  {
    return waterTemperatureGageName;
  }

  /**
   * Same rules as the air gage name: case-insensitive no-op, watcher replaced, and 0 returned.
   */
  public synchronized int setWaterTemperatureGageName(String name)
  {

    if (waterTemperatureGageName.compareToIgnoreCase(name) == 0) return 0;

    int changeCount = 0;
    waterTemperatureGageName = name;
    updateWaterTemperatureGage(name);
    notifyWaterTemperatureGageChanged();
    return changeCount;
  }

  private void updateWaterTemperatureGage(String name)
  {
    if (waterTemperatureGageLink != null)
    {
      waterTemperatureGageLink.release();
      waterTemperatureGageLink = null;
    }

    if ((name != null) && (name.length() > 0))
    {
      TimeSeriesGage gage = DataManager.findTimeSeriesGage(name, TimeSeriesGageType.TEMPERATURE_GAGE);
      if (gage != null)
        waterTemperatureGageLink = new BasinChangeWatcher(this, gage);
    }
  }

  public boolean isUseWaterTemperatureGage()
  {
    return useWaterTemperatureGage;
  }

  public synchronized int setUseWaterTemperatureGage(boolean value)
  {
    if (isUseWaterTemperatureGage() == value) return 0;

    int changeCount = 0;
    useWaterTemperatureGage = value;
    notifyUseWaterTemperatureChanged();
    return changeCount;
  }

  public synchronized ParameterValue getWaterTemperatureValue()
  {
    return waterTemperatureValue;
  }

  public synchronized int setWaterTemperatureValue(String value)
  {

    if (waterTemperatureValue.toString().compareToIgnoreCase(value) == 0) { return 0;
    }

    int changeCount = 0;
    changeCount += waterTemperatureValue.parseValue(value);
    notifyWaterTemperatureChanged();
    return changeCount;
  }

  public synchronized int setWaterTemperatureValue(HecDouble value)
  {

    if (waterTemperatureValue.getValue().equals(value)) return 0;

    int changeCount = 0;
    changeCount += waterTemperatureValue.setHecValue(value);
    notifyWaterTemperatureChanged();
    return changeCount;
  }

  public synchronized String getWindSpeedGageName()
  {
    return windSpeedGageName;
  }

  /**
   * Same rules as the temperature gage names, with the watcher looked up as a wind speed gage.
   */
  public synchronized int setWindSpeedGageName(String name)
  {

    if (windSpeedGageName.compareToIgnoreCase(name) == 0) return 0;

    int changeCount = 0;
    windSpeedGageName = name;
    updateWindSpeedGage(name);
    notifyWindSpeedGageChanged();
    return changeCount;
  }

  /**
   * An empty name or a gage missing from the wind speed type leaves no watcher.
   */
  private void updateWindSpeedGage(String name)
  {
    if (windSpeedGageLink != null)
    {
      windSpeedGageLink.release();
      windSpeedGageLink = null;
    }

    if ((name != null) && (name.length() > 0))
    {
      TimeSeriesGage gage = DataManager.findTimeSeriesGage(name, TimeSeriesGageType.WINDSPEED);
      if (gage != null)
        windSpeedGageLink = new BasinChangeWatcher(this, gage);
    }
  }

  public synchronized boolean isUseWindSpeedGage()
  {
    return useWindSpeedGage;
  }

  public synchronized int setUseWindSpeedGage(boolean value)
  {
    if (useWindSpeedGage == value) return 0;

    int changeCount = 0;
    useWindSpeedGage = value;
    notifyUseWindSpeedChanged();
    return changeCount;
  }

  public synchronized ParameterValue getWindSpeedValue()
  {
    return windSpeedValue;
  }

  /**
   * Returns the parse code; the stored value keeps the unit system it was given.
   */
  public synchronized int setWindSpeedValue(String value)
  {

    if (windSpeedValue.toString().compareToIgnoreCase(value) == 0) { return 0;
    }

    int changeCount = 0;
    changeCount += windSpeedValue.parseValue(value);
    notifyWindSpeedChanged();
    return changeCount;
  }

  public synchronized int setWindSpeedValue(HecDouble value)
  {

    if (windSpeedValue.getValue().equals(value)) return 0;

    int changeCount = 0;
    changeCount += windSpeedValue.setHecValue(value);
    notifyWindSpeedChanged();
    return changeCount;
  }

  public synchronized ParameterValue getBottomElevationValue()
  {
    return bottomElevationValue;
  }

  public synchronized int setBottomElevationValue(String value)
  {

    if (bottomElevationValue.toString().compareToIgnoreCase(value) == 0) { return 0;
    }

    int changeCount = 0;
    changeCount += bottomElevationValue.parseValue(value);
    notifyBottomElevationChanged();
    return changeCount;
  }

  public synchronized int setBottomElevationValue(HecDouble value)
  {

    if (bottomElevationValue.getValue().equals(value)) return 0;

    int changeCount = 0;
    changeCount += bottomElevationValue.setHecValue(value);
    notifyBottomElevationChanged();
    return changeCount;
  }

  /**
   * After the superclass's references, adds one reference for each nonblank gage name, whether or
   * not that gage's use flag is on.
   */
  @Override
  public void addDataReferences(DataCollection gc)
  {
    super.addDataReferences(gc);

    String name = getAirTemperatureGageName();
    if ((name != null) && (name.length() > 0))
      gc.add(new PairedDataReference(gc, name, TimeSeriesGageType.TEMPERATURE_GAGE));
    name = getWaterTemperatureGageName();
    if ((name != null) && (name.length() > 0))
      gc.add(new PairedDataReference(gc, name, TimeSeriesGageType.TEMPERATURE_GAGE));
    name = getWindSpeedGageName();
    if ((name != null) && (name.length() > 0))
      gc.add(new PairedDataReference(gc, name, TimeSeriesGageType.WINDSPEED));
  }

  /**
   * Renames gage names equal to oldName for the given type, adding one per match to the
   * superclass's count; a temperature name can match both the air and the water fields and count
   * 2.
   */
  @Override
  public int lookupGage(String oldName, String newName, TimeSeriesGageType type)
  {
    int renameCount = super.lookupGage(oldName, newName, type);
    if (type.equals(TimeSeriesGageType.TEMPERATURE_GAGE))
    {
      if (DataUtil.getNameComparator().equals(oldName, getAirTemperatureGageName()))
      {
        setAirTemperatureGageName(newName);
        ++renameCount;
      }
      if (DataUtil.getNameComparator().equals(oldName, getWaterTemperatureGageName()))
      {
        setWaterTemperatureGageName(newName);
        ++renameCount;
      }
    }
    else if (type.equals(TimeSeriesGageType.WINDSPEED))
    {
      if (DataUtil.getNameComparator().equals(oldName, getWindSpeedGageName()))
      {
        setWindSpeedGageName(newName);
        ++renameCount;
      }
    }
    return renameCount;
  }

  /**
   * Clears gage names equal to name for the type, which also releases their watchers. The use
   * flags are left as they are, so validate then reports a blank name for any flag still on.
   */
  @Override
  public int lookupGage(String name, TimeSeriesGageType type)
  {
    int removeCount = super.lookupGage(name, type);
    if (type.equals(TimeSeriesGageType.TEMPERATURE_GAGE))
    {
      if (DataUtil.getNameComparator().equals(name, getAirTemperatureGageName()))
      {
        setAirTemperatureGageName("");
        ++removeCount;
      }
      if (DataUtil.getNameComparator().equals(name, getWaterTemperatureGageName()))
      {
        setWaterTemperatureGageName("");
        ++removeCount;
      }
    }
    if (type.equals(TimeSeriesGageType.WINDSPEED))
    {
      if (DataUtil.getNameComparator().equals(name, getWindSpeedGageName()))
      {
        setWindSpeedGageName("");
        ++removeCount;
      }
    }
    return removeCount;
  }

  /**
   * Tells the base class of a change, then sends onReset to each listener that is a
   * WaterQualityObserver2. The list is copied under its lock, so callbacks run without holding it
   * and may change the list; listeners of other types fail the cast and are skipped.
   */
  private void resetComputation()
  {
    notifyChanged();
    List listeners;
    synchronized (this.listeners)
    {
      listeners = new ArrayList(this.listeners);
    }
    Iterator iter = listeners.iterator();
    while (iter.hasNext())
    {
      try
      {
        WaterQualityObserver2 o = (WaterQualityObserver2) iter.next();
        o.onReset();
      }
      catch (ClassCastException ignored)
      {
        // not a water quality observer
      }
    }
  }

  /**
   * The notifiers below share this shape: reset first, then a snapshot of the listeners, then the
   * specific callback to each water quality observer.
   */
  private void notifyUseAquaticChanged()
  {
    resetComputation();
    List listeners;
    synchronized (this.listeners)
    {
      listeners = new ArrayList(this.listeners);
    }
    Iterator iter = listeners.iterator();
    while (iter.hasNext())
    {
      try
      {
        WaterQualityObserver2 o = (WaterQualityObserver2) iter.next();
        o.onUseBasinAquaticChanged(useBasinAquatic);
      }
      catch (ClassCastException ignored)
      {
        // not a water quality observer
      }
    }
  }

  private void notifyUseChemicalChanged()
  {
    resetComputation();
    List listeners;
    synchronized (this.listeners)
    {
      listeners = new ArrayList(this.listeners);
    }
    Iterator iter = listeners.iterator();
    while (iter.hasNext())
    {
      try
      {
        WaterQualityObserver2 o = (WaterQualityObserver2) iter.next();
        o.onUseBasinChemicalChanged(useBasinChemical);
      }
      catch (ClassCastException ignored)
      {
        // not a water quality observer
      }
    }
  }

  private void notifyUseInflowChanged()
  {
    resetComputation();
    List listeners;
    synchronized (this.listeners)
    {
      listeners = new ArrayList(this.listeners);
    }
    Iterator iter = listeners.iterator();
    while (iter.hasNext())
    {
      try
      {
        WaterQualityObserver2 o = (WaterQualityObserver2) iter.next();
        o.onUseInflowChanged(useInflowConcentration);
      }
      catch (ClassCastException ignored)
      {
        // not a water quality observer
      }
    }
  }

  /**
   * Unlike the other notifiers, this calls notifyChanged instead of resetComputation, so observers
   * get no onReset for aquatic property changes.
   */
  final void notifyAquaticPropertiesChanged()
  {
    notifyChanged();
    List listeners;
    synchronized (this.listeners)
    {
      listeners = new ArrayList(this.listeners);
    }
    Iterator iter = listeners.iterator();
    while (iter.hasNext())
    {
      try
      {
        WaterQualityObserver2 o = (WaterQualityObserver2) iter.next();
        o.onAquaticPropertiesChanged(getAquaticProperties());
      }
      catch (ClassCastException ignored)
      {
        // not a water quality observer
      }
    }
  }

  /**
   * Resets first, then passes the current chemical set to each observer.
   */
  final void notifyChemicalPropertiesChanged()
  {
    resetComputation();
    List listeners;
    synchronized (this.listeners)
    {
      listeners = new ArrayList(this.listeners);
    }
    Iterator iter = listeners.iterator();
    while (iter.hasNext())
    {
      try
      {
        WaterQualityObserver2 o = (WaterQualityObserver2) iter.next();
        o.onChemicalPropertiesChanged(getChemicalProperties());
      }
      catch (ClassCastException ignored)
      {
        // not a water quality observer
      }
    }
  }

  /**
   * Observers receive a copy rather than the stored value; the one copy made here is shared by all
   * of them.
   */
  private void notifyNitriteChanged()
  {
    resetComputation();
    List listeners;
    synchronized (this.listeners)
    {
      listeners = new ArrayList(this.listeners);
    }
    ParameterValue value = new ParameterValue(nitriteValue);
    Iterator iter = listeners.iterator();
    while (iter.hasNext())
    {
      try
      {
        WaterQualityObserver2 o = (WaterQualityObserver2) iter.next();
        o.onNitriteChanged(value);
      }
      catch (ClassCastException ignored)
      {
        // not a water quality observer
      }
    }
  }

  private void notifyNitrateChanged()
  {
    resetComputation();
    List listeners;
    synchronized (this.listeners)
    {
      listeners = new ArrayList(this.listeners);
    }
    ParameterValue value = new ParameterValue(nitrateValue);
    Iterator iter = listeners.iterator();
    while (iter.hasNext())
    {
      try
      {
        WaterQualityObserver2 o = (WaterQualityObserver2) iter.next();
        o.onNitrateChanged(value);
      }
      catch (ClassCastException ignored)
      {
        // not a water quality observer
      }
    }
  }

  private void notifyAmmoniaChanged()
  {
    resetComputation();
    List listeners;
    synchronized (this.listeners)
    {
      listeners = new ArrayList(this.listeners);
    }
    ParameterValue value = new ParameterValue(ammoniaValue);
    Iterator iter = listeners.iterator();
    while (iter.hasNext())
    {
      try
      {
        WaterQualityObserver2 o = (WaterQualityObserver2) iter.next();
        o.onAmmoniaChanged(value);
      }
      catch (ClassCastException ignored)
      {
        // not a water quality observer
      }
    }
  }

  private void notifyOrganicNitrogenChanged()
  {
    resetComputation();
    List listeners;
    synchronized (this.listeners)
    {
      listeners = new ArrayList(this.listeners);
    }
    ParameterValue value = new ParameterValue(organicNitrogenValue);
    Iterator iter = listeners.iterator();
    while (iter.hasNext())
    {
      try
      {
        WaterQualityObserver2 o = (WaterQualityObserver2) iter.next();
        o.onOrganicNitrogenChanged(value);
      }
      catch (ClassCastException ignored)
      {
        // not a water quality observer
      }
    }
  }

  private void notifyInorganicPhosphorusChanged()
  {
    resetComputation();
    List listeners;
    synchronized (this.listeners)
    {
      listeners = new ArrayList(this.listeners);
    }
    ParameterValue value = new ParameterValue(inorganicPhosphorusValue);
    Iterator iter = listeners.iterator();
    while (iter.hasNext())
    {
      try
      {
        WaterQualityObserver2 o = (WaterQualityObserver2) iter.next();
        o.onInorganicPhosphorusChanged(value);
      }
      catch (ClassCastException ignored)
      {
        // not a water quality observer
      }
    }
  }

  private void notifyOrganicPhosphorusChanged()
  {
    resetComputation();
    List listeners;
    synchronized (this.listeners)
    {
      listeners = new ArrayList(this.listeners);
    }
    ParameterValue value = new ParameterValue(organicPhosphorusValue);
    Iterator iter = listeners.iterator();
    while (iter.hasNext())
    {
      try
      {
        WaterQualityObserver2 o = (WaterQualityObserver2) iter.next();
        o.onOrganicPhosphorusChanged(value);
      }
      catch (ClassCastException ignored)
      {
        // not a water quality observer
      }
    }
  }

  private void notifyCarbonBodChanged()
  {
    resetComputation();
    List listeners;
    synchronized (this.listeners)
    {
      listeners = new ArrayList(this.listeners);
    }
    ParameterValue value = new ParameterValue(carbonBodValue);
    Iterator iter = listeners.iterator();
    while (iter.hasNext())
    {
      try
      {
        WaterQualityObserver2 o = (WaterQualityObserver2) iter.next();
        o.onCarbonBodChanged(value);
      }
      catch (ClassCastException ignored)
      {
        // not a water quality observer
      }
    }
  }

  private void notifyDissolvedOxygenChanged()
  {
    resetComputation();
    List listeners;
    synchronized (this.listeners)
    {
      listeners = new ArrayList(this.listeners);
    }
    ParameterValue value = new ParameterValue(dissolvedOxygenValue);
    Iterator iter = listeners.iterator();
    while (iter.hasNext())
    {
      try
      {
        WaterQualityObserver2 o = (WaterQualityObserver2) iter.next();
        o.onDissolvedOxygenChanged(value);
      }
      catch (ClassCastException ignored)
      {
        // not a water quality observer
      }
    }
  }

  private void notifyChlorophyllAChanged()
  {
    resetComputation();
    List listeners;
    synchronized (this.listeners)
    {
      listeners = new ArrayList(this.listeners);
    }
    ParameterValue value = new ParameterValue(chlorophyllAValue);
    Iterator iter = listeners.iterator();
    while (iter.hasNext())
    {
      try
      {
        WaterQualityObserver2 o = (WaterQualityObserver2) iter.next();
        o.onChlorophyllAChanged(value);
      }
      catch (ClassCastException ignored)
      {
        // not a water quality observer
      }
    }
  }

  private void notifyAverageAirTemperatureChanged()
  {
    resetComputation();
    List listeners;
    synchronized (this.listeners)
    {
      listeners = new ArrayList(this.listeners);
    }
    ParameterValue value = new ParameterValue(averageAirTemperature);
    Iterator iter = listeners.iterator();
    while (iter.hasNext())
    {
      try
      {
        WaterQualityObserver2 o = (WaterQualityObserver2) iter.next();
        o.onAverageAirTemperatureChanged(value);
      }
      catch (ClassCastException ignored)
      {
        // not a water quality observer
      }
    }
  }

  /**
   * Sends the flag value as it stands after the change.
   */
  private void notifyUseAirTemperatureChanged()
  {
    resetComputation();
    List listeners;
    synchronized (this.listeners)
    {
      listeners = new ArrayList(this.listeners);
    }
    Iterator iter = listeners.iterator();
    while (iter.hasNext())
    {
      try
      {
        WaterQualityObserver2 o = (WaterQualityObserver2) iter.next();
        o.onUseAirTemperatureChanged(useAirTemperatureGage);
      }
      catch (ClassCastException ignored)
      {
        // not a water quality observer
      }
    }
  }

  private void notifyAirTemperatureGageChanged()
  {
    resetComputation();
    List listeners;
    synchronized (this.listeners)
    {
      listeners = new ArrayList(this.listeners);
    }
    Iterator iter = listeners.iterator();
    while (iter.hasNext())
    {
      try
      {
        WaterQualityObserver2 o = (WaterQualityObserver2) iter.next();
        o.onAirTemperatureGageChanged(airTemperatureGageName);
      }
      catch (ClassCastException ignored)
      {
        // not a water quality observer
      }
    }
  }

  private void notifyWaterTemperatureChanged()
  {
    resetComputation();
    List listeners;
    synchronized (this.listeners)
    {
      listeners = new ArrayList(this.listeners);
    }
    ParameterValue value = new ParameterValue(waterTemperatureValue);
    Iterator iter = listeners.iterator();
    while (iter.hasNext())
    {
      try
      {
        WaterQualityObserver2 o = (WaterQualityObserver2) iter.next();
        o.onWaterTemperatureChanged(value);
      }
      catch (ClassCastException ignored)
      {
        // not a water quality observer
      }
    }
  }

  /**
   * Reads the flag through its getter, which returns the field just set.
   */
  private void notifyUseWaterTemperatureChanged()
  {
    resetComputation();
    List listeners;
    synchronized (this.listeners)
    {
      listeners = new ArrayList(this.listeners);
    }
    Iterator iter = listeners.iterator();
    while (iter.hasNext())
    {
      try
      {
        WaterQualityObserver2 o = (WaterQualityObserver2) iter.next();
        o.onUseWaterTemperatureChanged(isUseWaterTemperatureGage());
      }
      catch (ClassCastException ignored)
      {
        // not a water quality observer
      }
    }
  }

  private void notifyWaterTemperatureGageChanged()
  {
    resetComputation();
    List listeners;
    synchronized (this.listeners)
    {
      listeners = new ArrayList(this.listeners);
    }
    Iterator iter = listeners.iterator();
    while (iter.hasNext())
    {
      try
      {
        WaterQualityObserver2 o = (WaterQualityObserver2) iter.next();
        o.onWaterTemperatureGageChanged(waterTemperatureGageName);
      }
      catch (ClassCastException ignored)
      {
        // not a water quality observer
      }
    }
  }

  private void notifyWindSpeedChanged()
  {
    resetComputation();
    List listeners;
    synchronized (this.listeners)
    {
      listeners = new ArrayList(this.listeners);
    }
    ParameterValue value = new ParameterValue(windSpeedValue);
    Iterator iter = listeners.iterator();
    while (iter.hasNext())
    {
      try
      {
        WaterQualityObserver2 o = (WaterQualityObserver2) iter.next();
        o.onWindSpeedChanged(value);
      }
      catch (ClassCastException ignored)
      {
        // not a water quality observer
      }
    }
  }

  private void notifyUseWindSpeedChanged()
  {
    resetComputation();
    List listeners;
    synchronized (this.listeners)
    {
      listeners = new ArrayList(this.listeners);
    }
    Iterator iter = listeners.iterator();
    while (iter.hasNext())
    {
      try
      {
        WaterQualityObserver2 o = (WaterQualityObserver2) iter.next();
        o.onUseWindSpeedChanged(useWindSpeedGage);
      }
      catch (ClassCastException ignored)
      {
        // not a water quality observer
      }
    }
  }

  private void notifyWindSpeedGageChanged()
  {
    resetComputation();
    List listeners;
    synchronized (this.listeners)
    {
      listeners = new ArrayList(this.listeners);
    }
    Iterator iter = listeners.iterator();
    while (iter.hasNext())
    {
      try
      {
        WaterQualityObserver2 o = (WaterQualityObserver2) iter.next();
        o.onWindSpeedGageChanged(windSpeedGageName);
      }
      catch (ClassCastException ignored)
      {
        // not a water quality observer
      }
    }
  }

  /**
   * Observers receive one shared copy of the bottom elevation value.
   */
  private void notifyBottomElevationChanged()
  {
    resetComputation();
    List listeners;
    synchronized (this.listeners)
    {
      listeners = new ArrayList(this.listeners);
    }
    ParameterValue value = new ParameterValue(bottomElevationValue);
    Iterator iter = listeners.iterator();
    while (iter.hasNext())
    {
      try
      {
        WaterQualityObserver2 o = (WaterQualityObserver2) iter.next();
        o.onBottomElevationChanged(value);
      }
      catch (ClassCastException ignored)
      {
        // not a water quality observer
      }
    }
  }
}
