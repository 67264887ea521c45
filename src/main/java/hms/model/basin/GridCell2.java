/*
 * Represents one grid cell of a gridded basin and runs its hydrologic processes: canopy, surface,
 * loss rate, transform, radiation, evapotranspiration, snow and sediment. Each apply method builds
 * or reuses one process object of its kind from a settings method, and drops the old object when
 * the method changes. updateCell then hands the canopy, snow, surface and loss-rate states to the
 * cell's BasinTimeStepper. Each step, a load method samples this cell's value from a grid,
 * computeSeriesValue feeds that value to the stepper, and routeTransform routes the surface
 * outflow through the transform. The grid offsets, the missing-data mode and fixedValue are
 * static, so every cell shares them.
 */
package hms.model.basin;

import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.canopy.CanopyProcess;
import hms.model.basin.canopy.DynamicCanopy;
import hms.model.basin.canopy.NoneCanopy;
import hms.model.basin.canopy.SimpleCanopy2;
import hms.model.basin.lossrate.DeficitConstantLossRate2;
import hms.model.basin.lossrate.ExponentialLossRate;
import hms.model.basin.lossrate.GreenAmptLossRate2;
import hms.model.basin.lossrate.InitialConstantLossRate;
import hms.model.basin.lossrate.LossRate;
import hms.model.basin.lossrate.LossRateBase;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.ScsLossRate;
import hms.model.basin.lossrate.SoilMoistureAccountLossRate;
import hms.model.basin.lossrate.SoilMoistureLoss;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.sediment.ErosionModel;
import hms.model.basin.sediment.ErosionParams;
import hms.model.basin.sediment.GridCellRhemErosion;
import hms.model.basin.sediment.NullErosion;
import hms.model.basin.surface.SimpleSurfaceHandler;
import hms.model.basin.surface.SurfaceComponent;
import hms.model.basin.surface.SurfaceHandler;
import hms.model.basin.surface.SurfaceHandlerDispatcher;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformSettings;
import hms.model.data.DataUtil;
import hms.model.data.MissingDataMode;
import hms.model.met.evapotranspiration.EvapotransMethod;
import hms.model.met.evapotranspiration.EvapotransProcess;
import hms.model.met.evapotranspiration.EvapotransSettings;
import hms.model.met.evapotranspiration.GriddedPenmanMonteithEt;
import hms.model.met.evapotranspiration.GriddedPriestleyTaylorEt;
import hms.model.met.evapotranspiration.MonthlyEvapEt;
import hms.model.met.evapotranspiration.NoEvapotransEt;
import hms.model.met.evapotranspiration.PenmanMonteithEt;
import hms.model.met.evapotranspiration.PriestleyTaylorEt;
import hms.model.met.evapotranspiration.SpecifiedEt2;
import hms.model.met.radiation.BristowCampbellRadiation2;
import hms.model.met.radiation.GageRadiation2;
import hms.model.met.radiation.GridRadiation2;
import hms.model.met.radiation.NoneRadiation;
import hms.model.met.radiation.RadiationBase;
import hms.model.met.radiation.RadiationMethod;
import hms.model.met.radiation.RadiationProcess;
import hms.model.met.radiation.RadiationType;
import hms.model.met.radiation.SatterlundRadiation2;
import hms.model.met.radiation.ThreeLayerCloudRadiation3;
import hms.model.met.snow.EnergyBudgetSnow4;
import hms.model.met.snow.SnowMethod;
import hms.model.met.snow.SnowProcess;
import hms.model.met.snow.SnowSettings;
import hms.model.met.snow.TemperatureIndexSnow;

import java.io.PrintWriter;
import java.util.List;

/**
 * Implements ElementValues; the overridden getters below expose the states of this cell's
 * processes.
 */
public class GridCell2 implements ElementValues {

  /**
   * Per-cell geometry: area, column, row and travel length. setCellData copies values into this
   * instance instead of keeping the caller's object.
   */
  private CellData cellData = new CellData();

  /**
   * Added to the column and row when a grid is sampled; because the fields are static,
   * setGridOffset changes the lookup for all cells at once.
   */
  protected static int gridOffsetX = 0;
  protected static int gridOffsetY = 0;
  /**
   * Filled by setTime through set, so the caller's HecTime object is not kept.
   */
  private HecTime currentTime = new HecTime();
  private int index;
  /**
   * Decides whether a missing grid value is an error or becomes zero; only ZERO allows
   * zero-filling.
   */
  protected static MissingDataMode missingDataMode = MissingDataMode.UNDEFINED;
  /**
   * Last value sampled by loadGridValue, already multiplied by the grid adjustment;
   * computeSeriesValue and getAdjustedDepth read it.
   */
  private double cellValue;
  /**
   * Result of the most recent successful routeTransform; a failed route leaves the previous value
   * in place.
   */
  private double routedFlow;
  private double cellDepth;

  /**
   * Built with this cell so the stepper can reach it; updateCell supplies the component states it
   * needs.
   */
  private BasinTimeStepper timeStepper = new BasinTimeStepper(this);

  /**
   * Process objects stay null until their apply method runs. updateCell, writeCell and the
   * ElementValues getters dereference several of them without a null check, so the matching apply
   * calls must come first.
   */
  private CanopyProcess canopy = null;
  private SurfaceHandler surface = null;
  private LossRate lossRate = null;
  private Transform transform = null;
  private RadiationProcess shortWaveRadiation;
  private RadiationProcess longWaveRadiation;
  private SnowProcess snow = null;
  private EvapotransProcess evapotranspiration = null;
  private ErosionModel sediment = null;

  /**
   * While this is -1, values are sampled from the grid; any other value is used for every cell
   * instead, with no adjustment and no missing-value check.
   */
  public static double fixedValue = -1;
  
  

  public GridCell2() {
  }
  
  /**
   * Releases each process object through its own teardown call and nulls the fields, so the cell
   * must not be used afterwards.
   */
  public void dispose() {
    cellData = null;
    if (timeStepper != null) {
      timeStepper.release();
      timeStepper = null;
    }
    if (canopy != null) {
      canopy.reset();
      canopy = null;
    }
    if (surface != null) {
      surface.dispose();
      surface = null;
    }
    if (lossRate != null) {
      lossRate.releaseBasin();
      lossRate = null;
    }
    if (transform != null) {
      transform.tearDown();
      transform = null;
    }
    if (snow != null) {
      snow.close();
      snow = null;
    }
    if (evapotranspiration != null) {
      evapotranspiration.reset();
      evapotranspiration = null;
    }
    if (sediment != null) {
      sediment.release();
      sediment = null;
    }

  }
  
  /**
   * Writes straight into cellData. The transform was given the area as a value, so calling this
   * after setTransform does not change the transform.
   */
  public void setArea(double area) {
    cellData.area = area;        
  }

  /**
   * Reuses the current shortwave process when its method matches; otherwise it clears that process
   * and builds one for the new method. Both plain and gridded Bristow-Campbell use
   * BristowCampbellRadiation2. An unsupported method is reported and returns -1 instead of
   * throwing, and the field is then left null.
   */
  public int applyShortWaveRadiation(RadiationBase radiation) {
    int messageId = 0;
    RadiationMethod method = radiation.getMethod();
    if (shortWaveRadiation != null) {
      if (!shortWaveRadiation.getMethod().equals(method)) {
        shortWaveRadiation.clearBasin();
        shortWaveRadiation = null;
      }
    }
    if (shortWaveRadiation == null) {
      switch (method) {
        case BRISTOW_CAMPBELL:
          shortWaveRadiation = new BristowCampbellRadiation2(this);
          break;
        case GAGE:
          shortWaveRadiation = new GageRadiation2(this);
          break;
        case GRID:
          shortWaveRadiation = new GridRadiation2(this);
          break;
        case NONE:
          shortWaveRadiation = new NoneRadiation(this);
          break;
        case THREE_LAYER_CLOUD:
          shortWaveRadiation = new ThreeLayerCloudRadiation3(this);
          break;
        case GRIDDED_BRISTOW_CAMPBELL:          
          shortWaveRadiation = new BristowCampbellRadiation2(this);
          break;
        default:
          Object[] textArgs = new Object[1];
          textArgs[0] = method.toString();
          ErrorProcessor.notifyError(44858,
                  textArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          return -1;
      }
    }
    // Settings are applied on every call, including when the existing process is reused.
    shortWaveRadiation.apply(radiation);
    return messageId;
  }

  /**
   * Same reuse-or-replace flow as the shortwave path, over the methods valid for longwave:
   * Satterlund is accepted here but not for shortwave, and Bristow-Campbell only there.
   */
  public int applyLongWaveRadiation(RadiationBase radiation) {
    int messageId = 0;
    RadiationMethod method = radiation.getMethod();
    if (longWaveRadiation != null) {
      if (!longWaveRadiation.getMethod().equals(method)) {
        longWaveRadiation.clearBasin();
        longWaveRadiation = null;
      }
    }
    if (longWaveRadiation == null) {
      switch (method) {
        case GAGE:
          longWaveRadiation = new GageRadiation2(this);
          break;
        case GRID:
          longWaveRadiation = new GridRadiation2(this);
          break;
        case NONE:
          longWaveRadiation = new NoneRadiation(this);
          break;
        case SATTERLUND:
          longWaveRadiation = new SatterlundRadiation2(this);
          break;
        case THREE_LAYER_CLOUD:
          longWaveRadiation = new ThreeLayerCloudRadiation3(this);
          break;
        default:
          Object[] textArgs = new Object[1];
          textArgs[0] = method.toString();
          ErrorProcessor.notifyError(44858,
                  textArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          return -1;
      }
    }
    longWaveRadiation.apply(radiation);
    return messageId;
  }

  /**
   * Same pattern for evapotranspiration: a method change resets and drops the old process, an
   * unsupported method is reported and returns -1, and otherwise the settings are applied.
   */
  public int applyEvapotranspiration(EvapotransSettings etSettings) {
    int messageId = 0;
    EvapotransMethod method = etSettings.getMethod();
    if (evapotranspiration != null) {
      if (!evapotranspiration.getMethod().equals(method)) {
        evapotranspiration.reset();
        evapotranspiration = null;
      }
    }
    if (evapotranspiration == null) {
      switch (method) {
        case GRIDDED_PENMAN_MONTEITH:
          evapotranspiration = new GriddedPenmanMonteithEt(this);
          break;
        case GRIDDED_PRIESTLEY_TAYLOR:
          evapotranspiration = new GriddedPriestleyTaylorEt(this);
          break;
        case MONTHLY_EVAP:
          evapotranspiration = new MonthlyEvapEt(this);
          break;
        case NONE_EVAPOTRANS:
          evapotranspiration = new NoEvapotransEt(this);
          break;
        case PENMAN_MONTEITH:
          evapotranspiration = new PenmanMonteithEt(this);
          break;
        case PRIESTLEY_TAYLOR:
          evapotranspiration = new PriestleyTaylorEt(this);
          break;
        case SPECIFIED_ET:
          evapotranspiration = new SpecifiedEt2(this);
          break;
        default:
          Object[] textArgs = new Object[1];
          textArgs[0] = method.toString();
          ErrorProcessor.notifyError(44853,
                  textArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          return -1;
      }
    }
    evapotranspiration.apply(etSettings);
    return messageId;
  }

  public CanopyProcess getCanopy() {
    return (canopy);
  }

  public SurfaceHandler getSurface() {
    return (surface);
  }

  /**
   * A method change normally resets and replaces the canopy, but a GRIDDED_SIMPLE request over an
   * existing SIMPLE canopy keeps the object, since both use SimpleCanopy2. Unsupported methods are
   * reported and thrown as IllegalArgumentException.
   */
  public void applyCanopy(Canopy newCanopy) {
    CanopyMethod method = newCanopy.getMethod();
    if (canopy != null) {
      // The canopy is replaced only when the methods differ and the pair is not new GRIDDED_SIMPLE
      // over old SIMPLE. For example, old SIMPLE with new DYNAMIC makes both parts true, so it is
      // replaced; old SIMPLE with new GRIDDED_SIMPLE makes the second part false, so it is kept.
      if (!canopy.getMethod().equals(method) && (!method.equals(CanopyMethod.GRIDDED_SIMPLE)
              || !canopy.getMethod().equals(CanopyMethod.SIMPLE))) {
        canopy.reset();
        canopy = null;
      }
    }
    if (canopy == null) {
      switch (method) {
        case DYNAMIC:
          canopy = new DynamicCanopy(this);
          break;
        case GRIDDED_SIMPLE:
          canopy = new SimpleCanopy2(this);
          break;
        case NONE:
          canopy = new NoneCanopy(this);
          break;
        case SIMPLE:
          canopy = new SimpleCanopy2(this);
          break;
        default:
          Object[] textArgs = new Object[1];
          textArgs[0] = method.toString();
          ErrorProcessor.notifyError(44855,
                  textArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          throw new IllegalArgumentException(ErrorProcessor.getMessage(44855, textArgs));
      }
    }

    canopy.setCanopy(newCanopy);
  }

  /**
   * Surface follows the canopy rule: a GRIDDED_SIMPLE request keeps an existing SIMPLE handler.
   * Both simple methods build SurfaceHandlerDispatcher, NONE builds SimpleSurfaceHandler, and
   * anything else is reported and thrown.
   */
  public void applySurface(SurfaceComponent surfaceSettings) {
    SurfaceMethod method = surfaceSettings.getMethod();
    if (surface != null) {
      if (!surface.getMethod().equals(method)) {
        if (!method.equals(SurfaceMethod.GRIDDED_SIMPLE) || !surface.getMethod().equals(SurfaceMethod.SIMPLE)) {
          surface.dispose();
          surface = null;
        }
      }
    }
    if (surface == null) {
      if (method.equals(SurfaceMethod.GRIDDED_SIMPLE)) {
        surface = new SurfaceHandlerDispatcher(this);
      } else if (method.equals(SurfaceMethod.SIMPLE)) {
        surface = new SurfaceHandlerDispatcher(this);
      } else if (method.equals(SurfaceMethod.NONE)) {
        surface = new SimpleSurfaceHandler(this);
      } else {
        Object[] textArgs = new Object[1];
        textArgs[0] = method.toString();
        ErrorProcessor.notifyError(44856,
                textArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        throw new IllegalArgumentException(ErrorProcessor.getMessage(44856, textArgs));
      }
    }
    surface.apply(surfaceSettings);
  }

  /**
   * The loss-rate process is kept across two method changes: gridded SCS after SCS, and gridded
   * soil moisture accounting after soil moisture accounting; any other change releases it. Each
   * gridded and non-gridded pair maps to one class, and configure then loads the settings.
   * layerCount is not read here.
   */
  public void applyLossRate(LossRateBase lossSettings, int layerCount) {
    LossRateMethod method = lossSettings.getMethod();
    if (lossRate != null) {
      if (!lossRate.getMethod().equals(method)) {
        // Both bracketed groups must be true for the process to be released. For example, old
        // SCS_LOSS with new GRIDDED_SCS_LOSS makes the first group false, so the object is kept.
        if ((!method.equals(LossRateMethod.GRIDDED_SCS_LOSS) || !lossRate.getMethod().equals(LossRateMethod.SCS_LOSS))
                && (!method.equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT)
                || !lossRate.getMethod().equals(LossRateMethod.SOIL_MOISTURE_ACCOUNT))) {
          lossRate.releaseBasin();
          lossRate = null;
        }
      }
    }
    if (lossRate == null) {
      if (method.equals(LossRateMethod.INITIAL_CONSTANT)) {
        lossRate = new InitialConstantLossRate(this);
      } else if (method.equals(LossRateMethod.EXPONENTIAL)) {
        lossRate = new ExponentialLossRate(this);
      } else if (method.equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT)
              || method.equals(LossRateMethod.DEFICIT_CONSTANT)) {
        lossRate = new DeficitConstantLossRate2(this);
      } else if (method.equals(LossRateMethod.GRIDDED_SCS_LOSS)
              || method.equals(LossRateMethod.SCS_LOSS)) {
        lossRate = new ScsLossRate(this);
      } else if (method.equals(LossRateMethod.GRIDDED_GREEN_AMPT)
              || method.equals(LossRateMethod.GREEN_AMPT)) {
        lossRate = new GreenAmptLossRate2(this);
      } else if (method.equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT)
              || method.equals(LossRateMethod.SOIL_MOISTURE_ACCOUNT)) {
        lossRate = new SoilMoistureLoss(this);
      } else if (method.equals(LossRateMethod.LOSS_RATE_NONE)) {
        lossRate = new SoilMoistureAccountLossRate(this);
      } else {
        Object[] textArgs = new Object[1];
        textArgs[0] = method.toString();
        ErrorProcessor.notifyError(44850,
                textArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        throw new IllegalArgumentException(ErrorProcessor.getMessage(44850, textArgs));
      }
    }
    lossRate.configure(lossSettings);
  }

  /**
   * Reuse is decided by the object's class, not by getMethod: a gridded temperature-index request
   * needs a TemperatureIndexSnow, and any other request needs an EnergyBudgetSnow4. So an
   * unrecognized method arriving while an EnergyBudgetSnow4 exists keeps that object and skips the
   * error branch.
   */
  public void applySnow(SnowSettings snowSettings) {
    SnowMethod method = snowSettings.getSnowMethod();

    if (snow != null && !(method.equals(SnowMethod.GRIDDED_TEMPERATURE_INDEX)
            ? snow instanceof TemperatureIndexSnow : snow instanceof EnergyBudgetSnow4)) {
      snow.close();
      snow = null;
    }

    //first time through or after a method change, no model is created yet
    if (snow == null) {
      if (method.equals(SnowMethod.GRIDDED_TEMPERATURE_INDEX)) {
        snow = new TemperatureIndexSnow(this);
      } else if (method.equals(SnowMethod.GRIDDED_ENERGY_BUDGET)) {
        snow = new EnergyBudgetSnow4(this);
      } else {
        Object[] textArgs = new Object[1];
        textArgs[0] = method.getDisplayString();
        ErrorProcessor.notifyError(44857, textArgs,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        throw new IllegalArgumentException(ErrorProcessor.getMessage(44857, textArgs));
      }
    }

    // Settings are attached on every call, whether the model is new or reused.
    snow.attachState(snowSettings);
  }

  /**
   * Sediment uses the plain reuse-or-replace rule, with only gridded RHEM and NONE supported; any
   * other method is reported and thrown.
   */
  public void applySediment(ErosionParams erosionSettings) {
    ErosionMethod method = erosionSettings.getMethod();
    if (sediment != null) {
      if (!sediment.getMethod().equals(method)) {
        sediment.release();
        sediment = null;
      }
    }
    if (sediment == null) {
      switch (method) {
        case GRIDDED_RHEM:
          sediment = new GridCellRhemErosion(this);
          break;
        case NONE:
          sediment = new NullErosion(this);
          break;
        default:
          Object[] textArgs = new Object[1];
          textArgs[0] = method.toString();
          ErrorProcessor.notifyError(44859,
                  textArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          throw new IllegalArgumentException(ErrorProcessor.getMessage(44859, textArgs));
      }
    }
    sediment.setErosion(erosionSettings);
  }

  /**
   * ************************** Element Values **********************************
   */
  public SnowProcess getSnow() {
	return (snow);
  }

  public EvapotransProcess getEvapotranspiration() {
	return (evapotranspiration);
  }

  public RadiationProcess getShortWaveRadiation() {
	return (shortWaveRadiation);
  }

  public RadiationProcess getLongWaveRadiation() {
	return (longWaveRadiation);
  }

  /**
   * Copies field values, so later changes to the argument do not reach this cell.
   */
  public void setCellData(CellData cellData1) {
    cellData.copyFrom(cellData1);
  }

  /**
   * Builds a fresh Transform from the cell's travel length and area, so cellData must be set
   * first. The minute interval uses integer division: 900 seconds gives 15, and 90 seconds gives
   * 1.
   */
  public void setTransform(TransformSettings transformSettings, double maxTravelLength, int intervalSeconds) {
    if (transform != null) {
      transform = null;
    }
    transform = new Transform();
    transform.initialize(transformSettings, cellData.travelLength, maxTravelLength, cellData.area, intervalSeconds / 60);
  }

  /**
   * Returns the cell area, which getUndefinedValue multiplies by the sediment rate.
   */
  @Override
  public double getPrecipDepth() {
    return cellData.area;

  }

  public double getCellDepth() {
    return cellDepth;
  }

  public void setCellDepth(double o) {
    cellDepth = o;
  }

  /** Area of this cell, read from the cell file's area column. */
  public double getArea() {
    return cellData.area;
  }

  public int getColumn() {
    return cellData.xCoord;
  }

  public int getRow() {
    return cellData.yCoord;
  }

  public LossRate getLossRate2() {
    return lossRate;
  }

  public BasinTimeStepper getTimeStepper() {
    return timeStepper;
  }

  /**
   * Requires setTransform to have run first.
   */
  public double getTransformValue() {
    return transform.getOutflow();
  }

  /**
   * Samples the grid at this cell's column and row, each shifted by the static offsets, and stores
   * the result in cellValue. Returns 0, or -1 when the value is missing and the mode does not
   * allow zero-filling; time is not read.
   */
  public int loadGridValue(GridData gridValue, double gridAdjustment, HecTime time,
          intContainer missingCounter) {

    if (GridCell2.fixedValue == -1) {

      if (gridValue.getGridInfo() != null) {
        cellValue = gridValue.getValueAt(getColumn() + gridOffsetX, getRow() + gridOffsetY);
        // If the value is NaN or INFINITY, set it to -3.4028234663852886E38
        if(Double.isInfinite(cellValue) || Double.isNaN(cellValue)) {
          // Non-finite values are folded into the missing marker so they go through the same
          // missing-data handling.
          cellValue = -3.4028234663852886E38;
        }
        else {
          // check for a value near the DSS missing value
          if (Math.abs(cellValue - (-3.4028234663852886E38)) < 0.0001 * Math.abs(-3.4028234663852886E38)) {
            cellValue = -3.4028234663852886E38;
          }
        }
      } else {
        // A grid with no grid info is treated as missing for this cell.
        cellValue = -3.4028234663852886E38;
      }

      // Only in ZERO mode does a missing value become 0.0 and raise the caller's counter.
      // Otherwise the error names the offset column and row, -1 is returned, and cellValue keeps
      // the marker.
      if (cellValue == -3.4028234663852886E38) {
        if (!missingDataMode.equals(MissingDataMode.ZERO)) {
          Object[] messageArgs = new Object[1];
          messageArgs[0] = getColumn() + gridOffsetX + ", " + (getRow() + gridOffsetY);
          ErrorProcessor.notifyError(44852, messageArgs,
                  ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          return -1;
        }
        cellValue = 0.0;
        missingCounter.value++;
      } else {
        // The adjustment applies only to real values: 2.5 with an adjustment of 25.4 gives 63.5,
        // while a zero-filled value stays 0.
        cellValue *= gridAdjustment;
      }
    } else {
      // fixedValue skips both the adjustment and the missing-value counter.
      cellValue = GridCell2.fixedValue;
    }
    return 0;
  }

  /**
   * Passes the cellValue left by the last load call, so a load must come first in each interval;
   * the stepper's message id is returned as is.
   */
  public int computeSeriesValue(int dataInterval, HecTime time, int precision) {
    int messageId = 0;
    messageId = timeStepper.stepInterval(dataInterval, time, precision, cellValue);
    return messageId;
  }

  /**
   * Requires applySediment to have run.
   */
  public void applySedimentStep(int dataInterval) {
    sediment.setTimeStep(dataInterval);
  }

  /**
   * Sediment rate scaled by getPrecipDepth, which returns the cell area.
   */
  @Override
  public double getUndefinedValue() {
    return sediment.getRate() * getPrecipDepth();
  }

  /**
   * Routes the current total surface outflow through the transform into routedFlow. A negative
   * outflow is not routed: it is reported with the unshifted column and row and the formatted
   * time, and -1 is returned.
   */
  public int routeTransform(HecTime timeStamp) {
    int messageId = 0;
    double surfaceExcess = surface.getHandler().getOutflowTotal();
    // Zero outflow is routed like any positive value.
    if (surfaceExcess>=0) {
      routedFlow = transform.route(surfaceExcess, timeStamp);
    } else {
      Object[] textArgs = new Object[2];
      textArgs[0] = getColumn() + ", " + getRow();
      textArgs[1] = DataUtil.formatTime(timeStamp, false);
      ErrorProcessor.notifyError(44854, 
                textArgs, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
      messageId = -1;
    }
    return messageId;
  }

  @Override
  public double getAdjustedDepth() {
    return cellValue;
  }

  /**
   * These ElementValues overrides delegate to the current process objects, so each throws
   * NullPointerException if the matching apply method has not run.
   */
  @Override
  public double getStoredValue() {
    return longWaveRadiation.getValue();
  }

  @Override
  public double getFixedValue() {
    return shortWaveRadiation.getValue();
  }

  @Override
  public double getCellResult() {
    return evapotranspiration.getRate();
  }

  @Override
  public double getBasinArea() {
    return getArea();
  }

  @Override
  public double getLossCapacity() {
    return lossRate.getDeficit();
  }

  @Override
  public double getCanopyInitial() {
    return canopy.getCanopy().getStorage();
  }

  @Override
  public double getCanopyCapacity() {
    return canopy.getFirstValue();
  }

  @Override
  public double getCanopyStorage() {
    return canopy.getSecondValue();
  }

  @Override
  public double getSurfaceRate() {
    return surface.getHandler().getOutflowTotal();
  }

  @Override
  public double getSurfaceStorage() {
    return surface.getHandler().getOutflowTotal();
  }

  @Override
  public double getSurfaceCapacity() {
    return surface.getHandlerValue();
  }

  @Override
  public double getLossStorage() {
    return lossRate.getRatio();
  }

  @Override
  public double getLossFlux() {
    return lossRate.getAdjustment();
  }

  @Override
  public double getLossRate() {
    return lossRate.getOutflow();
  }

  @Override
  public double getLossInitial() {
    return lossRate.getCapacity();
  }

  public double getRoutedFlow() {
    return (routedFlow);
  }

  /**
   * Returns the snow model when a snow process exists, and null otherwise.
   */
  @Override
  public BasinElement5 getTransform() {
    if (snow != null) {
      return snow.getModel();
    }
    return null;
  }

  /**
   * Uses the same sampling and missing rules as loadGridValue, but writes the result to the
   * caller's container without the grid adjustment. cellValue still receives the raw sample, and
   * the error message lists column and row without the offsets.
   */
  public int loadGridValueInto(GridData gridValue, HecTime time, doubleContainer value,
          intContainer missingCounter) {

    if (GridCell2.fixedValue == -1) {

      if (gridValue.getGridInfo() != null) {
        cellValue = gridValue.getValueAt(getColumn() + gridOffsetX, getRow() + gridOffsetY);
        // If the value is NaN or INFINITY, set it to -3.4028234663852886E38
        if(Double.isInfinite(cellValue) || Double.isNaN(cellValue)) {
          cellValue = -3.4028234663852886E38;
        }
        else {
          // check for a val near the DSS missing value
          if (Math.abs(cellValue - (-3.4028234663852886E38)) < 0.0001 * Math.abs(-3.4028234663852886E38)) {
            cellValue = -3.4028234663852886E38;
          }
        }
      } else {
        cellValue = -3.4028234663852886E38;
      }
      
      value.value = cellValue;
      if (value.value == -3.4028234663852886E38) {
        if (!missingDataMode.equals(MissingDataMode.ZERO)) {
          Object[] messageArgs = new Object[1];
          messageArgs[0] = getColumn() + ", " + getRow();
          ErrorProcessor.notifyError(44852, messageArgs,
                  ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          return -1;
        }
        value.value = 0.0;
        missingCounter.value++;
      }
    } else {
      // fixedValue goes straight to the container, and cellValue keeps its earlier value.
      value.value = fixedValue;
    }
    return 0;
  }

  /**
   * ************************** Computing ***************************************
   */
  public void setTime(HecTime time) {
    currentTime.set(time);
  }

  public HecTime getTime() {
    return currentTime;
  }

  /**
   * Also passes index1 / 60 to the transform as its time step, using integer division: 120 gives
   * 2, and 59 gives 0.
   */
  public void setIndex(int index1) {
    index = index1;
    if (transform != null) {
      transform.setTimeStep(index1 / 60);
    }
  }

  public int getIndex() {
    return index;
  }

  /**
   * Resets each existing component, then wires the canopy, snow, surface and loss-rate states into
   * the stepper. canopy, surface and lossRate must already be applied, because they are
   * dereferenced without a check.
   */
  public void updateCell() {
    if (canopy != null) {
      canopy.getCanopy().updateSeries();
    }
    if (surface != null) {
      surface.getHandler().reset();
    }
    if (lossRate != null) {
      lossRate.update();
    }
    if (transform != null) {
      transform.setUp();
    }
    BasinElement5 snowState;
    if (snow == null) {
      // With no snow process, an InitialSnowState built from the stepper's model takes the snow
      // slot.
      snowState = new InitialSnowState(timeStepper.model);
    } else {
      snowState = snow.getModel();
    }
    Canopy canopyState = canopy.getCanopy();
    // The canopy gets the current evapotranspiration process, which is null if
    // applyEvapotranspiration has not run.
    canopyState.setEtModel(evapotranspiration);
    getTimeStepper().setComponents(canopyState, snowState, surface.getHandler(), lossRate.getState());
    // The stepper's active flag follows the loss-rate state.
    boolean active = lossRate.getState().isActive();
    getTimeStepper().setActive(active);
    if (sediment != null) {
      sediment.reset();
    }
  }

  /**
   * Only canopy, surface, loss rate and transform are switched; snow, sediment, evapotranspiration
   * and radiation are left alone.
   */
  public void setFlagState(boolean state) {
    if (canopy != null) {
      canopy.getCanopy().setActive(state);
    }
    if (surface != null) {
      surface.getHandler().setActive(state);
    }
    if (lossRate != null) {
      lossRate.setEnabled(state);
    }
    if (transform != null) {
      transform.setOutputEnabled(state);
    }
  }

  /**
   * ************************** Saving/Loading **********************************
   */
  public int writeCell(PrintWriter writer) {
    int messageId = 0;

    writer.println("  GridCell: " + getColumn() + "," + getRow());

    if (snow != null) {
      messageId = snow.writeSummary(writer);
      if (messageId < 0) {
        return messageId;
      }
    }

    messageId = lossRate.writeOutput(writer);
    if (messageId < 0) {
      return messageId;
    }

    messageId = transform.writeProperties(writer);
    
    writer.println("  End Grid Cell:");

    return messageId;
  }
  
  /**
   * Collects snow properties (when snow exists), then loss-rate and transform properties, into the
   * list in that order, stopping at the first negative result.
   */
  public int saveCellList(List list) {
    int messageId = 0;
    
    if (snow != null) {
      messageId = snow.setProperties(list);
      if (messageId < 0) {
        return messageId;
      }
    }

    messageId = lossRate.collectOutput(list);
    if (messageId < 0) {
      return messageId;
    }

    return transform.readProperties(list);
  }

  /**
   * Despite the parameter name, the value goes to whichever radiation process the type selects,
   * and any other type is ignored. A missing marker is stored as 0.0 and -1 is returned, so the
   * process still gets a value while the caller learns of the gap.
   */
  public int setRadiation(double shortWave, RadiationType radiationType) {
    int messageId = 0;

    if (shortWave == -3.4028234663852886E38) {
      shortWave = 0.0;
      messageId = -1;
    }

    if (radiationType.equals(RadiationType.LONG_WAVE)) {
      getLongWaveRadiation().setValue(shortWave);
    }
    else if (radiationType.equals(RadiationType.SHORT_WAVE)) {
      getShortWaveRadiation().setValue(shortWave);
    }



    return messageId;
  }

  /**
   * A missing rate is stored as 0.0 with -1 returned, as in setRadiation.
   */
  public int setEvapotranspiration(double rate) {
    int messageId = 0;
    if (rate == -3.4028234663852886E38) {
      rate = 0.0;
      messageId = -1;
    }

    evapotranspiration.setRate(rate);
    return messageId;
  }
  
  /**
   * Only a process whose getMethod reports SOIL_MOISTURE_ACCOUNT returns layer state. Any other
   * method, including GRIDDED_SOIL_MOISTURE_ACCOUNT, returns null, even though that method also
   * builds SoilMoistureLoss.
   */
  @Override
  public LayerState getLayerState(int layerIndex) {
    if (lossRate.getMethod().equals(LossRateMethod.SOIL_MOISTURE_ACCOUNT)) {
      return ((SoilMoistureLoss)lossRate).getLayerState(layerIndex);
    }
    return null;
  }

  /**
   * Static, so one call shifts grid sampling for every cell; the offsets are added to the column
   * and row.
   */
  public static void setGridOffset(int offsetX, int offsetY) {
    gridOffsetX = offsetX;
    gridOffsetY = offsetY;
  }
  
  /**
   * Static, so the mode is shared by all cells and read by both load methods.
   */
  public static void setMissingDataMode(MissingDataMode mode) {
    missingDataMode = mode;
  }
  
  public static MissingDataMode getMissingDataMode() {
    return missingDataMode;
  }
}
