package hms.model.basin.hydraulics;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.ParameterValue2;
import hms.model.ModelParameter;
import hms.model.basin.ReservoirElement;
import hms.model.basin.reservoir.ControlledOutflowRoute;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Computes the flow through a dam breach.
 */
public abstract class DamBreach
        extends OutflowControl {
    /** Elevation of the bottom of the breach. */
    protected ModelParameter bottomElevation;
    /** Elevation of the top of the breach. */
    protected ModelParameter topElevation;
    /** Elevation of the crest of the dam. */
    protected ModelParameter crestElevation;
    /** Slope of the breach. */
    protected ParameterValue sideSlope;
    /** Bottom width of the breach. */
    protected ModelParameter breachWidth;
    /** Width of the top of the breach. */
    protected ModelParameter crestWidth;
    /** Starting elevation of the breach */
    protected ModelParameter startElevation;
    /** Time in hours for the breach to develop fully. */
    protected ModelParameter secondaryElevation;
    /** Type of trigger. */
    protected TerminationType triggerType;
    /** Duration in hours the water surface must stay above the trigger elevation. */
    protected ModelParameter endElevation;
    /** Time of the trigger */
    protected HecTime triggerTime;
    /** Type of breach progression. */
    protected WaveformType progressionType;
    /** Breach progression table name, used with the specified progression type. */
    protected String progressionTableName;
    /** State of the breach. */
    protected double developmentState;
    /** Failure time read from saved output. */
    protected HecTime breachFailureTime;

    /**
     * The next three fields hold hot-start values read by readOutput. clearFlowAdjustment(true)
     * copies them into the working state.
     */
    protected HecTime triggerAboveTime;
    protected boolean aboveTriggerFlag;
    protected double savedDevelopmentState;
    /** flag to indicate whether breach has been started */
    protected boolean breachStarted;
    /** Time breach development starts. */
    protected HecTime failureTime;
    /** Computed breach threshold. */
    protected double thresholdElevation;
    /** Weir coefficient at breach threshold. */
    protected double flowCoefficient;
    /** Composite weir coefficient. */
    protected double weirCoefficient;
    /** Flag to indicate calculation has passed trigger elevation */
    protected boolean triggerAboveFlag;
    /** Time when computation passed trigger elevation */
    protected HecTime triggerAboveStart;
    /** Reference to unit triggers progression table */
    protected PairedDataTable progressionTable;
    private RatingCurveHandler percentTableHandle;

    protected double bottomElevationValue;
    /** Elevation of the crest of the dam. */
    protected double triggerElevationValue;
    /** Elevation of the top of the breach. */
    protected double topElevationValue;
    /** Elevation that triggers the breach. */
    protected double startElevationValue;
    /** Bottom width of the breach. */
    protected double breachWidthValue;
    /** Width of the top of the breach. */
    protected double crestWidthValue;
    /** Breach development time in hours. */
    protected double sideSlopeValue;
    /** Duration in hours above the trigger elevation. */
    protected double endElevationValue;

    /**
     * Creates a DamBreach instance and initializes its parameters.
     *
     * @param parent Basin element that owns this structure.
     */
    public DamBreach(ReservoirElement parent) {
        super(parent);
        sideSlope = new ParameterValue(
                Constants.SIDE_SLOPE,
                basin.getUnitSystem());
        developmentState = 0.0;
        breachStarted = false;
        // -Float.MAX_VALUE is the undefined marker this class uses for elevations, stages and
        // flows.
        thresholdElevation = -Float.MAX_VALUE;
        flowCoefficient = -Float.MAX_VALUE;
        triggerType = TerminationType.W_S_ELEVATION;
        triggerTime = new HecTime();
        progressionType = WaveformType.LINEAR;
        progressionTableName = "";
    }

    /**
     * Sets default dam breach parameter values to values of input structure.
     *
     * @param element DamBreach object from which to copy default parameter values.
     * @param parent  Basin element that owns this structure.
     */
    public DamBreach(DamBreach element, ReservoirElement parent) {
        super(element, parent);
        bottomElevation = new ModelParameter(element.getBottomElevation());
        crestElevation = new ModelParameter(element.getCrestElevationParam());
        topElevation = new ModelParameter(element.getTopElevation());
        sideSlope = new ParameterValue(element.sideSlope);
        breachWidth = new ModelParameter(element.getBreachWidth());
        crestWidth = new ModelParameter(element.getCrestWidth());
        startElevation = new ModelParameter(element.getStartElevation());
        secondaryElevation = new ModelParameter(element.getSecondaryElevation());
        endElevation = new ModelParameter(element.getEndElevation());
        triggerType = element.triggerType;
        triggerTime = new HecTime(element.triggerTime);
        developmentState = 0.0;
        breachStarted = false;
        thresholdElevation = -Float.MAX_VALUE;
        progressionType = element.progressionType;
        progressionTableName = element.progressionTableName;

        // point to percentage table to define breach progression schedule
        if((progressionTableName != null) && (progressionTableName.length() > 0)) {
            PairedDataTable pdt = DataManager.findPairedDataTable(progressionTableName, PairedDataType.PERCENT_TABLE);
            if(pdt != null) {
                percentTableHandle = new  RatingCurveHandler(this, this, pdt);
            }
        }
    }

    @Override
    public void dispose() {
        // The handle is released and nulled before the base class is disposed, so a second dispose
        // does nothing here.
        if(percentTableHandle != null) {
            percentTableHandle.release();
            percentTableHandle = null;
        }
        super.dispose();
    }

    /**
     * Sets the bottom elevation of the breach.
     *
     * @param value New elevation
     * @return Status code of the change.
     */
    public synchronized int setBottomElevation(String value) {
        return setStringValue(getBottomElevation(), value);
    }

    /**
     * Sets the bottom elevation of the breach.
     *
     * @param value New elevation
     * @return Status code of the change.
     */
    public synchronized int setBottomElevation(HecDouble value) {
        return setDoubleValue(getBottomElevation(), value);
    }

    /**
     * Sets the top elevation of the breach.
     *
     * @param value New elevation
     * @return Status code of the change.
     */
    public synchronized int setTopElevation(String value) {
        ModelParameter p = getTopElevation();
        return setStringValue(p, value);
    }

    /**
     * Sets the top elevation of the breach.
     *
     * @param value New elevation
     * @return Status code of the change.
     */
    public synchronized int setTopElevation(HecDouble value) {
        return setDoubleValue(getTopElevation(), value);
    }

    /**
     * Sets the crest elevation of the dam.
     *
     * @param value New elevation
     * @return Status code of the change.
     */
    public synchronized int setCrestElevation(String value) {
        return setStringValue(getCrestElevationParam(), value);
    }

    /**
     * Sets the crest elevation of the dam.
     *
     * @param value New elevation
     * @return Status code of the change.
     */
    public synchronized int setCrestElevation(HecDouble value) {
        return setDoubleValue(getCrestElevationParam(), value);
    }

    /**
     * Sets the slope of the breach; used for unbalanced dam breach.
     * Changing the slope value for unbalanced breach resets the breach
     * and crest width.
     *
     * @param v Slope of the breach; the ratio of
     *          horizontal distance for every vertical unit.
     * @return 0 if unchanged; otherwise the status code of the change.
     */
    public synchronized int setSideSlope(HecDouble v) {
        // An equal value returns 0 without touching the widths or notifying listeners.
        if(sideSlope.getValue().equals(v)) {
            return 0;
        }
        int i = sideSlope.setHecValue(v);
        // Both widths are overwritten with the slope value. Callers that also set widths must do
        // so after this call.
        setBreachWidth(v);
        setCrestWidth(v);
        fireSideSlope();
        return i;
    }

    /**
     * Set the breach width (ft).
     *
     * @param value New breach width (bottom width)
     */
    public synchronized int setBreachWidth(String value) {
        return setStringValue(getBreachWidth(), value);
    }

    /**
     * Set the breach width (ft).
     *
     * @param value New breach width (bottom width)
     */
    public synchronized int setBreachWidth(HecDouble value) {
        return setDoubleValue(getBreachWidth(), value);
    }

    /**
     * Sets the crest width for unbalanced dam breach.
     *
     * @param value Crest of the breach.
     * @return Status code of the change.
     */
    public synchronized int setCrestWidth(String value) {
        return setStringValue(getCrestWidth(), value);
    }

    /**
     * Sets the crest width for unbalanced dam breach.
     *
     * @param value Crest of the breach.
     * @return Status code of the change.
     */
    public synchronized int setCrestWidth(HecDouble value) {
        return setDoubleValue(getCrestWidth(), value);
    }

    /**
     * Sets the Elevation that triggers breach progression.
     *
     * @param value Starting breach elevation.
     * @return Status code of the change.
     */
    public synchronized int setStartElevation(String value) {
        ModelParameter p = getStartElevation();
        return setStringValue(p, value);
    }

    /**
     * Sets the Elevation that triggers breach progression.
     *
     * @param value Starting breach elevation.
     * @return Status code of the change.
     */
    public synchronized int setStartElevation(HecDouble value) {
        return setDoubleValue(getStartElevation(), value);
    }

    /**
     * Sets the duration above the trigger elevation that starts the breach.
     *
     * @param value Duration value.
     * @return Status code of the change.
     */
    public synchronized int setEndElevation(String value) {
        ModelParameter d = getEndElevation();
        return setStringValue(d, value);
    }

    /**
     * Sets the duration above the trigger elevation that starts the breach.
     *
     * @param v Duration value.
     * @return Status code of the change.
     */
    public synchronized int setEndElevation(HecDouble v) {
        return setDoubleValue(getEndElevation(), v);
    }

    /**
     * Sets the time of the dam break trigger.
     *
     * @param d   string representation of the time
     * @return Result of parsing the time string.
     */
    public synchronized int setTriggerTime(String d) {
        HecTime t = new HecTime();
        int k = t.set(d);
        // The parse status is returned even when the time is unchanged and no listener is
        // notified.
        if(triggerTime.equalTo(t)) {
            return k;
        }
        triggerTime.set(t);
        fireTriggerTime();
        return k;
    }

    /**
     * Sets the time of the dam break trigger.
     *
     * @param value New time
     * @return Always 0.
     */
    public synchronized int setTriggerTime(HecTime value) {
        int i = 0;
        if(triggerTime.equalTo(value)) {
            return i;
        }
        triggerTime.set(value);
        fireTriggerTime();
        return i;
    }

    /**
     * Sets the indicator for the breach trigger type.
     *
     * @param s String representation of the trigger type.
     * @return Always 0.
     */
    public synchronized int setTriggerType(String s) {
        if(triggerType.toString().equals(s)) {
            return 0;
        }
        // The type is compared by its label, and only a different label replaces it and notifies
        // listeners.
        triggerType = TerminationType.fromLabel(s);
        fireTriggerType();
        return 0;
    }

    /**
     * Sets the Secondary Elevation parameter that controls progress of breach development.
     *
     * @return Status code of the change.
     */
    public synchronized int setSecondaryElevation(HecDouble value) {
        return setDoubleValue(getSecondaryElevation(), value);
    }

    /**
     * Sets the parameter that controlss the type of breach progression.
     *
     * @return Always 0.
     */
    public synchronized int setProgressionType(String t) {
        if(progressionType.toString().equals(t)) {
            return 0;
        }
        progressionType = WaveformType.fromLabel(t);
        fireProgressionType();
        return 0;
    }

    /**
     * Sets the name of the Unit Table to control user-defined shape of breach progression.
     *
     * @return Always 0.
     */
    public synchronized int setProgressionTableName(String t) {
        // A null on either side always counts as a change. On a change, the cached table and
        // handle are dropped before the new name is looked up.
        if(progressionTableName == null || t == null
                || !DataUtil.getNameComparator().equals(progressionTableName, t)) {
            progressionTableName = t;
            progressionTable = null;
            if(percentTableHandle != null) {
                percentTableHandle.release();
                percentTableHandle = null;
            }
            // An empty or unknown name leaves no handle, and listeners are still notified of the
            // change.
            if((progressionTableName != null) && (progressionTableName.length() > 0)) {
                PairedDataTable pdt = DataManager.findPairedDataTable(progressionTableName, PairedDataType.PERCENT_TABLE);
                if(pdt != null) {
                    percentTableHandle = new RatingCurveHandler(this, this, pdt);
                }
            }

            fireProgressionTable();
        }
        return 0;
    }

    /**
     * Sets the Secondary Elevation parameter that controls progress of breach development.
     *
     * @return Status code of the change.
     */
    public synchronized int setSecondaryElevation(String s) {
        ModelParameter p = getSecondaryElevation();
        return setStringValue(p, s);
    }

    /**
     * Set the ordinal number of the model parameter.
     *
     * @param ordinal Ordinal number
     */
    @Override
    public synchronized void setOrdinal(int ordinal) {
        getBottomElevation().setUnitSystem(ordinal);
        getCrestElevationParam().setUnitSystem(ordinal);
        getTopElevation().setUnitSystem(ordinal);
        sideSlope.setPrecision(ordinal);
        getBreachWidth().setUnitSystem(ordinal);
        getCrestWidth().setUnitSystem(ordinal);
        getStartElevation().setUnitSystem(ordinal);
        getSecondaryElevation().setUnitSystem(ordinal);
        super.setOrdinal(ordinal);
    }

    /**
     * Gets the elevation of the bottom of the breach.
     *
     * @return Elevation of the bottom of the breach.
     */
    public synchronized ParameterValue getBottomElevationValue() {
        return new ParameterValue(getBottomElevation().getValue());
    }

    /**
     * Gets the bottom elevation parameter.
     *
     * @return Bottom elevation parameter.
     */
    protected ModelParameter getBottomElevation() {
        return bottomElevation;
    }

    /**
     * Gets the top elevation of the breach.
     *
     * @return Elevation of the top of the breach.
     */
    public synchronized ParameterValue getTopElevationValue() {
        return new ParameterValue(getTopElevation().getValue());
    }

    /**
     * Gets the top elevation parameter.
     *
     * @return Top elevation parameter.
     */
    protected ModelParameter getTopElevation() {
        return topElevation;
    }

    /**
     * Gets the elevation of the dam crest.
     *
     * @return Elevation of the dam crest.
     */
    public synchronized ParameterValue getCrestElevationValue() {
        return new ParameterValue(getCrestElevationParam().getValue());
    }

    /**
     * Gets the crest elevation parameter.
     *
     * @return Crest elevation parameter.
     */
    protected ModelParameter getCrestElevationParam() {
        return crestElevation;
    }

    /**
     * Compute average of breach and crest widths for use as composite side slope.
     */
    private ParameterValue averageBreachWidth() {
        HecDouble d = new HecDouble(getBreachWidth().getValue().getValue());
        d.add(getCrestWidth().getValue().getValue());
        d.divide(2.0);
        sideSlope.setHecValue(d);
        return sideSlope;
    }

    /**
     * Gets the bottom width of the breach.
     *
     * @return Breach bottom width.
     */
    public synchronized ParameterValue getBreachWidthValue() {
        return new ParameterValue(getBreachWidth().getValue());
    }

    protected ModelParameter getBreachWidth() {
        return breachWidth;
    }

    /**
     * Gets the top width of the breach.
     *
     * @return Breach top width.
     */
    public synchronized ParameterValue getCrestWidthValue() {
        return new ParameterValue(getCrestWidth().getValue());
    }

    /**
     * Get parameter containing the top width of breach (dam breach).
     */
    protected ModelParameter getCrestWidth() {
        return crestWidth;
    }

    /**
     * Returns the Elevation that triggers breach progression.
     *
     * @return Elevation that triggers breach progression.
     */
    public synchronized ParameterValue getStartElevationValue() {
        return new ParameterValue(getStartElevation().getValue());
    }

    /**
     * Get parameter containing the starting breach elevation (dam breach).
     */
    private ModelParameter getStartElevation() {
        return startElevation;
    }

    /**
     * Returns the duration above the trigger elevation that starts the breach.
     *
     * @return Duration above the trigger elevation.
     */
    public synchronized ParameterValue getEndElevationValue() {
        return new ParameterValue(getEndElevation().getValue());
    }

    /**
     * Get parameter containing the duration above the trigger elevation (dam breach).
     */
    private ModelParameter getEndElevation() {
        return endElevation;
    }

    /**
     * Returns the the time of the dam break trigger.
     *
     * @return time of dam break trigger.
     */
    public synchronized HecTime getTriggerTime() {
        return new HecTime(triggerTime);
    }

    /**
     * Gets the indicator for the breach trigger type.
     *
     * @return Indicator for the trigger type.
     */
    public synchronized TerminationType getTriggerType() {
        return triggerType;
    }

    /**
     * Returns the breach progression schedule.
     *
     * @return Type of breach progression.
     */
    public synchronized WaveformType getProgressionType() {
        return progressionType;
    }

    /**
     * Returns the breach progression unit table reference.
     *
     * @return unit table reference.
     */
    public synchronized String getProgressionTableName() {
        return progressionTableName;
    }

    /**
     * Returns the Secondary Elevation that sets the breach development time.
     *
     * @return Secondary Elevation that sets the breach development time.
     */
    public synchronized ParameterValue getSecondaryElevationValue() {
        return new ParameterValue(getSecondaryElevation().getValue());
    }

    /**
     * Get parameter containing the Secondary Elevation used to control progress of breach (dam breach).
     */
    protected ModelParameter getSecondaryElevation() {
        return secondaryElevation;
    }

    /** Indicates the control type as an undefined breach.
     */
    @Override
    public OutflowControlType getControlType() {
        return OutflowControlType.UNDEFINED_BREACH;
    }

    /**
     * Check to see if all the values are present.
     * Check the user-entered height and level parameters and computes
     * run time coefficients.
     *
     * @return Count of the error messages sent to the processing engine.
     */
    @Override
    public int validate() {
        Object[] s = new Object[1];
        int errorCount = 0;

        s[0] = basin.getName();

        ParameterValue value = getBottomElevation().getValue();
        if(!value.isDefined()) {
            ErrorProcessor.notifyError(40270,
                    s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        } else if(value.checkStatus() != 0) {
            ErrorProcessor.notifyError(40271,
                    s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        } else {
            try {
                // A route that is not a ControlledOutflowRoute throws ClassCastException, which is
                // caught below, so the range checks are simply skipped for it.
                ControlledOutflowRoute route = (ControlledOutflowRoute) ((ReservoirElement) basin).getRouting();

                //make sure figures are valid
                double maxElev = route.getMaxElevation(2);
                // -Float.MAX_VALUE from the route means no value is available, so that side of the
                // check is skipped. An error is raised when this elevation lies above the route's
                // maximum.
                if((maxElev != -Float.MAX_VALUE) && (maxElev < value.getSiValue().value())) {
                    ErrorProcessor.notifyError(40290,
                            s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errorCount++;
                }

                double minElev = route.getMinElevation(2);
                // An error is raised when this elevation lies below the route's minimum.
                if((minElev != -Float.MAX_VALUE) && (minElev > value.getSiValue().value())) {
                    ErrorProcessor.notifyError(40291,
                            s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errorCount++;
                }
            } catch(ClassCastException e) { // do nothing
            }
        }

        ParameterValue crestValue = getCrestElevationParam().getValue();
        if(!crestValue.isDefined()) {
            ErrorProcessor.notifyError(40272,
                    s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        } else if(crestValue.checkStatus() != 0) {
            ErrorProcessor.notifyError(40273,
                    s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        } else {
            try {
                ControlledOutflowRoute route = (ControlledOutflowRoute) ((ReservoirElement) basin).getRouting();

                //make sure figures are valid
                double maxElev = route.getMaxElevation(2);
                if((maxElev != -Float.MAX_VALUE) && (maxElev < crestValue.getSiValue().value())) {
                    ErrorProcessor.notifyError(40292,
                            s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errorCount++;
                }

                double minElev = route.getMinElevation(2);
                if((minElev != -Float.MAX_VALUE) && (minElev > crestValue.getSiValue().value())) {
                    ErrorProcessor.notifyError(40293,
                            s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errorCount++;
                }
            } catch(ClassCastException e) { // do nothing
            }
        }

        value = getTopElevation().getValue();
        if(!value.isDefined()) {
            ErrorProcessor.notifyError(40274,
                    s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        } else if(value.checkStatus() != 0) {
            ErrorProcessor.notifyError(40275,
                    s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        }

        ParameterValue breachWidthValue = getBreachWidth().getValue();
        if(!breachWidthValue.isDefined()) {
            ErrorProcessor.notifyError(40276,
                    s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        } else if(breachWidthValue.checkStatus() != 0) {
            ErrorProcessor.notifyError(40277,
                    s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        }

        ParameterValue crestWidthValue = getCrestWidth().getValue();
        if(!crestWidthValue.isDefined()) {
            ErrorProcessor.notifyError(40276,
                    s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        } else if(crestWidthValue.checkStatus() != 0) {
            ErrorProcessor.notifyError(40277,
                    s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        }

        if(crestWidthValue.isDefined() && breachWidthValue.isDefined()) {
            //copy parameters from breach and crest widths
            weirCoefficient = averageBreachWidth().getValue2();
        }

        // check the Trigger Type parameter
        if(triggerType.equals(TerminationType.UNKNOWN)) {
            ErrorProcessor.notifyError(40283,
                    s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        }

        // check the Starting Elevation parameter
        ParameterValue startElevationValue = getStartElevation().getValue();
        if(triggerType.equals(TerminationType.W_S_ELEVATION)
                || triggerType.equals(TerminationType.W_S_ELEVATION_AND_DURATION)) {
            if(!startElevationValue.isDefined()) {
                ErrorProcessor.notifyError(40278,
                        s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            } else if(startElevationValue.checkStatus() != 0) {
                ErrorProcessor.notifyError(40279,
                        s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
        }

        // check the Duration parameter
        if(triggerType.equals(TerminationType.W_S_ELEVATION_AND_DURATION)) {
            ParameterValue durationValue = getEndElevation().getValue();
            if(!durationValue.isDefined()) {
                ErrorProcessor.notifyError(40284,
                        s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            } else if(durationValue.checkStatus() != 0) {
                ErrorProcessor.notifyError(40285,
                        s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
        }

        // check the Trigger Time parameter
        if(triggerType.equals(TerminationType.TIME) && !triggerTime.isDefined()) {
            ErrorProcessor.notifyError(40286,
                    s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        }

        // This is only a warning and is not added to errorCount.
        if(crestValue.isDefined() && startElevationValue.isDefined() && startElevationValue.isLessThan((ParameterValue2) crestValue)) {
            ErrorProcessor.notifyError(40282,
                    s, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        // check the Secondary Elevation parameter
        ParameterValue secondaryElevationValue = getSecondaryElevation().getValue();
        if(!secondaryElevationValue.isDefined()) {
            ErrorProcessor.notifyError(40280,
                    s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        } else if(secondaryElevationValue.checkStatus() != 0) {
            ErrorProcessor.notifyError(40281,
                    s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        }

        // check the Progression Type parameter
        if(progressionType.equals(WaveformType.UNKNOWN)) {
            ErrorProcessor.notifyError(40287,
                    s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        }

        // check the Progression Type parameter
        if(progressionType.equals(WaveformType.SPECIFIED)) {
            if((progressionTableName == null) || (progressionTableName.length() == 0)) {
                ErrorProcessor.notifyError(40288,
                        s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            } else {
                // look up the breach progression table
                progressionTable =
                        DataManager.findPairedDataTable(progressionTableName, PairedDataType.PERCENT_TABLE);
                if(progressionTable == null) {
                    Object[] args = new Object[2];
                    args[0] = progressionTableName;
                    args[1] = basin.getName();
                    ErrorProcessor.notifyError(40289,
                            args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errorCount++;
                } else {
                    // Problems found in the table itself are added to this element's count.
                    errorCount += progressionTable.validate();
                }
            }
        }
        return errorCount;
    }

    /**
     * Updates internal values to save time in computation
     */
    @Override
    public void update() {
        super.update();
        //copy parameters for faster access
        bottomElevationValue = getBottomElevation().getValue().getSiValue().value();

        // The crest elevation parameter is cached as the trigger elevation.
        triggerElevationValue = getCrestElevationParam().getValue().getSiValue().value();

        topElevationValue = getTopElevation().getValue().getSiValue().value();

        startElevationValue = getStartElevation().getValue().getSiValue().value();

        // The secondary elevation parameter supplies the development time in hours that
        // computeDevelopment uses.
        sideSlopeValue = getSecondaryElevation().getValue().getValue2();

        // The end elevation parameter supplies the duration in hours that the
        // elevation-and-duration trigger uses.
        endElevationValue = getEndElevation().getValue().getValue2();

        breachWidthValue = getBreachWidth().getValue().getValue2();

        crestWidthValue = getCrestWidth().getValue().getValue2();
    }

    /**
     * clearFlowAdjustment
     *
     * @param state boolean
     */
    @Override
    public void clearFlowAdjustment(boolean isRestart) {
        super.clearFlowAdjustment(isRestart);

        //Clear state variables
        if(isRestart) {// Set breach values from saved state
            // Copies are made, so changes during the run do not alter the values read from saved
            // output.
            failureTime = new HecTime(breachFailureTime);
            triggerAboveStart = new HecTime(triggerAboveTime);
            triggerAboveFlag = aboveTriggerFlag;

            // The breach counts as started only if a failure time was actually read.
            if(failureTime.isDefined()) {
                breachStarted = true;
            } else {
                breachStarted = false;
            }
            developmentState = savedDevelopmentState;
        } else {
            // A cold start with no breach, no time above the trigger and zero development.
            failureTime = new HecTime();
            triggerAboveStart = new HecTime();
            triggerAboveFlag = false;
            breachStarted = false;
            developmentState = 0.0;
        }
    }

    /**
     * Adds the data referenced by this structure to the collection.
     *
     * @param dc a data collection object
     */
    @Override
    public void handleData(DataCollection dc) {
        super.handleData(dc);

        //ADD PERCENT TABLE NAME
        if((progressionTableName != null) && (progressionTableName.length() > 0))
            dc.add(new PairedDataReference(dc, progressionTableName, PairedDataType.PERCENT_TABLE));
    }

    /**
     * Updates internal status of breach;  check for breach initiation and calculate breach development.
     *
     * @param stage Water surface elevation at dam face.
     * @param time  Current computation time.
     */
    public void updateBreach(double stage, HecTime time) {
        if(breachStarted) {
            computeDevelopment(time);
        } else {
            if(triggerType.equals(TerminationType.W_S_ELEVATION)) {
                // This trigger uses a strict greater-than, while the elevation-and-duration
                // trigger below uses greater-than-or-equal.
                if(stage > startElevationValue) {
                    breachStarted = true;
                    failureTime = new HecTime(time);
                }
            } else if(triggerType.equals(TerminationType.TIME)) {
                // for user defined trigger, check to see if past trigger time
                if(time.greaterThanEqualTo(triggerTime)) {
                    breachStarted = true;
                    failureTime = new HecTime(triggerTime);
                }
            } else if(triggerType.equals(TerminationType.W_S_ELEVATION_AND_DURATION)) {
                if(stage >= startElevationValue) {
                    if(triggerAboveFlag) {
                        // calculate duration greater than trigger elevation
                        double durationAboveElevation = time.getTimeInMillis() - triggerAboveStart.getTimeInMillis();
                        durationAboveElevation = (durationAboveElevation) / 1000;

                        // The duration parameter is in hours and the elapsed time is in seconds.
                        // For example, endElevationValue 1.5 needs 5400 s continuously at or above
                        // the start elevation.
                        if(durationAboveElevation >= 3600.0 * endElevationValue) {
                            breachStarted = true;
                            failureTime = new HecTime(time);
                        }
                    } else {
                        // initialize time when water surface first exceeded trigger elevation
                        triggerAboveFlag = true;
                        triggerAboveStart = new HecTime(time);
                    }
                } else
                    triggerAboveFlag = false;
            }
            // check to see if breach was triggered
            if(breachStarted) {
                // sideSlopeValue holds the development time in hours. A value of zero or less
                // means the breach is fully developed on the step it triggers.
                if(sideSlopeValue > 0) {
                    computeDevelopment(time);
                } else {
                    developmentState = 1.0;
                }
            }
        }
    }

    /**
     * Computes developmentState from failureTime and progression type
     *
     * @param time Current computation time.
     * @return Current developmentState.
     */
    private double computeDevelopment(HecTime time) {
        // Development only advances while it is below 1.0 and the development time is positive.
        // Once it reaches 1.0 it stays there for the rest of the run, and a zero or negative time
        // leaves the value unchanged.
        if((developmentState < 1.0) && (sideSlopeValue > 0)) {
            // Elapsed whole seconds since failureTime; the cast to int drops the fractional
            // second. With the TIME trigger, failureTime is the trigger time rather than the step
            // time, so this already counts the time passed since the trigger.
            int durationOfBreach = (int) ((time.getTimeInMillis() - failureTime.getTimeInMillis()) / 1000);
            if(durationOfBreach > 0) {
                if(durationOfBreach < sideSlopeValue * 3600.0) {
                    // Fraction of the development time elapsed. For example, with sideSlopeValue 2
                    // h (7200 s) and 1800 s elapsed, d = 0.25. LINEAR gives 0.25, SINE_WAVE gives
                    // sin(0.25·π/2) ≈ 0.383, and SPECIFIED looks up 25 percent in the table and
                    // divides the result by 100.
                    double d = durationOfBreach / (sideSlopeValue * 3600.0);
                    if(progressionType.equals(WaveformType.LINEAR)) {
                        developmentState = d;
                    } else if(progressionType.equals(WaveformType.SINE_WAVE)) {
                        developmentState = Math.sin(d * Math.PI / 2.0);
                    } else if(progressionType.equals(WaveformType.SPECIFIED)) {
                        // progressionTable is only assigned by the SPECIFIED lookup in validate,
                        // and setProgressionTableName clears it, so validate must run after any
                        // table change and before computing.
                        developmentState = (progressionTable.interpolate(100.0 * d,
                                0)) / 100.0;
                    }
                } else {
                    developmentState = 1.0;
                }
            } else {
                // The first step of a breach has zero elapsed time, because failureTime equals the
                // current time, so development starts at 0.
                developmentState = 0.0;
            }
        }
        return developmentState;
    }

    /**
     * Computes flow based on breach parameters for results with no flow.
     *
     * @param h Water surface elevation at dam.
     * @return Calculated flow value.
     */
    public double computeFlow2(double h) {

        // Zero flow at or below thresholdElevation. For example, widths 20 and 40, head 2 and
        // coefficient 5 give 60·2 + 5 = 125.
        double deltahead = h - thresholdElevation;
        double q = 0;

        // linear relationship for flows less than break width based on user defined flow coefficient

        if(deltahead > 0) {
            q = (breachWidthValue + crestWidthValue) * deltahead + flowCoefficient;
        }

        return q;
    }

    /**
     * Computes dam breach flow using simple interpolation method
     * <p>
     * Uses composite weir equation for flow above breach
     * <p>
     *
     * @param stage Water surface elevation at dam.
     * @return Calculated flow value, or -Float.MAX_VALUE if the stage is undefined
     */
    public double computeOutflow(double stage) {

        // An undefined stage is passed through as the same marker, without resetting the stored
        // flow.
        if(stage == -Float.MAX_VALUE) {
            return -Float.MAX_VALUE;
        }
        // Reset on every call, so a step with no development or no head reports 0 rather than the
        // previous step's flow.
        setFlowAdjustment(0.0);

        // don't bother calculating when breach is zero
        if(developmentState <= 0) {
            return getFlowAdjustment();
        }

        // check head on embankment
        double deltahead = stage - thresholdElevation;
        if(deltahead > 0.0) {

            doubleContainer q = new doubleContainer();
            // start with composite weir equation including breach projection
            q.value = 1.7 * flowCoefficient * Math.pow(deltahead, 1.5) + 1.35 * weirCoefficient *
                    Math.pow(deltahead, 2.5);

            // compute flow for breach
            computeOutflow(stage, q);

            // store flow
            setFlowAdjustment(q.value);
        }
        return getFlowAdjustment();
    }

    protected double computeFactor(double elevationN1, double thresholdElev, double elevationN2) {

        double factor = 1.0;
        // chi is the ratio of the head at elevationN2 to the head at elevationN1, both measured
        // above thresholdElev. If elevationN1 equals thresholdElev, chi is infinite (factor 0) or
        // NaN, and NaN fails both tests, leaving the factor at 1.0.
        double chi = (elevationN2 - thresholdElev)/(elevationN1 - thresholdElev);

        if(chi > 1.0) {
            factor = 0.0;
        } else if(chi > 0.67) {
            // The cubic reduction applies between 0.67 and 1.0. For example, chi 0.8 gives 1 −
            // 27.8·0.13³ ≈ 0.939, and chi 1.0 gives about 0.001, so the factor nearly meets the
            // 0.0 used above 1.0.
            factor = 1.0 - 27.8*Math.pow((chi - 0.67), 3);
        }
        return factor;
    }

    /**
     * Copies the values from the given breach structure to
     * this breach structure.  The values are set with the
     * operation's set method for the breach characteristic.
     * Since the breach values can be a constant or can
     * have a series attached, this object must be the
     * same class as this one.
     *
     * @param o the object this object will emulate.
     *          All values set to same value as parameter's.
     */
    @Override
    public synchronized void copyFrom(OutflowControl o) {
        // Any control that is not a DamBreach is ignored without copying anything, including the
        // base-class values.
        if(!(o instanceof DamBreach)) {
            return;
        }

        super.copyFrom(o);

        DamBreach breach = (DamBreach) o;

        setBottomElevation(breach.getBottomElevationValue().getValue());

        setCrestElevation(breach.getCrestElevationValue().getValue());

        setTopElevation(breach.getTopElevationValue().getValue());

        // The slope comes from the source's averageBreachWidth, which also rewrites the source's
        // own sideSlope. It must be applied before the widths below, because setSideSlope
        // overwrites both widths.
        if(breach.averageBreachWidth().isDefined()) {
            setSideSlope(breach.averageBreachWidth().getValue());
        }

        setBreachWidth(breach.getBreachWidthValue().getValue());

        setCrestWidth(breach.getCrestWidthValue().getValue());

        setTriggerType(breach.getTriggerType().toString());

        setStartElevation(breach.getStartElevationValue().getValue());

        setSecondaryElevation(breach.getSecondaryElevationValue().getValue());

        setEndElevation(breach.getEndElevationValue().getValue());

        setTriggerTime(breach.getTriggerTime());

        setProgressionType(breach.getProgressionType().toString());

        setProgressionTableName(breach.getProgressionTableName());
    }

    /**
     * saveOutput
     *
     * @param os PrintWriter
     */
    @Override
    public int saveOutput(PrintWriter os) {
        int status = super.saveOutput(os);

        os.println("    Dam Breach: ");
        // Labels here are the keys readOutput matches: DamBreach, BreachFailureTime,
        // DevelopmentState, the two trigger-elevation keys and EndBreach.
        os.println("      Breach Failure Time: " + failureTime);
        os.println("      Development State: " + Double.toString(developmentState));
        // The above-trigger state only matters for the elevation-and-duration trigger, so it is
        // written only for that type.
        if(triggerType.equals(TerminationType.W_S_ELEVATION_AND_DURATION)) {
            os.println("      Time W.S. Above Trigger Elevation: " + triggerAboveStart);
            os.println("      W.S. Above Trigger Elevation: " + triggerAboveFlag);
        }
        os.println("    End Breach: ");

        return status;
    }

    /**
     * readOutput
     *
     * @param savedLines Input list of Strings containing output from a specific model run.
     * @return int
     */
    @Override
    public int readOutput(List savedLines) {
        int status = super.readOutput(savedLines);

        // reset state variables for unknown state in hotstart output
        breachFailureTime = new HecTime();
        triggerAboveTime = new HecTime();
        aboveTriggerFlag = false;

        final int size = savedLines.size();
        for(int i = 0; i < size; i++) {
            PropertyRecord currentPropertyRecord = (PropertyRecord) savedLines.get(i);
            if(currentPropertyRecord.used) continue;

            if(currentPropertyRecord.key.equalsIgnoreCase("DamBreach")) {
                // do nothing and move on to next line
                currentPropertyRecord.used = true;
            } else if(currentPropertyRecord.key.equalsIgnoreCase("BreachFailureTime")) {
                breachFailureTime.set(currentPropertyRecord.value);
                currentPropertyRecord.used = true;
            } else if(currentPropertyRecord.key.equalsIgnoreCase("DevelopmentState")) {
                // A value that does not parse throws NumberFormatException out of this method.
                savedDevelopmentState = Double.parseDouble(currentPropertyRecord.value);
                currentPropertyRecord.used = true;
            } else if(currentPropertyRecord.key.equalsIgnoreCase(
                    "TimeW.S.AboveTriggerElevation")) {
                triggerAboveTime.set(currentPropertyRecord.value);
                currentPropertyRecord.used = true;
            } else if(currentPropertyRecord.key.equalsIgnoreCase(
                    "W.S.AboveTriggerElevation")) {
                aboveTriggerFlag = currentPropertyRecord.value.equalsIgnoreCase("true");
                currentPropertyRecord.used = true;
            } else if(currentPropertyRecord.key.equalsIgnoreCase("EndBreach")) {
                // do nothing and move on to next line
                currentPropertyRecord.used = true;
                // Stops at the end marker, so records after this block stay unused for later
                // readers.
                return status;
            }
        }

        return status;
    }

    /**
     * writeData
     *
     * @param os java.io.PrintWriter
     */
    @Override
    public synchronized void writeData(PrintWriter os) {

        os.println();
        os.println("     Dam Breach: " + getControlType().toString());
        os.println("     Dam Breach Outlet: " + (isDiversion() ? "Auxiliary" : "Main"));
        getBottomElevation().writeValue(os);
        getCrestElevationParam().writeValue(os);
        getTopElevation().writeValue(os);
        getBreachWidth().writeValue(os);
        getCrestWidth().writeValue(os);

        // output trigger values
        os.println("     Trigger Type: " + triggerType.toString());

        // The start elevation is written only for the two elevation triggers. The duration is
        // written only for elevation-and-duration, and the trigger time only when it is defined.
        if(triggerType.equals(TerminationType.W_S_ELEVATION)
                || triggerType.equals(TerminationType.W_S_ELEVATION_AND_DURATION)) {
            getStartElevation().writeValue(os);
        }

        if(triggerType.equals(TerminationType.W_S_ELEVATION_AND_DURATION)) {
            getEndElevation().writeValue(os);
        } else if(triggerType.equals(TerminationType.TIME)) {
            if(triggerTime.isDefined()) {
                os.println("     Trigger Time: " + triggerTime.dateAndTime());
            }
        }

        getSecondaryElevation().writeValue(os);

        os.println("     Progression Type: " + progressionType.toString());

        if(progressionType.equals(WaveformType.SPECIFIED)) {
            if(progressionTableName != null) {
                os.println("     Progression Table Name: " + progressionTableName);
            }
        }
    }

    /**
     * loadData
     *
     * @param savedLines Input list of Strings containing data for this structure.
     */
    @Override
    public void loadData(List savedLines) {

        ParameterValue sideSlopeParser = new ParameterValue();
        // The parser is reused for every side-slope record in this block.
        sideSlopeParser.setParseMode(2);

        final int size = savedLines.size();
        for(int i = 0; i < size; i++) {
            PropertyRecord currentPropertyRecord = (PropertyRecord) savedLines.get(i);
            if(currentPropertyRecord.used) continue;

            if(currentPropertyRecord.key.equalsIgnoreCase("DamBreachOutlet")) {
                setDiversion(currentPropertyRecord.value.equalsIgnoreCase("Auxiliary"));
                currentPropertyRecord.used = true;
            } else if(currentPropertyRecord.key.compareToIgnoreCase("breachsideslope") == 0) {
                // Because setSideSlope resets both widths, a side-slope record overwrites any
                // widths already set.
                sideSlopeParser.parseValue(currentPropertyRecord.value);
                setSideSlope(sideSlopeParser.getValue());
                currentPropertyRecord.used = true;
            } else if(currentPropertyRecord.key.compareToIgnoreCase("triggerType") == 0) {
                setTriggerType(currentPropertyRecord.value);
                currentPropertyRecord.used = true;
            } else if(currentPropertyRecord.key.compareToIgnoreCase("triggerTime") == 0) {
                setTriggerTime(currentPropertyRecord.value);
                currentPropertyRecord.used = true;
            } else if(currentPropertyRecord.key.compareToIgnoreCase("ProgressionType") == 0) {
                setProgressionType(currentPropertyRecord.value);
                currentPropertyRecord.used = true;
            } else if(currentPropertyRecord.key.compareToIgnoreCase("ProgressionTableName") == 0) {
                setProgressionTableName(currentPropertyRecord.value);
                currentPropertyRecord.used = true;
            } else if(currentPropertyRecord.key.compareToIgnoreCase("endDamBreach") == 0) {
                // The dam-breach block ends here. The plain "end" record below is only marked as
                // used, and reading continues.
                currentPropertyRecord.used = true;
                return;
            } else if(currentPropertyRecord.key.compareToIgnoreCase("end") == 0) {
                currentPropertyRecord.used = true;
            }
        }
    }

    protected double computeRatedFlow(double depth) {

        if(depth == -Float.MAX_VALUE) {
            return -Float.MAX_VALUE;
        }

        // getThreshold() is scaled by the submergence factor, with depth as the lower elevation
        // and getUpperBound() as the upper, both measured above thresholdElevation.
        return getThreshold() * computeFactor(getUpperBound(), thresholdElevation, depth);
    }

    /**
     * Returns the threshold elevation of the breach.
     *
     * @return Threshold elevation.
     */
    @Override
    public double getCrestElevation() {
        // This returns thresholdElevation, the elevation the flow methods measure head from, not the
        // crestElevation parameter.
        return thresholdElevation;
    }

    @Override
    public int addPairedValue(String oldTableName, String newTableName, PairedDataType type){
        int count = super.addPairedValue(oldTableName, newTableName, type);
        if(type.equals(PairedDataType.PERCENT_TABLE)){
            String tableName = getProgressionTableName();
            // A renamed percent table is followed only when it matches this breach's progression
            // table, and each match adds one to the count.
            if(tableName != null && oldTableName != null &&
                    DataUtil.getNameComparator().equals(tableName, oldTableName)){
                setProgressionTableName(newTableName);
                count++;
            }
        }
        return count;
    }

    @Override
    public int addPairedData(String name, PairedDataType type){
        int count = super.addPairedData(name, type);
        if(type.equals(PairedDataType.PERCENT_TABLE)){
            String tableName = getProgressionTableName();
            // A removed percent table clears the progression table name, which notifies listeners
            // and adds one to the count.
            if(tableName != null && name != null &&
                    DataUtil.getNameComparator().equals(tableName, name)){
                setProgressionTableName("");
                count++;
            }
        }
        return count;
    }

    protected void fireTriggerTime() {
        onStructureChanged();
        List l;
        // Listeners are copied under the lock so the callbacks run without holding it and may
        // change the list.
        synchronized(listeners) {
            l = new ArrayList(listeners);
        }

        // Listeners receive a copy, so they cannot alter triggerTime.
        HecTime t = new HecTime(triggerTime);
        // Listeners that are not DamTopListeners throw ClassCastException, which is caught, so
        // they are skipped.
        for(Iterator iterator = l.iterator(); iterator.hasNext(); ) {
            try {
                ((DamTopListener) (ElementListener) iterator.next()).onTimeChanged(t);
            } catch(ClassCastException e) {
                //do nothing, something is registered that isn't meant to be
                //notified about dams
            }
        }
    }

    protected void fireTriggerType() {
        onStructureChanged();
        List l;
        synchronized(listeners) {
            l = new ArrayList(listeners);
        }

        for(Iterator iterator = l.iterator(); iterator.hasNext(); ) {
            try {
                ((DamTopListener) (ElementListener) iterator.next()).onTerminationChanged(
                        triggerType
                );
            } catch(ClassCastException e) {
                //do nothing, something is registered that isn't meant to be
                //notified about dams
            }
        }
    }

    protected void fireSideSlope() {
        onStructureChanged();
        List l;
        synchronized(listeners) {
            l = new ArrayList(listeners);
        }

        // Listeners receive a copy of sideSlope rather than the field itself.
        ParameterValue copy = new ParameterValue(sideSlope);
        for(Iterator iterator = l.iterator(); iterator.hasNext(); ) {
            try {
                ((DamTopListener) (ElementListener) iterator.next()).onParameterSet(
                        copy
                );
            } catch(ClassCastException e) {
                //do nothing, something is registered that isn't meant to be
                //notified about dams
            }
        }
    }

    protected void fireProgressionType() {
        onStructureChanged();
        List l;
        synchronized(listeners) {
            l = new ArrayList(listeners);
        }

        for(Iterator iterator = l.iterator(); iterator.hasNext(); ) {
            try {
                ((DamTopListener) (ElementListener) iterator.next()).onWaveformChanged(
                        progressionType
                );
            } catch(ClassCastException e) {
                //do nothing, something is registered that isn't meant to be
                //notified about dams
            }
        }
    }

    protected void fireProgressionTable() {
        onStructureChanged();
        List l;
        synchronized(listeners) {
            l = new ArrayList(listeners);
        }

        for(Iterator iterator = l.iterator(); iterator.hasNext(); ) {
            try {
                ((DamTopListener) (ElementListener) iterator.next()).onNameChanged(
                        progressionTableName
                );
            } catch(ClassCastException e) {
                //do nothing, something is registered that isn't meant to be
                //notified about dams
            }
        }
    }

}
