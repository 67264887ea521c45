/*
 * Routes inflow through a reservoir by the Modified Puls storage-indication method, using a
 * storage-outflow table and optional elevation and area tables. readTables loads the tables for
 * the chosen table type. resetCounters prepares the tables and builds the storage-indication
 * column, and it must run before applyInitialCondition and route because both read that column.
 * applyInitialCondition fixes storage, elevation, area and outflow at index 0 and seeds the
 * running storage indication. route then steps from index 1 to the end, each step reading the
 * previous outflow and the carried indication, while the table methods edit the initial-condition
 * parameters and replaceTable pushes new values to initial-setting listeners.
 */
package hms.model.basin.reservoir;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;

import hms.Constants;
import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelException;
import hms.model.ModelParameter;
import hms.model.ModelRuntimeException;
import hms.model.Parameter2;
import hms.model.ParameterOwner;
import hms.model.basin.ReservoirElement;
import hms.model.data.TimeSeriesData;
import hms.model.data.statistics.ReservoirStatistics;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * Modified Puls reservoir route model.
 *
 */
public class PulsReservoirRoute extends ReservoirRouting {
  /**
   * Templates for the three initial-condition parameters. The constructor copies each one with the
   * basin's unit system, and findParameter copies them with an index.
   */
  private static final ModelParameter ELEVATION_PARAMETER = new ModelParameter(PulsReservoirRouteParameterType.INITIAL_ELEVATION,
                                                                                new ParameterValue(-500.0, 10000.0, 4,
                                                                                                    DimensionType.LENGTH_MEDIUM, "M",
                                                                                                    "FT"));

  private static final ModelParameter OUTFLOW_PARAMETER = new ModelParameter(PulsReservoirRouteParameterType.INITIAL_OUTFLOW,
                                                                              new ParameterValue(0.0, 200000.0, 4,
                                                                                                  DimensionType.VOLUME_SMALL,
                                                                                                  "M3/S", "CFS"));

  private static final ModelParameter STORAGE_PARAMETER = new ModelParameter(PulsReservoirRouteParameterType.INITIAL_STORAGE,
                                                                              new ParameterValue(0.0, 100000000.0, 4,
                                                                                                  DimensionType.VOLUME_LARGE,
                                                                                                  "1000 M3", "AC-FT"));

  /**
   * Searched by findParameter in the order elevation, outflow, storage, and the first
   * case-insensitive name match wins.
   */
  private static List<Parameter2> PARAMETERS;

  static {
    PARAMETERS = new ArrayList<Parameter2>();

    PARAMETERS.add(ELEVATION_PARAMETER);
    PARAMETERS.add(OUTFLOW_PARAMETER);
    PARAMETERS.add(STORAGE_PARAMETER);
  }

  /**
   * Set by applyInitialCondition, replaced by route with the last storage of the run, and written
   * by writeRouteHeader. It is kept at the storage series' scale, 1/1000 of the table's storage
   * values.
   */
  protected double initialStorage;
  /**
   * Filled by applyExtraProperties from a "Storage" record. applyInitialCondition uses it only
   * when the DSS flag is set and its value is not the sentinel.
   */
  protected ParameterValue storageValue;
  /**
   * One entry per table row, holding storage / Δt + outflow / 2; null until resetCounters runs
   * buildStorageIndication.
   */
  private double[] routingStorage;
  /**
   * Holds 1 divided by the time step in seconds; dividing by it multiplies by Δt.
   */
  private double inverseTimeStep;
  /**
   * Running storage indication carried from one routeStep call to the next, seeded by
   * applyInitialCondition.
   */
  private double storageIndication;


  public PulsReservoirRoute(ReservoirElement basin, TimeSeriesData inflow, TimeSeriesData outflow) {
    super(basin, inflow, outflow);

    int t = basin.getUnitSystem();
    this.storageTable = new ModelParameter(STORAGE_PARAMETER, t);
    this.elevationTable = new ModelParameter(ELEVATION_PARAMETER, t);
    this.outflowTable = new ModelParameter(OUTFLOW_PARAMETER, t);

    // Marks the initial storage as not yet computed, using the same sentinel that the routing
    // treats as missing.
    this.initialStorage = -3.4028234663852886E38;
    this.storageValue = new ParameterValue(Constants.DEFAULT_INITIAL_STORAGE, basin.getUnitSystem());
  }

  public PulsReservoirRoute(PulsReservoirRoute source, ReservoirElement basin, TimeSeriesData inflow, TimeSeriesData outflow) {
    super(source, basin, inflow, outflow);

    // Only the initial storage and the stored property value are copied. The routing column and
    // indication are rebuilt later by resetCounters and applyInitialCondition.
    this.initialStorage = source.initialStorage;
    this.storageValue = new ParameterValue(source.storageValue);
  }

  public ReservoirRouteMethod getRouteMethod() {
    return ReservoirRouteMethod.MODIFIED_PULS;
  }

  /**
   * Loads the tables named by tableType and returns the first loader status of zero or less, or
   * the last loader's status on success. An unknown table type reports error 41340 and returns -1.
   */
  public int readTables() throws ModelException {
    unitSystem = 0;

    int status;

    if (tableType.equals(ReservoirTableType.STORAGE_OUTFLOW)) {
      if ((status = loadStorageOutflowTable()) <= 0) {
        return status;
      }

      // With storage-outflow tables only, an elevation array already held is replaced by an empty
      // one, so elevation data from another table type is not kept.
      if (elevationArray != null) {
        elevationArray = null;
        elevationArray = new HecDoubleArray();
      }

      if (areaArray != null) {
        areaArray = null;
        areaArray = new HecDoubleArray();
      }
    } else if (tableType.equals(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW)) {
      if ((status = loadStorageOutflowTable()) <= 0) {
        return status;
      }

      if ((status = loadElevationStorageTable()) <= 0) {
        return status;
      }

      // The elevation-storage-outflow type has no area table, so an existing area array is
      // emptied.
      if (areaArray != null) {
        areaArray = null;
        areaArray = new HecDoubleArray();
      }
    } else if (tableType.equals(ReservoirTableType.ELEVATION_AREA_OUTFLOW)) {
      if ((status = loadStageFlowTable()) <= 0) {
        return status;
      }

      if ((status = loadElevationAreaTable()) <= 0) {
        return status;
      }
    } else {
      Object[] args = { getBasinComponent().getName() };
      ErrorProcessor.notifyError(41340, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }

    return status;
  }

  public synchronized void setInterval(int timeInterval) {
    super.setInterval(timeInterval);
  }

  /**
   * Must run before applyInitialCondition and route, which both read the column built here. A
   * ModelException from preparing the tables is wrapped, so callers see an unchecked exception.
   */
  public void resetCounters() {
    super.resetCounters();
    try {
      prepareTables();
      buildStorageIndication();
    } catch (final ModelException e) {
      throw new ModelRuntimeException(e);
    }
  }

  /**
   * Builds the storage-indication column of the table: each storage divided by the
   * time step (in seconds) plus half the matching outflow.
   */
  private void buildStorageIndication() {
    int i;

    // The time step is in minutes, so 15 minutes gives 3600 × 0.25 = 900 seconds and an inverse of
    // 1/900.
    this.inverseTimeStep = 1 / (3600 * (this.getProjectSettings().getTimeStep() / 60.0));

    int n = this.storageValues.length;
    this.routingStorage = new double[n];

    for (i = 0; i < n; i++) {
      // Example: storage 90000 and outflow 10 with Δt = 900 s give 90000/900 + 10/2 = 105.
      // outflowValues must be at least as long as storageValues.
      this.routingStorage[i] = this.storageValues[i] * this.inverseTimeStep + 0.5 * this.outflowValues[i];
    }
  }

  /**
   * Sets the index-0 storage, elevation, area and outflow, and seeds storageIndication for route.
   * Initial storage comes from the stored Storage value when dssVueFlag is set, or from the
   * storage matching the first inflow when outflow equals inflow, or otherwise from
   * computeInitialStorage for the chosen initial variable.
   */
  public void applyInitialCondition(final HecTime projectStartTime, final boolean dssVueFlag) {
    double initialOutflow;

     doubleContainer xy = new doubleContainer();
     StringBuffer errorMessage = new StringBuffer();
     int[] error = new int[1];

    // The stored property is used only when it was actually set, that is, when it is not the
    // sentinel.
    if (dssVueFlag && (this.storageValue.getValue().value() != -3.4028234663852886E38)) {
      // This value is taken as already at the storage series' scale, so it is not divided by 1000,
      // unlike the other two branches.
      this.initialStorage = storageValue.getSiValue().value();
      getStorageSeries().setValue(0, this.initialStorage);
      stale = false;
    } else if (isOutflowEqualsInflow()) {
      // use inflow from time series gage
      double initialInflow = getInflowSeries().getValue(0);

      // A sentinel first inflow is an error unless the model was modified, in which case routing
      // starts from zero inflow.
      if (initialInflow == -3.4028234663852886E38) {

        // There isn't any inflow information
        if (!isModified()) {
          Object[] args = { getBasinComponent().getName() };
          ErrorProcessor.notifyError(41349, args, ErrorLevel.ERROR,
                                      ErrorDestination.DISPLAYLIST);
          throw new ModelRuntimeException("Error in computing initial storage for reservoir " + getBasinComponent().getName());
        } else {
          initialInflow = 0;
        }
      }

      // If the initial inflow is equal to the value in the table, use the table value.
      HecDouble inflow = new HecDouble(initialInflow);
      inflow.setPrecision(4);

      HecDouble outflow = new HecDouble(outflowValues[0]);
      outflow.setPrecision(4);

      double lookupValue = initialInflow;

      // When the values agree to four digits, the table's first outflow is looked up exactly, so a
      // value that differs only past four digits maps to the first row.
      if (inflow.equals(outflow)) {
        lookupValue = outflow.value();
      }

      // Finds the storage whose table outflow equals the initial inflow, interpolating from the
      // outflow column into the storage column.
      libHydro.HydroInterpolator.interpolate(tableSize, outflowValues, storageValues, lookupValue, xy, errorMessage, error);

      if (error[0] != 0) {
        if (ErrorProcessor.processLibHydroError("Error in computing initial storage for ", getBasinComponent().getName(),
                                                 errorMessage.toString(), error[0]) != 0)
          throw new ModelRuntimeException("Error in computing initial storage for reservoir " + getBasinComponent().getName());
      }

      // A negative interpolated storage is reported as error 41342 and stops the run.
      if (xy.value < 0) {
        Object[] args = { getBasinComponent().getName() };
        ErrorProcessor.notifyError(41342, args, ErrorLevel.ERROR,
                                    ErrorDestination.DISPLAYLIST);
        throw new ModelRuntimeException(ErrorProcessor.getMessage(41342, args));
      }

      // Table storage is 1000 times the storage series' scale, so 97200 becomes 97.2 here.
      initialStorage = (xy.value / 1000);

      getStorageSeries().setValue(0, initialStorage);
      stale = false;
    } else {
      // ************** compute initial storage ***************
      final ReservoirInitialVariable initialVariable = getInitialVariable();
      ParameterValue initialVarValue = new ParameterValue();

      // Reads the user's initial value for the selected variable; UNSPECIFIED_VARIABLE leaves an
      // empty ParameterValue.
      switch (initialVariable) {
        case STORAGE:
          initialVarValue = getStorageTable().getValue();
          break;
        case ELEVATION:
          initialVarValue = getElevationTable().getValue();
          break;
        case OUTFLOW:
          initialVarValue = getOutflowTable().getValue();
          break;
        case UNSPECIFIED_VARIABLE:
          // do nothing
          break;
      }

      // The result held in initialOutflow is a table-scale storage, divided by 1000 below.
      // Negative infinity and positive infinity mark the failures reported as 41341 and 41345.
      initialOutflow = computeInitialStorage(initialVariable, initialVarValue);

      if (initialOutflow == Double.NEGATIVE_INFINITY) {
        Object[] args = { getBasinComponent().getName() };
        ErrorProcessor.notifyError(41341, args, ErrorLevel.ERROR,
                                    ErrorDestination.DISPLAYLIST);
        throw new ModelRuntimeException(ErrorProcessor.getMessage(41341, args));
      } else if (initialOutflow == Double.POSITIVE_INFINITY) {
        Object[] args = { getBasinComponent().getName() };
        ErrorProcessor.notifyError(41345, args, ErrorLevel.ERROR,
                                    ErrorDestination.DISPLAYLIST);
        throw new ModelRuntimeException(ErrorProcessor.getMessage(41345,
                                                                   args));
      }

      initialStorage = initialOutflow / 1000;

      getStorageSeries().setValue(0, initialStorage);
      stale = false;
    }

    // ************** compute initial routing elevation ****************

    xy.value = initialStorage * 1000;
    // Comparison uses the precision of the user's initial value, or four digits when no initial
    // variable matches.
    int precision = 4;
    if (initialVariable.equals(ReservoirInitialVariable.ELEVATION)) {
      precision = getElevationTable().getValue().getValue().precision();
    } else if (initialVariable.equals(ReservoirInitialVariable.OUTFLOW)) {
      precision = getOutflowTable().getValue().getValue().precision();
    } else if (initialVariable.equals(ReservoirInitialVariable.STORAGE)) {
      precision = getStorageTable().getValue().getValue().precision();
    }

    // If the initial storage is equal to the first value in the table, use the table value.
    final HecDouble outflow = new HecDouble(xy.value);
    outflow.setPrecision(precision);

    final HecDouble value = new HecDouble(storageValues[0]);
    value.setPrecision(precision);

    // A storage that equals the first table storage at that precision is replaced by the exact
    // entry. A value that differs only past that precision, as after the ÷1000 and ×1000 round
    // trip, therefore interpolates from the first row exactly.
    if (outflow.equals(value)) {
      xy.value = storageValues[0];
    }

    // Elevation and area at index 0 are set only when those tables exist, both from the
    // table-scale storage.
    if (this.isElevationTableAvailable2()) {
      final double elevation = this.storageToElevation(xy.value);
      this.getElevationSeries().setValue(0, elevation);
    }

    if (this.isAreaTableAvailable2()) {
      final double area = this.storageToArea(xy.value);
      this.getAreaSeries().setValue(0, area);
    }

    // ************** compute initial outflow ****************

    doubleContainer outflowInterpolated = new doubleContainer();
    StringBuffer stringBuffer = new StringBuffer();

    int number = this.storageValues.length;

    libHydro.HydroInterpolator.interpolate(number, this.storageValues, this.outflowValues, xy.value, outflowInterpolated, stringBuffer,
                                  error);

    // Saved now because the second interpolation writes into the same error array.
    int err1 = error[0];

    doubleContainer routingStorageInterpolated = new doubleContainer();

    libHydro.HydroInterpolator.interpolate(number, this.storageValues, this.routingStorage, xy.value, routingStorageInterpolated,
                                  stringBuffer, error);

    int err2 = error[0];

    if ((err1 != 0) || (err2 != 0)) {
      Object[] args = { getBasinComponent().getName() };
      ErrorProcessor.notifyError(41347, args, ErrorLevel.ERROR,
                                  ErrorDestination.DISPLAYLIST);
      throw new ModelRuntimeException(ErrorProcessor.getMessage(41347, args));
    }

    // Seeds the running indication that the first routeStep builds on, while the outflow found
    // here becomes the outflow at index 0.
    this.storageIndication = routingStorageInterpolated.value;
    initialOutflow = outflowInterpolated.value;

    getOutflowSeries().setValue(0, initialOutflow);
  }

  /**
   * Returns the initial outflow of the first time step in outflow time series.
   *
   * @return the initial outflow of the first time step in outflow time series.
   */
  public double getFirstOutflow() {
    return getOutflowSeries().getValue(0);
  }

  public double getInitialInflow() {
    return 0.0;
  }

  /**
   * Routes every inflow step after the first, stores the final storage, adds storage and elevation
   * values to the reservoir statistics, and completes the output series. Returns 0, or -1 after
   * reporting error 41343 when there is no inflow.
   */
  public int route() {
    TimeSeriesData inflow = getInflowSeries();
    ProjectSettings2 computationPts = getProjectSettings();

    int timeInterval = computationPts.getTimeStep();
    double[] inflowValues = inflow.getValues();
    int inflowSize = inflowValues.length;

    if (inflowSize > 0) {
      // Inflow values go through the superclass's clampNegatives before any step reads them.
      super.clampNegatives(inflowValues, inflowSize, timeInterval);

      HecTime simulationStartTime = new HecTime(computationPts.getStartTime());

      // Time is advanced before each step, so routeStep receives the time at the end of step t,
      // while index 0 holds the initial condition.
      for (int t = 1; t < inflowSize; t++) {
        simulationStartTime.addMinutes(timeInterval);
        routeStep(t, simulationStartTime);
      }
      // the storage at the end of the route is the state a run saved at that time starts from
      initialStorage = getStorageSeries().getValue(inflowSize - 1);

      try {
        ReservoirStatistics statistics = (ReservoirStatistics) getBasinComponent().getStatistics();

        // add computed storage values to reservoir statistics
        if ((getStorageSeries() != null) && (getStorageSeries().getCount() > 0)) {
          statistics.addStorageValues(getStorageSeries().getValues());
          statistics.setStorageWindowSize(getStorageSeries().getPartMode());
        }

        // add computed pool values to reservoir statistics
        if ((getElevationSeries() != null) && (getElevationSeries().getCount() > 0)) {
          statistics.addPoolValues(getElevationSeries().getValues());
          statistics.setPoolWindowSize(getElevationSeries().getPartMode());
        }
      } catch (ClassCastException cce) {
      } catch (NullPointerException npe) {
      }

      // Completes the outflow and storage series after all steps; elevation and area are completed
      // only when their tables exist.
      getOutflowSeries().complete();
      getStorageSeries().complete();

      if (isElevationTableAvailable2()) {
        getElevationSeries().complete();
      }

      if (isAreaTableAvailable2()) {
        getAreaSeries().complete();
      }
    }

    int returnValue = 0;

    if (inflowSize <= 0) {
      Object[] args = { getBasinComponent().getName(), inflow.getStartTime(), inflow.getEndTime() };
      ErrorProcessor.notifyError(41343, args, ErrorLevel.ERROR,
                                  ErrorDestination.DISPLAYLIST);
      returnValue = -1;
    }

    return returnValue;
  }

  /**
   * Copies only from another Modified Puls routing, and a null source or another method returns
   * without copying.
   */
  public synchronized void copyFrom(ReservoirRouting source) {
    if ((source == null) || !source.getRouteMethod().equals(getRouteMethod())) {
      return;
    }

    super.copyFrom(source);
  }

  /**
   * Writes the initial storage, which is the last routed storage after route, as a Storage line.
   * applyExtraProperties reads a Storage key back into storageValue, which a later run with the
   * DSS flag set uses.
   */
  public int writeRouteHeader(PrintWriter stream) {
    super.writeRouteHeader(stream);
    stream.println("    Storage: " + Double.toString(this.initialStorage));
    stream.println("  End Route:");

    return 0;
  }

  /**
   * Consumes unused property records. A Storage record sets storageValue, and an EndRoute record
   * is marked used and ends the scan, leaving later records for other readers. Returns 0.
   */
  public int applyExtraProperties(List values) {
    int size = values.size();

    for (int i = 0; i < size; i++) {
      PropertyRecord r = (PropertyRecord) values.get(i);

      if (r.used) {
        continue;
      }

      if (r.key.compareToIgnoreCase("Storage") == 0) {
        this.storageValue.setValueFromString(r.value, 2);
        r.used = true;
      } else if (r.key.compareToIgnoreCase("EndRoute") == 0) {
        r.used = true;

        break;
      }
    }

    return 0;
  }

  /**
   * Routes a single time step.
   */
  private void routeStep(int t, HecTime currentTime) {
    // The previous step's outflow and the two inflows bounding this step.
    final double ot = getOutflowSeries().getValue(t - 1);
    final double pt = getInflowSeries().getValue(t - 1);
    final double pt2 = getInflowSeries().getValue(t);
    double zt2, st2;

    // Any missing input makes this step's outflow, storage and indication missing, and since the
    // next step then reads a missing outflow, every later step is missing too. Otherwise the
    // Modified Puls balance S2/Δt + O2/2 = (S1/Δt + O1/2) − O1 + (I1 + I2)/2 is applied; for
    // example, indication 105, O1 = 5 and inflows 10 and 14 give 105 − 5 + 12 = 112.
    if (pt == -3.4028234663852886E38 || pt2 == -3.4028234663852886E38
        || ot == -3.4028234663852886E38) {
      this.storageIndication = -3.4028234663852886E38;
      zt2 = st2 = -3.4028234663852886E38;
    } else {
      // This is the essential computation being performed by this method:
      this.storageIndication = this.storageIndication - ot + 0.5 * (pt + pt2);

      // Correct for negative values
      if (this.storageIndication < 0) {
        this.storageIndication = 0;
      }

      int number = this.routingStorage.length;

      // An indication outside the routing column cannot be interpolated. Below the first row is
      // error 41348 and above the last row is 41346, and both stop the run.
      if (this.storageIndication < this.routingStorage[0]) {
        Object[] args = { getBasinComponent().getName() };
        ErrorProcessor.notifyError(41348, args, ErrorLevel.ERROR,
                                    ErrorDestination.DISPLAYLIST);
        throw new ModelRuntimeException(ErrorProcessor.getMessage(
          41348, args));
      }

      if (this.storageIndication > this.routingStorage[number - 1]) {
        Object[] args = { getBasinComponent().getName() };
        ErrorProcessor.notifyError(41346, args, ErrorLevel.ERROR,
                                    ErrorDestination.DISPLAYLIST);
        throw new ModelRuntimeException(ErrorProcessor.getMessage(
          41346, args));
      }

      StringBuffer stringBuffer = new StringBuffer();
      int[] errorFlag = new int[1];

      doubleContainer xy = new doubleContainer();

      // Reads the outflow for the new indication from the routing column against the outflow
      // column; in the example, 112 might give an outflow of 8.
      libHydro.HydroInterpolator.interpolate(number, this.routingStorage, this.outflowValues, this.storageIndication, xy, stringBuffer, errorFlag);

      zt2 = xy.value;

      // Negative interpolated outflow is raised to zero, but the sentinel passes through
      // unchanged.
      if (zt2 < 0 && zt2 != -3.4028234663852886E38) {
        zt2 = 0;
      }

      if (zt2 == -3.4028234663852886E38) {
        st2 = -3.4028234663852886E38;
      } else {
        // Inverts the indication as S2 = (SI − O2/2) × Δt, so 112 and 8 at Δt = 900 s give (112 −
        // 4) × 900 = 97200.
        st2 = (this.storageIndication - 0.5 * zt2) / this.inverseTimeStep;
      }
    }

    getOutflowSeries().setValue(t, zt2);
    // The storage series holds 1/1000 of the table scale, so 97200 is stored as 97.2, while
    // elevation and area below use the table-scale value.
    getStorageSeries().setValue(t, st2 / 1000.0);

    double galForTable2 = pt2;

    if (isElevationTableAvailable2()) {
      final double elevation = this.storageToElevation(st2);
      this.getElevationSeries().setValue(t, elevation);
    }

    if (isAreaTableAvailable2()) {
      final double area = this.storageToArea(st2);
      this.getAreaSeries().setValue(t, area);
    }
  }

  /**
   * Replaces the table, then passes its value to each PulsReservoirInitialSetting listener under
   * the initial variable that matches the parameter type. Listeners of other types are skipped.
   */
  protected void replaceTable(ModelParameter parameter) {
    replaceModelTable(parameter);

    List listeners = getListenersCopy();
    HecDouble value = new ParameterValue(parameter.getValue()).getValue();

    PulsReservoirRouteParameterType tableType = (PulsReservoirRouteParameterType) parameter.getType();

    for (ReservoirTable table : (List<ReservoirTable>) listeners) {
      try {
        PulsReservoirInitialSetting setting = (PulsReservoirInitialSetting) table;

        switch (tableType) {
          case INITIAL_ELEVATION:
            setting.onInitialValue(ReservoirInitialVariable.ELEVATION, value);
            break;

          case INITIAL_OUTFLOW:
            setting.onInitialValue(ReservoirInitialVariable.OUTFLOW, value);
            break;

          case INITIAL_STORAGE:
            setting.onInitialValue(ReservoirInitialVariable.STORAGE, value);
            break;
        }
      } catch (ClassCastException cce) {
      }
    }
  }

  /**
   * Returns 1 when the parameter is a Modified Puls initial-condition type and its value was
   * applied, and 0 for parameters of other types.
   */
  public int applyTableValue(ModelParameter parameter, HecDouble value) {
    int n = 0;

    if (parameter.getType() instanceof PulsReservoirRouteParameterType) {
      PulsReservoirRouteParameterType tableType = (PulsReservoirRouteParameterType) parameter.getType();

      switch (tableType) {
        case INITIAL_ELEVATION:
          setInitialFromValue(ReservoirInitialVariable.ELEVATION, value);
          n++;
          break;

        case INITIAL_OUTFLOW:
          setInitialFromValue(ReservoirInitialVariable.OUTFLOW, value);
          n++;
          break;

        case INITIAL_STORAGE:
          setInitialFromValue(ReservoirInitialVariable.STORAGE, value);
          n++;
          break;

        default:
          throw new IllegalArgumentException("parameter type = " + tableType);
      }
    }

    return n;
  }

  /**
   * Returns a new value built from the matching table, or an empty ParameterValue for parameters
   * of other types.
   */
  public ParameterValue getTableValue(ModelParameter parameter) {
    ParameterValue value = new ParameterValue();
    if (parameter.getType() instanceof PulsReservoirRouteParameterType) {
      PulsReservoirRouteParameterType tableType = (PulsReservoirRouteParameterType) parameter.getType();

      switch (tableType) {
        case INITIAL_ELEVATION:
          value = new ParameterValue(getElevationTable().getValue());

          break;

        case INITIAL_OUTFLOW:
          value = new ParameterValue(getOutflowTable().getValue());

          break;

        case INITIAL_STORAGE:
          value = new ParameterValue(getStorageTable().getValue());

          break;

        default:
          throw new IllegalArgumentException("parameter type = " + tableType);
      }
    }

    return value;
  }

  /**
   * Claims only Modified Puls initial-condition parameters, and other parameters get null.
   */
  public ParameterOwner visit(ModelParameter parameter) {
    ParameterOwner owner = null;

    if (parameter.getType() instanceof PulsReservoirRouteParameterType) {
      owner = this;
    }

    return owner;
  }

  /**
   * Lists only the table for the selected initial variable, so the list is empty when none is
   * selected.
   */
  public List getRouteTables() {
    List list = new ArrayList();

    switch (getInitialVariable()) {
      case STORAGE:
        list.add(getStorageTable());
        break;
      case ELEVATION:
        list.add(getElevationTable());
        break;
      case OUTFLOW:
        list.add(getOutflowTable());
        break;
      case UNSPECIFIED_VARIABLE:
        // do nothing
        break;
    }

    return list;
  }

  /**
   * Looks up a parameter case-insensitively by internal name and returns a new ModelParameter
   * copied with the given index. Throws IllegalArgumentException when no name matches.
   */
  public static Parameter2 findParameter(String name, int index) {
    Iterator itr = PARAMETERS.iterator();
    Parameter2 parameter;

    while (itr.hasNext()) {
      parameter = (Parameter2) itr.next();
      if (parameter.getInternalName().equalsIgnoreCase(name) && (parameter instanceof ModelParameter)) {
        return new ModelParameter((ModelParameter) parameter, index);
      }
    }

    throw new IllegalArgumentException(name + " is not a valid PulReservoirRoute parameter");
  }
}
