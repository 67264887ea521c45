/*
 * Models losses with a soil store that feeds up to two groundwater stores. It is set up from
 * fourteen parameters, and all but percent impervious pair with a scale factor; a named soil table
 * can override them. readParameters and writeParameters move the parameters to and from text, and
 * the setters and scale setters notify listeners of each change. validate checks the values and
 * resetState loads the stores from parameters times scales. computeRate picks a step fraction,
 * computeLoss infiltrates into soil, computeDeficit percolates soil down through the counted
 * layers in order, and finishRun and setStepIndex record totals and levels into lazily built
 * series; clearTotals, advanceStep, rollBack and isComplete save, restore and test store levels
 * for a convergence loop.
 */
package hms.model.basin.lossrate;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterFormat;
import hms.ParameterValue;
import hms.ParameterValue2;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.ParameterOwner;
import hms.model.basin.BasinElement2;
import hms.model.basin.SoilDataTable;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.canopy.SimpleCanopy;
import hms.model.basin.surface.SimpleSurface;
import hms.model.basin.surface.SurfaceComponent;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.UnitValue;
import hms.util.KeywordUtil;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SoilMoistureAccount2 extends LossRateBase implements LossRateCalculator
{
  /**
   * Static definitions act as templates: each instance copies them in its constructor, and
   * createParam searches them through parameterList, so the ranges, precisions and units given
   * here apply to every copy made from them.
   */
  private static final ModelParameter soilInitialParamDef;
  private static final ModelParameter gw1InitialParamDef;
  private static final ModelParameter gw2InitialParamDef;
  private static final ModelParameter soilInfiltParamDef;
  private static final ModelParameter soilCapacityParamDef;
  private static final ModelParameter soilTensionParamDef;
  private static final ModelParameter soilPercParamDef;
  private static final ModelParameter gw1CapacityParamDef;
  private static final ModelParameter gw1RouteParamDef;
  private static final ModelParameter gw1PercParamDef;
  private static final ModelParameter gw2CapacityParamDef;
  private static final ModelParameter gw2RouteParamDef;
  private static final ModelParameter gw2PercParamDef;
  private static final ModelParameter percentImpervParamDef;
  /**
   * Name of the soil table whose values readParameters applies after reading all lines. It is
   * empty by default, set to null once applyPendingSoilData has copied the table, and compared
   * with the name comparator in setSoilTableName.
   */
  private String soilTableName = "";
  /**
   * Soil table found by loadSoilData. It stays null until looked up and is cleared by refresh,
   * setSoilTableName and applyPendingSoilData, so the next getLayer or getLayerCount call looks it
   * up again.
   */
  private SoilDataTable soilData = null;
  private ModelParameter soilInitialParam;
  private ModelParameter gw1InitialParam;
  private ModelParameter gw2InitialParam;
  private ModelParameter soilInfiltParam;
  private ModelParameter soilCapacityParam;
  private ModelParameter soilTensionParam;
  private ModelParameter soilPercParam;
  private ModelParameter gw1CapacityParam;
  private ModelParameter gw1PercParam;
  private ModelParameter gw1RouteParam;
  private ModelParameter gw2CapacityParam;
  private ModelParameter gw2PercParam;
  private ModelParameter gw2RouteParam;
  /**
   * One flag per month, index 0 to 11, all true at construction. setMonthEnabled changes them and
   * reports each changed month to listeners through notifyMonthChanged.
   */
  private boolean[] monthEnabled = new boolean[12];
  /**
   * SI soil capacity cached by validate only when the capacity parameter is defined and in range;
   * a failed check leaves whatever value it held before.
   */
  private double soilCapacity;
  /**
   * Run state: the soil store and the groundwater stores with indices 1 and 2. resetState loads
   * them from parameters and scale factors. release sets all three to null, and resetState
   * rebuilds only the groundwater ones, and only for configured layers.
   */
  private SoilStorage soilStore;
  private GroundwaterStorage gw1Store;
  private GroundwaterStorage gw2Store;
  private double minuteFraction;
  private double monthCount;
  /**
   * Result series built lazily by their getters, so a getter called after release builds a fresh
   * empty series. Storage and saturation hold instantaneous values; percolation and release hold
   * period-cumulative values.
   */
  private TimeSeriesData soilStorageSeries;
  private TimeSeriesData soilPercSeries;
  private TimeSeriesData soilSaturationSeries;
  private TimeSeriesData gw1PercSeries;
  private TimeSeriesData gw1ReleaseSeries;
  private TimeSeriesData gw1StorageSeries;
  private TimeSeriesData gw2PercSeries;
  private TimeSeriesData gw2ReleaseSeries;
  private TimeSeriesData gw2StorageSeries;
  /**
   * Run totals set to zero by startRun and increased in finishRun from the soil store.
   * setStepIndex writes sumOutflow and totalPercolation, and getAverageRate returns
   * totalPercolation.
   */
  private double totalPercolation;
  double sumOutflow;
  private double sumOverflow;
  /**
   * Set true only when a parameter line says yes; nothing in this class sets it back to false. It
   * seeds the soil store's recorded flag in resetState, is what allowsSimultaneousEt reports, and
   * adds one line to writeParameters.
   */
  private boolean allowSimultaneousPrecip;
  /**
   * When true, resetState leaves the time steps of the series as they are instead of setting them
   * from the basin interval.
   */
  private boolean adaptiveStep;
  /**
   * Multipliers on the parameter values, all 1.0 at construction. resetState applies them when it
   * loads the stores, so a change made during a run takes effect at the next reset.
   */
  private double soilInitialScale;
  private double gw1InitialScale;
  private double gw2InitialScale;
  private double soilCapacityScale;
  private double soilTensionScale;
  private double gw1CapacityScale;
  private double gw2CapacityScale;
  private double soilRateScale;
  private double soilPercScale;
  private double gw1RateScale;
  private double gw2RateScale;
  private double gw1RouteScale;
  private double gw2RouteScale;
  private doubleContainer storageBuffer = new doubleContainer();
  private doubleContainer percBuffer = new doubleContainer();
  private doubleContainer releaseBuffer = new doubleContainer();
  private doubleContainer gw1Buffer = new doubleContainer();
  private doubleContainer gw2Buffer = new doubleContainer();
  /**
   * Containers handed to each groundwater layer by computeDeficit. deficitBuffer is set to zero
   * once per call, before the layer loop, so every layer in that call shares the same container.
   */
  private doubleContainer deficitBuffer = new doubleContainer();
  private doubleContainer excessBuffer = new doubleContainer();
  /**
   * All fourteen definitions, in the order createParam searches them.
   */
  private static List parameterList;
  private static double bigValue;
  /**
   * Refresher tied to the loaded soil table. It is created when a table is loaded and detached
   * before being replaced or dropped; lossCalc is created in each constructor and detached in
   * release.
   */
  private LossRateRefresher soilDataCalc = null;
  private LossRateComponent lossCalc = null;
  
  static
  {
    // Initial storages and percent impervious are percentages from 0 to 100, capacities are
    // lengths up to 1500 in MM or IN, and rates go up to 500 MM/HR or IN/HR. Routing coefficients
    // go up to 10000 and are non-dimensional with an HR label, which is why resetState reads them
    // with getValue rather than getSiValue.
    soilInitialParamDef = new ModelParameter(SoilMoistureAccountParameterType.SOIL_INITIAL_STORAGE, new ParameterValue(0.0D, 100.0D, 2, DimensionType.NON_DIMENSIONAL, "%", "%"));
    gw1InitialParamDef = new ModelParameter(SoilMoistureAccountParameterType.GW1_INITIAL_STORAGE, new ParameterValue(0.0D, 100.0D, 2, DimensionType.NON_DIMENSIONAL, "%", "%"));
    
    gw2InitialParamDef = new ModelParameter(SoilMoistureAccountParameterType.GW2_INITIAL_STORAGE, new ParameterValue(0.0D, 100.0D, 2, DimensionType.NON_DIMENSIONAL, "%", "%"));
    
    soilInfiltParamDef = new ModelParameter(SoilMoistureAccountParameterType.SOIL_INFILTRATION_RATE, new ParameterValue(0.0D, 500.0D, 4, DimensionType.LENGTH_SHORT, "MM/HR", "IN/HR"));
    
    soilCapacityParamDef = new ModelParameter(SoilMoistureAccountParameterType.SOIL_STORAGE_CAPACITY, new ParameterValue(0.0D, 1500.0D, 4, DimensionType.LENGTH_SHORT, "MM", "IN"));
    
    soilTensionParamDef = new ModelParameter(SoilMoistureAccountParameterType.SOIL_TENSION_CAPACITY, new ParameterValue(0.0D, 1500.0D, 4, DimensionType.LENGTH_SHORT, "MM", "IN"));
    
    soilPercParamDef = new ModelParameter(SoilMoistureAccountParameterType.SOIL_PERC_RATE, new ParameterValue(0.0D, 500.0D, 4, DimensionType.LENGTH_SHORT, "MM/HR", "IN/HR"));
    
    gw1CapacityParamDef = new ModelParameter(SoilMoistureAccountParameterType.GW1_STORAGE_CAPACITY, new ParameterValue(0.0D, 1500.0D, 4, DimensionType.LENGTH_SHORT, "MM", "IN"));
    
    gw1RouteParamDef = new ModelParameter(SoilMoistureAccountParameterType.GW1_ROUTE_COEFF, new ParameterValue(0.0D, 10000.0D, 4, DimensionType.NON_DIMENSIONAL, "HR", "HR"));
    
    gw1PercParamDef = new ModelParameter(SoilMoistureAccountParameterType.GW1_PERC_RATE, new ParameterValue(0.0D, 500.0D, 4, DimensionType.LENGTH_SHORT, "MM/HR", "IN/HR"));
    
    gw2CapacityParamDef = new ModelParameter(SoilMoistureAccountParameterType.GW2_STORAGE_CAPACITY, new ParameterValue(0.0D, 1500.0D, 4, DimensionType.LENGTH_SHORT, "MM", "IN"));
    
    gw2RouteParamDef = new ModelParameter(SoilMoistureAccountParameterType.GW2_ROUTE_COEFF, new ParameterValue(0.0D, 10000.0D, 4, DimensionType.NON_DIMENSIONAL, "HR", "HR"));
    
    gw2PercParamDef = new ModelParameter(SoilMoistureAccountParameterType.GW2_PERC_RATE, new ParameterValue(0.0D, 500.0D, 4, DimensionType.LENGTH_SHORT, "MM/HR", "IN/HR"));
    
    percentImpervParamDef = new ModelParameter(SoilMoistureAccountParameterType.PERCENT_IMPERVIOUS, new ParameterValue(0.0D, 100.0D, 2, DimensionType.NON_DIMENSIONAL, "%", "%"));
    
    // The list order is the order createParam searches. Names are matched ignoring case and the
    // search stops at the first match.
    parameterList = new ArrayList();
    parameterList.add(soilInitialParamDef);
    parameterList.add(gw1InitialParamDef);
    parameterList.add(gw2InitialParamDef);
    parameterList.add(soilInfiltParamDef);
    parameterList.add(soilCapacityParamDef);
    parameterList.add(soilTensionParamDef);
    parameterList.add(soilPercParamDef);
    parameterList.add(gw1CapacityParamDef);
    parameterList.add(gw1RouteParamDef);
    parameterList.add(gw1PercParamDef);
    parameterList.add(gw2CapacityParamDef);
    parameterList.add(gw2RouteParamDef);
    parameterList.add(gw2PercParamDef);
    parameterList.add(percentImpervParamDef);
    
    bigValue = 1.0E308D;
  }
  
  public SoilMoistureAccount2(BasinElement2 basinContext)
  {
    super(basinContext);
    
    // The basin's unit system is passed to each parameter's setTimeStep. setTimeStep later sends a
    // new value to the same parameters in the same way.
    int unitSystem = basinContext.getUnitSystem();
    
    this.soilInitialParam = new ModelParameter(soilInitialParamDef);
    this.soilInitialParam.setTimeStep(unitSystem);
    this.gw1InitialParam = new ModelParameter(gw1InitialParamDef);
    this.gw1InitialParam.setTimeStep(unitSystem);
    this.gw2InitialParam = new ModelParameter(gw2InitialParamDef);
    this.gw2InitialParam.setTimeStep(unitSystem);
    
    this.soilInfiltParam = new ModelParameter(soilInfiltParamDef);
    this.soilInfiltParam.setTimeStep(unitSystem);
    this.soilCapacityParam = new ModelParameter(soilCapacityParamDef);
    this.soilCapacityParam.setTimeStep(unitSystem);
    this.soilTensionParam = new ModelParameter(soilTensionParamDef);
    this.soilTensionParam.setTimeStep(unitSystem);
    this.soilPercParam = new ModelParameter(soilPercParamDef);
    
    this.soilPercParam.setTimeStep(unitSystem);
    this.gw1CapacityParam = new ModelParameter(gw1CapacityParamDef);
    this.gw1CapacityParam.setTimeStep(unitSystem);
    this.gw1PercParam = new ModelParameter(gw1PercParamDef);
    
    this.gw1PercParam.setTimeStep(unitSystem);
    this.gw1RouteParam = new ModelParameter(gw1RouteParamDef);
    this.gw1RouteParam.setTimeStep(unitSystem);
    this.gw2CapacityParam = new ModelParameter(gw2CapacityParamDef);
    this.gw2CapacityParam.setTimeStep(unitSystem);
    this.gw2PercParam = new ModelParameter(gw2PercParamDef);
    
    this.gw2PercParam.setTimeStep(unitSystem);
    this.gw2RouteParam = new ModelParameter(gw2RouteParamDef);
    this.gw2RouteParam.setTimeStep(unitSystem);
    // Percent impervious is a base class field. It is created here from its definition and given a
    // zero starting value; the other parameters start from their definitions only.
    this.percentImpervious = new ModelParameter(percentImpervParamDef);
    this.percentImpervious.setTimeStep(unitSystem);
    this.percentImpervious.assignFromDouble(new HecDouble(0.0D, -1));
    
    // The soil store starts without capacity or limits. resetState loads its capacity, limits and
    // initial level.
    this.soilStore = new SoilStorage();
    this.gw1Store = new GroundwaterStorage();
    // The indices 1 and 2 are the same numbers getLayer maps to each store.
    this.gw1Store.setIndex(1);
    this.gw2Store = new GroundwaterStorage();
    this.gw2Store.setIndex(2);
    
    this.minuteFraction = 0.0166667D;
    this.monthCount = 12.0D;

    // Every scale factor starts at 1.0, so parameter values are used as entered until a scale
    // setter, setParameterValue or copyParametersFrom changes them.
    this.soilInitialScale = 1.0D;
    this.gw1InitialScale = 1.0D;
    this.gw2InitialScale = 1.0D;
    this.soilCapacityScale = 1.0D;
    this.soilTensionScale = 1.0D;
    this.gw1CapacityScale = 1.0D;
    this.gw2CapacityScale = 1.0D;
    this.soilRateScale = 1.0D;
    this.soilPercScale = 1.0D;
    this.gw1RateScale = 1.0D;
    this.gw2RateScale = 1.0D;
    this.gw1RouteScale = 1.0D;
    this.gw2RouteScale = 1.0D;
    
    // Every month starts enabled.
    for (int i = 0; i < 12; i++) {
      this.monthEnabled[i] = true;
    }
    // Each instance creates its own loss component for the current model; release detaches it.
    this.lossCalc = new LossRateComponent(DataManager.getModel(), this);
  }
  
  /**
   * Parameters and stores are deep-copied, while the soil table reference is shared. Scale factors
   * are copied. A refresher is built only when a table was already loaded.
   */
  public SoilMoistureAccount2(SoilMoistureAccount2 original, BasinElement2 aBasinContext)
  {
    // The table name is copied as is, null included. soilData is the same object as the
    // original's, so both instances refer to one table until either drops its reference.
    super(original, aBasinContext);
    
    if (original.soilTableName != null) {
      this.soilTableName = original.soilTableName;
    } else {
      this.soilTableName = null;
    }
    this.soilData = original.soilData;
    
    // Parameters are rebuilt from the original's through the private accessors, so later edits to
    // one instance's parameter objects do not reach the other.
    this.soilInitialParam = new ModelParameter(original.getSoilInitialParam());
    this.gw1InitialParam = new ModelParameter(original.getGw1InitialParam());
    this.gw2InitialParam = new ModelParameter(original.getGw2InitialParam());
    this.soilInfiltParam = new ModelParameter(original.getSoilInfiltParam());
    this.soilCapacityParam = new ModelParameter(original.getSoilCapacityParam());
    this.soilTensionParam = new ModelParameter(original.getSoilTensionParam());
    this.soilPercParam = new ModelParameter(original.getSoilPercParam());
    this.gw1CapacityParam = new ModelParameter(original.getGw1CapacityParam());
    this.gw1PercParam = new ModelParameter(original.getGw1PercParam());
    this.gw1RouteParam = new ModelParameter(original.getGw1RouteParam());
    this.gw2CapacityParam = new ModelParameter(original.getGw2CapacityParam());
    this.gw2PercParam = new ModelParameter(original.getGw2PercParam());
    this.gw2RouteParam = new ModelParameter(original.getGw2RouteParam());
    
    this.soilStore = new SoilStorage(original.soilStore);
    this.gw1Store = new GroundwaterStorage(original.gw1Store);
    this.gw2Store = new GroundwaterStorage(original.gw2Store);
    
    // Plain values and scale factors are copied field by field.
    this.minuteFraction = original.minuteFraction;
    this.monthCount = original.monthCount;
    

    this.soilInitialScale = original.soilInitialScale;
    this.gw1InitialScale = original.gw1InitialScale;
    this.gw2InitialScale = original.gw2InitialScale;
    this.soilCapacityScale = original.soilCapacityScale;
    this.soilTensionScale = original.soilTensionScale;
    this.gw1CapacityScale = original.gw1CapacityScale;
    this.gw2CapacityScale = original.gw2CapacityScale;
    this.soilRateScale = original.soilRateScale;
    this.soilPercScale = original.soilPercScale;
    this.gw1RateScale = original.gw1RateScale;
    this.gw2RateScale = original.gw2RateScale;
    this.gw1RouteScale = original.gw1RouteScale;
    this.gw2RouteScale = original.gw2RouteScale;
    this.soilDataCalc = null;
    this.lossCalc = null;
    // Month flags are copied one by one into this instance's own array, so changing them here does
    // not change the original's flags.
    for (int i = 0; i < 12; i++) {
      this.monthEnabled[i] = original.monthEnabled[i];
    }
    // A refresher is built only when a table is already shared. Otherwise the first getLayer or
    // getLayerCount call runs loadSoilData, which builds one if the name resolves.
    if (this.soilData != null) {
      this.soilDataCalc = new LossRateRefresher(this.soilData, this);
    }
    this.lossCalc = new LossRateComponent(DataManager.getModel(), this);
  }
  


  public SoilMoistureAccount2(SoilMoistureAccount2 original)
  {
    // Copies into the original's own basin.
    this(original, original.basin);
  }
  
  @Override
  public void release()
  {
    // Stores and series are set to null. After this, getSoilStore returns null and the step
    // methods that read the stores cannot run until the stores are rebuilt.
    this.soilStore = null;
    this.gw1Store = null;
    this.gw2Store = null;
    
    this.soilStorageSeries = null;
    this.soilPercSeries = null;
    this.soilSaturationSeries = null;
    this.gw1PercSeries = null;
    this.gw1ReleaseSeries = null;
    this.gw1StorageSeries = null;
    this.gw2PercSeries = null;
    this.gw2ReleaseSeries = null;
    this.gw2StorageSeries = null;
    
    // Each helper is detached before its reference is dropped, so it is no longer tied to this
    // object. super.release runs last, after this class's own state is cleared.
    if (this.soilDataCalc != null) {
      this.soilDataCalc.detach();
      this.soilDataCalc = null;
    }
    if (this.lossCalc != null) {
      this.lossCalc.detach();
      this.lossCalc = null;
    }
    // The scratch containers are dropped too, so computeDeficit cannot run after release.
    this.storageBuffer = null;
    this.percBuffer = null;
    this.releaseBuffer = null;
    this.gw1Buffer = null;
    this.gw2Buffer = null;
    this.deficitBuffer = null;
    this.excessBuffer = null;
    
    super.release();
  }
  
  @Override
  public void createAccumulator()
  {
    // Each call replaces the accumulator with a new sub-area accumulator for this object.
    this.accumulator = new SubAreaAccumulator(this);
  }
  





  /**
   * Private accessors synchronized on this object. The parse and set methods, the value getters,
   * setTimeStep, setIndex and the parameter lists all reach the parameters through them.
   */
  private synchronized ModelParameter getSoilInitialParam()
  {
    return this.soilInitialParam;
  }
  
  private synchronized ModelParameter getGw1InitialParam() {
    return this.gw1InitialParam;
  }
  
  private synchronized ModelParameter getGw2InitialParam() {
    return this.gw2InitialParam;
  }
  
  private synchronized ModelParameter getSoilInfiltParam() {
    return this.soilInfiltParam;
  }
  
  private synchronized ModelParameter getSoilPercParam() {
    return this.soilPercParam;
  }
  
  private synchronized ModelParameter getSoilCapacityParam() {
    return this.soilCapacityParam;
  }
  
  private synchronized ModelParameter getSoilTensionParam() {
    return this.soilTensionParam;
  }
  
  private synchronized ModelParameter getGw1CapacityParam() {
    return this.gw1CapacityParam;
  }
  
  private synchronized ModelParameter getGw1PercParam() {
    return this.gw1PercParam;
  }
  
  private synchronized ModelParameter getGw1RouteParam() {
    return this.gw1RouteParam;
  }
  
  private synchronized ModelParameter getGw2CapacityParam() {
    return this.gw2CapacityParam;
  }
  
  private synchronized ModelParameter getGw2PercParam() {
    return this.gw2PercParam;
  }
  
  private synchronized ModelParameter getGw2RouteParam() {
    return this.gw2RouteParam;
  }
  
  public void setSoilTableName(String name)
  {
    // Returns early when the new name matches the current one under the name comparator, so
    // reading the same name again keeps the loaded table and its refresher. A null on either side
    // skips the comparison and replaces the name.
    if ((this.soilTableName != null) && (name != null) && (DataUtil.getNameComparator().compare(this.soilTableName, name) == 0))
    {
      return;
    }
    this.soilTableName = name;
    // The table and refresher are dropped only when a table is loaded. The next getLayer or
    // getLayerCount call then loads the table for the new name.
    if (this.soilData != null)
    {
      this.soilData = null;
      if (this.soilDataCalc != null) {
        this.soilDataCalc.detach();
      }
      this.soilDataCalc = null;
    }
  }
  
  /**
   * Called when the soil table changes or is removed: drops the loaded table so that the next use
   * looks it up again.
   */
  void refresh()
  {
    this.soilData = null;
  }

  public void setAdaptiveStep(boolean adaptiveStep)
  {
    this.adaptiveStep = adaptiveStep;
  }

  public boolean isAdaptiveStep()
  {
    return this.adaptiveStep;
  }

  /**
   * Looks up the table by name. A null name skips the lookup, so soilData keeps any table already
   * held and a refresher is still rebuilt for it. Returns 0 when a table is present and -1
   * otherwise.
   */
  private int loadSoilData()
  {
    if (this.soilTableName != null)
    {
      this.soilData = DataManager.findBasinRecord(this.soilTableName);
    }
    if (this.soilData != null)
    {
      // The old refresher is detached first, so only the new one stays attached to this object.
      if (this.soilDataCalc != null)
      {
        this.soilDataCalc.detach();
        this.soilDataCalc = null;
      }
      this.soilDataCalc = new LossRateRefresher(this.soilData, this);
      
      return 0;
    }
    
    // With no table, the refresher is detached and dropped as well.
    if (this.soilDataCalc != null) {
      this.soilDataCalc.detach();
    }
    this.soilDataCalc = null;
    


    return -1;
  }
  
  /**
   * Sets the canopy's initial storage only when the canopy method is SIMPLE. For any other method
   * nothing changes and the result is -1; otherwise the result is the canopy setter's status.
   * readParameters calls this for the initial canopy storage percent key.
   */
  public int applyCanopyStorage(HecDouble value)
  {
    int retVal = -1;
    
    Canopy canopy = selectCanopy(true);
    if (canopy.getMethod().equals(CanopyMethod.SIMPLE))
    {


      retVal = ((SimpleCanopy)canopy).setInitialStorage(value);
    }
    return retVal;
  }
  
  /**
   * Same rule as for the canopy: only a SIMPLE surface takes the initial storage, and any other
   * method returns -1 without a change.
   */
  public int applySurfaceStorage(HecDouble value)
  {
    int retVal = -1;
    
    SurfaceComponent surface = selectSurface(true);
    if (surface.getMethod().equals(SurfaceMethod.SIMPLE))
    {

      retVal = ((SimpleSurface)surface).setInitialStorage(value);
    }
    return retVal;
  }
  
  /**
   * Each parse and set pair sends text or a value to one parameter through the base helpers
   * setFromText and setFromValue and returns their status code. The pairs differ only in which
   * parameter they target.
   */
  public synchronized int parseSoilInitial(String text)
  {
    return setFromText(getSoilInitialParam(), text);
  }
  
  public int setSoilInitial(HecDouble value)
  {
    return setFromValue(getSoilInitialParam(), value);
  }
  
  public int parseGw1Initial(String text)
  {
    return setFromText(getGw1InitialParam(), text);
  }
  
  public int setGw1Initial(HecDouble value)
  {
    return setFromValue(getGw1InitialParam(), value);
  }
  
  public int parseGw2Initial(String text)
  {
    return setFromText(getGw2InitialParam(), text);
  }
  
  public int setGw2Initial(HecDouble value)
  {
    return setFromValue(getGw2InitialParam(), value);
  }
  
  /**
   * Sets the canopy capacity, again only for the SIMPLE method. readParameters uses it for
   * canopymaximumstorage, and applyPendingSoilData uses it for a table's canopy capacity.
   */
  public int applyCanopyRate(HecDouble value)
  {
    int retVal = -1;
    
    Canopy canopy = selectCanopy(true);
    if (canopy.getMethod().equals(CanopyMethod.SIMPLE))
    {


      retVal = ((SimpleCanopy)canopy).setCapacity(value);
    }
    return retVal;
  }
  
  /**
   * Sets the surface capacity when the surface method is SIMPLE and returns -1 for any other
   * method. readParameters and applyPendingSoilData call it for their surface capacity values.
   */
  public int applySurfaceRate(HecDouble value)
  {
    int retVal = -1;
    
    SurfaceComponent surface = selectSurface(true);
    if (surface.getMethod().equals(SurfaceMethod.SIMPLE))
    {

      retVal = ((SimpleSurface)surface).setCapacity(value);
    }
    return retVal;
  }
  
  /**
   * Alias of parseSoilInfil. readParameters calls setSoilInfilRate for both older infiltration key
   * spellings.
   */
  public int parseSoilInfilRate(String text)
  {
    return parseSoilInfil(text);
  }
  
  public int setSoilInfilRate(HecDouble value)
  {
    return setSoilInfil(value);
  }
  
  public int parseSoilInfil(String text)
  {
    return setFromText(getSoilInfiltParam(), text);
  }
  
  public int setSoilInfil(HecDouble value)
  {
    return setFromValue(getSoilInfiltParam(), value);
  }
  
  public int parseSoilCapacity(String text)
  {
    return setFromText(getSoilCapacityParam(), text);
  }
  
  public int setSoilCapacity(HecDouble value)
  {
    return setFromValue(getSoilCapacityParam(), value);
  }
  
  public int parseSoilTension(String text)
  {
    return setFromText(getSoilTensionParam(), text);
  }
  
  public int setSoilTension(HecDouble value)
  {
    return setFromValue(getSoilTensionParam(), value);
  }
  
  public int parseSoilPerc(String text)
  {
    return setFromText(getSoilPercParam(), text);
  }
  
  public int setSoilPerc(HecDouble value)
  {
    return setFromValue(getSoilPercParam(), value);
  }
  
  public int parseGw1Capacity(String text)
  {
    return setFromText(getGw1CapacityParam(), text);
  }
  
  public int setGw1Capacity(HecDouble value)
  {
    return setFromValue(getGw1CapacityParam(), value);
  }
  
  public int parseGw1Perc(String text)
  {
    return setFromText(getGw1PercParam(), text);
  }
  
  public int setGw1Perc(HecDouble value)
  {
    return setFromValue(getGw1PercParam(), value);
  }
  
  public int parseGw1Route(String text)
  {
    return setFromText(getGw1RouteParam(), text);
  }
  
  public int setGw1Route(HecDouble value)
  {
    return setFromValue(getGw1RouteParam(), value);
  }
  
  public int parseGw2Capacity(String text)
  {
    return setFromText(getGw2CapacityParam(), text);
  }
  
  public int setGw2Capacity(HecDouble value)
  {
    return setFromValue(getGw2CapacityParam(), value);
  }
  
  public int parseGw2Perc(String text)
  {
    return setFromText(getGw2PercParam(), text);
  }
  
  public int setGw2Perc(HecDouble value)
  {
    return setFromValue(getGw2PercParam(), value);
  }
  
  public int parseGw2Route(String text)
  {
    return setFromText(getGw2RouteParam(), text);
  }
  
  public int setGw2Route(HecDouble value)
  {
    return setFromValue(getGw2RouteParam(), value);
  }
  
  /**
   * Sends the unit to the thirteen own parameters before the base class. percentImpervious is not
   * in this list.
   */
  @Override
  public synchronized void setTimeStep(int unit)
  {
    getSoilInitialParam().setTimeStep(unit);
    getGw1InitialParam().setTimeStep(unit);
    getGw2InitialParam().setTimeStep(unit);
    getSoilInfiltParam().setTimeStep(unit);
    getSoilCapacityParam().setTimeStep(unit);
    getSoilTensionParam().setTimeStep(unit);
    getSoilPercParam().setTimeStep(unit);
    getGw1CapacityParam().setTimeStep(unit);
    getGw1PercParam().setTimeStep(unit);
    getGw1RouteParam().setTimeStep(unit);
    getGw2CapacityParam().setTimeStep(unit);
    getGw2PercParam().setTimeStep(unit);
    getGw2RouteParam().setTimeStep(unit);
    super.setTimeStep(unit);
  }
  
  /**
   * The first call builds the series with a conversion factor between MM and IN. Later calls
   * return the same object, so every getter can be called at any time, even after release.
   */
  final TimeSeriesData getSoilStorageSeries()
  {
    if (this.soilStorageSeries == null)
    {
      double factor = UnitValue.getFactor(101, 201);
      
      this.soilStorageSeries = new TimeSeriesData(DssDataType.INST_VAL, 2, new UnitValue("MM", "IN", factor));
    }
    return this.soilStorageSeries;
  }
  
  /**
   * Period-cumulative, unlike the instantaneous storage series. setStepIndex writes
   * totalPercolation into it at each index.
   */
  final TimeSeriesData getSoilPercSeriesInternal()
  {
    if (this.soilPercSeries == null)
    {
      double factor = UnitValue.getFactor(101, 201);
      
      this.soilPercSeries = new TimeSeriesData(DssDataType.PER_CUM, 2, new UnitValue("MM", "IN", factor));
    }
    return this.soilPercSeries;
  }
  
  /**
   * Saturation is a ratio of two depths, so its unit factor is 1 and the stored numbers are the
   * same in either unit system.
   */
  final TimeSeriesData getSoilSaturationSeries()
  {
    if (this.soilSaturationSeries == null)
    {
      this.soilSaturationSeries = new TimeSeriesData(DssDataType.INST_VAL, 2, new UnitValue("MM/MM", "IN/IN", 1.0D));
    }
    

    return this.soilSaturationSeries;
  }
  
  /**
   * Per-period cumulative groundwater percolation for layer 1. setStepIndex fills it from the
   * store's drainage.
   */
  final TimeSeriesData getGw1PercSeries()
  {
    if (this.gw1PercSeries == null)
    {
      double factor = UnitValue.getFactor(101, 201);
      
      this.gw1PercSeries = new TimeSeriesData(DssDataType.PER_CUM, 2, new UnitValue("MM", "IN", factor));
    }
    return this.gw1PercSeries;
  }
  
  /**
   * Public, unlike the other series getters. It holds layer 1's per-period release, which
   * setStepIndex fills from the store's baseflow.
   */
  public TimeSeriesData getGw1ReleaseSeries()
  {
    if (this.gw1ReleaseSeries == null)
    {
      double factor = UnitValue.getFactor(101, 201);
      
      this.gw1ReleaseSeries = new TimeSeriesData(DssDataType.PER_CUM, 2, new UnitValue("MM", "IN", factor));
    }
    return this.gw1ReleaseSeries;
  }
  
  /**
   * Instantaneous layer 1 storage, written at index 0 by computeStep and at later indices by
   * setStepIndex.
   */
  final TimeSeriesData getGw1StorageSeries()
  {
    if (this.gw1StorageSeries == null)
    {
      double factor = UnitValue.getFactor(101, 201);
      
      this.gw1StorageSeries = new TimeSeriesData(DssDataType.INST_VAL, 2, new UnitValue("MM", "IN", factor));
    }
    return this.gw1StorageSeries;
  }
  
  /**
   * Layer 2 counterpart of the layer 1 percolation series.
   */
  final TimeSeriesData getGw2PercSeries()
  {
    if (this.gw2PercSeries == null)
    {
      double factor = UnitValue.getFactor(101, 201);
      
      this.gw2PercSeries = new TimeSeriesData(DssDataType.PER_CUM, 2, new UnitValue("MM", "IN", factor));
    }
    return this.gw2PercSeries;
  }
  
  /**
   * Layer 2 release series, public like its layer 1 counterpart.
   */
  public TimeSeriesData getGw2ReleaseSeries()
  {
    if (this.gw2ReleaseSeries == null)
    {
      double factor = UnitValue.getFactor(101, 201);
      
      this.gw2ReleaseSeries = new TimeSeriesData(DssDataType.PER_CUM, 2, new UnitValue("MM", "IN", factor));
    }
    return this.gw2ReleaseSeries;
  }
  
  /**
   * Layer 2 storage series.
   */
  final TimeSeriesData getGw2StorageSeries()
  {
    if (this.gw2StorageSeries == null)
    {
      double factor = UnitValue.getFactor(101, 201);
      
      this.gw2StorageSeries = new TimeSeriesData(DssDataType.INST_VAL, 2, new UnitValue("MM", "IN", factor));
    }
    return this.gw2StorageSeries;
  }
  


  @Override
  public void setLabels(String basinLabel, String elementLabel, String mode)
  {
    // The base labels are set first. Example: element label Sub1 with lossIndex 2 gives the part
    // Sub1-2, and any lossIndex other than 1 or 2 leaves the label unchanged. Groundwater series
    // names also carry -1 or -2, so the two layers get separate paths.
    super.setLabels(basinLabel, elementLabel, mode);
    String aPart = elementLabel;
    if (this.lossIndex == 1) {
      aPart = aPart.concat("-1");
    } else if (this.lossIndex == 2) {
      aPart = aPart.concat("-2");
    }
    getSoilStorageSeries().initPath(basinLabel, aPart, DataUtil.getSoilStorageName(), mode);
    getSoilPercSeriesInternal().initPath(basinLabel, aPart, DataUtil.getSoilPercName(), mode);
    getSoilSaturationSeries().initPath(basinLabel, aPart, DataUtil.getSoilSaturationName(), mode);
    
    getGw1PercSeries().initPath(basinLabel, aPart, new StringBuilder().append(DataUtil.getGwPercName()).append("-1").toString(), mode);
    getGw1ReleaseSeries().initPath(basinLabel, aPart, new StringBuilder().append(DataUtil.getGwReleaseName()).append("-1").toString(), mode);
    getGw1StorageSeries().initPath(basinLabel, aPart, new StringBuilder().append(DataUtil.getGwStorageName()).append("-1").toString(), mode);
    
    getGw2PercSeries().initPath(basinLabel, aPart, new StringBuilder().append(DataUtil.getGwPercName()).append("-2").toString(), mode);
    getGw2ReleaseSeries().initPath(basinLabel, aPart, new StringBuilder().append(DataUtil.getGwReleaseName()).append("-2").toString(), mode);
    getGw2StorageSeries().initPath(basinLabel, aPart, new StringBuilder().append(DataUtil.getGwStorageName()).append("-2").toString(), mode);
  }
  
  @Override
  public void setTimeWindow(HecTime startTime, HecTime endTime, int timeInterval)
  {
    // The base window is set first. Then every series gets the basin's output units and the same
    // window and interval, whether or not a groundwater layer is configured.
    super.setTimeWindow(startTime, endTime, timeInterval);
    HecTime nextTime = new HecTime(startTime);
    nextTime.addMinutes(timeInterval);
    getSoilStorageSeries().setOutputUnits(getBasin().getUnitSystem());
    getSoilPercSeriesInternal().setOutputUnits(getBasin().getUnitSystem());
    getSoilSaturationSeries().setOutputUnits(getBasin().getUnitSystem());
    getGw1ReleaseSeries().setOutputUnits(getBasin().getUnitSystem());
    getGw1PercSeries().setOutputUnits(getBasin().getUnitSystem());
    getGw1StorageSeries().setOutputUnits(getBasin().getUnitSystem());
    getGw2ReleaseSeries().setOutputUnits(getBasin().getUnitSystem());
    getGw2PercSeries().setOutputUnits(getBasin().getUnitSystem());
    getGw2StorageSeries().setOutputUnits(getBasin().getUnitSystem());
    getSoilStorageSeries().setTimeWindow(startTime, endTime, timeInterval);
    getSoilPercSeriesInternal().setTimeWindow(startTime, endTime, timeInterval);
    getSoilSaturationSeries().setTimeWindow(startTime, endTime, timeInterval);
    getGw1ReleaseSeries().setTimeWindow(startTime, endTime, timeInterval);
    getGw1PercSeries().setTimeWindow(startTime, endTime, timeInterval);
    getGw1StorageSeries().setTimeWindow(startTime, endTime, timeInterval);
    getGw2ReleaseSeries().setTimeWindow(startTime, endTime, timeInterval);
    getGw2PercSeries().setTimeWindow(startTime, endTime, timeInterval);
    getGw2StorageSeries().setTimeWindow(startTime, endTime, timeInterval);
  }
  
  @Override
  public int getStepCount()
  {
    // Soil series are refreshed only when the model stores supplemental results, while groundwater
    // series are refreshed whenever hasGw1 or hasGw2 is true. The base count is returned
    // unchanged.
    int unused = 0;
    int result = super.getStepCount();
    int interval = this.basin.getTimeStep();
    if (DataManager.getModel().isStoreSupplementalResults())
    {
      getSoilStorageSeries().refresh(interval);
      getSoilPercSeriesInternal().refresh(interval);
      getSoilSaturationSeries().refresh(interval);
    }
    if (hasGw1())
    {
      getGw1ReleaseSeries().refresh(interval);
      getGw1PercSeries().refresh(interval);
      getGw1StorageSeries().refresh(interval);
    }
    if (hasGw2())
    {
      getGw2ReleaseSeries().refresh(interval);
      getGw2PercSeries().refresh(interval);
      getGw2StorageSeries().refresh(interval);
    }
    return result;
  }
  
  @Override
  public int getIndex()
  {
    // Besides returning the base index, this clears stored values: soil series always, groundwater
    // series only for configured layers. visit calls super.getIndex directly, so visiting does not
    // clear anything.
    getSoilStorageSeries().clearValues();
    getSoilPercSeriesInternal().clearValues();
    getSoilSaturationSeries().clearValues();
    if (hasGw1())
    {
      getGw1ReleaseSeries().clearValues();
      getGw1PercSeries().clearValues();
      getGw1StorageSeries().clearValues();
    }
    if (hasGw2())
    {
      getGw2ReleaseSeries().clearValues();
      getGw2PercSeries().clearValues();
      getGw2StorageSeries().clearValues();
    }
    return super.getIndex();
  }
  
  /**
   * Each scale setter stores the factor and notifies listeners, even when the value is the same.
   * The factor takes effect when resetState next loads the stores.
   */
  public void setSoilInitialScale(double value)
  {
    this.soilInitialScale = value;
    notifyListeners();
  }
  
  public void setGw1InitialScale(double value)
  {
    this.gw1InitialScale = value;
    notifyListeners();
  }
  
  public void setGw2InitialScale(double value)
  {
    this.gw2InitialScale = value;
    notifyListeners();
  }
  
  public void setSoilCapacityScale(double value)
  {
    this.soilCapacityScale = value;
    notifyListeners();
  }
  
  public void setSoilTensionScale(double value)
  {
    this.soilTensionScale = value;
    notifyListeners();
  }
  
  public void setGw1CapacityScale(double value)
  {
    this.gw1CapacityScale = value;
    notifyListeners();
  }
  
  public void setGw2CapacityScale(double value)
  {
    this.gw2CapacityScale = value;
    notifyListeners();
  }
  
  public void setSoilRateScale(double value)
  {
    this.soilRateScale = value;
    notifyListeners();
  }
  
  public void setSoilPercScale(double value)
  {
    this.soilPercScale = value;
    notifyListeners();
  }
  
  public void setGw1RateScale(double value)
  {
    this.gw1RateScale = value;
    notifyListeners();
  }
  
  public void setGw2RateScale(double value)
  {
    this.gw2RateScale = value;
    notifyListeners();
  }
  
  public void setGw1RouteScale(double value)
  {
    this.gw1RouteScale = value;
    notifyListeners();
  }
  
  public void setGw2RouteScale(double value)
  {
    this.gw2RouteScale = value;
    notifyListeners();
  }
  
  public void setMonthEnabled(boolean[] enabled)
  {
    // Reads at most the first twelve entries; a shorter array leaves the later months as they are.
    // Only changed months are notified. Example: twelve true values while index 3 is false notify
    // once, for index 3.
    for (int i = 0; (i < enabled.length) && (i < 12); i++)
    {


      if (this.monthEnabled[i] != enabled[i])
      {
        this.monthEnabled[i] = enabled[i];
        notifyMonthChanged(i);
      }
    }
  }
  
  /**
   * Each value getter returns a new ParameterValue built from the parameter's value, so callers
   * get their own wrapper object.
   */
  public synchronized ParameterValue getSoilInitialValue() {
    return new ParameterValue(getSoilInitialParam().getValue());
  }
  
  public synchronized ParameterValue getGw1InitialValue() {
    return new ParameterValue(getGw1InitialParam().getValue());
  }
  
  public synchronized ParameterValue getGw2InitialValue() {
    return new ParameterValue(getGw2InitialParam().getValue());
  }
  
  public synchronized ParameterValue getSoilInfilValue() {
    return new ParameterValue(getSoilInfiltParam().getValue());
  }
  



  /**
   * Gives the same result as getSoilInfilValue. copyParametersFrom and getParameterValue use this
   * form.
   */
  public synchronized ParameterValue getSoilInfilValueCopy() { return new ParameterValue(getSoilInfiltParam().getValue()); }
  
  public synchronized ParameterValue getSoilCapacityValue()
  {
    return new ParameterValue(getSoilCapacityParam().getValue());
  }
  
  public synchronized ParameterValue getSoilTensionValue() {
    return new ParameterValue(getSoilTensionParam().getValue());
  }
  
  public synchronized ParameterValue getSoilPercValue() {
    return new ParameterValue(getSoilPercParam().getValue());
  }
  
  public synchronized ParameterValue getGw1CapacityValue() {
    return new ParameterValue(getGw1CapacityParam().getValue());
  }
  
  public synchronized ParameterValue getGw1PercValue() {
    return new ParameterValue(getGw1PercParam().getValue());
  }
  
  public synchronized ParameterValue getGw1RouteValue() {
    return new ParameterValue(getGw1RouteParam().getValue());
  }
  
  public synchronized ParameterValue getGw2CapacityValue() {
    return new ParameterValue(getGw2CapacityParam().getValue());
  }
  
  public synchronized ParameterValue getGw2PercValue() {
    return new ParameterValue(getGw2PercParam().getValue());
  }
  
  public synchronized ParameterValue getGw2RouteValue() {
    return new ParameterValue(getGw2RouteParam().getValue());
  }
  
  /**
   * Returns null after release.
   */
  public SoilStorage getSoilStore() {
    return this.soilStore;
  }
  


  public GroundwaterStorage getLayer(int index)
  {
    // Loads the soil table first when none is held, so this call may run loadSoilData and rebuild
    // the refresher. Only 1 and 2 map to stores and any other index gives null; a store itself is
    // null after release until resetState rebuilds it.
    if (this.soilData == null) {
      loadSoilData();
    }
    if (index == 1) {
      return this.gw1Store;
    }
    if (index == 2) {
      return this.gw2Store;
    }
    return null;
  }
  


  public int getLayerCount()
  {
    if (this.soilData == null) {
      loadSoilData();
    }
    // A layer counts when its store has positive capacity or, failing that, when its capacity
    // parameter is defined and positive. Example: gw1 store at capacity 0 with a parameter of 50,
    // and gw2 undefined, gives 1. A null store falls through to the parameter check.
    int count = 0;
    if ((this.gw1Store != null) && (this.gw1Store.getCapacity() > 0.0D))
    {
      count++;
    }
    else
    {
      ParameterValue value = getGw1CapacityValue();
      if ((value.isDefined()) && (value.getValue().value() > 0.0D))
      {


        count++;
      }
    }
    if ((this.gw2Store != null) && (this.gw2Store.getCapacity() > 0.0D))
    {
      count++;
    }
    else
    {
      ParameterValue value = getGw2CapacityValue();
      if ((value.isDefined()) && (value.getValue().value() > 0.0D))
      {


        count++;
      }
    }
    return count;
  }

  /** 1 when the one counted layer is layer 2, layer 1 not being set up; the counted layers follow. */
  private int getLayerOffset(int count)
  {
    // Example: with only gw2 counted, count 1 and hasGw1 false give offset 1, so loops that add
    // one first visit index 2. The offset follows hasGw1, which tests whether values are defined,
    // so a gw1 that is defined but has zero capacity keeps offset 0 and index 1 is visited.
    return ((count == 1) && !hasGw1()) ? 1 : 0;
  }
  
  @Override
  public LossRateMethod getMethod()
  {
    // Identifies this class to copyParametersFrom, which copies only between objects reporting
    // SOIL_MOISTURE_ACCOUNT.
    return LossRateMethod.SOIL_MOISTURE_ACCOUNT;
  }
  


  /**
   * Checks every soil parameter is defined and in range, and tension against capacity. Groundwater
   * checks run only for layers that hasGw1/hasGw2 report. soilCapacity is cached only when
   * capacity passes.
   */
  @Override
  public int validate()
  {
    // errCount starts from the base class count and grows by one per failing check. Warnings such
    // as the no-canopy notice are reported but not counted.
    int errCount = super.validate();
    



    Object[] errArgs = new Object[1];
    errArgs[0] = getBasin().getName();
    // A basin with no canopy method only draws a warning.
    if (getBasin().getCanopyMethod().equals(CanopyMethod.NONE))
    {
      ErrorProcessor.notifyError(41980, errArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    // Each check reports an undefined value first and an out-of-range status second, so one
    // parameter adds at most one error.
    ParameterValue soilInitial = getSoilInitialParam().getValue();
    if (!soilInitial.isDefined())
    {
      ErrorProcessor.notifyError(41986, errArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      
      errCount++;
    }
    else if (soilInitial.checkStatus() != 0)
    {
      ErrorProcessor.notifyError(41987, errArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      
      errCount++;
    }
    ParameterValue soilInfil = getSoilInfiltParam().getValue();
    if (!soilInfil.isDefined())
    {
      ErrorProcessor.notifyError(41992, errArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      
      errCount++;
    }
    else if (soilInfil.checkStatus() != 0)
    {
      ErrorProcessor.notifyError(41993, errArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      
      errCount++;
    }
    ParameterValue soilCap = getSoilCapacityParam().getValue();
    if (!soilCap.isDefined())
    {
      ErrorProcessor.notifyError(41994, errArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      
      errCount++;
    }
    else if (soilCap.checkStatus() != 0)
    {
      ErrorProcessor.notifyError(41995, errArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      
      errCount++;
    }
    else
    {
      // Cached in SI units. A capacity that fails either check leaves the old cached value.
      this.soilCapacity = soilCap.getSiValue().value();
    }
    ParameterValue soilTension = getSoilTensionParam().getValue();
    if (!soilTension.isDefined())
    {
      ErrorProcessor.notifyError(41996, errArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      
      errCount++;
    }
    else if (soilTension.checkStatus() != 0)
    {
      ErrorProcessor.notifyError(41997, errArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      
      errCount++;
    }
    else if (soilTension.isGreaterThan((ParameterValue2) soilCap))
    {
      ErrorProcessor.notifyError(42010, errArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      
      errCount++;
    }
    ParameterValue soilPerc = getSoilPercParam().getValue();
    if (!soilPerc.isDefined())
    {
      ErrorProcessor.notifyError(41998, errArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      
      errCount++;
    }
    else if (soilPerc.checkStatus() != 0)
    {
      ErrorProcessor.notifyError(41999, errArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      
      errCount++;
    }
    ParameterValue gwPerc = null;
    // Groundwater messages take the layer number as their first argument and the basin name as
    // their second. The number is switched from 1 to 2 between the two blocks.
    Object[] gwErrArgs = new Object[2];
    gwErrArgs[1] = this.basin.getName();
    
    gwErrArgs[0] = Integer.toString(1);
    // Layer checks run only when hasGw1 reports the layer configured. A layer with none of its
    // three values defined is not checked at all, so leaving a layer empty is valid.
    if (hasGw1())
    {
      ParameterValue gwCap = getGw1CapacityParam().getValue();
      if (!gwCap.isDefined())
      {
        ErrorProcessor.notifyError(42000, gwErrArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        
        errCount++;
      }
      else if (gwCap.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(42001, gwErrArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        
        errCount++;
      }
      gwPerc = getGw1PercParam().getValue();
      if (!gwPerc.isDefined())
      {
        ErrorProcessor.notifyError(42002, gwErrArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        
        errCount++;
      }
      else if (gwPerc.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(42003, gwErrArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        
        errCount++;
      }
      ParameterValue gwRoute = getGw1RouteParam().getValue();
      if (!gwRoute.isDefined())
      {
        ErrorProcessor.notifyError(42004, gwErrArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        
        errCount++;
      }
      else if (gwRoute.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(42005, gwErrArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        
        errCount++;
      }
      // The initial storage of a layer is checked only when one of its capacity, routing or
      // percolation values is defined.
      if ((gwCap.isDefined()) || (gwRoute.isDefined()) || (gwPerc.isDefined()))
      {
        ParameterValue gwInitial = getGw1InitialParam().getValue();
        if (!gwInitial.isDefined())
        {
          ErrorProcessor.notifyError(42006, gwErrArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          
          errCount++;
        }
        else if (gwInitial.checkStatus() != 0)
        {
          ErrorProcessor.notifyError(42007, gwErrArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          
          errCount++;
        }
      }
    }
    gwErrArgs[0] = Integer.toString(2);
    // The second layer follows the same checks and messages as the first, with 2 as the layer
    // argument.
    if (hasGw2())
    {
      ParameterValue gwCap = getGw2CapacityParam().getValue();
      if (!gwCap.isDefined())
      {
        ErrorProcessor.notifyError(42000, gwErrArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        
        errCount++;
      }
      else if (gwCap.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(42001, gwErrArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        
        errCount++;
      }
      gwPerc = getGw2PercParam().getValue();
      if (!gwPerc.isDefined())
      {
        ErrorProcessor.notifyError(42002, gwErrArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        
        errCount++;
      }
      else if (gwPerc.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(42003, gwErrArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        
        errCount++;
      }
      ParameterValue gwRoute = getGw2RouteParam().getValue();
      if (!gwRoute.isDefined())
      {
        ErrorProcessor.notifyError(42004, gwErrArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        
        errCount++;
      }
      else if (gwRoute.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(42005, gwErrArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        
        errCount++;
      }
      if ((gwCap.isDefined()) || (gwRoute.isDefined()) || (gwPerc.isDefined()))
      {
        ParameterValue gwInitial = getGw2InitialParam().getValue();
        if (!gwInitial.isDefined())
        {
          ErrorProcessor.notifyError(42006, gwErrArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          
          errCount++;
        }
        else if (gwInitial.checkStatus() != 0)
        {
          ErrorProcessor.notifyError(42007, gwErrArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          
          errCount++;
        }
      }
    }
    return errCount;
  }
  
  final boolean hasGw1() {
    // A layer is configured when any one of its three values is defined, whatever that value is.
    // getLayerCount uses positive capacity instead, so a layer with only a routing coefficient is
    // configured here but not counted there.
    return (getGw1CapacityParam().getValue().isDefined()) || (getGw1RouteParam().getValue().isDefined()) || (getGw1PercParam().getValue().isDefined());
  }
  




  final boolean hasGw2()
  {
    // Same test for layer 2. hasGw2 decides which layer 2 series are refreshed, cleared, listed
    // and validated.
    return (getGw2CapacityParam().getValue().isDefined()) || (getGw2RouteParam().getValue().isDefined()) || (getGw2PercParam().getValue().isDefined());
  }
  
  /**
   * Copies the named soil table into the parameters once. Only defined table values overwrite
   * parameters, so a value missing from the table keeps what readParameters set. Canopy and
   * surface capacities go through applyCanopyRate and applySurfaceRate, so they apply only to
   * SIMPLE methods.
   */
  private void applyPendingSoilData()
  {
    if ((this.soilTableName != null) && (this.soilTableName.length() > 0))
    {
      loadSoilData();
    }
    // A named table that cannot be found draws a warning and leaves the parameters as read. A null
    // or empty name returns without a warning.
    if (this.soilData == null)
    {
      if ((this.soilTableName != null) && (this.soilTableName.length() > 0))
      {

        Object[] args = new Object[2];
        args[0] = this.soilTableName;
        args[1] = this.basin.getName();
        
        ErrorProcessor.notifyError(41981, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }
      return;
    }
    if (this.soilData.getCanopyStorageCapacity().isDefined()) {
      applyCanopyRate(this.soilData.getCanopyStorageCapacity().getValue());
    }
    if (this.soilData.getSurfaceStorageCapacity().isDefined()) {
      applySurfaceRate(this.soilData.getSurfaceStorageCapacity().getValue());
    }
    if (this.soilData.getMaxInfiltrationRate().isDefined()) {
      getSoilInfiltParam().setValue(this.soilData.getMaxInfiltrationRate());
    }
    if (this.soilData.getSoilStorageCapacity().isDefined()) {
      getSoilCapacityParam().setValue(this.soilData.getSoilStorageCapacity());
    }
    if (this.soilData.getSoilTensionStorageCapacity().isDefined()) {
      getSoilTensionParam().setValue(this.soilData.getSoilTensionStorageCapacity());
    }
    if (this.soilData.getMaxPercolationRate().isDefined()) {
      getSoilPercParam().setValue(this.soilData.getMaxPercolationRate());
    }
    if (this.soilData.getGroundwaterStorageCapacity(1).isDefined()) {
      getGw1CapacityParam().setValue(this.soilData.getGroundwaterStorageCapacity(1));
    }
    if (this.soilData.getGroundwaterPercolationRate(1).isDefined()) {
      getGw1PercParam().setValue(this.soilData.getGroundwaterPercolationRate(1));
    }
    if (this.soilData.getGroundwaterStorageCoefficient(1).isDefined()) {
      getGw1RouteParam().setValue(this.soilData.getGroundwaterStorageCoefficient(1));
    }
    if (this.soilData.getGroundwaterStorageCapacity(2).isDefined()) {
      getGw2CapacityParam().setValue(this.soilData.getGroundwaterStorageCapacity(2));
    }
    if (this.soilData.getGroundwaterPercolationRate(2).isDefined()) {
      getGw2PercParam().setValue(this.soilData.getGroundwaterPercolationRate(2));
    }
    if (this.soilData.getGroundwaterStorageCoefficient(2).isDefined()) {
      getGw2RouteParam().setValue(this.soilData.getGroundwaterStorageCoefficient(2));
    }
    // Name and table are both cleared, so a second call finds nothing to apply. Later getLayer and
    // getLayerCount calls find no name and so do no lookup.
    this.soilTableName = null;
    this.soilData = null;
  }
  
  @Override
  public void resetState()
  {
    super.resetState();
    // The interval comes from the basin's time window. The series steps are set from it only when
    // the step is fixed.
    int interval = getBasin().getTimeWindow().getInterval();
    if (!isAdaptiveStep()) {
      getSoilPercSeriesInternal().setTimeStep(interval);
      getSoilStorageSeries().setTimeStep(interval);
      getSoilSaturationSeries().setTimeStep(interval);
    }
    // setCapacity must run before setInitialStorage, which reads the new capacity. Capacity is the
    // SI value times its scale; the initial level is a percent of that scaled capacity times its
    // own scale. Example: 100 mm with scale 1.5 and 20 percent with scale 1 gives 0.01*20*150*1 =
    // 30 mm.
    this.soilStore.setCapacity(getSoilCapacityParam().getValue().getSiValue().value() * this.soilCapacityScale);
    this.soilStore.setInitialStorage(0.01D * getSoilInitialParam().getValue().getValue().value() * this.soilStore.getCapacity() * this.soilInitialScale);
    // a run from a saved state starts the soil and groundwater from it (writeTables read it)
    if (isDirty()) this.soilStore.selectLevel(true);
    



    // Infiltration rate goes to setMaxCapacity, tension to setCapacityLimit and percolation to
    // setLowerLimit. getPotentialRate, computeRate and getRunoff read them back through the
    // matching getters.
    this.soilStore.setMaxCapacity(getSoilInfiltParam().getValue().getSiValue().value() * this.soilRateScale);
    this.soilStore.setCapacityLimit(getSoilTensionParam().getValue().getSiValue().value() * this.soilTensionScale);
    

    this.soilStore.setLowerLimit(getSoilPercParam().getValue().getSiValue().value() * this.soilPercScale);
    




    // The recorded flag starts from the simultaneous precip setting. setAutoComputed can change it
    // later for each step.
    this.soilStore.setRecorded(this.allowSimultaneousPrecip);
    if (hasGw1())
    {
      if (!isAdaptiveStep())
      {
        getGw1ReleaseSeries().setTimeStep(interval);
        getGw1PercSeries().setTimeStep(interval);
        getGw1StorageSeries().setTimeStep(interval);
      }
      // A store dropped by release is rebuilt with its index before it is loaded.
      if (this.gw1Store == null)
      {
        this.gw1Store = new GroundwaterStorage();
        this.gw1Store.setIndex(1);
      }
      // Layer capacity and initial level follow the soil rule: SI capacity times scale, then
      // percent of that capacity times the initial scale.
      this.gw1Store.setCapacity(getGw1CapacityParam().getValue().getSiValue().value() * this.gw1CapacityScale);
      

      this.gw1Store.setInitialStorage(0.01D * getGw1InitialParam().getValue().getValue().value() * this.gw1Store.getCapacity() * this.gw1InitialScale);
      if (isDirty()) this.gw1Store.selectLevel(true);
      


      // The percolation rate times its scale becomes the storage limit, which getLayerRate
      // multiplies by the layer's fill fraction.
      this.gw1Store.setStorageLimit(getGw1PercParam().getValue().getSiValue().value() * this.gw1RateScale);
      


      // The routing coefficient times its scale is stored with setStorageCapacity. computeRate
      // later caps its result at a third of this value.
      double gwRoute1 = getGw1RouteParam().getValue().getValue().value() * this.gw1RouteScale;
      this.gw1Store.setStorageCapacity(gwRoute1);
      // Warns when the coefficient times 60 falls below the interval. Example: a coefficient of
      // 0.5 gives 30, below an interval of 60, so a warning is raised, but resetState still
      // completes.
      if (gwRoute1 * 60.0D < getBasin().getTimeWindow().getInterval())
      {

        Object[] args = new Object[2];
        args[0] = Integer.toString(1);
        args[1] = getBasin().getName();
        
        ErrorProcessor.notifyError(42012, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }
    }
    // Layer 2 is loaded exactly like layer 1, from its own parameters and scale factors.
    if (hasGw2())
    {
      if (!isAdaptiveStep())
      {
        getGw2ReleaseSeries().setTimeStep(interval);
        getGw2PercSeries().setTimeStep(interval);
        getGw2StorageSeries().setTimeStep(interval);
      }
      if (this.gw2Store == null)
      {
        this.gw2Store = new GroundwaterStorage();
        this.gw2Store.setIndex(2);
      }
      this.gw2Store.setCapacity(getGw2CapacityParam().getValue().getSiValue().value() * this.gw2CapacityScale);
      

      this.gw2Store.setInitialStorage(0.01D * getGw2InitialParam().getValue().getValue().value() * this.gw2Store.getCapacity() * this.gw2InitialScale);
      if (isDirty()) this.gw2Store.selectLevel(true);
      


      this.gw2Store.setStorageLimit(getGw2PercParam().getValue().getSiValue().value() * this.gw2RateScale);
      


      double gwRoute2 = getGw2RouteParam().getValue().getValue().value() * this.gw2RouteScale;
      this.gw2Store.setStorageCapacity(gwRoute2);
      if (gwRoute2 * 60.0D < getBasin().getTimeWindow().getInterval())
      {

        Object[] args = new Object[2];
        args[0] = Integer.toString(2);
        args[1] = getBasin().getName();
        
        ErrorProcessor.notifyError(42012, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }
    }
  }
  


  /**
   * Enables or disables soil and every counted layer for this step. Layers are enabled by index
   * from the first counted one upward.
   */
  @Override
  public void setAutoComputed(boolean precipCalcRequired)
  {
    // The soil store's flag is set first; getLayerCount may load the soil table before the layers
    // are visited.
    this.soilStore.setRecorded(precipCalcRequired);
    int count = getLayerCount();
    if (count > 0)
    {
      int index = getLayerOffset(count);
      for (int i = 0; i < count; i++)
      {
        index++;
        getLayer(index).setRecorded(precipCalcRequired);
      }
    }
  }
  
  /**
   * Records the start-of-step storages at index 0. Saturation divides by the scaled capacity of
   * the soil store.
   */
  @Override
  public void computeStep()
  {
    super.computeStep();
    // Groundwater storage is stored only for configured layers. A zero soil capacity stores a
    // saturation of 0 instead of dividing by it.
    getSoilStorageSeries().storeValue(0, this.soilStore.getLevel());
    getSoilSaturationSeries().storeValue(0, this.soilStore.getCapacity() > 0.0D ? this.soilStore.getLevel() / this.soilStore.getCapacity() : 0.0D);
    if (hasGw1()) {
      getGw1StorageSeries().storeValue(0, this.gw1Store.getLevel());
    }
    if (hasGw2()) {
      getGw2StorageSeries().storeValue(0, this.gw2Store.getLevel());
    }
  }
  
  @Override
  public void startRun()
  {
    // Totals restart at zero. Layer totals are reset only for stores whose hasPositiveStorage is
    // true. Both groundwater stores must exist here, since both are dereferenced without a null
    // check.
    this.sumOutflow = 0.0D;
    this.totalPercolation = 0.0D;
    this.sumOverflow = 0.0D;
    if (this.gw1Store.hasPositiveStorage()) {
      this.gw1Store.resetTotals();
    }
    if (this.gw2Store.hasPositiveStorage()) {
      this.gw2Store.resetTotals();
    }
  }
  
  @Override
  public void finishRun()
  {
    // Adds the soil store's latest outflow, last inflow and overflow to the run totals; the last
    // inflow is the part counted as soil percolation.
    this.sumOutflow += this.soilStore.getOutflow();
    

    this.totalPercolation += this.soilStore.getLastInflow();
    this.sumOverflow += this.soilStore.getOverflow();
    // accumulate is called with 0.0 on each layer that passes hasPositiveStorage, and skipped for
    // the others.
    if (this.gw1Store.hasPositiveStorage()) {
      this.gw1Store.accumulate(0.0D);
    }
    if (this.gw2Store.hasPositiveStorage()) {
      this.gw2Store.accumulate(0.0D);
    }
  }
  
  @Override
  public void setStepIndex(int index)
  {
    // Writes totals since the last startRun rather than per-step amounts, together with the soil
    // level and its saturation at this index.
    getPeriodLossSeries().storeValue(index, this.sumOutflow);
    getSoilPercSeriesInternal().storeValue(index, this.totalPercolation);
    getSoilStorageSeries().storeValue(index, this.soilStore.getLevel());
    getSoilSaturationSeries().storeValue(index, this.soilStore.getCapacity() > 0.0D ? this.soilStore.getLevel() / this.soilStore.getCapacity() : 0.0D);
    // Groundwater values are written only for stores with positive storage; otherwise nothing is
    // written at this index for that layer.
    if (this.gw1Store.hasPositiveStorage()) {
      getGw1ReleaseSeries().storeValue(index, this.gw1Store.getBaseflow());
      getGw1PercSeries().storeValue(index, this.gw1Store.getDrainage());
      getGw1StorageSeries().storeValue(index, this.gw1Store.getLevel());
    }
    if (this.gw2Store.hasPositiveStorage()) {
      getGw2ReleaseSeries().storeValue(index, this.gw2Store.getBaseflow());
      getGw2PercSeries().storeValue(index, this.gw2Store.getDrainage());
      getGw2StorageSeries().storeValue(index, this.gw2Store.getLevel());
    }
  }
  
  @Override
  public boolean allowsSimultaneousEt()
  {
    // Reports the flag read from the simultaneous precip ET line, false unless that line said yes.
    return this.allowSimultaneousPrecip;
  }

  @Override
  public double getAverageRate()
  {
    // Returns the soil percolation total since the last startRun, not a rate per unit time.
    return this.totalPercolation;
  }
  
    public double getSaturationFraction()
  {
    // Divides by the unscaled SI capacity parameter, while the saturation series divides by the
    // scaled store capacity. Example: a parameter of 100 with capacity scale 2 and a level of 100
    // returns 1.0 here, while the series records 0.5. A zero capacity gives an infinite or NaN
    // double.
    return this.soilStore.getLevel() / getSoilCapacityValue().getSiValue().value();
  }
  



  /**
   * Saves the levels at the start of a loop step, of the layers that getLayerCount counts, by index
   * from the first; advanceStep returns to them and rollBack marks the levels the convergence test
   * compares.
   */
  @Override
  public void clearTotals()
  {
    this.soilStore.saveLevel();
    int count = getLayerCount();
    for (int i = 1; i <= count; i++) {
      getLayer(i + getLayerOffset(count)).saveLevel();
    }
  }
  
  @Override
  public void advanceStep()
  {
    // Soil is restored first. Layers are chosen here by hasGw1 and hasGw2, while clearTotals
    // chooses them by getLayerCount.
    this.soilStore.restoreLevel();
    if (hasGw1()) {
      this.gw1Store.restoreLevel();
    }
    if (hasGw2()) {
      this.gw2Store.restoreLevel();
    }
  }
  
  @Override
  public void rollBack()
  {
    // Marks the current levels of soil and of each configured layer for the stability test that
    // isComplete runs.
    this.soilStore.markPrevious();
    if (hasGw1()) {
      this.gw1Store.markPrevious();
    }
    if (hasGw2()) {
      this.gw2Store.markPrevious();
    }
  }
  
  @Override
  public boolean isComplete()
  {
    // Returns false at the first store that is not stable, soil first and then the counted layers
    // from the first. It returns true only when every one of them is stable.
    boolean retVal = this.soilStore.isStable();
    if (retVal == false) {
      return retVal;
    }
    int count = getLayerCount();
    for (int i = 1; i <= count; i++)
    {
      GroundwaterStorage layer = getLayer(i + getLayerOffset(count));
      retVal = layer.isStable();
      if (retVal == false) {
        return retVal;
      }
    }
    return retVal;
  }
  
  @Override
  public void setRecorded(boolean value)
  {
    // The flag given here goes to the soil store's setDirty, not to its recorded flag.
    this.soilStore.setDirty(value);
  }
  
  @Override
  public void setRateScale(double scale)
  {
    // The scale is passed to the soil store's withdraw.
    this.soilStore.withdraw(scale);
  }
  
  @Override
  public int computeDeficit(double deficitInflow, double durationInSeconds)
  {
    // Soil percolation is the potential rate times deficitInflow. The soil's last inflow then
    // becomes the input to the first counted layer, and each layer's percolation feeds the next.
    // With both layers water goes soil, gw1, gw2; with only gw2 counted, the offset makes the loop
    // start at index 2.
    double rate = getPotentialRate() * deficitInflow;
    this.soilStore.addInflow(deficitInflow, durationInSeconds, rate);
    
    double woff = this.soilStore.getLastInflow();
    this.deficitBuffer.value = 0.0D;
    

    // Route the soil percolation down through each groundwater layer
    int count = getLayerCount();
    int gwLi = getLayerOffset(count);
    for (int g = 0; g < count; g++)
    {
      gwLi++;
      GroundwaterStorage gwl = getLayer(gwLi);
      
      // Each layer's own percolation rate comes from getLayerRate and is scaled by the same
      // deficitInflow as the soil rate.
      double wt = getLayerRate(gwLi);
      wt *= deficitInflow;
      
      gwl.routeStorage(woff, wt, this.deficitBuffer, deficitInflow, this.excessBuffer);
      woff = gwl.getPercolation();
    }
    return 0;
  }
  
  @Override
  public boolean isIterative()
  {
    // Reports this method as not iterative.
    return false;
  }
  
  @Override
  public int computeRate()
  {
    // The no-argument form is not supported and always throws; the two-argument computeRate does
    // this method's work.
    throw new UnsupportedOperationException("DeficitConstant.compute()");
  }
  


  @Override
  public int setSeriesValue(double value, int index)
  {
    // Stores the given value into the saturation series at the index and reports 0.
    getSoilSaturationSeries().storeValue(index, value);
    return 0;
  }
  
  @Override
  public List getTimeSeries()
  {
    // Base series come first. Supplemental series, groundwater included, are added only when the
    // model stores supplemental results, and each is typed before it is added; a series whose
    // getSeries returns null is skipped.
    List result = super.getTimeSeries();
    if (!DataManager.getModel().isStoreSupplementalResults()) {
      return result;
    }
    HmsTimeSeries mySeries = getSoilStorageSeries().getSeries();
    if (mySeries != null)
    {
      mySeries.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SOIL_STORAGE));
      
      result.add(mySeries);
    }
    mySeries = getSoilPercSeriesInternal().getSeries();
    if (mySeries != null)
    {
      mySeries.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SOIL_PERCOLATION));
      
      result.add(mySeries);
    }
    mySeries = getSoilSaturationSeries().getSeries();
    if (mySeries != null)
    {
      mySeries.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SOIL_SATURATION_FRACTION));
      

      result.add(mySeries);
    }
    if (hasGw1())
    {
      mySeries = getGw1StorageSeries().getSeries();
      if (mySeries != null)
      {
        mySeries.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.GW1_STORAGE));
        
        result.add(mySeries);
      }
      mySeries = getGw1ReleaseSeries().getSeries();
      if (mySeries != null)
      {
        mySeries.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.GW1_RELEASE));
        
        result.add(mySeries);
      }
      mySeries = getGw1PercSeries().getSeries();
      if (mySeries != null)
      {
        mySeries.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.GW1_PERCOLATION));
        
        result.add(mySeries);
      }
    }
    if (hasGw2())
    {
      mySeries = getGw2StorageSeries().getSeries();
      if (mySeries != null)
      {
        mySeries.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.GW2_STORAGE));
        
        result.add(mySeries);
      }
      mySeries = getGw2ReleaseSeries().getSeries();
      if (mySeries != null)
      {
        mySeries.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.GW2_RELEASE));
        
        result.add(mySeries);
      }
      mySeries = getGw2PercSeries().getSeries();
      if (mySeries != null)
      {
        mySeries.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.GW2_PERCOLATION));
        
        result.add(mySeries);
      }
    }
    return result;
  }
  
  @Override
  public List getSeriesTypes()
  {
    // Lists the same types in the same order as getTimeSeries, under the same supplemental and
    // layer conditions, without checking whether the series hold data.
    List tsList = super.getSeriesTypes();
    if (!DataManager.getModel().isStoreSupplementalResults()) {
      return tsList;
    }
    tsList.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SOIL_STORAGE));
    
    tsList.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SOIL_PERCOLATION));
    
    tsList.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SOIL_SATURATION_FRACTION));
    

    if (hasGw1())
    {
      tsList.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.GW1_STORAGE));
      
      tsList.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.GW1_RELEASE));
      
      tsList.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.GW1_PERCOLATION));
    }
    if (hasGw2())
    {
      tsList.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.GW2_STORAGE));
      
      tsList.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.GW2_RELEASE));
      
      tsList.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.GW2_PERCOLATION));
    }
    return tsList;
  }
  
  @Override
  public void copyFrom(LossRateBase other) {
  	// Copying from another loss method copies only its parameters, through copyParametersFrom.
  	copyParametersFrom(other);
  }

  
  public synchronized void copyParametersFrom(LossRateBase original)
  {
    // Nothing happens unless the other object reports SOIL_MOISTURE_ACCOUNT, in which case it is
    // cast. Values go through the public setters, percent impervious included, so they take the
    // same path as an edit.
    if (original.getMethod().equals(LossRateMethod.SOIL_MOISTURE_ACCOUNT))
    {
      SoilMoistureAccount2 orgSMA = (SoilMoistureAccount2)original;
      setSoilInitial(orgSMA.getSoilInitialValue().getValue());
      setGw1Initial(orgSMA.getGw1InitialValue().getValue());
      setGw2Initial(orgSMA.getGw2InitialValue().getValue());
      setPercentImpervious(orgSMA.getPercentImpervious().getValue());
      setSoilInfil(orgSMA.getSoilInfilValueCopy().getValue());
      setSoilCapacity(orgSMA.getSoilCapacityValue().getValue());
      setSoilTension(orgSMA.getSoilTensionValue().getValue());
      setSoilPerc(orgSMA.getSoilPercValue().getValue());
      setGw1Capacity(orgSMA.getGw1CapacityValue().getValue());
      setGw1Perc(orgSMA.getGw1PercValue().getValue());
      setGw1Route(orgSMA.getGw1RouteValue().getValue());
      setGw2Capacity(orgSMA.getGw2CapacityValue().getValue());
      setGw2Perc(orgSMA.getGw2PercValue().getValue());
      setGw2Route(orgSMA.getGw2RouteValue().getValue());
      
      // Scale factors are set only when they differ, which spares a listener notification for each
      // unchanged factor.
      if (orgSMA.soilInitialScale != this.soilInitialScale)
      {
        setSoilInitialScale(orgSMA.soilInitialScale);
      }
      if (orgSMA.gw1InitialScale != this.gw1InitialScale)
      {
        setGw1InitialScale(orgSMA.gw1InitialScale);
      }
      if (orgSMA.gw2InitialScale != this.gw2InitialScale)
      {
        setGw2InitialScale(orgSMA.gw2InitialScale);
      }
      if (orgSMA.soilCapacityScale != this.soilCapacityScale)
      {
        setSoilCapacityScale(orgSMA.soilCapacityScale);
      }
      if (orgSMA.soilTensionScale != this.soilTensionScale)
      {
        setSoilTensionScale(orgSMA.soilTensionScale);
      }
      if (orgSMA.gw1CapacityScale != this.gw1CapacityScale)
      {
        setGw1CapacityScale(orgSMA.gw1CapacityScale);
      }
      if (orgSMA.gw2CapacityScale != this.gw2CapacityScale)
      {
        setGw2CapacityScale(orgSMA.gw2CapacityScale);
      }
      if (orgSMA.soilRateScale != this.soilRateScale)
      {
        setSoilRateScale(orgSMA.soilRateScale);
      }
      if (orgSMA.soilPercScale != this.soilPercScale)
      {
        setSoilPercScale(orgSMA.soilPercScale);
      }
      if (orgSMA.gw1RateScale != this.gw1RateScale)
      {
        setGw1RateScale(orgSMA.gw1RateScale);
      }
      if (orgSMA.gw2RateScale != this.gw2RateScale)
      {
        setGw2RateScale(orgSMA.gw2RateScale);
      }
      if (orgSMA.gw1RouteScale != this.gw1RouteScale)
      {
        setGw1RouteScale(orgSMA.gw1RouteScale);
      }
      if (orgSMA.gw2RouteScale != this.gw2RouteScale)
      {
        setGw2RouteScale(orgSMA.gw2RouteScale);
      }
    }
  }
  
  @Override
  public synchronized int writeParameters(PrintWriter writer)
  {
    // Stops with the base error code if the base write fails. Otherwise the order is: initial
    // storages, infiltration, capacity, tension, the optional simultaneous line, percolation, then
    // capacity, routing and percolation for each layer. The result here is 0.
    int errCode = super.writeParameters(writer);
    if (errCode != 0) {
      return errCode;
    }
    getSoilInitialParam().writeValue(writer);
    getGw1InitialParam().writeValue(writer);
    getGw2InitialParam().writeValue(writer);
    getSoilInfiltParam().writeValue(writer);
    getSoilCapacityParam().writeValue(writer);
    getSoilTensionParam().writeValue(writer);
    if (this.allowSimultaneousPrecip) {
      writer.println("     Allow Simultaneous Precip ET: Yes");
    }
    getSoilPercParam().writeValue(writer);
    
    getGw1CapacityParam().writeValue(writer);
    getGw1RouteParam().writeValue(writer);
    getGw1PercParam().writeValue(writer);
    
    getGw2CapacityParam().writeValue(writer);
    getGw2RouteParam().writeValue(writer);
    getGw2PercParam().writeValue(writer);
    return errCode;
  }
  









  @Override
  public boolean readParameters(List paramLines)
  {
    // Lines already marked used are skipped, and each handled line is marked used so other readers
    // pass over it.
    int index = 0;
    int count = paramLines.size();
    ParameterValue pval = new ParameterValue();
    // One value object with precision 2 is reused to parse every older key below.
    pval.setPrecision(2);
    for (index = 0; index < count; index++)
    {
      PropertyRecord nextLine = (PropertyRecord)paramLines.get(index);
      if (!nextLine.used)
      {
        // Current keys are matched after removing blanks. Any line this switch does not mark used
        // falls to the older keys that follow.
        switch (SoilMoistureAccountParameterType.fromNoBlanksString(nextLine.key))
        {
        case SOIL_INITIAL_STORAGE:  
          setSoilInitial(ModelParameter.parseNumber(nextLine.value));
          
          nextLine.used = true;
          break;
        case GW1_INITIAL_STORAGE: 
          setGw1Initial(ModelParameter.parseNumber(nextLine.value));
          
          nextLine.used = true;
          break;
        case GW2_INITIAL_STORAGE: 
          setGw2Initial(ModelParameter.parseNumber(nextLine.value));
          
          nextLine.used = true;
          break;
        case SOIL_INFILTRATION_RATE: 
          setSoilInfil(ModelParameter.parseNumber(nextLine.value));
          
          nextLine.used = true;
          break;
        case SOIL_STORAGE_CAPACITY: 
          setSoilCapacity(ModelParameter.parseNumber(nextLine.value));
          
          nextLine.used = true;
          break;
        case SOIL_TENSION_CAPACITY: 
          setSoilTension(ModelParameter.parseNumber(nextLine.value));
          
          nextLine.used = true;
          break;
        case SOIL_PERC_RATE: 
          setSoilPerc(ModelParameter.parseNumber(nextLine.value));
          
          nextLine.used = true;
          break;
        case GW1_STORAGE_CAPACITY: 
          setGw1Capacity(ModelParameter.parseNumber(nextLine.value));
          
          nextLine.used = true;
          break;
        case GW1_ROUTE_COEFF: 
          setGw1Route(ModelParameter.parseNumber(nextLine.value));
          
          nextLine.used = true;
          break;
        case GW1_PERC_RATE: 
          setGw1Perc(ModelParameter.parseNumber(nextLine.value));
          
          nextLine.used = true;
          break;
        case GW2_STORAGE_CAPACITY: 
          setGw2Capacity(ModelParameter.parseNumber(nextLine.value));
          
          nextLine.used = true;
          break;
        case GW2_ROUTE_COEFF: 
          setGw2Route(ModelParameter.parseNumber(nextLine.value));
          
          nextLine.used = true;
          break;
        case GW2_PERC_RATE: 
          setGw2Perc(ModelParameter.parseNumber(nextLine.value));
          
          nextLine.used = true;
          break;
        case PERCENT_IMPERVIOUS: 
          setPercentImpervious(ModelParameter.parseNumber(nextLine.value));
          
          nextLine.used = true;
          break;
        
        default: 
          break;
        }
        
        if (!nextLine.used)
        {
          // Older keys, compared ignoring case. soilmoistureunit names a soil table that is
          // applied after the loop.
          if (nextLine.key.compareToIgnoreCase("soilmoistureunit") == 0)
          {
            nextLine.used = true;
            setSoilTableName(nextLine.value);
          }
          else if (nextLine.key.compareToIgnoreCase("initialcanopystoragepercent") == 0)
          {
            nextLine.used = true;
            pval.parseValue(nextLine.value);
            applyCanopyStorage(pval.getValue());
          }
          else if (nextLine.key.compareToIgnoreCase("initialsurfacestoragepercent") == 0)
          {
            nextLine.used = true;
            pval.parseValue(nextLine.value);
            applySurfaceStorage(pval.getValue());
          }
          else if ((nextLine.key.equalsIgnoreCase("SimultaneousPrecipEt")) || (nextLine.key.equalsIgnoreCase("AllowSimultaneousPrecipEt")))
          {



            nextLine.used = true;
            // Only yes sets the flag. Any other value marks the line used and leaves the flag as
            // it was.
            if (nextLine.value.compareToIgnoreCase("yes") == 0)
            {
              this.allowSimultaneousPrecip = true;
            }
          }
          else if (nextLine.key.compareToIgnoreCase("canopymaximumstorage") == 0)
          {
            nextLine.used = true;
            pval.parseValue(nextLine.value);
            applyCanopyRate(pval.getValue());
          }
          else if (nextLine.key.compareToIgnoreCase("surfacemaximumstorage") == 0)
          {
            nextLine.used = true;
            pval.parseValue(nextLine.value);
            applySurfaceRate(pval.getValue());
          }
          else if ((nextLine.key.equalsIgnoreCase("SurfaceMaximumInfiltration")) || (nextLine.key.equalsIgnoreCase("SoilMaximumInfiltration")))
          {



            nextLine.used = true;
            pval.parseValue(nextLine.value);
            setSoilInfilRate(pval.getValue());
          }
          else if (nextLine.key.compareToIgnoreCase("soilmaximumstorage") == 0)
          {
            nextLine.used = true;
            pval.parseValue(nextLine.value);
            setSoilCapacity(pval.getValue());
          }
          else if (nextLine.key.compareToIgnoreCase("soiltensionstorage") == 0)
          {
            nextLine.used = true;
            pval.parseValue(nextLine.value);
            setSoilTension(pval.getValue());
          }
          else if (nextLine.key.compareToIgnoreCase("groundwater1maximumstorage") == 0)
          {
            nextLine.used = true;
            pval.parseValue(nextLine.value);
            setGw1Capacity(pval.getValue());
          }
          else if (nextLine.key.compareToIgnoreCase("groundwater1storagecoefficient") == 0)
          {
            nextLine.used = true;
            pval.parseValue(nextLine.value);
            setGw1Route(pval.getValue());
          }
          else if (nextLine.key.compareToIgnoreCase("groundwater2maximumstorage") == 0)
          {
            nextLine.used = true;
            pval.parseValue(nextLine.value);
            
            setGw2Capacity(pval.getValue());
          }
          else if (nextLine.key.compareToIgnoreCase("groundwater2storagecoefficient") == 0)
          {
            nextLine.used = true;
            pval.parseValue(nextLine.value);
            setGw2Route(pval.getValue());
          }
          else if (KeywordUtil.isMethodKeyword(nextLine.key))
          {
            // A method keyword ends the scan: this break leaves the for loop, since the switch has
            // already closed. Lines after it stay unmarked for other readers.
            break;
          }
        }
      } }
    // The table is applied after all lines are read, so its defined values override the values
    // read from lines.
    if (this.soilTableName != null) {
      applyPendingSoilData();
    }
    // Always returns false.
    return false;
  }
  



  @Override
  public int writeReport(PrintWriter writer)
  {
    // Writes the soil store, then the layer count, then gw1 when the count is at least 1 and gw2
    // when it is at least 2. With only layer 2 counted the count is 1, so the gw1 store is the one
    // written.
    int errCode = super.writeReport(writer);
    if (errCode != 0) {
      return errCode;
    }
    errCode = this.soilStore.writeStorage(writer);
    if (errCode != 0) {
      return errCode;
    }
    int count = getLayerCount();
    writer.println(new StringBuilder().append("    Number Groundwater Layers: ").append(String.valueOf(count)).append(" ").toString());
    


    if (count > 0) {
      this.gw1Store.writeTo(writer);
    }
    if (count > 1) {
      this.gw2Store.writeTo(writer);
    }
    writer.println("  End Loss:");
    return 0;
  }
  
  @Override
  public int writeTables(List tableLines)
  {
    // Reads records until EndLoss. Keys starting with soil go to the soil store; the first
    // groundwater record goes to gw1 and the second to gw2, and later ones are ignored. The layer
    // counter restarts at 0 on NumberGroundwaterLayers.
    int index = 0;
    int count = tableLines.size();
    int layer = 0;
    for (index = 0; index < count; index++)
    {
      PropertyRecord nextLine = (PropertyRecord)tableLines.get(index);
      if (!nextLine.used) {
        if (nextLine.key.compareToIgnoreCase("Loss") == 0)
        {
          nextLine.used = true;
        }
        else if (nextLine.key.startsWith("soil"))
        {
          // The prefix checks are case sensitive, unlike the exact-key checks, and soil and
          // groundwater lines are not marked used here.
          this.soilStore.parseRecord(nextLine);
        }
        else if (nextLine.key.compareToIgnoreCase("NumberGroundwaterLayers") == 0)
        {
          layer = 0;
          nextLine.used = true;
        }
        else if (nextLine.key.startsWith("groundwater"))
        {
          if (layer == 0)
          {
            this.gw1Store.parseRecord(nextLine);
            layer++;
          }
          else if (layer == 1)
          {
            this.gw2Store.parseRecord(nextLine);
            layer++;
          }
        }
        else if (nextLine.key.compareToIgnoreCase("EndLoss") == 0)
        {
          nextLine.used = true;
          return 0;
        }
      }
    }
    return 0;
  }
  
  /** A run from a saved state starts the stores from it (resetState). */
  @Override
  public void setEnabled(boolean restoring) {
    this.dirty = restoring;
  }

  @Override
  public double getTotalLoss()
  {
    // Returns the soil store capacity, which resetState set to the scaled capacity.
    return this.soilStore.getCapacity();
  }
  
  @Override
  public int computeAtTime(HecTime hecTime, double precipRate, double surfaceDepth)
  {
    // The soil store computes its outflow from the precip rate and surface depth, and that outflow
    // becomes stepLoss.
    this.soilStore.computeOutflow(precipRate, surfaceDepth);
    this.stepLoss = this.soilStore.getOutflow();
    return 0;
  }
  
  @Override
  public int getRatioAt(double surfaceDepth)
  {
    // Computes the soil overflow and reports 0; getRateLimit returns the result.
    this.soilStore.computeOverflow();
    return 0;
  }
  
  @Override
  public double getRunoff()
  {
    // Returns the soil capacity limit, which resetState set from the scaled tension capacity.
    return this.soilStore.getCapacityLimit();
  }
  
  @Override
  public double getResidual()
  {
    // Returns the soil outflow from the latest computeAtTime.
    return this.soilStore.getOutflow();
  }
  
  @Override
  public double getRateLimit()
  {
    // Returns the soil overflow from the latest getRatioAt.
    return this.soilStore.getOverflow();
  }
  
  @Override
  public double getInitialContent()
  {
    // getInitialContent and getMinDeficit both return the current soil level.
    return this.soilStore.getLevel();
  }
  
  @Override
  public double getMinDeficit()
  {
    return this.soilStore.getLevel();
  }
  
  @Override
  public double computeRate(double rateScale, double inflow)
  {
    // Returns rateScale as the step fraction. It shrinks the fraction when the rain left after
    // canopy and surface storage would move soil storage too much, and caps it at a third of the
    // routing coefficient of each layer with positive storage.
    double retVal = rateScale;
    
    Canopy canopy = selectCanopy(false);
    SurfaceComponent surface = selectSurface(false);
    
    // Available rain is inflow times rateScale less the water held in the canopy and on the
    // surface, never below zero.
    double availableRain = inflow * rateScale - (canopy.getStorage() + surface.getStorageDepth());
    if (availableRain < 0.0D) {
      availableRain = 0.0D;
    }
    double soilLevelSatr = this.soilStore.getCapacityLimit();
    double soilLevel = this.soilStore.getLevel();
    // Soil above the tension limit first loses what can percolate in this fraction, but no more
    // than its excess over the limit.
    if (soilLevel > soilLevelSatr)
    {
      double percolableVolume = getPotentialRate() * rateScale;
      double excessStorage = soilLevel - soilLevelSatr;
      double overflow = Math.min(percolableVolume, excessStorage);
      
      soilLevel -= overflow;
    }
    // Shorten the step when the available rain would change soil storage too much
    if (soilLevelSatr > 0.0D) {
      // Example: limit 40, level 10 (below half) and available rain 4, more than 5 percent of the
      // limit (2), give rateScale/4*2, half of rateScale. At or above half the limit the threshold
      // drops to 2 percent, so the step shrinks sooner.
      if (soilLevel - availableRain < soilLevelSatr) {
        if (soilLevel < 0.5D * soilLevelSatr)
        {
          if (availableRain > 0.05D * soilLevelSatr) {
            retVal = rateScale / availableRain * (0.05D * soilLevelSatr);
          }
        }
        else if (availableRain > 0.02D * soilLevelSatr) {
          retVal = rateScale / availableRain * (0.02D * soilLevelSatr);
        }
      }
    }
    // Example: a routing coefficient of 6 caps the result at 2.
    if (this.gw1Store.hasPositiveStorage()) {
      retVal = Math.min(this.gw1Store.getStorageCapacity() / 3.0D, retVal);
    }
    if (this.gw2Store.hasPositiveStorage()) {
      retVal = Math.min(this.gw2Store.getStorageCapacity() / 3.0D, retVal);
    }
    return retVal;
  }
  
  @Override
  public double computeLoss(double rateScale, double intervalFactor)
  {
    // The soil store's rate scale is set to the current potential percolation before the
    // infiltration is computed from it.
    double rate = getPotentialRate();
    this.soilStore.setRateScale(rate);
    
    return this.soilStore.computeInfiltration(rateScale, intervalFactor);
  }
  
  /**
   * Soil percolation is the percolation rate times the soil fill fraction, capped at 1. When a
   * groundwater layer exists, it is also scaled by the unfilled fraction of the top layer with
   * capacity. Example: rate
   * 2, soil 50/100 and layer 1 at 30/60 give 2*0.5*0.5 = 0.5.
   */
  protected double getPotentialRate()
  {
    double retVal = 0.0D;
    // With no counted layer, the soil fill fraction alone scales the percolation rate. With zero
    // soil capacity the result is the store's max capacity, which resetState set from the
    // infiltration rate.
    if ((getLayerCount() > 0) && (this.soilStore.getCapacity() > 0.0D))
    {
      // Layer 1 is taken as the top layer unless its capacity is not positive; then layer 2 is
      // used.
      GroundwaterStorage layer1 = getLayer(1);
      if (layer1.getCapacity() <= 0.0D) {
        layer1 = getLayer(2);
      }
      
      retVal = this.soilStore.getLowerLimit() * Math.min(this.soilStore.getLevel() / this.soilStore.getCapacity(), 1.0D);
      

      // The top layer with positive capacity throttles the rate; a layer without capacity does not.
      if (layer1.getCapacity() > 0.0D) {
        retVal *= 1.0D - Math.min(layer1.getLevel() / layer1.getCapacity(), 1.0D);
      }
    }
    else if (this.soilStore.getCapacity() > 0.0D)
    {
      retVal = this.soilStore.getLowerLimit() * Math.min(this.soilStore.getLevel() / this.soilStore.getCapacity(), 1.0D);
    }
    else
    {
      retVal = this.soilStore.getMaxCapacity();
    }
    return retVal;
  }
  
  protected double getLayerRate(int li)
  {
    // A layer's rate is its storage limit, set from its percolation rate, times its fill fraction
    // capped at 1. A layer with a counted layer below it (li under count) is also scaled by that
    // layer's unfilled fraction. Example: limit 1, level 20 of 40, next layer 10 of 50 gives
    // 1*0.5*0.8 = 0.4. With only layer 2 counted, li 2 is not below count 1.
    double retVal = 0.0D;
    GroundwaterStorage layer = getLayer(li);
    if (li < getLayerCount())
    {
      GroundwaterStorage nextLayer = getLayer(li + 1);
      
      retVal = layer.getStorageLimit() * Math.min(layer.getLevel() / layer.getCapacity(), 1.0D);
      

      retVal *= 1.0D - Math.min(nextLayer.getLevel() / nextLayer.getCapacity(), 1.0D);
    }
    else
    {
      retVal = layer.getStorageLimit() * Math.min(layer.getLevel() / layer.getCapacity(), 1.0D);
    }
    return retVal;
  }
  


  @Override
  public void onParameterChanged(ModelParameter p) {
  	storeParameter(p);
  }

  
  protected void storeParameter(ModelParameter parameter)
  {
    // applyParameter runs first. Listeners are then copied under their lock, so the callbacks run
    // without the lock held and a listener may change the list while being called.
    applyParameter(parameter);
    

    List listClone = null;
    synchronized (this.listeners)
    {
      listClone = new ArrayList(this.listeners);
    }
    ParameterValue pval = new ParameterValue(parameter.getValue());
    // The type is cast before the try below, so a parameter whose type is not
    // SoilMoistureAccountParameterType fails here, not in the loop.
    SoilMoistureAccountParameterType myType = (SoilMoistureAccountParameterType)parameter.getType();
    // Tell each adapter which parameter changed
    for (Object o : listClone) {
      try {
        // Listeners that are not LossRateAdapter fail this cast and are skipped through the caught
        // ClassCastException.
        LossRateAdapter adapter = (LossRateAdapter)o;
        
        // Each parameter type maps to one adapter callback, which receives a new value built from
        // the parameter. A type without a case reaches default and calls nothing.
        switch (myType) {
        case SOIL_INITIAL_STORAGE: 
          adapter.onStartEvent(pval);
          
          break;
        case GW1_INITIAL_STORAGE: 
          adapter.onPauseEvent(pval);
          
          break;
        case GW2_INITIAL_STORAGE: 
          adapter.onResetEvent(pval);
          
          break;
        case SOIL_INFILTRATION_RATE: 
          adapter.onEndEvent(pval);
          
          break;
        case SOIL_STORAGE_CAPACITY: 
          adapter.onCancelEvent(pval);
          
          break;
        case SOIL_TENSION_CAPACITY: 
          adapter.onFinishEvent(pval);
          
          break;
        case SOIL_PERC_RATE: 
          adapter.onResumeEvent(pval);
          
          break;
        case GW1_STORAGE_CAPACITY: 
          adapter.onUpdateEvent(pval);
          
          break;
        case GW1_ROUTE_COEFF: 
          adapter.onInfoEvent(pval);
          
          break;
        case GW1_PERC_RATE: 
          adapter.onWarningEvent(pval);
          
          break;
        case GW2_STORAGE_CAPACITY: 
          adapter.onErrorEvent(pval);
          
          break;
        case GW2_ROUTE_COEFF: 
          adapter.onDebugEvent(pval);
          
          break;
        case GW2_PERC_RATE: 
          adapter.onTraceEvent(pval);
          
          break;
        case PERCENT_IMPERVIOUS: 
          adapter.onImperviousEvent(pval);
          
          break;
        default: 
          break;
        }
        
      } catch (ClassCastException cce) {}
    }
  }
  
  private void notifyMonthChanged(int month)
  {
    // The general notification goes out first. Each adapter then gets onIndexChanged with the
    // month index and its new flag.
    notifyListeners();
    

    List listClone = null;
    synchronized (this.listeners)
    {
      listClone = new ArrayList(this.listeners);
    }
    for (Iterator i = listClone.iterator(); i.hasNext();)
    {
      LossRateAdapter adapter;
      try {
        adapter = (LossRateAdapter)i.next();
        adapter.onIndexChanged(month, this.monthEnabled[month]);
      }
      catch (ClassCastException ce) {}
    }
  }
  

  @Override
  public int setParameterValue(ModelParameter param, HecDouble value)
  {
    // Returns 1 when the type is handled and 0 when it belongs to another method; a type of this
    // method without a case throws. The _SF types set scale factors from value.value().
    int count = 0;
    
    if ((param.getType() instanceof SoilMoistureAccountParameterType))
    {
      SoilMoistureAccountParameterType myType = (SoilMoistureAccountParameterType)param.getType();
      
      switch (myType) {
      case SOIL_INITIAL_STORAGE: 
        setSoilInitial(value);
        count++;
        
        break;
      case SOIL_INITIAL_STORAGE_SF: 
        setSoilInitialScale(value.value());
        count++;
        
        break;
      case GW1_INITIAL_STORAGE: 
        setGw1Initial(value);
        count++;
        
        break;
      case GW1_INITIAL_STORAGE_SF: 
        setGw1InitialScale(value.value());
        count++;
        
        break;
      case GW2_INITIAL_STORAGE: 
        setGw2Initial(value);
        count++;
        
        break;
      case GW2_INITIAL_STORAGE_SF: 
        setGw2InitialScale(value.value());
        count++;
        
        break;
      case SOIL_INFILTRATION_RATE: 
        setSoilInfil(value);
        count++;
        
        break;
      case SOIL_INFILTRATION_RATE_SF: 
        setSoilRateScale(value.value());
        count++;
        
        break;
      case SOIL_STORAGE_CAPACITY: 
        setSoilCapacity(value);
        count++;
        
        break;
      case SOIL_STORAGE_CAPACITY_SF: 
        setSoilCapacityScale(value.value());
        count++;
        
        break;
      case SOIL_TENSION_CAPACITY: 
        setSoilTension(value);
        count++;
        
        break;
      case SOIL_TENSION_CAPACITY_SF: 
        setSoilTensionScale(value.value());
        count++;
        
        break;
      case SOIL_PERC_RATE: 
        setSoilPerc(value);
        count++;
        
        break;
      case SOIL_PERC_RATE_SF: 
        setSoilPercScale(value.value());
        count++;
        
        break;
      case GW1_STORAGE_CAPACITY: 
        setGw1Capacity(value);
        count++;
        
        break;
      case GW1_STORAGE_CAPACITY_SF: 
        setGw1CapacityScale(value.value());
        count++;
        
        break;
      case GW1_ROUTE_COEFF: 
        setGw1Route(value);
        count++;
        
        break;
      case GW1_ROUTE_COEFF_SF: 
        setGw1RouteScale(value.value());
        count++;
        
        break;
      case GW1_PERC_RATE: 
        setGw1Perc(value);
        count++;
        
        break;
      case GW1_PERC_RATE_SF: 
        setGw1RateScale(value.value());
        count++;
        
        break;
      case GW2_STORAGE_CAPACITY: 
        setGw2Capacity(value);
        count++;
        
        break;
      case GW2_STORAGE_CAPACITY_SF: 
        setGw2CapacityScale(value.value());
        count++;
        
        break;
      case GW2_ROUTE_COEFF: 
        setGw2Route(value);
        count++;
        
        break;
      case GW2_ROUTE_COEFF_SF: 
        setGw2RouteScale(value.value());
        count++;
        
        break;
      case GW2_PERC_RATE: 
        setGw2Perc(value);
        count++;
        
        break;
      case GW2_PERC_RATE_SF: 
        setGw2RateScale(value.value());
        count++;
        
        break;
      case PERCENT_IMPERVIOUS: 
        setPercentImpervious(value);
        count++;
        
        break;
      

      default: 
        throw new IllegalArgumentException(new StringBuilder().append("parameter type = ").append(myType).toString());
      }
      
      
    }
    
    return count;
  }
  
  @Override
  public ParameterValue getParameterValue(ModelParameter param)
  {
    // A type from another method returns an empty ParameterValue. Scale factor types fall through
    // to default and throw, so only base values can be read here.
    ParameterValue value = new ParameterValue();
    
    if ((param.getType() instanceof SoilMoistureAccountParameterType))
    {
      SoilMoistureAccountParameterType myType = (SoilMoistureAccountParameterType)param.getType();
      
      switch (myType) {
      case SOIL_INITIAL_STORAGE: 
        value = getSoilInitialValue();
        
        break;
      case GW1_INITIAL_STORAGE: 
        value = getGw1InitialValue();
        
        break;
      case GW2_INITIAL_STORAGE: 
        value = getGw2InitialValue();
        
        break;
      case SOIL_INFILTRATION_RATE: 
        value = getSoilInfilValueCopy();
        
        break;
      case SOIL_STORAGE_CAPACITY: 
        value = getSoilCapacityValue();
        
        break;
      case SOIL_TENSION_CAPACITY: 
        value = getSoilTensionValue();
        
        break;
      case SOIL_PERC_RATE: 
        value = getSoilPercValue();
        
        break;
      case GW1_STORAGE_CAPACITY: 
        value = getGw1CapacityValue();
        
        break;
      case GW1_ROUTE_COEFF: 
        value = getGw1RouteValue();
        
        break;
      case GW1_PERC_RATE: 
        value = getGw1PercValue();
        
        break;
      case GW2_STORAGE_CAPACITY: 
        value = getGw2CapacityValue();
        
        break;
      case GW2_ROUTE_COEFF: 
        value = getGw2RouteValue();
        
        break;
      case GW2_PERC_RATE: 
        value = getGw2PercValue();
        
        break;
      case PERCENT_IMPERVIOUS: 
        value = getPercentImpervious();
        
        break;
      case SOIL_INITIAL_STORAGE_SF: 
      case GW1_INITIAL_STORAGE_SF: 
      case GW2_INITIAL_STORAGE_SF: 
      case SOIL_INFILTRATION_RATE_SF: 
      case SOIL_STORAGE_CAPACITY_SF: 
      case SOIL_TENSION_CAPACITY_SF: 
      case SOIL_PERC_RATE_SF: 
      case GW1_STORAGE_CAPACITY_SF: 
      case GW1_ROUTE_COEFF_SF: 
      case GW1_PERC_RATE_SF: 
      case GW2_STORAGE_CAPACITY_SF: 
      case GW2_ROUTE_COEFF_SF: 
      case GW2_PERC_RATE_SF: 
      
      default: 
        throw new IllegalArgumentException(new StringBuilder().append("parameter type = ").append(myType).toString());
      }
      
      
    }
    

    return value;
  }
  
  @Override
  public ParameterOwner visit(ModelParameter param)
  {
    SoilMoistureAccount2 retVal = null;
    
    // Matches only when the parameter's index equals this method's base index and its type belongs
    // to this method. Calling super.getIndex keeps the overridden getIndex from clearing series.
    if ((super.getIndex() == param.getIndex()) && ((param.getType() instanceof SoilMoistureAccountParameterType)))
    {
      retVal = this;
    }
    else
    {
      return null;
    }
    
    return retVal;
  }
  
  @Override
  public void setIndex(int paramIndex)
  {
    // The index goes to the thirteen own parameters after the base; percentImpervious is not in
    // this list.
    super.setIndex(paramIndex);
    
    getSoilInitialParam().setIndex(paramIndex);
    getGw1InitialParam().setIndex(paramIndex);
    getGw2InitialParam().setIndex(paramIndex);
    getSoilInfiltParam().setIndex(paramIndex);
    getSoilCapacityParam().setIndex(paramIndex);
    getSoilTensionParam().setIndex(paramIndex);
    getSoilPercParam().setIndex(paramIndex);
    getGw1CapacityParam().setIndex(paramIndex);
    getGw1RouteParam().setIndex(paramIndex);
    getGw1PercParam().setIndex(paramIndex);
    getGw2CapacityParam().setIndex(paramIndex);
    getGw2RouteParam().setIndex(paramIndex);
    getGw2PercParam().setIndex(paramIndex);
  }
  





  @Override
  public List getSimulationParameters()
  {
    // The simulation, summary and display lists hold the same thirteen parameters in the same
    // order, without percent impervious.
    List list = new ArrayList();
    list.add(getSoilInitialParam());
    list.add(getGw1InitialParam());
    list.add(getGw2InitialParam());
    list.add(getSoilInfiltParam());
    list.add(getSoilCapacityParam());
    list.add(getSoilTensionParam());
    list.add(getSoilPercParam());
    
    list.add(getGw1CapacityParam());
    list.add(getGw1RouteParam());
    list.add(getGw1PercParam());
    
    list.add(getGw2CapacityParam());
    list.add(getGw2RouteParam());
    list.add(getGw2PercParam());
    
    return list;
  }
  

  @Override
  public List getSummaryParameters()
  {
    List list = new ArrayList();
    list.add(getSoilInitialParam());
    list.add(getGw1InitialParam());
    list.add(getGw2InitialParam());
    list.add(getSoilInfiltParam());
    list.add(getSoilCapacityParam());
    list.add(getSoilTensionParam());
    list.add(getSoilPercParam());
    
    list.add(getGw1CapacityParam());
    list.add(getGw1RouteParam());
    list.add(getGw1PercParam());
    
    list.add(getGw2CapacityParam());
    list.add(getGw2RouteParam());
    list.add(getGw2PercParam());
    
    return list;
  }
  

  @Override
  public List getStateParameters()
  {
    // The state list holds the same thirteen plus percentImpervious as the fourteenth.
    List list = new ArrayList();
    list.add(getSoilInitialParam());
    list.add(getGw1InitialParam());
    list.add(getGw2InitialParam());
    list.add(getSoilInfiltParam());
    list.add(getSoilCapacityParam());
    list.add(getSoilTensionParam());
    list.add(getSoilPercParam());
    
    list.add(getGw1CapacityParam());
    list.add(getGw1RouteParam());
    list.add(getGw1PercParam());
    
    list.add(getGw2CapacityParam());
    list.add(getGw2RouteParam());
    list.add(getGw2PercParam());
    list.add(this.percentImpervious);
    
    return list;
  }
  

  @Override
  public List getDisplayParameters()
  {
    List list = new ArrayList();
    list.add(getSoilInitialParam());
    list.add(getGw1InitialParam());
    list.add(getGw2InitialParam());
    list.add(getSoilInfiltParam());
    list.add(getSoilCapacityParam());
    list.add(getSoilTensionParam());
    list.add(getSoilPercParam());
    
    list.add(getGw1CapacityParam());
    list.add(getGw1RouteParam());
    list.add(getGw1PercParam());
    
    list.add(getGw2CapacityParam());
    list.add(getGw2RouteParam());
    list.add(getGw2PercParam());
    
    return list;
  }
  
  @Override
  public List getFractionParameters()
  {
    // One factor parameter per scale factor, thirteen in all, in the same order as the value
    // lists.
    List list = new ArrayList();
    list.add(createFactorParameter(SoilMoistureAccountParameterType.SOIL_INITIAL_STORAGE_SF));
    list.add(createFactorParameter(SoilMoistureAccountParameterType.GW1_INITIAL_STORAGE_SF));
    list.add(createFactorParameter(SoilMoistureAccountParameterType.GW2_INITIAL_STORAGE_SF));
    list.add(createFactorParameter(SoilMoistureAccountParameterType.SOIL_INFILTRATION_RATE_SF));
    list.add(createFactorParameter(SoilMoistureAccountParameterType.SOIL_STORAGE_CAPACITY_SF));
    list.add(createFactorParameter(SoilMoistureAccountParameterType.SOIL_TENSION_CAPACITY_SF));
    list.add(createFactorParameter(SoilMoistureAccountParameterType.SOIL_PERC_RATE_SF));
    list.add(createFactorParameter(SoilMoistureAccountParameterType.GW1_STORAGE_CAPACITY_SF));
    list.add(createFactorParameter(SoilMoistureAccountParameterType.GW1_ROUTE_COEFF_SF));
    list.add(createFactorParameter(SoilMoistureAccountParameterType.GW1_PERC_RATE_SF));
    list.add(createFactorParameter(SoilMoistureAccountParameterType.GW2_STORAGE_CAPACITY_SF));
    list.add(createFactorParameter(SoilMoistureAccountParameterType.GW2_ROUTE_COEFF_SF));
    list.add(createFactorParameter(SoilMoistureAccountParameterType.GW2_PERC_RATE_SF));
    return list;
  }
  
  /**
   * getParameterValue runs first, so _SF types throw before the precision switch is reached.
   */
  @Override
  public ParameterFormat getParameterFormat(ModelParameter param)
  {
    ParameterValue pval = getParameterValue(param);
    ParameterFormat retVal = new ParameterFormat(pval);
    if ((param.getType() instanceof SoilMoistureAccountParameterType))
    {
      SoilMoistureAccountParameterType myType = (SoilMoistureAccountParameterType)param.getType();
      
      // Initial storages display with step 0.001 and 3 digits, and every other own value with 0.01
      // and 2. Percent impervious keeps the format built from its value.
      switch (myType) {
      case SOIL_INITIAL_STORAGE: 
        retVal.setFirstValue(0.001D, 3);
        
        break;
      case GW1_INITIAL_STORAGE: 
        retVal.setFirstValue(0.001D, 3);
        
        break;
      case GW2_INITIAL_STORAGE: 
        retVal.setFirstValue(0.001D, 3);
        
        break;
      case SOIL_INFILTRATION_RATE: 
        retVal.setFirstValue(0.01D, 2);
        
        break;
      case SOIL_STORAGE_CAPACITY: 
        retVal.setFirstValue(0.01D, 2);
        
        break;
      case SOIL_TENSION_CAPACITY: 
        retVal.setFirstValue(0.01D, 2);
        
        break;
      case SOIL_PERC_RATE: 
        retVal.setFirstValue(0.01D, 2);
        
        break;
      case GW1_STORAGE_CAPACITY: 
        retVal.setFirstValue(0.01D, 2);
        
        break;
      case GW1_ROUTE_COEFF: 
        retVal.setFirstValue(0.01D, 2);
        
        break;
      case GW1_PERC_RATE: 
        retVal.setFirstValue(0.01D, 2);
        
        break;
      case GW2_STORAGE_CAPACITY: 
        retVal.setFirstValue(0.01D, 2);
        
        break;
      case GW2_ROUTE_COEFF: 
        retVal.setFirstValue(0.01D, 2);
        
        break;
      case GW2_PERC_RATE: 
        retVal.setFirstValue(0.01D, 2);
        
        break;
      case PERCENT_IMPERVIOUS: 
        break;
      case SOIL_INITIAL_STORAGE_SF: 
      case GW1_INITIAL_STORAGE_SF: 
      case GW2_INITIAL_STORAGE_SF: 
      case SOIL_INFILTRATION_RATE_SF: 
      case SOIL_STORAGE_CAPACITY_SF: 
      case SOIL_TENSION_CAPACITY_SF: 
      case SOIL_PERC_RATE_SF: 
      case GW1_STORAGE_CAPACITY_SF: 
      case GW1_ROUTE_COEFF_SF: 
      case GW1_PERC_RATE_SF: 
      case GW2_STORAGE_CAPACITY_SF: 
      case GW2_ROUTE_COEFF_SF: 
      case GW2_PERC_RATE_SF: 
      
      default: 
        throw new IllegalArgumentException(new StringBuilder().append("parameter type = ").append(myType).toString());
      }
      
      
    }
    

    return retVal;
  }
  
  /**
   * Searches the definitions by internal name, ignoring case, and returns a new parameter built
   * from the first match with the given owner id. An unknown name throws IllegalArgumentException.
   */
  public static ModelParameter createParam(String name, int ownerId)
  {
    Parameter2 foundMatch = null;
    for (Iterator pi = parameterList.iterator(); pi.hasNext();)
    {
      Parameter2 nextParam = (Parameter2)pi.next();
      if ((nextParam.getInternalName().equalsIgnoreCase(name)) && ((nextParam instanceof ModelParameter)))
      {


        foundMatch = nextParam;
        break;
      }
    }
    if (foundMatch == null)
    {
      throw new IllegalArgumentException(new StringBuilder().append(name).append(" is not a valid SoilMoistureAccount parameter").toString());
    }
    
    return new ModelParameter((ModelParameter)foundMatch, ownerId);
  }
}
