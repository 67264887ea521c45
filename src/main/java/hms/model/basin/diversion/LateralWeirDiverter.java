package hms.model.basin.diversion;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelRuntimeException;
import hms.model.basin.BasinAttributes;
import hms.model.basin.Diversion;
import hms.model.basin.RootFinder;
import hms.model.basin.hydraulics.BroadCrestedSpillwayCalculator;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.PairedDataReference;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.UnitValue;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;

/**
 * A diversion method that simulates flow over a lateral weir.
 * For each inflow, a root finder searches the stage at which the weir flow plus the
 * flow from the diverter rating table match the inflow. The diverted flow is the weir
 * flow at that stage. Optionally, a tailwater rating table may be provided; it is used
 * in the weir flow calculation and gives the tailwater stage for the diverted flow.
 */
public class LateralWeirDiverter extends Diverter {

  private ParameterValue weirCoefficient;
  private ParameterValue weirLength;
  private ParameterValue weirElevation;
  private String diverterTableName; /** name of paired data table for the diverter rating */
  private String tailwaterTableName; /** name of paired data table for the tailwater rating */

  private PairedTableBinding diverterTable;
  private PairedTableBinding tailwaterTable;

  // Helper objects
  private BasinAttributes diverterRating = null;
  /**
   * The ratings and the calculator are built only in initialize and are null before it.
   * computeDiversion, update and weirFlowAt use them, so initialize must run first.
   * tailwaterRating stays null when no tailwater table is named.
   */
  private BasinAttributes tailwaterRating = null;
  private BroadCrestedSpillwayCalculator hydraulics = null;

  // Output data series
  private TimeSeriesData tailwaterSeries;
  /**
   * Created lazily by their getters; after dispose, the next access builds fresh series.
   */
  private TimeSeriesData channelStageSeries;

  /**
   * Constructor passes parent to its Diverter superclass.
   * @param diversion the parent
   */
  public LateralWeirDiverter(Diversion diversion) {

    super(diversion);

    int precision = diversion.getUnitSystem();
    weirCoefficient = new ParameterValue(Constants.WEIR_COEFFICIENT, precision);
    weirLength = new ParameterValue(Constants.WEIR_LENGTH, precision);
    weirElevation = new ParameterValue(Constants.WEIR_ELEVATION, precision);

    diverterTableName = "";
    tailwaterTableName = "";

    diverterTable = null;
    tailwaterTable = null;
  }

  /**
   * Create a copy with the specified parent.
   */
  public LateralWeirDiverter(LateralWeirDiverter src, Diversion parent) {

    super(src, parent);

    weirCoefficient = new ParameterValue(src.weirCoefficient);
    weirLength = new ParameterValue(src.weirLength);
    weirElevation = new ParameterValue(src.weirElevation);

    // Bindings are looked up again by name rather than taken from src, so each copy owns and
    // disposes its own. Ratings and the calculator are not copied; initialize builds them.
    diverterTableName = new String(src.diverterTableName);
    diverterTable = null;
    if (diverterTableName != null && diverterTableName.length() > 0) {
      PairedDataTable table = DataManager.findPairedDataTable(diverterTableName, PairedDataType.STAGE_FLOW_TABLE);
      if (table != null)
        diverterTable = new PairedTableBinding(this, this, table);
    }

    tailwaterTableName = new String(src.tailwaterTableName);
    tailwaterTable = null;
    if (tailwaterTableName != null && tailwaterTableName.length() > 0) {
      PairedDataTable table = DataManager.findPairedDataTable(tailwaterTableName, PairedDataType.STAGE_FLOW_TABLE);
      if (table != null)
        tailwaterTable = new PairedTableBinding(this, this, table);
    }
  }

  /**
   * Release all resources acquired by this diversion.
   */
  @Override
  public void dispose() {

    // Each field is nulled after release, so a repeated call disposes nothing twice. Subclass
    // resources go before super.dispose.
    if (diverterTable != null) {
      diverterTable.release();
      diverterTable = null;
    }
    if (tailwaterTable != null) {
      tailwaterTable.release();
      tailwaterTable = null;
    }
    if (diverterRating != null) {
      diverterRating.dispose();
      diverterRating = null;
    }
    if (tailwaterRating != null) {
      tailwaterRating.dispose();
      tailwaterRating = null;
    }
    hydraulics = null;
    tailwaterSeries = null;
    channelStageSeries = null;

    super.dispose();
  }

  /** Get the channel stage series, creating it if necessary. */
  private TimeSeriesData getChannelStageSeries() {
    if (channelStageSeries == null) {
      double f = UnitValue.conversionFactor(100, 200);
      channelStageSeries = new TimeSeriesData(DssDataType.INST_VAL, 2, new UnitValue("M", "FT", f));
      channelStageSeries.setSeriesType(TimeSeriesTypeEnum.CHANNEL_STAGE);
    }
    return channelStageSeries;
  }

  /** Get the tailwater series, creating it if necessary. */
  private TimeSeriesData getTailwaterSeries() {
    if (tailwaterSeries == null) {
      double f = UnitValue.conversionFactor(100, 200);
      tailwaterSeries = new TimeSeriesData(DssDataType.INST_VAL, 2, new UnitValue("M", "FT", f));
      tailwaterSeries.setSeriesType(TimeSeriesTypeEnum.TAILWATER_STAGE);
    }
    return tailwaterSeries;
  }

  @Override
  public synchronized void setPrecision(int precision) {

    super.setPrecision(precision);

    weirCoefficient.setPrecision(precision);
    weirLength.setPrecision(precision);
    weirElevation.setPrecision(precision);
  }

  @Override
  public synchronized void copyFrom(Diverter src) {
    // Weir values and table names are copied only from a LateralWeirDiverter; any other Diverter
    // contributes just the base state. getWeirCoefficientCopy returns the weir coefficient and getWeirElevationCopy
    // the weir elevation, so each value reaches its matching setter. The table-name setters rebind
    // tables and discard this object's ratings.
    super.copyFrom(src);

    if (src instanceof LateralWeirDiverter) {
      LateralWeirDiverter from = (LateralWeirDiverter) src;
      setWeirCoefficient(from.getWeirCoefficientCopy().getValue());
      setWeirElevation(from.getWeirElevationCopy().getValue());
      setWeirLength(from.getWeirLength().getValue());
      setDiverterTableName(from.diverterTableName);
      setTailwaterTableName(from.tailwaterTableName);
    }
  }

  @Override
  public void renameDependency(String oldName, String newName) {

    super.renameDependency(oldName, newName);

    // Both stage series take their pathname parts from the new name and the basin name, so they
    // follow a rename of the element.
    String gageName = getBasin().getName();
    getTailwaterSeries().setPathnameParts(oldName, gageName, DataUtil.tailwaterStagePart(), newName);
    getChannelStageSeries().setPathnameParts(oldName, gageName, DataUtil.channelStagePart(), newName);
  }

  @Override
  public void updateTimes(HecTime st, HecTime et, int n) {

    // Both output series share the base time window, so their values line up step by step with the
    // flow series.
    super.updateTimes(st, et, n);

    getTailwaterSeries().setTimeWindow(st, et, n);
    getChannelStageSeries().setTimeWindow(st, et, n);
  }

  /**
   * Get all time series related to this element.
   * Calls {@link Diverter#getRelatedItems() Diverter} method to get base items.
   * Then adds the channel stage series and, if a tailwater rating exists, the tailwater stage series.
   * @return The list of related time series.
   */
  @Override
  public List getRelatedItems() {

    List list = super.getRelatedItems();
    HmsTimeSeries item = getChannelStageSeries().getSeries();
    if (item != null) {
      item.setSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.CHANNEL_STAGE));
      list.add(item);
    }
    // The tailwater series is listed only once initialize has built a tailwater rating from a
    // named table.
    if (tailwaterRating != null) {
      item = getTailwaterSeries().getSeries();
      if (item != null) {
        item.setSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.TAILWATER_STAGE));
        list.add(item);
      }
    }
    return list;
  }

  /**
   * Add all isolated dependencies, in this case the rating tables named by
   * the user.
   * @param dc A list to which the method adds its dependencies.
   */
  @Override
  public void collectData(DataCollection dc) {

    super.collectData(dc);

    // Only non-empty names become references; the tailwater table is optional.
    if (diverterTableName != null && diverterTableName.length() > 0)
      dc.add(new PairedDataReference(dc, diverterTableName, PairedDataType.STAGE_FLOW_TABLE));
    if (tailwaterTableName != null && tailwaterTableName.length() > 0)
      dc.add(new PairedDataReference(dc, tailwaterTableName, PairedDataType.STAGE_FLOW_TABLE));
  }

  /**
   * Returns 0 on success. Other results are -10 when the rating has no columns, -1 or -2 when an
   * inflow is below or above the rating's flow range, -3 or -4 when the rating or solver gives the
   * undefined value, and -5 or -6 when the solved stage is below or above the stage range. The
   * first failure stops the loop: later diverted flows stay unwritten, and distribution and all
   * output are skipped. Requires initialize to have run and divertedFlows to be at least as long
   * as flows.
   */
  @Override
  public int computeDiversion(int n, double[] flows, double[] stages, double[] divertedFlows) {

    Diversion basin = getBasin();

    int retVal = 0;
    int i;

    double[] divertedElevs = new double[divertedFlows.length];
    // Diverter channel flow function
    CombinedFlowFunction f = new CombinedFlowFunction(this);
    // 1D root finder; finds the stage for a given inflow
    RootFinder flowFinder = new RootFinder();
    double rv, minElevation;

    // get min elevation of diverted flow rating table
    minElevation = diverterRating.stageForFlow(0.0, false);

    // Elevation and Discharge values of column
    double[] divertedDischargeColumn = diverterRating.getXArray();
    double[] divertedElevColumn = diverterRating.getYArray();
    // A rating without columns cannot bound the inflows, so the run stops before any step.
    if (divertedDischargeColumn == null || divertedElevColumn == null)
      return -10;
    // The first and last column entries are treated as the table's lowest and highest values in
    // the range checks below.
    int numElev = divertedDischargeColumn.length;

    // For each time step
    for (i = 0; i < flows.length; ++i) {

      // Check to make sure that the discharge is within the bounds of the diverted flow rating table
      if (flows[i] < divertedDischargeColumn[0]) {

        // User has input streamflow that is lower than we have rating information for;
        // Notify user of error and quit running model

        Object[] errorArgs = new Object[3];
        NumberFormat df = NumberFormat.getNumberInstance(DataUtil.getLocale());
        df.setMaximumFractionDigits(4);
        errorArgs[0] = df.format(flows[i]);
        errorArgs[1] = diverterTableName;
        errorArgs[2] = basin.getName();
        ErrorProcessor.notifyError(42848, errorArgs,
                           ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        retVal = -1;
        break;
      }
      else if (flows[i] > divertedDischargeColumn[numElev - 1]) {

        // User has input streamflow that is higher than we have rating information for;
        // Notify user of error and quit running model

        Object[] errorArgs = new Object[3];
        NumberFormat df = NumberFormat.getNumberInstance(DataUtil.getLocale());
        df.setMaximumFractionDigits(4);
        errorArgs[0] = df.format(flows[i]);
        errorArgs[1] = diverterTableName;
        errorArgs[2] = basin.getName();
        ErrorProcessor.notifyError(42849, errorArgs,
                           ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        retVal = -2;
        break;
      }

      // Compute flow profile elevation
      rv = diverterRating.stageForFlow(flows[i], false);
      // -3.4028234663852886E38 is the undefined marker shared by the rating lookups, the solver
      // and CombinedFlowFunction.
      if (rv == -3.4028234663852886E38) { // Never happen , since range was checked
        retVal = -3;
        break;
      }

      // Use the 1D root finder to compute the stage for that inflow
      rv = flowFinder.findRoot(f, flows[i], rv, minElevation, 1e-05);
      // Even a defined solver result must lie within the table's stage range, or the step is
      // rejected with its own message.
      if (rv == -3.4028234663852886E38) {
        retVal = -4; // Solver error
        break;
      }
      else if (rv < divertedElevColumn[0]) {

        // The computed elevation is below the range of the rating table
        Object[] errorArgs = new Object[3];
        NumberFormat df = NumberFormat.getNumberInstance(DataUtil.getLocale());
        df.setMaximumFractionDigits(4);
        errorArgs[0] = df.format(flows[i]);
        errorArgs[1] = diverterTableName;
        errorArgs[2] = basin.getName();
        ErrorProcessor.notifyError(42850, errorArgs,
                           ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        retVal = -5;
        break;
      }
      else if (rv > divertedElevColumn[numElev - 1]) {

        // The computed elevation is above the range of the rating table;
        // Notify user of error and quit running model

        Object[] errorArgs = new Object[3];
        NumberFormat df = NumberFormat.getNumberInstance(DataUtil.getLocale());
        df.setMaximumFractionDigits(4);
        errorArgs[0] = df.format(flows[i]);
        errorArgs[1] = diverterTableName;
        errorArgs[2] = basin.getName();
        ErrorProcessor.notifyError(42851, errorArgs,
                           ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        retVal = -6;
        break;
      }

      // Root finder succeeded
      divertedElevs[i] = rv;
      // The diverted flow is the weir flow alone at the solved stage; the rating-table share at
      // that stage is not stored. Example: inflow 100 solved where the weir passes 30 and the
      // table 70 gives a diverted flow of 30.
      divertedFlows[i] = weirFlowAt(rv);

      {
        // Avoid this thread hogging the CPU
        Thread.yield();
      }

    } // for i

    PairedDataTable table = null;
    if (retVal == 0) {
      // Distribution runs only after every step has solved, so a partial result is never passed
      // on.
      retVal = distributeFlow(n, flows, stages, divertedFlows);
    }

    // add the stage results to series for output
    if (retVal == 0) {
      getChannelStageSeries().setOutputUnits(basin.getUnitSystem());
      // Stage output is written only on success and cleared after writing.
      getChannelStageSeries().setValues(divertedElevs);
      getChannelStageSeries().writeBuffer();
      getChannelStageSeries().clear();
    }

    // calculate tailwater elevations, if rating is provided
    if (retVal == 0 && tailwaterRating != null) {
      double tailwaterElevations[] = new double[divertedFlows.length];
      for (i = 0; i < divertedFlows.length; ++i) {
        tailwaterElevations[i] = tailwaterRating.stageForFlow(divertedFlows[i], false);
      }
      // add the stage results to series for output
      getTailwaterSeries().setOutputUnits(basin.getUnitSystem());
      getTailwaterSeries().setValues(tailwaterElevations);
      getTailwaterSeries().writeBuffer();
      getTailwaterSeries().clear();
    }

    return (retVal);
  }

  /**
  * Update the diverted flow based on the current model inflow.
  * Uses methods elsewhere on this object to calculate the weir sill elevation, the
  * diverted flow and the tailwater level.
  * @param index The index of the current computation step.
  * @param time Not used.
  */
  @Override
  public void update(int index, HecTime time) {

    // Runs the same checks and solve as computeDiversion, for one index only. Any failure notifies
    // the display list and then throws ModelRuntimeException with the same message, so nothing is
    // stored for that step.
    Diversion basin = getBasin();

    // Diverter channel flow function
    CombinedFlowFunction f = new CombinedFlowFunction(this);
    // 1D root finder; finds the stage for a given inflow
    RootFinder flowFinder = new RootFinder();

    // Get min elevation
    double minElevation = diverterRating.stageForFlow(0.0, false);

    // Elevation and Discharge values of column
    double[] divertedDischargeColumn = diverterRating.getXArray();
    double[] divertedElevColumn = diverterRating.getYArray();
    if (divertedDischargeColumn == null || divertedElevColumn == null) {
      throw new ModelRuntimeException("Rating table error");
    }
    int numElev = divertedDischargeColumn.length;

    // Get the incoming flow
    double inflow = getBasin().getInflowSeries().getValue(index);

    // Check to make sure that the discharge is within the bounds of the diverted flow rating table
    if (inflow < divertedDischargeColumn[0]) {

      // User has input streamflow that is lower than we have rating information for;
      // Notify user of error and quit running model

      Object[] errorArgs = new Object[3];
      NumberFormat df = NumberFormat.getNumberInstance(DataUtil.getLocale());
      df.setMaximumFractionDigits(4);
      errorArgs[0] = df.format( inflow );
      errorArgs[1] = diverterTableName;
      errorArgs[2] = basin.getName();
      ErrorProcessor.notifyError(42848, errorArgs,
                 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      throw new ModelRuntimeException(ErrorProcessor.getMessage(42848, errorArgs));
    }
    else if (inflow > divertedDischargeColumn[numElev - 1]) {

      // User has input streamflow that is higher than we have rating information for;
      // Notify user of error and quit running model

      Object[] errorArgs = new Object[3];
      NumberFormat df = NumberFormat.getNumberInstance(DataUtil.getLocale());
      df.setMaximumFractionDigits(4);
      errorArgs[0] = df.format( inflow );
      errorArgs[1] = diverterTableName;
      errorArgs[2] = basin.getName();
      ErrorProcessor.notifyError(42849, errorArgs,
                 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      throw new ModelRuntimeException(ErrorProcessor.getMessage(42849, errorArgs));
    }

    // Compute flow profile elevation
    double rv = diverterRating.stageForFlow(inflow, false);
    if (rv == -3.4028234663852886E38) { // Never happen , since range was checked
      throw new ModelRuntimeException("Undefined stage from rating table");
    }

    // Use the 1D root finder to compute the stage for that inflow
    rv = flowFinder.findRoot(f, inflow, rv, minElevation, 1e-05);
    if (rv == -3.4028234663852886E38) {
      throw new ModelRuntimeException("Undefined stage from solver");
    }
    else if (rv < divertedElevColumn[0]) {

      // The computed elevation is below the range of the rating table
      Object[] errorArgs = new Object[3];
      NumberFormat df = NumberFormat.getNumberInstance(DataUtil.getLocale());
      df.setMaximumFractionDigits(4);
      errorArgs[0] = df.format( inflow );
      errorArgs[1] = diverterTableName;
      errorArgs[2] = basin.getName();
      ErrorProcessor.notifyError(42850, errorArgs,
                 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      throw new ModelRuntimeException(ErrorProcessor.getMessage(42850, errorArgs));
    }
    else if (rv > divertedElevColumn[numElev - 1]) {

      // The computed elevation is above the range of the rating table;
      // Notify user of error and quit running model

      Object[] errorArgs = new Object[3];
      NumberFormat df = NumberFormat.getNumberInstance(DataUtil.getLocale());
      df.setMaximumFractionDigits(4);
      errorArgs[0] = df.format( inflow );
      errorArgs[1] = diverterTableName;
      errorArgs[2] = basin.getName();
      ErrorProcessor.notifyError(42851, errorArgs,
                 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      throw new ModelRuntimeException(ErrorProcessor.getMessage(42851, errorArgs));
    }

    // Root finder succeeded
    // add the stage results to series for output
    getChannelStageSeries().setValue(index, rv);

    // limit flow and set
    limitFlow(inflow, weirFlowAt(rv));

    // calculate tailwater elevations, if rating is provided
    if (tailwaterRating != null) {
      // The tailwater stage comes from the rating at the value getDivertedVolume returns after
      // limitFlow.
      double q = getDivertedVolume();
      rv = tailwaterRating.stageForFlow(q, false);
      // add the stage results to series for output
      getTailwaterSeries().setOutputUnits(basin.getUnitSystem());
      getTailwaterSeries().setValue(index, rv);
    }

    // Avoid hogging the CPU
    Thread.yield();
  }

  double weirFlowAt(double elevation) {
    // The tailwater rating, null when none is named, is passed to the calculator for the weir
    // flow.
    return hydraulics.calculateFlow(elevation, 0.0, tailwaterRating);
  }

  double diverterStageAt (double discharge) {
    // Returns the rating's flow at the given stage; CombinedFlowFunction adds it to the weir flow.
    return diverterRating.getFlowFromStage( discharge, true );
  }

  @Override
  public DiversionMethod getMethod() {
    return DiversionMethod.LATERAL_WEIR;
  }

  @Override
  public int validate() {

    // Each weir parameter reports either an undefined value or a bad status, never both, and each
    // problem adds one. A missing diverter name or table adds one; an existing table adds its own
    // count. The tailwater table is checked only when named.
    int nInvalid = super.validate();

    Diversion basin = getBasin();
    Object[] args = new Object[1];
    args[0] = basin.getName();
    if (!weirCoefficient.getValue().isDefined()){
      ErrorProcessor.notifyError(42840, args,
                           ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      nInvalid++;
    }
    else if (weirCoefficient.checkStatus() != 0) {
      ErrorProcessor.notifyError(42841, args,
                           ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      nInvalid++;
    }

    if (!weirElevation.getValue().isDefined()){
      ErrorProcessor.notifyError(42842, args,
                           ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      nInvalid++;
    }
    else if (weirElevation.checkStatus() != 0) {
      ErrorProcessor.notifyError(42843, args,
                           ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      nInvalid++;
    }

    if (!weirLength.getValue().isDefined()){
      ErrorProcessor.notifyError(42844, args,
                           ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      nInvalid++;
    }
    else if (weirLength.checkStatus() != 0) {
      ErrorProcessor.notifyError(42845, args,
                           ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      nInvalid++;
    }

    if (diverterTableName == null || diverterTableName.length() == 0) {
      ErrorProcessor.notifyError(42846, args,
                           ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      nInvalid++;
    }
    else {
      PairedDataTable table = DataManager.findPairedDataTable(diverterTableName, PairedDataType.STAGE_FLOW_TABLE);
      if (table == null) {
        args = new Object[2];
        args[0] = diverterTableName;
        args[1] = basin.getName();
        ErrorProcessor.notifyError(42847, args,
                             ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        nInvalid++;
      }
      else
        nInvalid += table.validate();
    }

    if (tailwaterTableName != null && tailwaterTableName.length() != 0) {
      PairedDataTable table = DataManager.findPairedDataTable(tailwaterTableName, PairedDataType.STAGE_FLOW_TABLE);
      if (table == null) {
        args = new Object[2];
        args[0] = tailwaterTableName;
        args[1] = basin.getName();
        ErrorProcessor.notifyError(42852, args,
                             ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        nInvalid++;
      }
      else
        nInvalid += table.validate();
    }

    return nInvalid;
  }

  @Override
  public void initialize() {

    // Reuses any existing calculator and ratings and reapplies the current parameters and names,
    // so repeated runs pick up edits. The diverter rating is created even for an empty name;
    // validate reports that case. The tailwater rating is created, renamed or disposed to match
    // whether a tailwater name is set.
    super.initialize();

    int precision = getBasin().getUnitSystem();
    getChannelStageSeries().setOutputUnits(precision);
    getTailwaterSeries().setOutputUnits(precision);

    Diversion basin = getBasin();
    if (hydraulics == null)
      hydraulics = new BroadCrestedSpillwayCalculator(precision);
    hydraulics.setCoefficient(weirCoefficient);
    hydraulics.setCrestElevation(weirElevation);
    hydraulics.setCrestLength(weirLength);
    if (diverterRating == null)
      diverterRating = new BasinAttributes(basin);
    diverterRating.setTableName(diverterTableName);
    if (tailwaterRating == null) {
      if (tailwaterTableName != null && tailwaterTableName.length() > 0){
        tailwaterRating = new BasinAttributes(basin);
        tailwaterRating.setTableName(tailwaterTableName);
      }
    }
    else {
      if (tailwaterTableName != null && tailwaterTableName.length() != 0)
        tailwaterRating.setTableName(tailwaterTableName);
      else {
        tailwaterRating.dispose();
        tailwaterRating = null;
      }
    }
  }

  @Override
  public void initializeTime (HecTime computeTime, boolean restart) {
  }

  @Override
  public int writeProperties(List nameValueList) {
    return 0;
  }

  @Override
  public int writeData(PrintWriter outWriter) {
    return 0;
  }

  @Override
  public synchronized void printDetails(PrintWriter writer) {

    super.printDetails(writer);

    writer.println("     Weir Coefficient: " + weirCoefficient.format(2));
    writer.println("     Weir Elevation: " + weirElevation.format(2));
    writer.println("     Weir Length: " + weirLength.format(2));
    writer.println("     Diverter Rating Table Name: " + diverterTableName);
    if (tailwaterTableName != null && tailwaterTableName.length() > 0)
      writer.println("     Tailwater Rating Table Name: " + tailwaterTableName);

      writer.println("     End Diverter:");
  }

  @Override
  public void readProperties(List nameValuePairList) {

    super.readProperties(nameValuePairList);

    // One parser object is reused for all three weir keys.
    ParameterValue value = new ParameterValue();
    value.setParseMode(2);

    int nNameValuePairs = nameValuePairList.size();
    // Pairs already consumed, including by the superclass call above, are skipped, and each
    // matched key is marked used. Keys match case-insensitively.
    for (int ii = 0; ii < nNameValuePairs; ii++) {
      PropertyRecord pair = (PropertyRecord) nameValuePairList.get(ii);
      if (pair.used) continue;

      if (pair.key.equalsIgnoreCase("WeirCoefficient")) {
        pair.used = true;
        value.parseValue(pair.value);
        setWeirCoefficient(value.getValue());
      }
      else if (pair.key.equalsIgnoreCase("WeirElevation")) {
        pair.used = true;
        value.parseValue(pair.value);
        setWeirElevation(value.getValue());
      }
      else if (pair.key.equalsIgnoreCase("WeirLength")) {
        pair.used = true;
        value.parseValue(pair.value);
        setWeirLength(value.getValue());
      }
      else if (pair.key.equalsIgnoreCase("DiverterRatingTableName")) {
        pair.used = true;
        setDiverterTableName(pair.value);
      }
      else if (pair.key.equalsIgnoreCase("TailwaterRatingTableName")) {
        pair.used = true;
        setTailwaterTableName(pair.value);
      }
    }
  }

  /**
   * Set the value of the weir coefficient, then notifies listeners.
   *
   * @param value Weir coefficient
   * @return The parsing status.
   */
  public synchronized int setWeirCoefficient(String value) {
    // Text equal to the current value, ignoring case, returns 0 with no parse and no notification.
    // Otherwise listeners are notified whatever status the parse returns.
    if (weirCoefficient.toString().compareToIgnoreCase(value) == 0)
      return 0;
    int status = weirCoefficient.parseValue(value);
    notifyCoefficientChanged();
    return status;
  }

  /**
   * Set the value of the weir coefficient, then notifies listeners.
   *
   * @param value Weir coefficient
   * @return The parsing status.
   */
  public synchronized int setWeirCoefficient(HecDouble value) {
    // An equal value returns 0 without notifying.
    if (weirCoefficient.getValue().equals(value))
      return 0;
    int status = weirCoefficient.setHecValue(value);
    notifyCoefficientChanged();
    return status;
  }

  /**
   * Return a copy of the weir coefficient.
   *
   * @return The weir coefficient editor value.
   */
  public synchronized ParameterValue getWeirCoefficientCopy() {
    // Returns a copy of weirCoefficient; copyFrom reads the coefficient through this.
    return new ParameterValue(weirCoefficient);
  }

  /**
   * Set the value of the Weir Elevation, then notifies listeners.
   *
   * @param elevation The value to set
   * @return The parsing status.
   */
  public synchronized int setWeirElevation(String elevation) {
    if (weirElevation.toString().compareToIgnoreCase(elevation) == 0)
      return 0;
    int status = weirElevation.parseValue(elevation);
    notifyElevationChanged();
    return status;
  }

  /**
   * Set the value of the Weir Elevation, then notifies listeners.
   *
   * @param elevation The value to set
   * @return The parsing status.
   */
  public synchronized int setWeirElevation(HecDouble elevation) {
    if (weirElevation.getValue().equals(elevation))
      return 0;
    int status = weirElevation.setHecValue(elevation);
    notifyElevationChanged();
    return status;
  }

  /**
   * Return a copy of the Weir Elevation.
   *
   * @return The Weir Elevation editor value.
   */
  public synchronized ParameterValue getWeirElevationCopy() {
    // Returns a copy of weirElevation; copyFrom reads the elevation through this.
    return new ParameterValue(weirElevation);
  }

  /**
   * Set the value of the Weir Length, then notifies listeners.
   *
   * @param length The value to set
   * @return The parsing status.
   */
  public synchronized int setWeirLength(String length) {
    if (weirLength.toString().compareToIgnoreCase(length) == 0)
      return 0;
    int status = weirLength.parseValue(length);
    notifyLengthChanged();
    return status;
  }

  /**
   * Set the value of the Weir Length, then notifies listeners.
   *
   * @param length The value to set
   * @return The parsing status.
   */
  public synchronized int setWeirLength (HecDouble length) {
    if (weirLength.getValue().equals(length))
      return 0;
    int status = weirLength.setHecValue( length );
    notifyLengthChanged();
    return status;
  }

  /**
   * Return a copy of the Weir Length.
   *
   * @return The Weir Length editor value.
   */
  public synchronized ParameterValue getWeirLength() {
    return new ParameterValue(weirLength);
  }

  /** Return a copy of the Weir Coefficient. */
  public synchronized ParameterValue getWeirCoefficient() {
    return new ParameterValue(weirCoefficient);
  }

  /** Return a copy of the Weir Elevation. */
  public synchronized ParameterValue getWeirElevation() {
    return new ParameterValue(weirElevation);
  }

  /**
   * Set the paired data table name. Releases any existing rating and table binding and binds the table with the given name.
   *
   * @param ratingName The diverter rating  name
   * @return Status, always 0.
   */
  public synchronized int setDiverterTableName (String ratingName) {
    // When either name is null, the names count as different. Any change discards the diverter
    // rating, so initialize must run again before computing. A new binding is made only if the
    // table exists, but the name is kept either way.
    if (diverterTableName != null &&  ratingName != null &&
        DataUtil.getNameComparator().compare(diverterTableName, ratingName) == 0)
      return 0;
    diverterTableName = ratingName;

    if (diverterRating != null) {
      diverterRating.dispose();
      diverterRating = null;
    }
    if (diverterTable != null) {
      diverterTable.release();
      diverterTable = null;
    }
    if (diverterTableName != null && diverterTableName.length() > 0) {
      PairedDataTable table = DataManager.findPairedDataTable(diverterTableName, PairedDataType.STAGE_FLOW_TABLE);
      if (table != null)
        diverterTable = new PairedTableBinding(this, this, table);
    }
    notifyDiverterTableChanged();
    return 0;
  }

  /**
   * Gets the paired data table name.
   *
   * @return The diverter rating table name.
   */
  public synchronized String getDiverterTableName () {
    return (diverterTableName);
  }

  /**
   * Set the paired data table name. Releases any existing rating and table binding and binds the table with the given name.
   *
   * @param tableName The tailwater rating table name
   * @return Status, always 0.
   */
  public synchronized int setTailwaterTableName(String tableName) {

    // Works like setDiverterTableName: a null on either side counts as a change, the tailwater
    // rating is discarded until the next initialize, and an unknown name keeps the name without a
    // binding.
    if (tailwaterTableName != null && tableName != null &&
        DataUtil.getNameComparator().compare(tailwaterTableName, tableName) == 0)
      return 0;
    tailwaterTableName = tableName;

    if (tailwaterRating != null) {
      tailwaterRating.dispose();
      tailwaterRating = null;
    }
    if (tailwaterTable != null) {
      tailwaterTable.release();
      tailwaterTable = null;
    }
    if (tailwaterTableName != null && tailwaterTableName.length() > 0) {
      PairedDataTable table = DataManager.findPairedDataTable(tailwaterTableName, PairedDataType.STAGE_FLOW_TABLE);
      if (table != null)
        tailwaterTable = new PairedTableBinding(this, this, table);
    }
    notifyTailwaterTableChanged();
    return 0;
  }

  /**
   * Gets the paired data table name.
   *
   * @return The tailwater rating table name.
   */
  public synchronized String getTailwaterTableName () {
    return (tailwaterTableName);
  }

  /** Convenience method to send the weir coefficient change notification. */
  private void notifyCoefficientChanged() {
    // Generic listeners are notified first. Each listener that is a DiversionObserver then gets
    // the specific callback; others are skipped through the caught ClassCastException. All
    // observers receive the same new ParameterValue built from the field.
    notifyListeners();

    List listeners = getListeners();
    ParameterValue v = new ParameterValue(weirCoefficient);

    Object obj;
    Iterator iter = listeners.iterator();
    while (iter.hasNext()) {
      try {
        obj = iter.next();
        DiversionObserver o = (DiversionObserver) obj;
        o.onCoefficientChanged(v);
      }
      catch (ClassCastException e) {
        // not interested
      }
    }
  }

  /** Convenience method to send the weir Elevation change notification. */
  private void notifyElevationChanged() {
    notifyListeners();

    List listeners = getListeners();
    ParameterValue v = new ParameterValue(weirElevation);

    Object obj;
    Iterator iter = listeners.iterator();
    while (iter.hasNext()) {
      try {
        obj = iter.next();
        DiversionObserver o = (DiversionObserver) obj;
        o.onElevationChanged(v);
      }
      catch (ClassCastException e) {
        // not interested
      }
    }
  }

  /** Convenience method to send the weir Length change notification. */
  private void notifyLengthChanged() {
    notifyListeners();

    List listeners = getListeners();
    ParameterValue v = new ParameterValue(weirLength);

    Object obj;
    Iterator iter = listeners.iterator();
    while (iter.hasNext()) {
      try {
        obj = iter.next();
        DiversionObserver o = (DiversionObserver) obj;
        o.onLengthChanged(v);
      }
      catch (ClassCastException e) {
        // not interested
      }
    }
  }

  /** Convenience method to send the TableName change notification. */
  private void notifyDiverterTableChanged() {
    // Observers receive the name as set, which may be empty or null.
    notifyListeners();

    List listeners = getListeners();
    Iterator iter = listeners.iterator();
    while (iter.hasNext()) {
      try {
        Object obj = iter.next();
        DiversionObserver o = (DiversionObserver) obj;
        o.onDiverterTableChanged(diverterTableName);
      }
      catch (ClassCastException e) {
        // not interested
      }
    }
  }

  /** Convenience method to send the TableName change notification. */
  private void notifyTailwaterTableChanged() {
    notifyListeners();

    List listeners = getListeners();
    Iterator iter = listeners.iterator();
    while (iter.hasNext()) {
      try {
        Object obj = iter.next();
        DiversionObserver o = (DiversionObserver) obj;
        o.onTailwaterTableChanged(tailwaterTableName);
      }
      catch (ClassCastException e) {
        // not interested
      }
    }
  }

  /**
   * Rename references to paired data in this diversion.
   *
   * @param oldName the old name
   * @param newName the new name
   * @param which the {@link hms.model.data.PairedDataType type} of reference to rename
   * @return count renamed
   */
  @Override
  public int renamePairedData(String oldName, String newName, PairedDataType which) {

    int renamed = super.renamePairedData(oldName, newName, which);

    // Only stage-flow references apply. One name can match both tables, and each match counts.
    if (which.equals(PairedDataType.STAGE_FLOW_TABLE)) {

      if (DataUtil.getNameComparator().equals(oldName, getDiverterTableName())) {
        setDiverterTableName(newName);
        ++renamed;
      }
      if (DataUtil.getNameComparator().equals(oldName, getTailwaterTableName())) {
        setTailwaterTableName(newName);
        ++renamed;
      }
    }
    return renamed;
  }

  /**
   * Remove references to paired data in this diversion.
   *
   * @param name the name to remove
   * @param which the {@link hms.model.data.PairedDataType type} of reference to remove
   * @return count removed
   */
  @Override
  public int removePairedData(String name, PairedDataType which) {

    int removed = super.removePairedData(name, which);

    if (which.equals(PairedDataType.STAGE_FLOW_TABLE)) {

      // An empty name unbinds the table; for the diverter, validate then fails until a new table
      // is named.
      if (DataUtil.getNameComparator().equals(name, getDiverterTableName())) {
        setDiverterTableName("");
        ++removed;
      }
      if (DataUtil.getNameComparator().equals(name, getTailwaterTableName())) {
        setTailwaterTableName("");
        ++removed;
      }
    }
    return removed;
  }

}
