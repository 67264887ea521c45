package hms.model.basin.sediment;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.Reach;
import hms.model.basin.routing.RouteObserver;
import hms.model.basin.routing.RoutingElement;
import hms.model.basin.waterquality.NsmQuality;
import hms.model.basin.waterquality.WaterQualityMethod;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import cyroro.Util;

/** Model for sediment loading, deposition, and transport in a reach. */
public class SedimentModel {
    private Reach basin; // Basin model.
    private DepositionLimit depositionLimit; // Deposition behavior.
    private ErosionLimit erosionLimit; // Erosion behavior.
    private ParameterSet sedimentRoute; // Sediment routing behavior.

    private RouteObserver routing;
    private RoutingElement timeStepper;

    private ParameterValue bedDepth; // Depth of the sediment bed.
    private ParameterValue bedWidth; // Width of the sediment bed.
    private ParameterValue activeDepthFactor; // Factor for the depth of the active bed layer.

    private GradationCurve pairedTables; // Paired table of accumulated grain size distribution.
    private ParameterValue averageWaterTemp; // Average water temperature.

    private boolean useWaterTempGage; // Enabled if water temperature data should be read from a gage.
    private String waterTempGageName; // Name of the water temperature gage.

    private TimeSeriesGage waterTempGage; // Water temperature gage, found during validation.

    private SedimentState activeBed; // Result time series for active layer
    private SedimentState inactiveBed; // Result time series for inactive layer
    private SedimentState totalBed; // Result time series for total bed
    private SedimentState suspended; // Result time series for suspended sediment

    private SedimentClock timeWindow;

    private int[][] erosionCounts;
    private int[][] inactiveErosionCounts;

    private List listeners; // Interested observers.
    private SedimentWriter sedimentOutput; // Writer for routed values.

    // Construction

    /** Constructs a sediment model for basin elements.
     * @param the_basin_model The basin model.
     */
    public SedimentModel(Reach the_basin_model) {
        super();

        basin = the_basin_model;

        int units = basin.getUnitSystem();

        bedDepth = new ParameterValue(Constants.SEDIMENT_BED_DEPTH, units);
        bedWidth = new ParameterValue(Constants.SEDIMENT_BED_WIDTH, units);
        activeDepthFactor = new ParameterValue(Constants.ACTIVE_DEPTH_FACTOR, units);

        pairedTables = new GradationCurve(basin, the_basin_model.getSedimentParameters());

        averageWaterTemp = new ParameterValue(Constants.AVERAGE_WATER_TEMP, units);

        // Default temperature of 13 degrees C, converted for English units.

        double[] atemp = new double[] { 13.0 };
        // Unit system 1 stores English values, so the default 13 degree value is converted before
        // being stored with one decimal.
        if (units == 1)
            HecDataConversion.convertDoubleUnits(atemp, 1, 130, 230);

        averageWaterTemp.setValueWithPrecision(atemp[0], 1);

        useWaterTempGage = false;
        waterTempGageName = "";
        waterTempGage = null;

        activeBed = new SedimentState(getSizeClasses(), TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.ACTIVE_BED_SEDIMENT), DssDataType.INST_VAL);
        inactiveBed = new SedimentState(getSizeClasses(), TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.INACTIVE_BED_SEDIMENT), DssDataType.INST_VAL);
        totalBed = null;
        suspended = new SedimentState(getSizeClasses(), TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SUSPENDED_SEDIMENT), DssDataType.INST_VAL);

        listeners = new ArrayList();

        // Try to set defaults.

        selectDepositionLimit(DepositionLimitMethod.NONE);
        selectErosionLimit(ErosionLimitMethod.NONE);
        selectSedimentRoute(SedimentRouteMethod.NONE);
    }

    /** Constructs a sediment model for associate basin elements. This copy constructor sets the model for the specified
     * basin model, and copies contained objects using their copy constructors.
     * @param other The original model.
     * @param the_basin_model The owner of this model.
     */
    public SedimentModel(SedimentModel other, Reach the_basin_model) {
        super();

        basin = the_basin_model;
        bedDepth = new ParameterValue(other.bedDepth); // deep
        bedWidth = new ParameterValue(other.bedWidth); // deep
        activeDepthFactor = new ParameterValue(other.activeDepthFactor); // deep
        pairedTables = new GradationCurve(basin, other.pairedTables); // deep
        averageWaterTemp = new ParameterValue(other.averageWaterTemp); // deep

        useWaterTempGage = other.useWaterTempGage;
        waterTempGageName = other.waterTempGageName; // string
        // The gage itself is not copied; validate looks it up again by name.
        waterTempGage = null;

        activeBed = new SedimentState(getSizeClasses(), TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.ACTIVE_BED_SEDIMENT), DssDataType.INST_VAL);
        inactiveBed = new SedimentState(getSizeClasses(), TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.INACTIVE_BED_SEDIMENT), DssDataType.INST_VAL);
        totalBed = null;
        suspended = new SedimentState(getSizeClasses(), TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SUSPENDED_SEDIMENT), DssDataType.INST_VAL);

        // Copied limits and router are new objects of the source's type, and a method with no copy
        // case leaves the field null.
        copyDepositionLimit(other.depositionLimit);
        copyErosionLimit(other.erosionLimit);
        copySedimentRoute(other.sedimentRoute);

        listeners = new ArrayList();
    }

    /** Releases memory allocated to this sediment model. */
    public void dispose() {
        // Listeners are released from a copy so a listener that removes itself during release does
        // not disturb the iteration.
        if (listeners != null && listeners.size() > 0) {
            synchronized (listeners) {
                // Release listeners from a copy of the list, then clear the original.

                ArrayList tempListeners = new ArrayList(listeners);

                Iterator walk = tempListeners.iterator();
                while (walk.hasNext()) {
                    SedimentObserver listener = (SedimentObserver) walk.next();
                    listener.release();
                }

                listeners.clear();
            }
        }

        if (depositionLimit != null) {
            depositionLimit.reset();
            depositionLimit = null;
        }
        if (erosionLimit != null) {
            erosionLimit.reset();
            erosionLimit = null;
        }
        if (sedimentRoute != null) {
            sedimentRoute.release();
            sedimentRoute = null;
        }

        activeBed = null;
        inactiveBed = null;
        totalBed = null;
        suspended = null;

        timeStepper = null;
        routing = null;

        basin = null;
    }

    // Listener management

    /** Adds a listener to this model.
     * @param listener The listener to add.
     */
    public void addListener(SedimentObserver listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /** Removes a listener from this model.
     * @param listener The listener to remove.
     */
    public void removeListener(SedimentObserver listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** Gets the number of intervals in the simulation window, including the start.
     * @return The number of intervals.
     */
    public int numberOfIntervals() {
        int answer = 1;
        ProjectSettings2 project = getProject();
        HecTime start = project.getStartTime();
        HecTime end = project.getEndTime();
        // One interval is added so the count includes the start; a one day window at 15-minute
        // steps gives 96 intervals plus one, or 97.
        answer += HecTime.computeNumberIntervals(start.value(), end.value(), 14400);
        return answer;
    }

    // Methods

    /** Selects a deposition limit using a specified method, returning it as deposition limit.
     * @param the_method Identifier for the deposition limit to select.
     * @return The deposition limit selected.
     */
    private synchronized DepositionLimit selectDepositionLimit(DepositionLimitMethod the_method) {
        // Selecting the current method again keeps the existing object and its settings and sends
        // no notification.
        if (null != depositionLimit && depositionLimit.getMethod().equals(the_method))
            return depositionLimit;

        if (null != depositionLimit) {
            depositionLimit.reset();
            depositionLimit = null;
        }

        switch (the_method) {
        case FALL_VELOCITY:
            depositionLimit = new FallVelocityDepositionLimit();
            break;

        default:
            depositionLimit = new NoDepositionLimit();
            break;
        }

        // Attaches the new limit to this model.

        if (null != depositionLimit)
            depositionLimit.setContext(this);

        // Notifies the basin model and listeners of the change.

        fireDepositionLimitChanged();

        return depositionLimit;
    }

    /** Selects an erosion limit using a specified method, returning it as erosion limit.
     * @param the_method Identifier for the erosion limit to select.
     * @return The erosion limit selected.
     */
    private synchronized ErosionLimit selectErosionLimit(ErosionLimitMethod the_method) {
        if (null != erosionLimit && erosionLimit.getMethod().equals(the_method))
            return erosionLimit;

        if (null != erosionLimit) {
            erosionLimit.reset();
            erosionLimit = null;
        }

        switch (the_method) {
        case CHARACTERISTIC_LENGTH:
            erosionLimit = new CharacteristicLengthLimit();
            break;

        default:
            erosionLimit = new NoErosionLimit();
            break;
        }

        // Attaches the new limit to this model.

        if (null != erosionLimit)
            erosionLimit.setContext(this);

        // Notifies the basin model and listeners of the change.

        fireErosionLimitChanged();

        return erosionLimit;
    }

    /** Selects a sediment route using a specified method, returning it as sediment router.
     * @param the_method Identifier for the sediment route to select.
     * @return The sediment route selected.
     */
    private synchronized ParameterSet selectSedimentRoute(SedimentRouteMethod the_method) {
        // Routers receive this model in their constructor, so they are not attached separately
        // like the limits.
        if (null != sedimentRoute && sedimentRoute.getMethod().equals(the_method))
            return sedimentRoute;

        if (null != sedimentRoute) {
            sedimentRoute.release();
            sedimentRoute = null;
        }

        switch (the_method) {
        case FISCHER:
            sedimentRoute = new FischerSedimentRouter(this);
            break;

        case LINEAR_RESERVOIR:
            sedimentRoute = new GrainSedimentRouter(this);
            break;

        case SWAT:
            sedimentRoute = new SwatSedimentRouter(this);
            break;

        default:
            sedimentRoute = new NullSedimentRouteMethod(this);
            break;
        }

        // Notifies the basin model and listeners of the change.

        fireSedimentRouteChanged();

        return sedimentRoute;
    }

    /** Copies a deposition limit. A copied deposition limit is a new deposition limit of the same type as the source,
     * and has the same settings.
     * @param source The deposition limit to copy.
     * @return The deposition limit copy.
     */
    public synchronized DepositionLimit copyDepositionLimit(DepositionLimit source) {
        if (depositionLimit != null) {
            depositionLimit.reset();
            depositionLimit = null;
        }

        DepositionLimitMethod method = source.getMethod();
        switch (method) {
        case NONE:
            depositionLimit = new NoDepositionLimit((NoDepositionLimit) source);
            break;

        case FALL_VELOCITY:
            depositionLimit = new FallVelocityDepositionLimit((FallVelocityDepositionLimit) source);
            break;

        default:
            depositionLimit = null;
            break;
        }

        // Attaches the copy to this model.

        if (null != depositionLimit)
            depositionLimit.setContext(this);

        return depositionLimit;
    }

    /** Copies an erosion limit. A copied erosion limit is a new erosion limit of the same type as the source, and has
     * the same settings.
     * @param source The erosion limit to copy.
     * @return The erosion limit copy.
     */
    public synchronized ErosionLimit copyErosionLimit(ErosionLimit source) {
        if (erosionLimit != null) {
            erosionLimit.reset();
            erosionLimit = null;
        }

        ErosionLimitMethod method = source.getMethod();
        switch (method) {
        case NONE:
            erosionLimit = new NoErosionLimit((NoErosionLimit) source);
            break;

        case CHARACTERISTIC_LENGTH:
            erosionLimit = new CharacteristicLengthLimit(
                    (CharacteristicLengthLimit) source);
            break;

        default:
            erosionLimit = null;
            break;
        }

        // Attaches the copy to this model.

        if (null != erosionLimit)
            erosionLimit.setContext(this);

        return erosionLimit;
    }

    /** Copies a sediment route. A copied sediment route is a new sediment route of the same type as the source, and has
     * the same settings.
     * @param source The sediment route to copy.
     * @return The sediment route copy.
     */
    public synchronized ParameterSet copySedimentRoute(ParameterSet source) {
        if (sedimentRoute != null) {
            sedimentRoute.release();
            sedimentRoute = null;
        }

        SedimentRouteMethod oid = source.getMethod();
        switch (oid) {
        case NONE:
            sedimentRoute = new NullSedimentRouteMethod((NullSedimentRouteMethod) source, this);
            break;

        case FISCHER:
            sedimentRoute = new FischerSedimentRouter((FischerSedimentRouter) source, this);
            break;

        case LINEAR_RESERVOIR:
            sedimentRoute = new GrainSedimentRouter(
                    (GrainSedimentRouter) source, this);
            break;

        case SWAT:
            sedimentRoute = new SwatSedimentRouter((SwatSedimentRouter) source, this);
            break;

        default:
            sedimentRoute = null;
            break;
        }

        return sedimentRoute;
    }

    public RouteObserver getRouting() {
        return routing;
    }

    public void setRouting(RouteObserver theObject) {
        routing = theObject;
    }

    public RoutingElement getTimeStepper() {
        return timeStepper;
    }

    public void setTimeStepper(RoutingElement theObject) {
        timeStepper = theObject;
    }

    // Properties

    /** Gets the size classes as elements in a vector.
     * @return The elements representing size classes.
     */
    public ElementSet getSizeClasses() {
        return basin.getSedimentParameters();
    }

    /** Gets the settings used to calculate fall velocity.
     * @return The settings used to calculate fall velocities.
     */
    public FallVelocityTable getSettings() {
        return basin.getSedimentSizes();
    }

    /** Gets the state for the active bed layer.
     * @return The active bed state.
     */
    public SedimentState getActiveBed() {
        return activeBed;
    }

    /** Gets the state for the inactive bed layer.
     * @return The inactive bed state.
     */
    public SedimentState getInactiveBed() {
        return inactiveBed;
    }

    /** Gets the total state of change for the bed layers. This is valid only after a simulation, so it calls for the
     * active and inactive state, and the total state is the sum of their results.
     * @return The total state of change for the bed layers.
     */
    public SedimentState getTotalBed() {
        // Both layers are prepared before reading and finished after summing; the total is rebuilt
        // each call from their current values.
        SedimentState active = getActiveBed();
        active.loadValues();

        SedimentState inactive = getInactiveBed();
        inactive.loadValues();

        // Initialize the total model from the bed data, if needed.

        if (totalBed == null) {
            totalBed = new SedimentState(getSizeClasses(),
                    TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.TOTAL_BED_SEDIMENT),
                    DssDataType.INST_VAL);

            String apart = active.getSeries().getDssFileName();
            String bpart = active.getSeries().getBPart();
            String fpart = active.getSeries().getFPart();

            totalBed.setPathParts(apart, bpart, DataUtil.getTotalBedCPart(), fpart);
        }

        // Add active and inactive values to total bed values.

        HecTime firstTime = active.getStartTime();
        HecTime lastTime = active.getEndTime();
        int interval = active.getInterval();
        totalBed.setTimeWindow(firstTime, lastTime, interval);

        int precision = getBasin().getUnitSystem();
        totalBed.setPrecision(precision);
        // Sized to the window, as the layers are, before it is zeroed.
        totalBed.loadValues();
        totalBed.zeroValues();

        totalBed.addValues(active);
        totalBed.addValues(inactive);

        totalBed.setUnitSystem(getBasin().getUnitSystem());
        totalBed.finish();
        active.finish();
        inactive.finish();

        return totalBed;
    }

    /** Gets the state for suspended sediment.
     * @return The current suspended state.
     */
    public SedimentState getSuspended() {
        return suspended;
    }

    /** Sets the display precision of the parameters.
     * @param precision The precision to set.
     */
    public void setPrecision(int precision) {
        bedDepth.setPrecision(precision);
        bedWidth.setPrecision(precision);
        activeDepthFactor.setPrecision(precision);

        averageWaterTemp.setPrecision(precision);

        getDepositionLimit().setTimeStep(precision);
        getErosionLimit().setTimeStep(precision);
        getSedimentRoute().setCount(precision);
    }

    /** Get the basin model that owns this sediment model.
     * @return The basin model.
     */
    public Reach getBasin() {
        return basin;
    }

    /** Convenience method for obtaining the project defined by this model.
     * @return The project defined by this model.
     */
    private ProjectSettings2 getProject() {
        return getBasin().getProjectSettings();
    }

    /** Validates the simulation data.
     * @return The number of errors found.
     */
    public int validate() {
        int errors = 0;
        Object[] arguments = new Object[1];

        arguments[0] = getBasin().getName();

        // Validate bed depth.

        if (!bedDepth.isDefined()) {
            ErrorProcessor.notifyError(
                    43500, arguments, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            errors++;
        } else if (bedDepth.checkStatus() != 0) {
            ErrorProcessor.notifyError(
                    43501, arguments,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }

        // Validate bed width.

        if (!bedWidth.isDefined()) {
            ErrorProcessor.notifyError(
                    43502, arguments, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            errors++;
        } else if (bedWidth.checkStatus() != 0) {
            ErrorProcessor.notifyError(
                    43503, arguments,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }

        // Validate active bed depth factor.

        if (!activeDepthFactor.isDefined()) {
            ErrorProcessor.notifyError(
                    43504, arguments,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        } else if (activeDepthFactor.checkStatus() != 0) {
            ErrorProcessor.notifyError(
                    43505, arguments,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }

        // Validate the distribution data.

        if (pairedTables == null) {
            ErrorProcessor.notifyError(
                    43506, arguments,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errors;
        } else {
            int pairedErrors = pairedTables.validate();
            if (pairedErrors > 0) {
                ErrorProcessor.notifyError(
                        43507, arguments,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errors += pairedErrors;
            }
        }

        // Test the water temperature data.

        if (isUseWaterTempGage()) {
            if (waterTempGageName == null || waterTempGageName.length() == 0) {
                ErrorProcessor.notifyError(
                        43510, arguments,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++errors;
            } else {
                waterTempGage = DataManager.findTimeSeriesGage(waterTempGageName,
                        TimeSeriesGageType.TEMPERATURE_GAGE);

                if (waterTempGage == null) {
                    Object[] alternate = new Object[1];
                    alternate[0] = waterTempGageName;
                    ErrorProcessor.notifyError(
                            43511, alternate,
                            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    ++errors;
                }
            }
        } else {
            if (!averageWaterTemp.isDefined()) {
                ErrorProcessor.notifyError(
                        43512, arguments, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
                errors++;
            } else if (averageWaterTemp.checkStatus() != 0) {
                ErrorProcessor.notifyError(
                        43513, arguments,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errors++;
            }
        }

        errors += getDepositionLimit().validate(); // The deposition model.

        errors += getErosionLimit().validate(); // The erosion model.

        errors += getSedimentRoute().getOrder(); // The routing model.

        return errors;
    }

    /** Writes a text summary of the sediment model.
     * @param stream the writer to use.
     */
    public void writeSummary(PrintWriter stream) {
        stream.println("     Sediment Bed Depth: " + bedDepth.format(2));

        stream.println("     Sediment Bed Width: " + bedWidth.format(2));

        stream.println("     Active Bed Depth Factor: "
                + activeDepthFactor.format(2));

        stream.println("     Use Water Temperature Gage: " + (isUseWaterTempGage() ? "Yes" : "No"));

        if (isUseWaterTempGage())
            stream.println("     Water Temperature Gage Name: " + waterTempGageName);

        else if (averageWaterTemp.isDefined())
            stream.println("     Average Water Temperature: "
                    + averageWaterTemp.format(2));

        getPairedData().writeSummary(stream);

        getDepositionLimit().writeTo(stream);
        getErosionLimit().writeTo(stream);
        getSedimentRoute().writeProperties(stream);
    }

    /** Sets the selected properties for the sediment model. The property name indicates the name of the property, and
     * value gives a corresponding property value. This method may be called after the constructor to initialize a new
     * model.
     * @param list of property records
     */
    public void setProperties(List list) {
        ParameterValue pval = new ParameterValue();
        pval.setPrecision(2);

        int index, count = list.size();
        PropertyRecord property;

        for (index = 0; index < count; index++) {
            property = (PropertyRecord) list.get(index);
            if (property.used)
                continue;

            if (property.key.equalsIgnoreCase("SedimentBedDepth")) {
                property.used = true;
                pval.parseValue(property.value);
                setBedDepth(pval.getValue());

            } else if (property.key.equalsIgnoreCase("SedimentBedWidth")) {
                property.used = true;
                pval.parseValue(property.value);
                setBedWidth(pval.getValue());

            } else if (property.key.equalsIgnoreCase("ActiveBedDepthFactor")) {
                property.used = true;
                pval.parseValue(property.value);
                setActiveDepthFactor(pval.getValue());

            } else if (property.key.equalsIgnoreCase("UseWaterTemperatureGage")) {
                property.used = true;
                setUseWaterTempGage(property.value.equalsIgnoreCase("Yes"));

            } else if (property.key.equalsIgnoreCase("WaterTemperatureGageName")) {
                property.used = true;
                setWaterTempGageName(property.value);

            } else if (property.key.equalsIgnoreCase("AverageWaterTemperature")) {
                property.used = true;
                pval.parseValue(property.value);
                setAverageWaterTemp(pval.getValue());

            } else if (property.key.equalsIgnoreCase("SedimentRouteMethod")) {
                property.used = true;
                setSedimentRouteMethod(property.value);

                // Each method reads its own parameters from the full list right after it is
                // selected, so the method property should come before its parameters are needed.
                if (getSedimentRoute() != null)
                    getSedimentRoute().readProperties(list);

            } else if (property.key.equalsIgnoreCase("ErosionLimitMethod")) {
                property.used = true;
                setErosionLimitMethod(property.value);

                if (erosionLimit != null)
                    erosionLimit.readRecords(list);

            } else if (property.key.equalsIgnoreCase("DepositionLimitMethod")) {
                property.used = true;
                setDepositionLimitMethod(property.value);

                if (depositionLimit != null)
                    depositionLimit.readRecords(list);
            }
        }

        // Allow paired tables to read their own data now.

        pairedTables.readParameters(list);
    }

    /** Gets the sediment route parameters.
     * @return The sediment route model.
     */
    public ParameterSet getSedimentRoute() {
        return sedimentRoute;
    }

    /** Sets the sediment route model to a specified method.
     * @param value The method to set.
     */
    public void setSedimentRouteMethod(String value) {
        selectSedimentRoute(SedimentRouteMethod.valueOf(value));
    }

    /** Sets the sediment route model to a specified method.
     * @param id The method to set.
     */
    public void setSedimentRouteMethod(SedimentRouteMethod id) {
        selectSedimentRoute(id);
    }

    /** Gets the erosion limit.
     * @return The erosion model.
     */
    public ErosionLimit getErosionLimit() {
        return erosionLimit;
    }

    /** Sets the erosion limit model to a specified method.
     * @param value The method to set.
     */
    public void setErosionLimitMethod(String value) {
        // The name is upper-cased for limits but not for the route method, whose names must match
        // the enum exactly.
        selectErosionLimit(ErosionLimitMethod.valueOf(value.toUpperCase()));
    }

    /** Sets the erosion limit model to a specified method.
     * @param id The method to set.
     */
    public void setErosionLimitMethod(ErosionLimitMethod id) {
        selectErosionLimit(id);
    }

    /** Gets the deposition limit.
     * @return The deposition model.
     */
    public DepositionLimit getDepositionLimit() {
        return depositionLimit;
    }

    /** Sets the deposition limit model to a specified method.
     * @param value The method to set.
     */
    public void setDepositionLimitMethod(String value) {
        selectDepositionLimit(DepositionLimitMethod.valueOf(value.toUpperCase()));
    }

    /** Sets the deposition limit model to a specified method.
     * @param id The method to set.
     */
    public void setDepositionLimitMethod(DepositionLimitMethod id) {
        selectDepositionLimit(id);
    }

    /** Gets the paired data container for gradation curve data.
     * @return The paired data container.
     */
    public GradationCurve getPairedData() {
        return pairedTables;
    }

    /** Gets the bed depth.
     * @return The bed depth.
     */
    public ParameterValue getBedDepth() {
        return bedDepth;
    }

    /** Sets the bed depth.
     * @param value The value to set.
     * @return Exit status if the depth lies outside its numerically sensible range, and zero otherwise.
     */
    public synchronized int setBedDepth(String value) {
        // An unchanged text value returns zero without parsing or notifying.
        if (bedDepth.toString().compareToIgnoreCase(value) == 0)
            return 0;

        int status = 0;

        status = bedDepth.parseValue(value);
        fireBedDepthChanged();
        return status;
    }

    /** Sets the bed depth.
     * @param value The value to set.
     * @return Exit status if the depth lies outside its numerically sensible range, and zero otherwise.
     */
    public synchronized int setBedDepth(HecDouble value) {
        if (bedDepth.getValue().equals(value))
            return 0;

        int status = 0;

        status = bedDepth.setHecValue(value);
        fireBedDepthChanged();
        return status;
    }

    /** Gets the bed width.
     * @return The bed width.
     */
    public ParameterValue getBedWidth() {
        return bedWidth;
    }

    /** Sets the bed width.
     * @param value The value to set.
     * @return Exit status if the width lies outside its numerically sensible range, and zero otherwise.
     */
    public synchronized int setBedWidth(String value) {
        if (bedWidth.toString().compareToIgnoreCase(value) == 0)
            return 0;

        int status = 0;

        status = bedWidth.parseValue(value);
        fireBedWidthChanged();
        return status;
    }

    /** Sets the bed width.
     * @param value The value to set.
     * @return Exit status if the width lies outside its numerically sensible range, and zero otherwise.
     */
    public synchronized int setBedWidth(HecDouble value) {
        if (bedWidth.getValue().equals(value))
            return 0;

        int status = 0;

        status = bedWidth.setHecValue(value);
        fireBedWidthChanged();
        return status;
    }

    /** Gets the active depth factor.
     * @return The active bed factor.
     */
    public ParameterValue getActiveDepthFactor() {
        return activeDepthFactor;
    }

    /** Sets the active depth factor.
     * @param value The value to set.
     * @return Exit status if the factor lies outside its numerically sensible range, and zero otherwise.
     */
    public synchronized int setActiveDepthFactor(String value) {
        if (activeDepthFactor.toString().compareToIgnoreCase(value) == 0)
            return 0;

        int status = 0;

        status = activeDepthFactor.parseValue(value);
        fireActiveDepthFactorChanged();
        return status;
    }

    /** Sets the active depth factor.
     * @param value The value to set.
     * @return Exit status if the factor lies outside its numerically sensible range, and zero otherwise.
     */
    public synchronized int setActiveDepthFactor(HecDouble value) {
        if (activeDepthFactor.getValue().equals(value))
            return 0;

        int status = 0;

        status = activeDepthFactor.setHecValue(value);
        fireActiveDepthFactorChanged();
        return status;
    }

    /** Gets the water temperature gage name.
     * @return The water temperature gage name.
     */
    public String getWaterTempGageName() {
        return waterTempGageName;
    }

    /** Sets the water temperature gage name.
     * @param value The name to set.
     * @return The error/warning status (0 for no error or warning).
     */
    public synchronized int setWaterTempGageName(String value) {
        // A null name throws here because the stored name is compared first.
        if (waterTempGageName.compareToIgnoreCase(value) == 0)
            return 0;

        int status = 0;

        waterTempGageName = value;
        fireWaterTempGageNameChanged();
        return status;
    }

    /** True to read water temperature data from an external gage.
     * @return True to read water temperature data.
     */
    public boolean isUseWaterTempGage() {
        return useWaterTempGage;
    }

    /** Sets whether to use a water temperature gage.
     * @param value True to use a gage.
     * @return The error/warning status (0 for no error or warning).
     */
    public synchronized int setUseWaterTempGage(boolean value) {
        if (isUseWaterTempGage() == value)
            return 0;

        int status = 0;

        useWaterTempGage = value;
        fireUseWaterTempGageChanged();
        return status;
    }

    /** Gets the average water temperature.
     * @return The average water temperature.
     */
    public ParameterValue getAverageWaterTemp() {
        return averageWaterTemp;
    }

    /** Sets the average water temperature.
     * @param value The value to set.
     * @return Exit status if the temperature lies outside its numerically sensible range, and zero otherwise.
     */
    public synchronized int setAverageWaterTemp(String value) {
        if (averageWaterTemp.toString().compareToIgnoreCase(value) == 0)
            return 0;

        int status = 0;

        status = averageWaterTemp.parseValue(value);
        fireAverageWaterTempChanged();
        return status;
    }

    /** Sets the average water temperature.
     * @param value The value to set.
     * @return Exit status if the temperature lies outside its numerically sensible range, and zero otherwise.
     */
    public synchronized int setAverageWaterTemp(HecDouble value) {
        if (averageWaterTemp.getValue().equals(value))
            return 0;

        int status = 0;

        status = averageWaterTemp.setHecValue(value);
        fireAverageWaterTempChanged();
        return status;
    }

    // Notifications

    private void fireDepositionLimitChanged() {
        basin.notifySedimentChanged();

        // The copy is taken under the lock and listeners are called outside it, so a listener may
        // add or remove listeners during notification.
        if (listeners == null)
            return;

        ArrayList tempListeners;

        synchronized (listeners) {
            tempListeners = new ArrayList(listeners);
        }

        Iterator walk = tempListeners.iterator();
        while (walk.hasNext()) {
            try {
                SedimentObserver listener = (SedimentObserver) walk.next();
                listener.onRecordChanged(getDepositionLimit());
            } catch (ClassCastException cce) {
            }
        }
    }

    private void fireErosionLimitChanged() {
        basin.notifySedimentChanged();

        if (listeners == null)
            return;

        ArrayList tempListeners;

        synchronized (listeners) {
            tempListeners = new ArrayList(listeners);
        }

        Iterator walk = tempListeners.iterator();
        while (walk.hasNext()) {
            try {
                SedimentObserver listener = (SedimentObserver) walk.next();
                listener.onModelChanged(getErosionLimit());
            } catch (ClassCastException cce) {
            }
        }
    }

    private void fireSedimentRouteChanged() {
        basin.notifySedimentMethodChanged();

        if (listeners == null)
            return;

        ArrayList tempListeners;

        synchronized (listeners) {
            tempListeners = new ArrayList(listeners);
        }

        Iterator walk = tempListeners.iterator();
        while (walk.hasNext()) {
            try {
                SedimentObserver listener = (SedimentObserver) walk.next();
                listener.onStateChanged(getSedimentRoute());
            } catch (ClassCastException cce) {
            }
        }
    }

    private void fireBedDepthChanged() {
        basin.notifySedimentChanged();

        ArrayList tempListeners;

        synchronized (listeners) {
            tempListeners = new ArrayList(listeners);
        }

        // Listeners receive a copy of the parameter, so changes they make do not alter this model.
        ParameterValue param = new ParameterValue(bedDepth);

        Iterator walk = tempListeners.iterator();
        while (walk.hasNext()) {
            try {
                SedimentObserver listener = (SedimentObserver) walk.next();
                listener.onFlowRateChanged(param);
            } catch (ClassCastException cce) {
            }
        }
    }

    private void fireBedWidthChanged() {
        basin.notifySedimentChanged();

        ArrayList tempListeners;

        synchronized (listeners) {
            tempListeners = new ArrayList(listeners);
        }

        ParameterValue param = new ParameterValue(bedWidth);

        Iterator walk = tempListeners.iterator();
        while (walk.hasNext()) {
            try {
                SedimentObserver listener = (SedimentObserver) walk.next();
                listener.onErodibilityChanged(param);
            } catch (ClassCastException cce) {
            }
        }
    }

    private void fireActiveDepthFactorChanged() {
        basin.notifySedimentChanged();

        ArrayList tempListeners;

        synchronized (listeners) {
            tempListeners = new ArrayList(listeners);
        }

        ParameterValue param = new ParameterValue(activeDepthFactor);

        Iterator walk = tempListeners.iterator();
        while (walk.hasNext()) {
            try {
                SedimentObserver listener = (SedimentObserver) walk.next();
                listener.onLengthSlopeChanged(param);
            } catch (ClassCastException cce) {
            }
        }
    }

    private void fireAverageWaterTempChanged() {
        basin.notifySedimentChanged();

        ArrayList tempListeners;

        synchronized (listeners) {
            tempListeners = new ArrayList(listeners);
        }

        ParameterValue param = new ParameterValue(averageWaterTemp);

        Iterator walk = tempListeners.iterator();
        while (walk.hasNext()) {
            try {
                SedimentObserver listener = (SedimentObserver) walk.next();
                listener.onCoverChanged(param);
            } catch (ClassCastException cce) {
            }
        }
    }

    private void fireUseWaterTempGageChanged() {
        basin.notifySedimentChanged();

        ArrayList tempListeners;

        synchronized (listeners) {
            tempListeners = new ArrayList(listeners);
        }

        Iterator walk = tempListeners.iterator();
        while (walk.hasNext()) {
            try {
                SedimentObserver listener = (SedimentObserver) walk.next();
                listener.onEnabledChanged(isUseWaterTempGage());
            } catch (ClassCastException cce) {
            }
        }
    }

    private void fireWaterTempGageNameChanged() {
        basin.notifySedimentChanged();

        ArrayList tempListeners;

        synchronized (listeners) {
            tempListeners = new ArrayList(listeners);
        }

        Iterator walk = tempListeners.iterator();
        while (walk.hasNext()) {
            try {
                SedimentObserver listener = (SedimentObserver) walk.next();
                listener.onNameChanged(waterTempGageName);
            } catch (ClassCastException cce) {
            }
        }
    }

    /** Simulates sediment deposition, erosion, and transport with the stored grain size distribution, and creates output
     * time series.
     * @return The exit status.
     */
    public int simulate() {
        int status = 0;

        sedimentOutput = new SedimentWriter(getBasin().getName());

        basin.getSedimentMethodA().setState(this);

        TransportCalculator overcalc = null;
        if (basin.isSnowmeltEnabled()) {
            overcalc = basin.getSedimentMethodB();
            if (overcalc != null)
                overcalc.setState(this);
        }

        ElementSet elements = getSizeClasses();
        int nelements = elements.getGradeCount();

        // Section count is one less than the routing's reported count, and the duration divides
        // the total reach length by it, so the routing must report at least two sections.
        int nsections = routing.getValueCount() - 1;
        assert(nsections > 0);

        // Time steps are one less than the routing's count because snapshot 0 holds the
        // equilibrium state and each step writes snapshot step plus one.
        int nsteps = routing.getRecordCount() - 1;

        double[] depths = routing.getTimes();
        double duration = getTimeStepper().getTotalLength() / nsections;

        RouteState routeState = new RouteState();
        routeState.setElementCount(nsections);
        routeState.setTimeStep(duration);
        routeState.setElements(elements);

        SedimentState inflowState = basin.getSedimentState();
        SedimentState outflowState = basin.getSedimentComponent();

        SedimentState activeTable = getActiveBed(); // Output table for the active bed.
        SedimentState inactiveTable = getInactiveBed(); // Output table for the inactive bed.
        SedimentState suspendedTable = getSuspended(); // Output table for suspended sediment.

        ElementTimeSeries inflow = inflowState.convertUnitSystem(2);
        inflow.resample(depths);

        ElementTimeSeries outflow = new ElementTimeSeries(elements);
        outflow.setDataType("PER-CUM");
        outflow.setTimes(depths);

        ElementTimeSeries activeSeries = new ElementTimeSeries(elements);
        activeSeries.setDataType("INST-VAL");
        activeSeries.setTimes(depths);

        ElementTimeSeries inactiveSeries = new ElementTimeSeries(elements);
        inactiveSeries.setDataType("INST-VAL");
        inactiveSeries.setTimes(depths);

        ElementTimeSeries suspendedSeries = new ElementTimeSeries(elements);
        suspendedSeries.setDataType("INST-VAL");
        suspendedSeries.setTimes(depths);

        RoutingElement timeStepper = getTimeStepper();

        getSedimentRoute().initialize(nsections, nsteps, routeState);

        ElementVector initial = inflow.getSnapshot(0);

        // Counters are cleared again after the warm-up so the reported erosion counts cover only
        // the main run.
        allocateCounters(nelements, nsections);

        // The equilibrium bed fills snapshot 0 of the active, inactive and suspended series.
        routeSediment(routeState, initial);
        activeSeries.setSnapshot(0, routeState.getTotalVector());
        inactiveSeries.setSnapshot(0, routeState.getWorkVector());
        suspendedSeries.setSnapshot(0, routeState.getScratchVector());

        allocateCounters(nelements, nsections);

        // The router is reinitialized so that warm-up routing does not carry into the main run.
        getSedimentRoute().initialize(nsections, nsteps, routeState);

        timeWindow = new SedimentClock(this);
        timeWindow.initialize(getProject().getStartTime());

        sedimentOutput.writeRows(timeWindow.getPreviousTime(), routeState);

        NsmQuality nsm = null;
        if (basin.getWaterQualityMethod().equals(WaterQualityMethod.NSM)) {
            nsm = (NsmQuality) basin.getWaterQuality();
        }

        if (nsm != null) {
            nsm.initialize();

            nsm.initConcentrations(depths);
            nsm.setRouting(timeStepper);

            timeStepper.setDischarges(routing.getCurrentValues());
            nsm.initSegments(nsections);
        }

        double time_total = 0.0;
        for (int step = 0; step < nsteps; step++) {
            routing.readNext();
            double time_step = routing.getTime();
            timeWindow.advance(time_step);
            timeStepper.setDischarges(routing.getCurrentValues());

            // Step k reads inflow snapshot k and writes outflow snapshot k, while the bed series
            // write snapshot k plus one; the last inflow snapshot is never routed.
            ElementVector inputs = inflow.getSnapshot(step);
            routeState.clear();

            status = routeSedimentStep(routeState, inputs, time_step, true);
            if (status < 0) {
                sedimentOutput.close();
                return status;
            }

            sedimentOutput.writeRowsWithBoundary(timeWindow.getCurrentTime(), routeState);

            if (nsm != null) {
                nsm.advance(step, time_step, getStartTime(), getEndTime());
            }

            outflow.setSnapshot(step, routeState.getResultVector());
            activeSeries.setSnapshot(step + 1, routeState.getTotalVector());
            inactiveSeries.setSnapshot(step + 1, routeState.getWorkVector());
            suspendedSeries.setSnapshot(step + 1, routeState.getScratchVector());

            time_total += time_step;

            // Reset the basin element after every ten days of simulated time.

            if (time_total > 10.0 * 24.0 * 3600.0) {
                basin.reset();
                time_total = 0.0;
            }
        }

        // Store values in the computed results.

        inflowState.loadValues();
        inflowState.saveSeries(basin.getUnitSystem());

        reportCounts(nelements, nsections, nsteps);
        reportMassBalance(nsteps, inflow, outflow, activeSeries, inactiveSeries, suspendedSeries);

        // Results are built on the routing times, so each series is resampled to its output
        // interval given in seconds before being stored.
        outflow.resampleByInterval((double) (outflowState.getInterval() * 60));
        outflowState.setFrom(outflow);
        outflowState.setUnitSystem(basin.getUnitSystem());
        outflowState.finish();

        // When sediment output is off the bed and suspended tables are still finished but keep no
        // new values; the outflow is always stored.
        if (DataManager.getModel().isStoreSupplementalResults()) {
            activeSeries.resampleByInterval((double) (activeTable.getInterval() * 60));
            activeTable.setFrom(activeSeries);
            activeTable.setUnitSystem(basin.getUnitSystem());

            inactiveSeries.resampleByInterval((double) (inactiveTable.getInterval() * 60));
            inactiveTable.setFrom(inactiveSeries);
            inactiveTable.setUnitSystem(basin.getUnitSystem());

            suspendedSeries.resampleByInterval((double) (suspendedTable.getInterval() * 60));
            suspendedTable.setFrom(suspendedSeries);
            suspendedTable.setUnitSystem(basin.getUnitSystem());
        }

        activeTable.finish();
        inactiveTable.finish();
        suspendedTable.finish();

        if (nsm != null)
            nsm.finishRun();

        sedimentOutput.close();

        return status;
    }

    /** Routes sediment through each section of the reach for one time step. The inflow to each section exchanges mass
     * with the active and inactive bed layers, limited by erosion and deposition, and is then routed downstream.
     * @param state the route state
     * @param inflow the inflow to the first section; it holds the outflow of the last section on return
     * @param duration the time step length
     * @param use_boundary true to pass section results to water quality
     * @return Exit status.
     */
    private int routeSedimentStep(RouteState state, ElementVector inflow, double duration,
            boolean use_boundary) {
        int status = 0;

        int nsections = state.getElementCount();
        double time_step = state.getTimeStep();

        ElementSet elements = state.getElements();
        int nelements = elements.getGradeCount();

        ElementVector[] detachments = state.getDetachments();
        ElementVector[] transports = state.getTransports();
        ElementVector[] deposits = state.getDepositions();

        // Active bed plus inflow, used to weight transport potential.

        ElementVector section_start = new ElementVector(elements);

        // Load carried in the section.

        ElementVector section_storage = new ElementVector(elements);

        // Routed section outflow.

        ElementVector section_result = new ElementVector(elements);

        final double precision = 1.0e-10;

        double converge_rate_tolerance = 1.0e-3;

        // Create NSM output iff used.

        NsmQuality nsm = null;
        if (basin.getWaterQualityMethod().equals(WaterQualityMethod.NSM)) {
            nsm = (NsmQuality) basin.getWaterQuality();
        }

        RoutingElement timeStepper = getTimeStepper();

        TransportCalculator basecalc = this.basin.getSedimentMethodA();
        boolean overrides = this.basin.isSnowmeltEnabled();
        TransportCalculator overcalc = null;
        if (overrides)
            overcalc = this.basin.getSedimentMethodB();

        // Each pass feeds the previous section's routed outflow in as this section's inflow, so
        // sections must run in order from upstream to downstream; the caller's inflow vector is
        // overwritten and holds the last section's outflow on return.
        for (int section = 0; section < nsections; section++) {
            // Save the boundary inflow for the section.

            state.getInflow(section).copyFrom(inflow);

            // Inform routing and time stepper of target section.

            routing.setValueIndex(section + 1);
            timeStepper.setIndex(section + 1);

            // Balance the bed layers for the current active layer thickness.

            double section_d90;
            // An empty active layer has no distribution to take a percentile from, so the inactive
            // layer supplies it instead.
            if (detachments[section].getTotal() > 0.0)
                section_d90 = detachments[section].getSizeAtPercent(90.0);
            else
                section_d90 = transports[section].getSizeAtPercent(90.0);

            // Active layer thickness is the 90th percentile of the active layer scaled by the
            // active depth factor and divided by 1000; with a percentile of 2.0 and a factor of
            // 3.0 the target thickness is 0.006.
            double thickness = section_d90 * activeDepthFactor.getValue2() / 1000.0;

            transferMass(detachments[section], transports[section], time_step, thickness);

            section_storage.copyFrom(deposits[section]);
            section_storage.add(inflow);
            section_start.copyFrom(detachments[section]);
            section_start.add(inflow);

            // Track erosion not satisfied by the active layer.

            double total_detachment = 0.0;
            double[] total_transport = new double[nelements];

            for (int element = 0; element < nelements; element++) {
                double element_inflow = inflow.getValue(element);

                double element_detachment = 0.0;
                double element_deposit = 0.0;

                HydraulicState grade = elements.getGrade(element);
                double meanSize = grade.getMeanSize();

                double section_load = section_start.getValue(element);
                // The section total is the same for every element, so an element's share of
                // transport potential is its load divided by the summed active-plus-inflow load;
                // when that total is zero no element can carry anything out.
                double section_transport = section_start.getTotal();

                // Transport capacity for the element.

                double element_outflow;
                if (section_transport > 0.0) {
                    double section_weight = section_load / section_transport;

                    if (overrides && grade.isFineGrained()) {
                        double element_transport = overcalc
                                .computeTransport(grade, element_inflow, duration);

                        // A scaled override reports a potential relative to the inflow, so only
                        // the excess over inflow is weighted by the element's share; an unscaled
                        // override is used as the outflow directly.
                        if (overcalc.isAvailable()) {
                            element_outflow = (element_transport - element_inflow) * section_weight
                                    + element_inflow;
                        } else {
                            element_outflow = element_transport;
                        }
                    } else if (section_weight > 0.0)
                        element_outflow = basecalc.computeTransport(grade, section_load, duration)
                                * section_weight;
                    else
                        element_outflow = 0.0;
                } else {
                    element_outflow = 0.0;
                }

                double available = detachments[section].getValue(element);
                state.getCapacity(section).setAmount(element, element_outflow);

                // Capacity above inflow erodes the bed and capacity below inflow deposits; when
                // they are equal nothing moves and net deposition for the element stays zero.
                if (element_outflow > element_inflow) {
                    // Erode from the active layer, limited by the erosion method.

                    double load_difference = element_outflow - element_inflow;
                    // Erosion never exceeds the shortfall between capacity and inflow, even if the
                    // erosion method allows more.
                    double excess = Math.min(load_difference,
                            erosionLimit.computeLimit(load_difference, meanSize, duration));

                    // Whatever the active layer cannot supply is kept per element in
                    // total_transport so it can be drawn from the inactive layer afterwards; both
                    // the partial and the exact exhaustion cases count as an erosion event.
                    if (excess < available) {
                        element_detachment = excess;
                        total_transport[element] = 0.0;
                    } else if (excess > available) {
                        element_detachment = available;
                        total_transport[element] = excess - element_detachment;
                        countErosion(element, section);
                    } else {
                        element_detachment = available;
                        total_transport[element] = 0.0;
                        countErosion(element, section);
                    }

                    total_detachment += total_transport[element];

                    detachments[section].setAmount(element, available - element_detachment);

                } else if (element_outflow < element_inflow) {
                    // Deposit onto the active layer, limited by the deposition method.

                    double load_difference = element_inflow - element_outflow;
                    element_deposit = Math.min(load_difference,
                            depositionLimit.computeLimit(load_difference, meanSize, duration));

                    detachments[section].setAmount(element, available + element_deposit);
                }

                state.getNetDeposition(section).setAmount(element, element_deposit - element_detachment);
                // Load carried onward is inflow less deposit plus erosion from the active layer;
                // inactive-layer erosion is added later.
                section_storage.setAmount(element, element_inflow - element_deposit + element_detachment);
            }

            // Take unmet erosion from the inactive layer once the active layer is exhausted.

            if (total_detachment > 0.0 && detachments[section].getTotal() < precision) {
                for (int element = 0; element < nelements; element++) {
                    double element_inactive = transports[section].getValue(element);
                    // The inactive layer can give no more than it holds for that element, so it
                    // never goes negative.
                    double mobile_load = Math.min(element_inactive, total_transport[element]);

                    if (mobile_load > 0.0)
                        countInactiveErosion(element, section);

                    transports[section].setAmount(element, element_inactive - mobile_load);
                    section_storage.setAmount(element, section_storage.getValue(element) + mobile_load);
                }
            }

            // Rebalance the bed layers until the active layer percentile converges.

            boolean converged = false;
            double last_d90;
            if (detachments[section].getTotal() > 0.0)
                last_d90 = detachments[section].getSizeAtPercent(90.0);
            else
                last_d90 = transports[section].getSizeAtPercent(90.0);

            // The percentile before rebalancing is stored separately from the converged one stored
            // after the loop.
            state.setInitialAccumulated(section, last_d90);

            // Each transfer changes the active layer's makeup, which changes its 90th percentile
            // and so the target thickness; the loop repeats until successive percentiles differ by
            // less than 1e-3, or stops early once the active layer is empty.
            do {
                thickness = last_d90 * activeDepthFactor.getValue2() / 1000.0;
                transferMass(detachments[section], transports[section], time_step, thickness);
                if (!(detachments[section].getTotal() > 0.0))
                    break;

                section_d90 = detachments[section].getSizeAtPercent(90.0);

                if (Math.abs(section_d90 - last_d90) < converge_rate_tolerance)
                    converged = true;

                last_d90 = section_d90;
            } while (!converged);

            state.getTotalVector().add(detachments[section]);
            state.getWorkVector().add(transports[section]);

            // If the loop exits on an empty active layer in its first pass, this is the percentile
            // computed before erosion.
            state.setAccumulated(section, section_d90);

            // Route the section load downstream.

            status = getSedimentRoute().route(section, duration, section_storage, section_result);

            // A negative routing status aborts the step; sections further downstream are left
            // unprocessed for this step.
            if (status < 0)
                return status;

            // Water quality receives section results only during the main run, not during the
            // equilibrium warm-up.
            if (nsm != null && use_boundary) {
                nsm.updateSegment(section);
                nsm.setSegmentSediment(section, section_storage, section_result);
                nsm.setSegmentValue(section, getWaterTemperature());
            }

            // The routed section storage is kept as this section's deposition for the next step,
            // and its sum over sections forms the suspended total.
            deposits[section].copyFrom(section_storage);
            state.getScratchVector().add(section_storage);
            state.getOutflow(section).copyFrom(section_result);

            // Advance the input to the current section result.

            inflow.copyFrom(section_result);
        }

        // After the loop this is the last section's outflow, which becomes the reach outflow for
        // the step.
        state.setResultVector(section_result);

        return status;
    }

    /** Allocates matrices for holding operation counts.
     * @param nelements element count
     * @param nsections section count
     */
    private void allocateCounters(int nelements, int nsections) {
        erosionCounts = new int[nelements][nsections];
        inactiveErosionCounts = new int[nelements][nsections];

        for (int element = 0; element < nelements; element++) {
            Arrays.fill(erosionCounts[element], 0);
            Arrays.fill(inactiveErosionCounts[element], 0);
        }
    }

    /** Adds one to the erosion counter for a specified element and section.
     * @param element the element to increment.
     * @param section the section to increment
     */
    private void countErosion(int element, int section) {
        ++erosionCounts[element][section];
    }

    /** Adds one to the inactive layer erosion counter for a specified element and section.
     * @param element the element to increment.
     * @param section the section to increment
     */
    private void countInactiveErosion(int element, int section) {
        ++inactiveErosionCounts[element][section];
    }

    /** Reports counter values, issuing individual notification for each element and section.
     * @param nelements number of elements
     * @param nsections number of sections
     * @param nsteps the number of time steps
     */
    private void reportCounts(int nelements, int nsections, int nsteps) {
        ElementSet elements = getSizeClasses();

        for (int element = 0; element < nelements; element++) {
            for (int section = 0; section < nsections; section++) {
                if (erosionCounts[element][section] > 0) {
                    Object[] arguments = new Object[6];

                    arguments[0] = elements.getGrade(element).getLabel();
                    arguments[1] = erosionCounts[element][section];
                    arguments[2] = nsteps;
                    arguments[3] = section + 1;
                    arguments[4] = nsections;
                    arguments[5] = basin.getName();

                    ErrorProcessor.notifyError(
                            43508, arguments,
                            ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
                }
                if (inactiveErosionCounts[element][section] > 0) {
                    Object[] arguments = new Object[6];

                    arguments[0] = elements.getGrade(element).getLabel();
                    arguments[1] = inactiveErosionCounts[element][section];
                    arguments[2] = nsteps;
                    arguments[3] = section + 1;
                    arguments[4] = nsections;
                    arguments[5] = basin.getName();

                    ErrorProcessor.notifyError(
                            43509, arguments,
                            ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
                }
            }
        }
    }

    /** Reports the mass balance for each element.
     * @param nsteps the number of time steps
     * @param inflow the inflow time series
     * @param outflow the outflow time series
     * @param activeSeries the active bed time series
     * @param inactiveSeries the inactive bed time series
     * @param suspendedSeries the suspended sediment time series
     */
    void reportMassBalance(int nsteps, ElementTimeSeries inflow, ElementTimeSeries outflow,
            ElementTimeSeries activeSeries, ElementTimeSeries inactiveSeries, ElementTimeSeries suspendedSeries) {
        ElementVector outflow_total = new ElementVector(outflow.computeTotals());
        ElementVector inflow_total = new ElementVector(inflow.computeTotals());

        ElementVector active_start = new ElementVector(activeSeries.getSnapshot(0));
        ElementVector inactive_start = new ElementVector(inactiveSeries.getSnapshot(0));
        ElementVector suspended_start = new ElementVector(suspendedSeries.getSnapshot(0));

        ElementVector active_end = new ElementVector(activeSeries.getSnapshot(nsteps));
        ElementVector inactive_end = new ElementVector(inactiveSeries.getSnapshot(nsteps));
        ElementVector suspended_end = new ElementVector(suspendedSeries.getSnapshot(nsteps));

        int nelements = getSizeClasses().getGradeCount();
        for (int element = 0; element < nelements; element++) {
            // Imbalance is inflow less outflow less the change in suspended and total bed mass;
            // zero means mass is conserved for that class.
            double suspended_change = suspended_end.getValue(element) - suspended_start.getValue(element);
            double bed_change = active_end.getValue(element) + inactive_end.getValue(element)
                    - active_start.getValue(element) - inactive_start.getValue(element);
            double total_in = inflow_total.getValue(element);
            double total_out = outflow_total.getValue(element);
            double imbalance = total_in - total_out - suspended_change - bed_change;

            String units = "tonnes";
            if (getBasin().getUnitSystem() == 1) {
                // Convert tonnes to tons.

                units = "tons";
                // The imbalance is computed in tonnes and every reported figure is scaled by the
                // same factor, so the balance still holds after conversion.
                double imperial_conversion = HecDataConversion.conversionFactor(171, 271);
                bed_change *= imperial_conversion;
                suspended_change *= imperial_conversion;
                total_in *= imperial_conversion;
                total_out *= imperial_conversion;
                imbalance *= imperial_conversion;
            }

            Object[] arguments = new Object[8];

            arguments[0] = getBasin().getName();
            arguments[1] = getSizeClasses().getGrade(element).getLabel();
            arguments[2] = bed_change;
            arguments[3] = suspended_change;
            arguments[4] = total_in;
            arguments[5] = total_out;
            arguments[6] = imbalance;
            arguments[7] = units;

            ErrorProcessor.notifyError(
                    43514, arguments, ErrorLevel.NOTE,
                    ErrorDestination.DISPLAYLIST);
        }
    }

    /** Convenience method for obtaining the start of the current time step.
     * @return The start of the current time step.
     */
    private HecTime getStartTime() {
        return timeWindow.getPreviousTime();
    }

    /** Convenience method for obtaining the end of the current time step.
     * @return The end of the current time step.
     */
    private HecTime getEndTime() {
        return timeWindow.getCurrentTime();
    }

    /** Computes the equilibrium state over the reach by routing the initial inflow repeatedly for three times the
     * reach travel time, limited to ten days.
     * @param state the route state
     * @param initial the initial inflow
     */
    private void routeSediment(RouteState state, ElementVector initial) {
        computeLoads(state);

        RoutingElement timeStepper = getTimeStepper();

        // The routing is reset and advanced once so the time stepper holds the first state before
        // travel times are read; a second advance supplies the time step for the warm-up loop.
        routing.close();
        routing.readNext();
        routing.setValueIndex(1);
        timeStepper.setDischarges(routing.getCurrentValues());

        // Determine the travel time through all sections.

        double section_runoff_time = 0.0;
        int nsections = state.getElementCount();
        for (int section = 0; section < nsections; section++) {
            timeStepper.setIndex(section + 1);
            final double travel_time = timeStepper.getTravelTime();

            section_runoff_time += travel_time;
        }

        // Limit the travel time to ten days.

        section_runoff_time = Math.min(section_runoff_time, 10.0 * 24.0 * 3600.0);

        routing.readNext();
        double time_step = routing.getTime();
        ElementVector previous = new ElementVector(initial);

        // Routing the same initial inflow repeatedly for three times the travel time lets the bed
        // reach a steady state before the run starts; with a travel time of 2 hours and a 15
        // minute step that is 24 repetitions.
        for (double current = 0.0; current < 3.0 * section_runoff_time; current += time_step) {
            // The copy is restored every pass because the step overwrites its inflow argument with
            // the reach outflow.
            previous.copyFrom(initial);
            routeSedimentStep(state, previous, time_step, false);
        }

        // Reset the bed loads, then accumulate the starting totals.

        computeLoads(state);

        state.clear();

        for (int section = 0; section < nsections; section++) {
            state.getTotalVector().add(state.getDetachment(section));
            state.getWorkVector().add(state.getTransport(section));
            state.getScratchVector().add(state.getDeposition(section));
        }
    }

    /** Loads initial bed values for each section. The bed mass follows from the bed dimensions and the gradation curve,
     * and is split between the active and inactive layers according to the active depth factor.
     * @param state the route state
     */
    private void computeLoads(RouteState state) {
        ElementVector[] detachments = state.getDetachments();
        ElementVector[] transports = state.getTransports();

        int nsections = detachments.length;

        double duration = state.getTimeStep();
        // Bed volume is depth times width times the routing time step used as a length; the mass
        // follows from the grain mix divided by 1000.
        double volume = bedDepth.getSiValue().value() * bedWidth.getSiValue().value() * duration;

        FallVelocityTable table = getSettings();

        ElementSet elements = getSizeClasses();
        int nelements = elements.getGradeCount();

        double[] dist = new double[nelements];
        double total = 0.0;

        for (int element = 0; element < nelements; element++) {
            // Gradation values are percentages, so each is divided by 100; a class at 25 percent
            // contributes a quarter of its unit weight to the weighted total.
            total += pairedTables.getValue(element) / 100.0
                    * table.getUnitWeight(elements.getGrade(element).getGrainType());
        }

        double bed_mass = total / 1000.0 * volume;

        for (int element = 0; element < nelements; element++) {
            dist[element] = bed_mass * pairedTables.getValue(element) / 100.0;
        }

        ElementVector full_load = new ElementVector(elements);
        ElementVector full_transport = new ElementVector(elements);
        full_load.setValues(dist);

        double bed_d90 = full_load.getSizeAtPercent(90.0);
        // The active fraction is the active thickness over the whole bed depth, capped at 1 so the
        // inactive layer never gets a negative share; a percentile of 2.0, a factor of 3.0 and a
        // depth of 0.012 give 0.5.
        double active_fraction = Math.min(
                activeDepthFactor.getValue2() * bed_d90 / 1000.0 / bedDepth.getSiValue().value(), 1.0);

        for (int element = 0; element < nelements; element++) {
            full_load.setAmount(element, dist[element] * active_fraction);
            full_transport.setAmount(element, dist[element] * (1.0 - active_fraction));
        }

        // Every section starts with its own copies of the same bed, so later changes to one
        // section do not leak into others.
        for (int section = 0; section < nsections; section++) {
            transports[section] = new ElementVector(elements);
            transports[section].copyFrom(full_transport);
            detachments[section] = new ElementVector(elements);
            detachments[section].copyFrom(full_load);
        }
    }

    /** Transfers mass between the active and inactive layers so that the active layer matches a target thickness.
     * @param detach the active layer
     * @param mobile the inactive layer
     * @param duration time step
     * @param thickness target active layer thickness
     */
    private void transferMass(ElementVector detach, ElementVector mobile, double duration,
            double thickness) {
        final double THRESHOLD = 1.0e-12;

        FallVelocityTable table = getSettings();

        ElementSet elements = getSizeClasses();
        int nelements = elements.getGradeCount();

        // Area is bed width times the time step used as a length, matching the volume used in
        // computeLoads.
        double area = this.bedWidth.getSiValue().value() * duration;

        double detach_total = detach.getTotal();
        double mobile_total = mobile.getTotal();

        double detach_weight = 0.0;
        double detach_volume = 0.0;

        if (detach_total > 0.0) {
            for (int index = 0; index < nelements; index++) {
                double ev;
                if (detach_total > 0.0)
                    ev = detach.getValue(index) / detach_total;
                else
                    ev = 0.0;

                detach_weight += ev * table.getUnitWeight(elements.getGrade(index).getGrainType());
            }

            // Mass is converted back to volume with the mixture-weighted unit weight over 1000
            // used as a density; an empty active layer has zero volume.
            detach_volume = detach_total / (detach_weight / 1000.0);
        }

        // A positive difference means the active layer is thinner than the target, and a negative
        // one means it is thicker; differences within 1e-12 leave both layers unchanged.
        double difference = thickness - detach_volume / area;
        double transfer_volume = Math.abs(difference) * area;

        if (difference > THRESHOLD) {
            // The active layer is too thin, so move inactive mass to it.

            double moving_weight = 0.0;
            for (int index = 0; index < nelements; index++) {
                double moving_element = mobile.getValue(index);
                double ev;
                if (mobile_total > 0.0)
                    ev = moving_element / mobile_total;
                else
                    ev = 0.0;

                moving_weight += ev * table.getUnitWeight(elements.getGrade(index).getGrainType());
            }

            final double material_load = moving_weight / 1000.0 * transfer_volume;
            // When the inactive layer is empty all weights are zero and nothing moves, so the
            // active layer can stay below its target.
            for (int index = 0; index < nelements; index++) {
                final double moving_element = mobile.getValue(index);
                double weight;
                if (mobile_total > 0.0)
                    weight = moving_element / mobile_total;
                else
                    weight = 0.0;

                // Each class moves in proportion to its share of the source layer but never more
                // than the source holds, so the source cannot go negative and the moved mass may
                // fall short of the target.
                final double delta = Math.min(weight * material_load, moving_element);

                mobile.setAmount(index, moving_element - delta);
                detach.setAmount(index, detach.getValue(index) + delta);
            }
            return;
        }

        if (difference < -THRESHOLD) {
            // The active layer is too thick, so move active mass to the inactive layer.

            double static_weight = 0.0;
            for (int index = 0; index < nelements; index++) {
                double static_element = detach.getValue(index);
                double ev;
                if (detach_total > 0.0)
                    ev = static_element / detach_total;
                else
                    ev = 0.0;

                static_weight += ev * table.getUnitWeight(elements.getGrade(index).getGrainType());
            }

            // The mass to move uses the active layer's own weighted unit weight, since the
            // material leaves that layer.
            final double material_load = static_weight / 1000.0 * transfer_volume;
            for (int index = 0; index < nelements; index++) {
                final double static_element = detach.getValue(index);
                double weight;
                if (detach_total > 0.0)
                    weight = static_element / detach_total;
                else
                    weight = 0.0;

                final double delta = Math.min(weight * material_load, static_element);

                detach.setAmount(index, static_element - delta);
                mobile.setAmount(index, mobile.getValue(index) + delta);
            }
            return;
        }
    }

    /** Gets the particle density from the fall velocity settings.
     * @return The particle density.
     */
    protected double getParticleDensity() {
        return getSettings().getSpecificGravity().getValue2();
    }

    /** Gets the fall velocity method of the basin model.
     * @return The fall velocity method.
     */
    protected FallVelocityMethod getFallVelocityMethod() {

        return basin.getFallVelocityMethod();
    }

    /** Computes the fall velocity for a particle size using the current water temperature and particle density.
     * @param particle_size The particle size.
     * @return The computed fall velocity.
     */
    protected double computeFallVelocity(double particle_size) {

        final double displayed_temperature = getWaterTemperature();

        // Flags selecting the fall velocity formula.

        boolean use_rubey = false;
        boolean use_toffaleti = false;
        boolean use_van_rijn = false;

        final FallVelocityMethod id = getFallVelocityMethod();
        switch (id) {
        case RUBEY:
            use_rubey = true;
            break;

        case TOFFALETI:
            use_toffaleti = true;
            break;

        case VAN_RIJN:
            use_van_rijn = true;
            break;

        default:
            ;
        }

        double answer;

        switch (id) {
        case REPORT_12:
            answer = Util.cohesiveFallVelocity(particle_size, displayed_temperature,
                    getParticleDensity());
            break;

        case RUBEY:
        case TOFFALETI:
        case VAN_RIJN:
            final double kinematic_viscosity = Util
                    .viscosityFromTemperature(displayed_temperature);

            answer = Util.fallVelocity(particle_size, kinematic_viscosity, displayed_temperature,
                    getParticleDensity(), use_rubey, use_toffaleti, use_van_rijn);
            break;

        default:
            // Methods other than the four handled here yield the most negative float value rather
            // than a fall velocity.
            answer = -3.4028234663852886E38;
        }

        return answer;
    }

    /** Gets the water temperature used in fall velocity calculations. If a gage is used, this is the gage average over
     * the current time step; otherwise it is the average water temperature.
     * @return The water temperature.
     */
    protected double getWaterTemperature() {
        double answer;

        // The gage is found only by validate, so validate must succeed before simulation when a
        // gage is used.
        if (isUseWaterTempGage()) {
            HecTime from = getStartTime();
            HecTime to = getEndTime();

            int decimals = 2;
            int units = 1;

            doubleContainer holder = new doubleContainer();
            // readValue takes the unit system, then the statistic: SI values (2) averaged (1) over
            // the current time step, regardless of the basin's unit system.
            waterTempGage.readValue(from, to, decimals, units, holder);

            answer = holder.value;
        } else {
            answer = averageWaterTemp.getSiValue().value();
        }

        return answer;
    }

    /** Sets the DSS path parts for simulation results.
     * @param a_part the A-part
     * @param b_part the B-part
     * @param f_part the F-part
     */
    public void setDssPath(String a_part, String b_part, String f_part) {
        String c_part = "";

        c_part = DataUtil.getActiveBedCPart();
        getActiveBed().setPathParts(a_part, b_part, c_part, f_part);

        c_part = DataUtil.getInactiveBedCPart();
        getInactiveBed().setPathParts(a_part, b_part, c_part, f_part);

        // Total is updated when active+inactive are updated.

        getSuspended().setPathParts(a_part, b_part, DataUtil.getSuspendedCPart(), f_part);

        // Force reset from known active+inactive state.

        totalBed = null;
    }

    /** Sets the time window for simulation results.
     * @param first the start time
     * @param last the end time
     * @param interval the time series interval in minutes
     */
    public void setTimeWindow(HecTime first, HecTime last, int interval) {
        getActiveBed().setTimeWindow(first, last, interval);
        getInactiveBed().setTimeWindow(first, last, interval);

        // Total is updated when active+inactive are updated.

        getSuspended().setTimeWindow(first, last, interval);
    }

    /** Collects time series results data from child elements.
     * @return The collected time series results data.
     */
    public List getTimeSeries() {
        List answer = new ArrayList();

        if (DataManager.getModel().isStoreSupplementalResults()) {
            answer.addAll(getActiveBed().toSeriesList());
            answer.addAll(getInactiveBed().toSeriesList());
            // getTotalBed reads the active and inactive results, so it must be called only after a
            // simulation has filled them.
            answer.addAll(getTotalBed().toSeriesList());
            answer.addAll(getSuspended().toSeriesList());
        }

        return answer;
    }

    /** Adjusts the temperature gage name if it matches a renamed gage.
     * @param oldName Former name for the gage.
     * @param newName New name for the gage.
     * @param id Type of gage.
     * @return The count of updates.
     */
    public int renameTemperatureGage(String oldName, String newName, TimeSeriesGageType id) {
        int answer = 0;

        // Only temperature gages with a matching name are renamed.

        if (id.equals(TimeSeriesGageType.TEMPERATURE_GAGE)
                && DataUtil.getNameComparator().equals(oldName, getWaterTempGageName())) {
            setWaterTempGageName(newName);
            ++answer;
        }

        return answer;
    }

    /** Unassigns the temperature gage if it matches a removed gage.
     * @param gageName Name of the gage.
     * @param id Type of gage.
     * @return The count of gages removed.
     */
    public int removeTemperatureGage(String gageName, TimeSeriesGageType id) {
        int answer = 0;

        // Only temperature gages with a matching name are removed.

        if (id.equals(TimeSeriesGageType.TEMPERATURE_GAGE)
                && DataUtil.getNameComparator().equals(gageName, getWaterTempGageName())) {
            setWaterTempGageName("");
            ++answer;
        }

        return answer;
    }

    /** Adjusts the name of any gradation curve table set that matches a given table name.
     * @param oldName Former name for the data set.
     * @param newName New name for the data set.
     * @param id Type of set.
     * @return The count of updates.
     */
    public int renamePairedData(String oldName, String newName, PairedDataType id) {
        int answer = 0;

        if (pairedTables != null)
            answer += pairedTables.onTableRenamed(oldName, newName, id);

        return answer;
    }

    /** Clears a name field for a gradation curve set matching the given name.
     * @param dataName Name of the data set.
     * @param id Type of set.
     * @return The count of updates.
     */
    public int removePairedData(String dataName, PairedDataType id) {
        int answer = 0;

        if (pairedTables != null)
            answer += pairedTables.onTableRemoved(dataName, id);

        return answer;
    }

    /** Gets the paired data model from a data collection, if any, and uses them in the current model.
     * @param theData A data collection with local paired tables.
     */
    public void applyPairedData(DataCollection theData) {
        if (pairedTables != null)
            pairedTables.collectData(theData);
    }
}
