package hms.model.basin.diversion;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelRuntimeException;
import hms.model.basin.Diversion;
import hms.model.basin.BasinAttributes;
import hms.model.basin.RootFinder;
import hms.model.basin.hydraulics.HeadDischargePump;
import hms.model.basin.hydraulics.OutflowControlType;
import hms.model.basin.hydraulics.PumpOutflowControl;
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
import hms.model.data.DataCollection;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Pumped diversion whose diverted flow comes from a pump outflow control
 * and stage-flow rating tables.
 */
public class PumpDiverter extends Diverter {
    /**
     * Name of the stage-flow table used for the diverter rating; an empty string means no table is
     * set.
     */
    private String diverterTableName;
    /**
     * Empty string means no tailwater table; validate, initialize and collectData skip it in that
     * case.
     */
    private String tailwaterTableName; // Optional

    /**
     * Binding to the diverter table found by name; stays null when the name is empty or no
     * stage-flow table has that name.
     */
    private PairedTableBinding diverterTable;
    private PairedTableBinding tailwaterTable;

    /**
     * Built in initialize and disposed whenever the diverter table name changes, so it must be
     * rebuilt before the next compute.
     */
    private BasinAttributes diverterRating = null;
    /**
     * Non-null only while a tailwater table name is set; its presence decides whether tailwater
     * stages are written.
     */
    private BasinAttributes tailwaterRating = null;

    /**
     * Read directly by ResidualFunction, so it must be set before computeDiversion or update runs.
     */
    PumpOutflowControl outflowControl = null;

    /**
     * Time shared with ResidualFunction; it must hold the step being solved when the root finder
     * calls back.
     */
    HecTime currentTime;

    protected TimeSeriesData tailwaterSeries;
    protected TimeSeriesData channelSeries;

    /**
     * Create a new pump diverter
     * @param diversion Parent diversion
     */
    public PumpDiverter(Diversion diversion) {
        super(diversion);

        diverterTableName = "";
        tailwaterTableName = "";
    }

    /**
     * Copy constructor
     * @param src Diverter to copy
     * @param diversion Parent diversion
     */
    public PumpDiverter(PumpDiverter src, Diversion diversion) {
        super(src, diversion);

        diverterTableName = src.diverterTableName;
        diverterTable = null;
        // The table is looked up again rather than shared, so the copy gets its own binding.
        if (diverterTableName != null && diverterTableName.length() > 0) {
            PairedDataTable curve = DataManager.findPairedDataTable(diverterTableName,
                PairedDataType.STAGE_FLOW_TABLE);

            if (curve != null) {
                diverterTable = new PairedTableBinding(this, this, curve);
            }
        }

        tailwaterTable = null;
        // A null source name becomes an empty string, so later checks only need to test length.
        if (src.tailwaterTableName != null) {
            tailwaterTableName = new String(src.tailwaterTableName);
            if (tailwaterTableName != null && tailwaterTableName.length() > 0) {
                PairedDataTable curve = DataManager.findPairedDataTable(tailwaterTableName,
                    PairedDataType.STAGE_FLOW_TABLE);

                if (curve != null) {
                    tailwaterTable = new PairedTableBinding(this, this, curve);
                }
            }
        }
        else {
            tailwaterTableName = "";
        }

        // The control type is copied first and the settings second, because setOutflowControl
        // returns the current control when the type already matches.
        if (src.getOutflowControl() != null) {
            setOutflowControl(src.getOutflowControl().getControlType());
            if (outflowControl != null) {
                outflowControl.copyFrom(src.getOutflowControl());
            }
        }
    }

    /**
     * Release all resources
     */
    @Override
    public void dispose() {
        if (diverterTable != null) {
            diverterTable.release();
            diverterTable = null;
        }
        if (tailwaterTable != null) {
            tailwaterTable.release();
            tailwaterTable = null;
        }

        tailwaterSeries = null;
        channelSeries = null;

        // The control is disposed before the ratings, and the base class is disposed last.
        if (outflowControl != null) {
            outflowControl.dispose();
            outflowControl = null;
        }
        if (diverterRating != null) {
            diverterRating.dispose();
            diverterRating = null;
        }
        if (tailwaterRating != null) {
            tailwaterRating.dispose();
            tailwaterRating = null;
        }

        super.dispose();
    }

    /**
     * Lazily creates the channel stage time-series
     * @return Channel stage time-series
     */
    private TimeSeriesData channelSeries() {
        if (channelSeries == null) {
            // Both stage series start from the same default stage.
            double defaultStage = UnitValue.defaultValue(100, 200);
            channelSeries = new TimeSeriesData(DssDataType.INST_VAL,
                2,
                new UnitValue("M", "FT", defaultStage));
            channelSeries.setSeriesType(TimeSeriesTypeEnum.CHANNEL_STAGE);
        }
        return channelSeries;
    }

    /**
     * Lazily creates the tailwater stage time-series
     * @return Tailwater stage time-series
     */
    private TimeSeriesData tailwaterSeries() {
        if (tailwaterSeries == null) {
            double defaultStage = UnitValue.defaultValue(100, 200);
            tailwaterSeries = new TimeSeriesData(DssDataType.INST_VAL,
                2,
                new UnitValue("M", "FT", defaultStage));
            tailwaterSeries.setSeriesType(TimeSeriesTypeEnum.TAILWATER_STAGE);
        }
        return tailwaterSeries;
    }

    /**
     * Validate input fields
     * @return Number of errors found
     */
    @Override
    public int validate() {
        int errorCount = super.validate();

        Diversion diversion = getBasin();
        // The array holds one argument here, and is replaced by two-argument arrays when a table
        // is missing; the missing-control message builds its own one-argument array.
        Object[] args = new Object[1];
        args[0] = diversion.getName();

        if (diverterTableName == null ||
            diverterTableName.length() == 0) {

            ErrorProcessor.notifyError(42870, args,
                ErrorLevel.ERROR,
                ErrorDestination.DISPLAYLIST);

            errorCount++;
        }
        else {

            PairedDataTable table = DataManager.findPairedDataTable(diverterTableName,
                PairedDataType.STAGE_FLOW_TABLE);

            if (table == null) {
                args = new Object[2];
                args[0] = diverterTableName;
                args[1] = diversion.getName();

                ErrorProcessor.notifyError(42871, args,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);

                errorCount++;
            }
            else {
                errorCount += table.validate();
            }
        }

        // The tailwater table is optional, so an empty name is not an error.
        if (tailwaterTableName != null &&
            tailwaterTableName.length() != 0) {

            PairedDataTable table = DataManager.findPairedDataTable(tailwaterTableName,
                PairedDataType.STAGE_FLOW_TABLE);

            if (table == null) {
                args = new Object[2];
                args[0] = tailwaterTableName;
                args[1] = diversion.getName();

                ErrorProcessor.notifyError(42877, args,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);

                errorCount++;
            }
            else {
                errorCount += table.validate();
            }
        }
        // A missing pump control counts as one error.
        if (outflowControl == null) {
            ErrorProcessor.notifyError(42876, new Object[] {diversion.getName()},
                ErrorLevel.ERROR,
                ErrorDestination.DISPLAYLIST);

            errorCount++;
        }
        else {
            errorCount += outflowControl.validate();
        }

        return errorCount;
    }

    /**
     * Copy contents of another diversion into this one
     * @param source Original diversion to copy
     */
    @Override
    public synchronized void copyFrom(Diverter source) {
        super.copyFrom(source);
        if (source instanceof PumpDiverter) {

            PumpDiverter other = (PumpDiverter) source;

            setDiverterTableName(other.getDiverterTableName());
            setTailwaterTableName(other.getTailwaterTableName());

            if (other.getOutflowControl() != null) {
                setOutflowControl(other.getOutflowControl().getControlType());
                if (outflowControl != null) {
                    outflowControl.copyFrom(other.getOutflowControl());
                }
            }
            else {
                // A source without a control still leaves this diverter in a defined state;
                // setOutflowControl returns null for every type except HEAD_DISCHARGE_PUMP.
                setOutflowControl(OutflowControlType.UNDEFINED_PUMP);
            }
        }
    }

    /**
     * Update precisions for all controls in the diversion
     * @param p Ordinal value of new precision
     */
    @Override
    public synchronized void setPrecision(int p) {
        super.setPrecision(p);
        if (outflowControl != null) {
            outflowControl.setOrdinal(p);
        }
    }

    /**
     * Compute the diverted flow for the whole run.
     * @param minutes Number of minutes between calculations
     * @param inflow Input streamflow data
     * @param directRunoff Direct runoff passed on to the flow distribution
     * @param outflow Output array for diverted flow.  Return results here
     * @return Error code:
     *      0 - no errors
     *     -1 - invalid input flow below table domain
     *     -2 - invalid input flow above table domain
     *     -3 - undefined value from rating table
     *     -4 - solver error
     *     -5 - invalid stage below table domain
     *     -6 - invalid stage above table domain
     *    -10 - rating table has no data
     */
    @Override
    public int computeDiversion(int minutes,
                                double[] inflow,
                                double[] directRunoff,
                                double[] outflow) {

        Diversion diversion = getBasin();

        // The clock starts at the project start and advances by minutes after each solved step.
        currentTime = new HecTime(getProject().getStartTime());
        currentTime.setTimeGranularity(0);

        int error = 0;

        int i;
        int nvalues = inflow.length;

        double[] stage = new double[outflow.length];
        double s;

        // The residual reads currentTime and outflowControl through this diverter, so both must be
        // set before solving.
        ResidualFunction residual = new ResidualFunction(this, this);
        RootFinder rootFinder = new RootFinder();

        double flow;

        // Seed for the root finder: the rating value at zero flow, reused for every step.
        double initialStage = diverterRating.getStageFromFlow(0.0, false);

        double startStage;

        // Initialize the pumping algorithm
        startStage = diverterRating.getStageFromFlow(inflow[0], false);
        // The control state is primed and saved before the loop, so the first updateState has a
        // saved state to start from.
        outflowControl.updateState(startStage, currentTime);
        outflowControl.saveState();

        // ind holds the rating's flows and dep its stages; the solved stage is checked against dep.
        double[] ind = diverterRating.getXArray();
        double[] dep = diverterRating.getYArray();

        if (ind == null || dep == null) {
            // This should never happen!
            return -10;
        }

        int nSamples = ind.length;

        // The first failing step stops the loop; outflow and stage entries from that step on are
        // left unwritten.
        for (i = 0; i < nvalues; i++) {
            // Check the inflow against the table domain
            if (inflow[i] < ind[0]) {

                Object[] args = new Object[3];

                NumberFormat format = NumberFormat.getNumberInstance(DataUtil.getLocale());
                format.setMaximumFractionDigits(4);
                args[0] = format.format(inflow[i]);
                args[1] = diverterTableName;
                args[2] = diversion.getName();

                ErrorProcessor.notifyError(42872,
                    args,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);

                error = -1;
                break;
            }
            else if (inflow[i] > ind[nSamples - 1]) {

                Object[] args = new Object[3];

                NumberFormat format = NumberFormat.getNumberInstance(DataUtil.getLocale());
                format.setMaximumFractionDigits(4);
                args[0] = format.format(inflow[i]);
                args[1] = diverterTableName;
                args[2] = diversion.getName();

                ErrorProcessor.notifyError(42873,
                    args,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);

                error = -2;
                break;
            }


            flow = diverterRating.getStageFromFlow(inflow[i], false);
            // This is the negative of Float.MAX_VALUE, used as the undefined marker by the rating
            // and the solver.
            if (flow == -3.4028234663852886E38) {
                error = -3;
                break;
            }

            // Solve for stage using a root finding algorithm, starting
            // from the stage at zero flow.
            s = rootFinder.findRoot(residual, inflow[i], flow, initialStage, 1.0e-5);
            // A solver failure returns the same undefined marker.
            if (s == -3.4028234663852886E38) {
                error = -4;
                break;
            }

            if (s < dep[0]) {
                Object[] args = new Object[3];

                NumberFormat format = NumberFormat.getNumberInstance(DataUtil.getLocale());
                format.setMaximumFractionDigits(4);
                args[0] = format.format(inflow[i]);
                args[1] = diverterTableName;
                args[2] = diversion.getName();

                ErrorProcessor.notifyError(42874,
                    args,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);

                error = -5;
                break;
            }
            if (s > dep[nSamples - 1]) {
                Object[] args = new Object[3];

                NumberFormat format = NumberFormat.getNumberInstance(DataUtil.getLocale());
                format.setMaximumFractionDigits(4);
                args[0] = format.format(inflow[i]);
                args[1] = diverterTableName;
                args[2] = diversion.getName();

                ErrorProcessor.notifyError(42875,
                    args,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);

                error = -6;
                break;
            }

            stage[i] = s;

            // The control state is updated at the solved stage before the outflow is read, and
            // saved only after time advances, so residual trials within a step start from the last
            // saved state.
            outflowControl.updateState(s, currentTime);
            outflow[i] = outflowForStage(s);

            currentTime.addMinutes(minutes);

            outflowControl.saveState();

            // Let other threads run
            Thread.yield();

        }


        // If there were no errors, distribute the flow
        if (error == 0) {
            // Flow is distributed only after a run with no errors; its error code then gates
            // saving the stage series.
            error = distributeFlow(minutes, inflow, directRunoff, outflow);
        }

        // Save the computed channel stage
        if (error == 0) {
            channelSeries().setTimeStep(diversion.getTimeWindow().getInterval());
            channelSeries().setValues(stage);
            channelSeries().commit();
            channelSeries().flush();

            stage = null; // Garbage collect
        }

        // Tailwater stage comes from the computed outflow through the tailwater rating, and only
        // when that table is configured.
        if (error == 0 && tailwaterRating != null) {
            double[] tailwater = new double[outflow.length];
            for (int j = 0; j < outflow.length; j++) {
                tailwater[j] = tailwaterRating.getStageFromFlow(outflow[j], false);
            }

            tailwaterSeries().setTimeStep(diversion.getTimeWindow().getInterval());
            tailwaterSeries().setValues(tailwater);
            tailwaterSeries().commit();
            tailwaterSeries().flush();

            tailwater = null;
        }

        return error;
    }

    /**
     * Compute the diverted flow for a single time step
     * @param minutes Time step index
     * @param time Time of the step
     * @throws ModelRuntimeException Rating table or solver failure
     */
    @Override
    public void update(int minutes,
                       HecTime time) {

        Diversion diversion = getBasin();

        // Single-step form of computeDiversion; it throws ModelRuntimeException on the same
        // failures instead of returning a code.
        currentTime = new HecTime(time);
        currentTime.setTimeGranularity(0);

        double s;

        ResidualFunction residual = new ResidualFunction(this, this);
        RootFinder rootFinder = new RootFinder();

        double flow;

        double initialStage = diverterRating.getStageFromFlow(0.0, false);

        double[] ind = diverterRating.getXArray();
        double[] dep = diverterRating.getYArray();

        if (ind == null || dep == null) {
            // This should never happen!
            throw new ModelRuntimeException("Rating table error");
        }

        int nSamples = ind.length;

        // The inflow of the diversion at this step index.
        double inflow = getBasin().getInflowSeries().getValue(minutes);

        if (inflow < ind[0]) {

            Object[] args = new Object[3];

            NumberFormat format = NumberFormat.getNumberInstance(DataUtil.getLocale());
            format.setMaximumFractionDigits(4);
            args[0] = format.format(inflow);
            args[1] = diverterTableName;
            args[2] = diversion.getName();

            ErrorProcessor.notifyError(42872,
                args,
                ErrorLevel.ERROR,
                ErrorDestination.DISPLAYLIST);

            throw new ModelRuntimeException(ErrorProcessor.getMessage(42872, args));
        }
        else if (inflow > ind[nSamples - 1]) {

            Object[] args = new Object[3];

            NumberFormat format = NumberFormat.getNumberInstance(DataUtil.getLocale());
            format.setMaximumFractionDigits(4);
            args[0] = format.format(inflow);
            args[1] = diverterTableName;
            args[2] = diversion.getName();

            ErrorProcessor.notifyError(42873,
                args,
                ErrorLevel.ERROR,
                ErrorDestination.DISPLAYLIST);

            throw new ModelRuntimeException(ErrorProcessor.getMessage(42873, args));
        }

        flow = diverterRating.getStageFromFlow(inflow, false);
        if (flow == -3.4028234663852886E38) {
            throw new ModelRuntimeException("Undefined stage from rating table");
        }

        // Solve for stage using a root finding algorithm, starting
        // from the stage at zero flow.
        s = rootFinder.findRoot(residual, inflow, flow, initialStage, 1.0e-5);
        if (s == -3.4028234663852886E38) {
            throw new ModelRuntimeException("Undefined stage from solver");
        }

        if (s < dep[0]) {
            Object[] args = new Object[3];

            NumberFormat format = NumberFormat.getNumberInstance(DataUtil.getLocale());
            format.setMaximumFractionDigits(4);
            args[0] = format.format(inflow);
            args[1] = diverterTableName;
            args[2] = diversion.getName();

            ErrorProcessor.notifyError(42874,
                args,
                ErrorLevel.ERROR,
                ErrorDestination.DISPLAYLIST);

            throw new ModelRuntimeException(ErrorProcessor.getMessage(42874, args));

        }
        if (s > dep[nSamples - 1]) {
            Object[] args = new Object[3];

            NumberFormat format = NumberFormat.getNumberInstance(DataUtil.getLocale());
            format.setMaximumFractionDigits(4);
            args[0] = format.format(inflow);
            args[1] = diverterTableName;
            args[2] = diversion.getName();

            ErrorProcessor.notifyError(42875,
                args,
                ErrorLevel.ERROR,
                ErrorDestination.DISPLAYLIST);

            throw new ModelRuntimeException(ErrorProcessor.getMessage(42875, args));
        }

        // The stage is stored before the control state changes, so it is kept even if later steps
        // throw.
        channelSeries().setValueAt(minutes, s);

        outflowControl.updateState(s, currentTime);
        double outflow = outflowForStage(s);

        outflowControl.saveState();

        // The diverted amount is bounded by inflow before tailwater is derived from it.
        limitFlow(inflow, outflow);

        if (tailwaterRating != null) {
            // Tailwater stage is looked up from the diverted volume, not from the raw pump
            // outflow.
            double qTail = getDivertedVolume();

            double zTail = tailwaterRating.getStageFromFlow(qTail, false);
            tailwaterSeries().setValueAt(minutes, zTail);
        }

        // Let other threads run
        Thread.yield();
    }

    /**
     * Outflow of the pump control at the given stage
     * @param stage Diverter stage
     * @return Pump outflow
     */
    protected double outflowForStage(double stage) {
        return outflowControl.computeFlow(stage);
    }

    /**
     * Inverse lookup in the diverter rating table
     * @param diverterFlow Value to look up
     * @return Result of the inverse lookup
     */
    protected double tailwaterFlowForStage(double diverterFlow) {
        // This is an inverse lookup on the diverter rating, the channel's flow at the stage, even
        // though the name mentions tailwater; the residual adds its result to pump outflow.
        return diverterRating.getFlowFromStage(diverterFlow, true);
    }

    /**
     * Returns diverter type
     * @return DiversionMethod.PUMP
     */
    @Override
    public DiversionMethod getMethod() {
        return DiversionMethod.PUMP;
    }

    /**
     * Rename a dependency if one of our sub-components refers to an item
     * which is being renamed.
     * @param oldName Original name of item which was changed
     * @param newName New name of item which was changed
     */
    @Override
    public void renameDependency(String oldName, String newName) {
        super.renameDependency(oldName, newName);

        // Get parent (basin) name in its current state
        String basinName = getBasin().getName();

        // Renaming creates both stage series if they do not exist yet.
        tailwaterSeries().setPathnameParts(oldName, basinName, DataUtil.tailwaterPart(), newName);
        channelSeries().setPathnameParts(oldName, basinName, DataUtil.channelPart(), newName);
    }

    /**
     * Update the times of the stage time-series
     * @param startTime Start time
     * @param endTime End time
     * @param interval Time interval
     */
    @Override
    public void updateTimes(HecTime startTime,
                            HecTime endTime,
                            int interval) {

        super.updateTimes(startTime, endTime, interval);
        tailwaterSeries().updateTimes(startTime, endTime, interval);
        channelSeries().updateTimes(startTime, endTime, interval);
    }

    /**
     * Returns a list of the time-series items owned by this diverter
     * @return List of time-series items
     */
    @Override
    public List getRelatedItems() {
        List children = super.getRelatedItems();

        HmsTimeSeries series = channelSeries().getSeries();

        if (series != null) {
            series.setSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.CHANNEL_STAGE));
            children.add(series);
        }
        // The tailwater series is listed only when a tailwater rating exists, while the channel
        // series is always listed.
        if (tailwaterRating != null) {
            series = tailwaterSeries().getSeries();

            if (series != null) {
                series.setSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.TAILWATER_STAGE));
                children.add(series);
            }
        }

        return children;
    }

    /**
     * Requests data required by sub-components
     * @param collection Collection where requests are made
     */
    @Override
    public void collectData(DataCollection collection) {
        super.collectData(collection);

        // Save rating tables if needed
        if (diverterTableName != null && diverterTableName.length() > 0) {
            collection.add(
                new PairedDataReference(collection, diverterTableName,
                    PairedDataType.STAGE_FLOW_TABLE));
        }
        if (tailwaterTableName != null && tailwaterTableName.length() > 0) {
            collection.add(
                new PairedDataReference(collection, tailwaterTableName,
                    PairedDataType.STAGE_FLOW_TABLE));
        }

        if (outflowControl != null) {
            outflowControl.handleData(collection);
        }
    }

    /**
     * Initializes the user-defined curves and tables.
     */
    @Override
    public void initialize() {
        super.initialize();

        Diversion diversion = getBasin();

        // Make sure time-series have the proper time step and units, as the lateral weir's
        channelSeries().setTimeStep(diversion.getTimeWindow().getInterval());
        // Both series get the time step even when tailwater is unused.
        tailwaterSeries().setTimeStep(diversion.getTimeWindow().getInterval());
        channelSeries().setOutputUnits(diversion.getUnitSystem());
        tailwaterSeries().setOutputUnits(diversion.getUnitSystem());

        if (diverterRating == null) {
            diverterRating = new BasinAttributes(diversion);
        }
        diverterRating.setTableName(diverterTableName);

        // Brings the tailwater rating in line with the name: it is created, dropped or renamed to
        // match.
        if (tailwaterRating == null) {
            // Tailwater is optional
            if (tailwaterTableName != null && tailwaterTableName.length() > 0) {
                tailwaterRating = new BasinAttributes(diversion);
                tailwaterRating.setTableName(tailwaterTableName);
            }
        }
        else {
            if (tailwaterTableName == null || tailwaterTableName.length() == 0) {
                tailwaterRating.dispose();
                tailwaterRating = null;
            }
            else {
                tailwaterRating.setTableName(tailwaterTableName);
            }
        }

        // Assumes a control is set; without one this throws NullPointerException. With no
        // tailwater table the level offset is set to the undefined marker.
        if (tailwaterRating != null) {
            outflowControl.setRatingCurve(tailwaterRating);
            outflowControl.setLevelOffset(0.0);
        }
        else {
            outflowControl.setRatingCurve((BasinAttributes)null);
            outflowControl.setLevelOffset(-3.4028234663852886E38);
        }
        outflowControl.update();
    }

    /**
     * Set the initial state of the outflow control
     * @param when Initial time
     * @param clearAdjustment Passed to the outflow control flow adjustment
     */
    @Override
    public void initializeTime(HecTime when, boolean clearAdjustment) {

        // The clear-adjustment flag is forwarded before the state is set from the first inflow
        // value.
        outflowControl.clearFlowAdjustment(clearAdjustment);

        // Initial inflow value
        double inflow = getBasin().getInflowSeries().getValue(0);

        // Look up the inflow in the diverter rating table
        double initialStage = diverterRating.getStageFromFlow(inflow, false);

        // Initialize the outflow control with the diversion stage
        outflowControl.updateState(initialStage, when);
        outflowControl.saveState();
    }

    /**
     * Forwards to the outflow control
     * @param errorTable List passed to the outflow control
     * @return Result of the outflow control, -1 without one
     */
    @Override
    public int writeProperties(List errorTable) {
        if (outflowControl != null) {
            return outflowControl.readOutput(errorTable);
        }

        return -1;
    }

    /**
     * Forwards to the outflow control
     * @param w Output writer
     * @return Result of the outflow control, 0 without one
     */
    @Override
    public int writeData(PrintWriter w) {
        if (outflowControl != null) {
            return outflowControl.saveOutput(w);
        }

        return 0;
    }



    /**
     * Write all information in the proper format for the run file
     * @param log User output is written here
     */
    @Override
    public synchronized void printDetails(PrintWriter log) {
        super.printDetails(log);

        log.println("     Diverter Rating Table Name: " + diverterTableName);
        log.println("     Tailwater Rating Table Name: "  + tailwaterTableName);

        if (outflowControl != null) {
            outflowControl.writeData(log);
        }
        log.println("     End Diverter:");
    }

    /**
     * Parse properties into settings
     * @param properties List of properties
     */
    @Override
    public void readProperties(List properties) {
        super.readProperties(properties);

        int sz = properties.size();

        for (int n=0; n<sz; n++) {
            PropertyRecord rec = (PropertyRecord)properties.get(n);

            if (rec.used) {
                continue;
            }

            // The Pump record starts a block; every following record up to and including EndPump
            // goes to the control, but only EndPump is marked handled here.
            if (rec.key.compareToIgnoreCase("Pump") == 0) {
                PumpOutflowControl c = setOutflowControl(OutflowControlType.fromString(rec.value));
                rec.used = true;

                if (c != null) {
                    List subProps = new ArrayList();
                    subProps.add(rec);
                    // If EndPump is missing, every remaining record is passed to the control.
                    for (int m=n+1; m<sz; m++) {
                        rec = (PropertyRecord)properties.get(m);

                        subProps.add(rec);

                        if (rec.key.equalsIgnoreCase("EndPump")) {
                            rec.used = true;
                            break;
                        }
                    }
                    c.loadData(subProps);
                }
            }
            else if (rec.key.equalsIgnoreCase("DiverterRatingTableName")) {
                rec.used = true;
                setDiverterTableName(rec.value);
            }
            else if (rec.key.equalsIgnoreCase("TailwaterRatingTableName")) {
                rec.used = true;
                setTailwaterTableName(rec.value);
            }
        }
    }

    /**
     * @return The pump outflow control, may be null
     */
    public synchronized PumpOutflowControl getOutflowControl() {
        return outflowControl;
    }

    /**
     * @return Type of the outflow control, UNDEFINED_PUMP without one
     */
    public synchronized OutflowControlType getOutflowControlType() {
        OutflowControlType kind = OutflowControlType.UNDEFINED_PUMP;
        try {
            // A null control makes this throw, and the catch leaves UNDEFINED_PUMP as the result.
            kind = outflowControl.getControlType();
        }
        catch (NullPointerException e) {
            // Do nothing
        }

        return kind;
    }

    /**
     * Replace the outflow control with one of the given type
     * @param controlType Type of outflow control
     * @return The outflow control, or null if the type is not supported
     */
    public PumpOutflowControl setOutflowControl(OutflowControlType controlType) {
        PumpOutflowControl changed = null;
        synchronized (this) {

            if (outflowControl != null) {
                // The same type keeps the existing control and its settings, and listeners are not
                // notified.
                if (outflowControl.getControlType().equals(controlType)) {
                    return outflowControl;
                }
                else {
                    outflowControl.dispose();
                    outflowControl = null;
                }
            }
            // HEAD_DISCHARGE_PUMP is the only type built here; any other type leaves no control
            // and returns null without notifying listeners.
            if (controlType.equals(OutflowControlType.HEAD_DISCHARGE_PUMP)) {
                outflowControl = new HeadDischargePump(getBasin());
            }

            if (outflowControl == null) {
                return null;
            }
            outflowControl.setIndex(1);
            changed = outflowControl;
        }

        // Listeners are notified outside the lock so their callbacks cannot run while the monitor
        // is held.
        notifyOutflowChanged(changed);
        return changed;

    }

    /**
     * Set the diverter table name
     * @param newName New name of the diverter table
     * @return 0
     */
    public synchronized int setDiverterTableName(String newName) {
        // A name that compares equal under the name comparator is a no-op and sends no
        // notification; a null on either side always counts as a change.
        if (diverterTableName != null &&
            newName != null &&
            DataUtil.getNameComparator().compare(diverterTableName, newName) == 0) {

                return 0;
            }

        // Both the rating and the binding are dropped here; the rating is rebuilt only by
        // initialize.
        diverterTableName = newName;

        if (diverterRating != null) {
            diverterRating.dispose();
            diverterRating = null;
        }
        if (diverterTable != null) {
            diverterTable.release();
            diverterTable = null;
        }

        if (diverterTableName != null && diverterTableName.length() > 0) {

            PairedDataTable curve = DataManager.findPairedDataTable(diverterTableName,
                PairedDataType.STAGE_FLOW_TABLE);

            if (curve != null) {
                diverterTable = new PairedTableBinding(this, this, curve);
            }
        }
        notifyDiverterTableChanged();
        return 0;
    }

    /**
     * Return the name of the diverter stage-flow table
     * @return name of the diverter stage-flow table
     */
    public synchronized String getDiverterTableName() {
        return diverterTableName;
    }

    /**
     * Set Tailwater table name
     * @param newName New name of the tailwater table
     * @return 0
     */
    public synchronized int setTailwaterTableName(String newName) {
        // Same rules as setDiverterTableName: an equal name is ignored, and anything else drops
        // the rating and binding and notifies listeners.
        if (tailwaterTableName != null &&
            newName != null &&
            DataUtil.getNameComparator().compare(tailwaterTableName, newName) == 0) {

            return 0;
        }
        tailwaterTableName = newName;

        if (tailwaterRating != null) {
            tailwaterRating.dispose();
            tailwaterRating = null;
        }
        if (tailwaterTable != null) {
            tailwaterTable.release();
            tailwaterTable = null;
        }

        if (tailwaterTableName != null && tailwaterTableName.length() > 0) {
            PairedDataTable curve = DataManager.findPairedDataTable(tailwaterTableName,
                PairedDataType.STAGE_FLOW_TABLE);

            if (curve != null) {
                tailwaterTable = new PairedTableBinding(this, this, curve);
            }
        }
        notifyTailwaterTableChanged();

        return 0;
    }

    /**
     * Return the name of the Tailwater stage-flow table
     * @return name of the Tailwater stage-flow table
     */
    public synchronized String getTailwaterTableName() {
        return tailwaterTableName;
    }

    /**
     * Tell pump diverter listeners that the outflow control changed
     * @param control New outflow control
     */
    private void notifyOutflowChanged(PumpOutflowControl control) {
        notifyListeners();

        // Listeners that are not pump diverter listeners are skipped through the
        // ClassCastException.
        Iterator iterator = getListeners().iterator();
        while (iterator.hasNext()) {
            try {
                DiversionElement element = (DiversionElement)iterator.next();
                PumpDiverterListener listener = (PumpDiverterListener)element;

                listener.onOutflowChanged(control);
            }
            catch (ClassCastException e) {
                // Not what we're looking for
            }
        }
    }

    /**
     * Tell pump diverter listeners that the diverter table changed
     */
    private void notifyDiverterTableChanged() {
        notifyListeners();

        Iterator iterator = getListeners().iterator();
        while (iterator.hasNext()) {
            try {
                DiversionElement element = (DiversionElement)iterator.next();
                PumpDiverterListener listener = (PumpDiverterListener)element;

                listener.onDiverterTableChanged(diverterTableName);
            }
            catch (ClassCastException e) {
                // Not what we're looking for
            }
        }
    }

    /**
     * Tell pump diverter listeners that the tailwater table changed
     */
    private void notifyTailwaterTableChanged() {
        notifyListeners();

        Iterator iterator = getListeners().iterator();
        while (iterator.hasNext()) {
            try {
                DiversionElement element = (DiversionElement)iterator.next();
                PumpDiverterListener listener = (PumpDiverterListener)element;

                listener.onTailwaterTableChanged(tailwaterTableName);
            }
            catch (ClassCastException e) {
                // Not what we're looking for
            }
        }
    }

    /**
     * Rename references to a paired data item
     * @param oldName Old name
     * @param newName New name
     * @param type Paired data type
     * @return Number of renamed references
     */
    @Override
    public int renamePairedData(String oldName,
                                String newName,
                                PairedDataType type) {

        int count = super.renamePairedData(oldName, newName, type);

        if (type.equals(PairedDataType.STAGE_FLOW_TABLE)) {

            // One name can match both tables, in which case the count goes up by 2.
            if (DataUtil.getNameComparator().equals(oldName, getDiverterTableName())) {
                ++count;
                setDiverterTableName(newName);
            }
            if (DataUtil.getNameComparator().equals(oldName, getTailwaterTableName())) {
                ++count;
                setTailwaterTableName(newName);
            }
        }
        return count;
    }

    /**
     * Clear references to a paired data item
     * @param oldName Name of the removed item
     * @param type Paired data type
     * @return Number of cleared references
     */
    @Override
    public int removePairedData(String oldName,
                                PairedDataType type) {

        int count = super.removePairedData(oldName, type);

        if (type.equals(PairedDataType.STAGE_FLOW_TABLE)) {

            if (DataUtil.getNameComparator().equals(oldName, getDiverterTableName())) {
                ++count;
                // A removed table is cleared to an empty name, which validate then reports as
                // missing.
                setDiverterTableName("");
            }
            if (DataUtil.getNameComparator().equals(oldName, getTailwaterTableName())) {
                ++count;
                setTailwaterTableName("");
            }
        }

        return count;
    }
}
