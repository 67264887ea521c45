package hms.model.basin.surface;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterFormat;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.ParameterOwner;
import hms.model.basin.BasinElement2;
import hms.model.basin.lossrate.LossRateCalculator;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.UnitValue;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Surface storage as a single bucket that holds depth up to capacity. Water above capacity becomes
 * pendingAmount. Storage used up by effective precipitation is counted as deficit and is reported
 * on the ET series.
 */
public class SimpleSurface extends SurfaceComponent {

    /**
     * Initial storage is a percentage of capacity, from 0 to 100; setInitialized applies the 0.01
     * factor.
     */
    private static final ModelParameter INITIAL_STORAGE_PARAM = new ModelParameter(
            SimpleSurfaceParameterType.INITIAL_STORAGE,
            new ParameterValue(
                    0.0,
                    100.0,
                    2,
                    DimensionType.NON_DIMENSIONAL,
                    "%",
                    "%"));

    /**
     * Capacity is a short length from 0 to 1500, shown as MM in metric and IN in English units.
     */
    private static final ModelParameter STORAGE_CAPACITY_PARAM = new ModelParameter(
            SimpleSurfaceParameterType.STORAGE_CAPACITY,
            new ParameterValue(
                    0.0,
                    1500.0,
                    4,
                    DimensionType.LENGTH_SHORT,
                    "MM",
                    "IN"));

    private static final ModelParameter ALBEDO_PARAM = new ModelParameter(
            SimpleSurfaceParameterType.SURFACE_ALBEDO,
            new ParameterValue(
                    0.0,
                    1.0,
                    2,
                    DimensionType.NON_DIMENSIONAL,
                    "",
                    ""));

    /**
     * Shared templates, listed in this order: initial storage, capacity, albedo.
     */
    private static List parameterList = new ArrayList();
    static {
        parameterList.add(INITIAL_STORAGE_PARAM);
        parameterList.add(STORAGE_CAPACITY_PARAM);
        parameterList.add(ALBEDO_PARAM);
    }

    /** Surface storage read from saved state */
    private double initialStorage;

    /** surface storage capacity */
    private double capacity;

    /** Evapotranspiration write buffer */
    private TimeSeriesData etSeriesHolder;

    /** Surface storage write buffer */
    private TimeSeriesData storageSeriesHolder;

    /** Surface storage parameter */
    private ModelParameter initialStorageParam;

    /** Surface capacity parameter */
    private ModelParameter capacityParam;

    /**
    * Factor applied to the initial storage
    */
    protected double albedoFactor;

    /**
    * Factor applied to the storage capacity
    */
    protected double depthFactor;

    /** Accumulated surface evapotranspiration */
    private double accumulatedOutflow;

    /** Constructor*/
    public SimpleSurface(BasinElement2 parent) {

        super(parent);
        // Each instance copies the shared templates, using the basin step index.
        int increment = basin.getStepIndex();
        initialStorageParam = new ModelParameter(INITIAL_STORAGE_PARAM,
                increment);
        capacityParam = new ModelParameter(STORAGE_CAPACITY_PARAM, increment);
        // Albedo is held in the inherited albedo parameter and starts at 0.2.
        super.albedo = new ModelParameter(ALBEDO_PARAM, increment);
        albedo.assignFromDouble(new HecDouble(0.2, 2));
        // Scale factors of 1.0 leave capacity and initial storage unscaled until they are set.
        albedoFactor = 1.0;
        depthFactor = 1.0;

    }

    /** Copy Constructor*/
    public SimpleSurface(SimpleSurface aCopy, BasinElement2 newOwner) {

        super(aCopy, newOwner);
        // Parameters are copied, but both factors go back to 1.0. The computed capacity stays 0
        // until applyTimeStep runs.
        this.initialStorageParam = new ModelParameter(aCopy.getInitialStorageParam());
        this.capacityParam = new ModelParameter(aCopy.getCapacityParam());
        this.albedo = new ModelParameter(aCopy.getAlbedoParam());
        albedoFactor = 1.0;
        depthFactor = 1.0;

    }

    /**
     * @return SIMPLE_SURFACE method name constant
     */
    @Override
    public SurfaceMethod getMethod() {
        return SurfaceMethod.SIMPLE;
    }

    // Methods on parameters

    /**
     * Returns the ModelParameter which holds the ParameterValue
     * «read-only»
     */
    private synchronized ModelParameter getInitialStorageParam() {
        return initialStorageParam;
    }

    private synchronized ModelParameter getCapacityParam() {
        return capacityParam;
    }

    /**
     * Create a new {@link SimpleSurfaceAccumulator accumulator}
     */
    @Override
    public void createAccumulator() {
        // This accumulator writes into the ET and storage series of this surface.
        super.accumulator = new SimpleSurfaceAccumulator(this);
    }

    /**
     * Convenience method for returning active input time series.
     * @return List of active input time series (TimeSeries)
     */
    @Override
    public List getInputSeries() {
        List seriesList = new ArrayList();
        // Returns an empty list when series output is disabled. A series is tagged with its type
        // before it is returned.
        if (DataManager.getModel().isStoreSupplementalResults()) {
            HmsTimeSeries ts = getEtSeries().getSeries();
            if (ts != null) {
                ts.setSeriesType(
                    TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SURFACE_ET));
                seriesList.add(ts);
            }
            ts = getStorageSeries2().getSeries();
            if (ts != null) {
                ts.setSeriesType(
                    TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SURFACE_STORAGE));
                seriesList.add(ts);
            }
        }
        return seriesList;
    }

    /**
     * Convenience method for returning active output Series.
     * @return List of active output SeriesType
     */
    @Override
    public List getOutputSeries() {
        List outSeries = new ArrayList();
        if (DataManager.getModel().isStoreSupplementalResults()) {
            outSeries.add(
                TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SURFACE_ET));
            outSeries.add(
                TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SURFACE_STORAGE));
        }
        return outSeries;
    }

    /**
     * Created on first use and stored as instantaneous values. Later calls return the same holder.
     */
    final TimeSeriesData getStorageSeries2() {
        if (storageSeriesHolder == null) {
            double mmFactor =
                UnitValue.conversionFactor(101, 201);
            storageSeriesHolder =
                new TimeSeriesData(
                    DssDataType.INST_VAL,
                    2,
                    new UnitValue(
                    "MM",
                    "IN",
                    mmFactor));
        }
        return storageSeriesHolder;
    }

    /**
     * Created on first use. ET is stored as period-cumulative values per interval.
     */
    final TimeSeriesData getEtSeries() {
        if (etSeriesHolder == null) {
            double mmFactor =
                UnitValue.conversionFactor(101, 201);
            etSeriesHolder =
                new TimeSeriesData(
                    DssDataType.PER_CUM,
                    2,
                    new UnitValue(
                    "MM",
                    "IN",
                    mmFactor));
        }
        return etSeriesHolder;
    }

    /** Apply changes made to control data parameters. */
    @Override
    public void applyTimeStep() {
        super.applyTimeStep();
        int increment = getBasin().getStepIndex();
        getEtSeries().setOutputUnits(increment);
        getStorageSeries2().setOutputUnits(increment);
        // Capacity is recomputed only here. Changes to the capacity parameter or to depthFactor
        // take effect only after the next applyTimeStep. For example, 50 with a depthFactor of 0.8
        // gives 40. A result of 0 switches beginPeriod and accumulate to pass-through.
        capacity =
            getCapacityParam().getValue().getSiValue().value()
                * depthFactor;
    }

    @Override
    public void reset() {
        super.reset();
        // Slot 0 of the storage series starts from the current accumulated storage.
        getStorageSeries2().setValue(0, getAccumulated());
    }

    /**
     * Set the initial conditions for a run.
     * <p>
     * Note SIMPLE method uses preset accumulatedPrecip value for accumulated surface
     * storage.
     * @param runLoading
     */
    @Override
    public void setInitialized(boolean runLoading)  {
        // During a run load, the storage read by countSeries is used. Otherwise the value is
        // percent × capacity × albedoFactor: 25% of 40 with a factor of 1.0 gives 10. This depends
        // on applyTimeStep having already set capacity.
        double value;
        if (runLoading) {
            value = initialStorage;
        } else {
            value =
                0.01
                    * getInitialStorageParam().getValue().getValue2()
                    * getCapacity()
                    * albedoFactor;
        }
            setAccumulated(value);
    }

    @Override
    public int beginPeriod(HecTime time, double duration, double precipitation, double effectivePrecip)  {
        int status = 0;

        double totalAccumulated, totalResidual;
        LossRateCalculator lrCalculator = getLossRate();
        // The loss fraction is used below to blend precipitation into pendingAmount.
        double loss = lrCalculator.getImperviousFraction();

        /* initialize values */
        pendingAmount = 0.0;
        deficit = 0.0;
        // With no capacity, storage is neither read nor changed. The precipitation left after the
        // loss rate becomes pendingAmount, and the method returns before setAccumulated.
        if (capacity == 0.0) {
            // This is a special case where no surface storage capacity
            // was specified.  In this case, a portion of the
            // precipitation is applied to surface runoff.
            totalResidual = precipitation;
            status = lrCalculator.computeAtTime(time, duration, totalResidual);
            // A negative status from the loss calculator ends the period here, with pendingAmount
            // and deficit already set to zero.
            if (status < 0) {
            	return status;
            }
            totalResidual -= lrCalculator.getSmoothedRate();
            if (totalResidual > 0.0) {
                pendingAmount = totalResidual;
            }

            // Blends by loss fraction. With loss 0.25, precipitation 8 and pending 4, the result
            // is 2 + 3 = 5.
            if (loss > 0.0) {
                pendingAmount =
                    (loss * precipitation)
                        + ((1.0 - loss) * pendingAmount);
            }

            deficit = 0.0;

            // update inflowRate
            inflowRate = effectivePrecip;
            // All of the effective precipitation passes through as inflow.
            return 0;
        }
        // When the surface is suspended and not updated, storage is left alone and all effective
        // precipitation becomes inflow.
        totalAccumulated = getAccumulated();

        /* update inflow and total depth, check if accumulator skipped */
        if (this.isSuspended() && !updated) {
            inflowRate = effectivePrecip;
        } else if (effectivePrecip > 0.0) {
            /* handle inflow from precipitation accumulation, deficit */
            if (totalAccumulated > effectivePrecip) { //NOPMD
            	// handle case where accumulated surface storage is
            	// greater than the deficit for this timestep
                deficit = effectivePrecip;
                // Storage covers all of the effective precipitation. With storage 10 and effective
                // 4: deficit 4, storage 6, inflow 0.
                totalAccumulated -= deficit;
                inflowRate = 0.0;
            } else { // deficit >= totalAccumulated
            	// handle case where accumulated surface storage is
            	// not greater than deficit
                deficit = totalAccumulated;
                // Storage is emptied and the rest flows in. With storage 3 and effective 5:
                // deficit 3, storage 0, inflow 2. Equal amounts also come here and leave inflow at
                // 0.
                totalAccumulated = 0.0;
                inflowRate = effectivePrecip - deficit;
            }
        } else {
            inflowRate = 0.0;
        }
        // The residual is remaining storage plus precipitation, less the loss calculator's
        // smoothed rate. It is then clamped to the range 0 to capacity. The SCS loss adds what it
        // is handed to its cumulative precipitation, so it is handed the step's precipitation only.
        totalResidual = totalAccumulated + precipitation;
        status = lrCalculator.computeAtTime(time, duration,
                lrCalculator instanceof ScsLoss ? precipitation : totalResidual);
        if (status < 0) {
        	return status;
        }
        totalResidual -= lrCalculator.getSmoothedRate();

        /* capacity > 0 */
        if (totalResidual <= 0.0) { //NOPMD
        	// Case where total residual is zero or less
            totalAccumulated = 0.0;
        } else if (totalResidual <= capacity) { //NOPMD
        	// residual is added to surface storage
            totalAccumulated = totalResidual;
        } else { // residual > capacity
        	// residual exceeds capacity, assign excess amount of
        	// residual to pendingAmount.
            pendingAmount = (totalResidual - capacity);
            // With capacity 10 and a residual of 13, storage becomes 10 and pendingAmount becomes
            // 3.
            totalAccumulated = capacity;
        }

        // The same loss blend as the zero-capacity branch, applied after clamping.
        if (loss > 0.0) {
            pendingAmount =
                (loss * precipitation)
                    + ((1.0 - loss) * pendingAmount);
        }

        /* save new surface storage */
        setAccumulated(totalAccumulated);
        return 0;
    }

    /**
     * Accumulates water on surface.
     * Set volume to be moved on to soil, ET,
     * and output all in mm.
     * @param  surfaceRate
     */
    @Override
    public int accumulate(double surfaceRate)          {

        double excess, totalAccumulated;

        // Adds a sub-step surface rate to storage. Anything that does not fit is added to
        // pendingAmount, scaled by (1 − loss) when loss is positive.
        LossRateCalculator lrCalculator = getLossRate();
        // residual is surface rate
        if (capacity == 0.0) {
            // for cases where no storage capacity has been assigned
            // apply a portion of the surface rate to runoff
            double loss = lrCalculator.getImperviousFraction();
            if (loss > 0.0) {
                pendingAmount += ((1.0 - loss) * surfaceRate);
            } else {
                pendingAmount += surfaceRate;
            }
            return 0;
        }

        totalAccumulated = getAccumulated();
        // If the rate exactly equals the space left, the else branch runs and fills storage with
        // an excess of 0.
        double capacityLeft = capacity - totalAccumulated;
        // capacityLeft is space available in surface
        if (capacityLeft > surfaceRate) {
            /* add surface rate, cumulative depth < capacity */
            setAccumulated(totalAccumulated + surfaceRate);
        } else {
            //Truncate totalAccumulated at capacity value
            //Any excess added to pendingAmount
            excess = surfaceRate - capacityLeft;
            // With capacity 10, storage 7 and rate 5, storage becomes 10 and the excess is 2.
            setAccumulated(capacity);
            double loss = lrCalculator.getImperviousFraction();
            if (loss > 0.0) {
                pendingAmount += ((1.0 - loss) * excess);
            } else {
                pendingAmount += excess;
            }
        }
        return 0;
    }

    @Override
    public void resetOutflow() {
        // Clears the interval totals. Per-step values are added to them by accumulateOutflow.
        outflowTotal = 0.0;
        accumulatedOutflow = 0.0;
    }

    @Override
    public void accumulateOutflow() {
        // Outflow sums pendingAmount. The ET total sums deficit, the storage that effective
        // precipitation drew down.
        outflowTotal += pendingAmount;
        accumulatedOutflow += deficit;
    }

    @Override
    public void writeOutflow(int intervalIndex) {
        // Writes the interval totals at the given index. Storage is written as its current
        // instantaneous value.
        getPerCumSeries().setValue(intervalIndex, outflowTotal);
        getEtSeries().setValue(intervalIndex, accumulatedOutflow);
        getStorageSeries2().setValue(
            intervalIndex,
            getAccumulated());
    }

    /**Return depth of water for ET calculations
    * @ return <b>double</b> accumulated surface evapotranspiration
    */
    @Override
    public double getDepth() {
        // The deficit summed since the last resetOutflow.
        return accumulatedOutflow;
    }

    @Override
    public int validate() {
        // Each missing or out-of-range storage or capacity value adds one error. Albedo is checked
        // only when it is defined.
        int errorCount = 0;
        Object[] args = new Object[1];
        args[0] = basin.getName();

        ParameterValue initialStorage = getInitialStorageParam().getValue();
        if (!initialStorage.isDefined()) {
            ErrorProcessor.notifyError(
                43040,
                args,
                ErrorLevel.ERROR,
                ErrorDestination.DISPLAYLIST);
            errorCount++;
        }
        else if (initialStorage.checkStatus() != 0) {
            ErrorProcessor.notifyError(
                    43041,
                    args,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
                errorCount++;
        }

        ParameterValue capacity = getCapacityParam().getValue();
        if (!capacity.isDefined()) {
            ErrorProcessor.notifyError(
                43042,
                args,
                ErrorLevel.ERROR,
                ErrorDestination.DISPLAYLIST);
            errorCount++;
        }
        else if (capacity.checkStatus() != 0) {
            ErrorProcessor.notifyError(
                    43043,
                    args,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
                errorCount++;
        }

        ParameterValue model = getAlbedoParam().getValue();
        // if the optional parameter is undefined, that's okay.
        if (model.isDefined() && model.checkStatus() != 0) {
            ErrorProcessor.notifyError(
                    43044,
                    args,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
                errorCount++;
        }

        return errorCount;
    }


    @Override
    public synchronized void setTimeStep(int precision) {
        // The unit system is set on the storage and capacity parameters only.
        initialStorageParam.setUnitSystem(precision);
        capacityParam.setUnitSystem(precision);
    }

    @Override
    public synchronized void copyFrom(SurfaceComponent ref) {
        // A reference of any other surface type is ignored.
        if (ref instanceof SimpleSurface) {
            SimpleSurface reference = (SimpleSurface) ref;
            setInitialStorage(
                    reference.getStorage().getValue());
            setCapacity(
                reference.getCapacityParameter().getValue());
        }
    }

    @Override
    public int printDetails(PrintWriter out) {
        super.printDetails(out);
        out.println(
            "    Surface Storage: " + Double.toString(getAccumulated()));

        out.println("  End Surface:");

        return 0;
    }

    @Override
    public int countSeries(List rawData) {
        // Reads saved state up to the first unused "EndSurface" record and leaves the records
        // after it unused. A malformed SurfaceStorage value makes parseDouble throw
        // NumberFormatException.
        int size = rawData.size();
        int errorCount = 0;
        for (int index = 0; index < size; index++) {
            PropertyRecord current = (PropertyRecord) rawData.get(index);
            if (!current.used) {
                if (current.key.equalsIgnoreCase("SurfaceStorage")) {
                    initialStorage = Double.parseDouble(current.value);
                    current.used = true;
                } else if (current.key.equalsIgnoreCase("EndSurface")) {
                    current.used = true;
                    return errorCount;
                }

            }
        } //end for
        return errorCount;
    }

    @Override
    public synchronized void printHeader(PrintWriter out) {
        super.printHeader(out);
        getInitialStorageParam().writeValue(out);
        getCapacityParam().writeValue(out);
        getAlbedoParam().writeValue(out);
        out.println("     End Surface:");
    }

    @Override
    public void collectSeries(List rawData) {

        ParameterValue parserValue = new ParameterValue();
        // This parser is used only for the "SurfaceMaximumStorage" key.
        parserValue.setParseMode(2);

        int size = rawData.size();
        for (int index = 0; index < size; index++) {
            PropertyRecord current = (PropertyRecord) rawData.get(index);
            if (current.used) {
                //skip to next
            } else {
                SimpleSurfaceParameterType parameterType =
                    SimpleSurfaceParameterType.fromNoBlanksString(current.key);
                switch (parameterType) {
                    case INITIAL_STORAGE :
                        {
                            setInitialStorage(ModelParameter.parseNumber(current.value));
                            current.used = true;
                            break;
                        }
                    case STORAGE_CAPACITY :
                        {
                            setCapacity(ModelParameter.parseNumber(current.value));
                            current.used = true;
                            break;
                        }
                    case SURFACE_ALBEDO :
                        {
                            this.setAlbedo(ModelParameter.parseNumber(current.value));
                            current.used = true;
                            break;
                        }
                    default :
                        {
                            break;
                        }
                }//end switch

                // Records not matched by parameter type are tried as the alternate capacity key.
                // "EndSurface" stops the scan and leaves later records for other readers.
                if (!current.used) {
                    if (current.key.equalsIgnoreCase("SurfaceMaximumStorage")) {
                        current.used = true;
                        parserValue.parseValue(current.value);
                        setCapacity(parserValue.getValue());
                    } else if (current.key.equalsIgnoreCase("EndSurface")) {
                        current.used = true;
                        return; // note successful exit from method
                    } else {
                        // Do nothing with unused records
                    }
                }

            } //end not used
        } //end for
    }

    @Override
    public void setLabels(String aPart, String bPart, String fPart) {
        super.setLabels(aPart, bPart, fPart);
        String bPart2 = bPart;
        // Surface numbers 1 and 2 add a suffix to the B part, so two surfaces on one element get
        // separate pathnames. Other numbers leave it unchanged.
        if (surfaceNumber == 1) {
            bPart2 = bPart2.concat("-1");
        } else if (surfaceNumber == 2) {
            bPart2 = bPart2.concat("-2");
        }
        getEtSeries().setPathnameParts(
            aPart,
            bPart2,
            DataUtil.surfaceEtParameter(),
            fPart);
        getStorageSeries2().setPathnameParts(
            aPart,
            bPart2,
            DataUtil.surfaceStorageParameter(),
            fPart);
    }

    @Override
    public void clearSeries() {
        // This surface's own series are flushed before the superclass clears its own.
        getEtSeries().flush();
        getStorageSeries2().flush();
        super.clearSeries();
    }

    /** finish series after timestep  */
    @Override
    public void finalizeSeries() {
        super.finalizeSeries();

        // Refresh is skipped entirely when series output is disabled.
        if (DataManager.getModel().isStoreSupplementalResults()) {
            int increment = basin.getStepIndex();
            getEtSeries().refresh(increment);
            getStorageSeries2().refresh(increment);
        }
    }

    /** Fill series data with zeros for preceding time period   */
    @Override
    public void fillSeriesRange(
        HecTime startTime,
        HecTime endTime,
        int increment) {

        super.fillSeriesRange(startTime, endTime, increment);
        getEtSeries().setTimeWindow(startTime, endTime, increment);
        getStorageSeries2().setTimeWindow(
            startTime,
            endTime,
            increment);
    }

    /**Utility method used to compute a gridded rate parameter.
    * Returns the current surface storage divided by the residual plus
    * the loss rate residual, when that sum is positive and the surface
    * storage exceeds 0.00254.  Otherwise the rate parameter argument
    * is returned.
    * @param rateParameter
    * @param residual
    * <br><b>return</b> <b>double</b>
    */
    @Override
    public double computeRate(double rateParameter, double residual) {
        double rate = rateParameter;
        // Puddle is the residual plus the loss residual. With storage 2 and puddle 4 the rate is
        // 0.5. A non-positive puddle, or storage at or below the threshold, keeps rateParameter.
        double puddle = residual + getLossRate().getResidual();
        double deficit = getAccumulated();

        if (puddle > 0.0) { //NOPMD
            if (deficit > 0.00254) {
                rate = deficit / puddle;
            }
        }
        return rate;
    }

    /**Utility method used to compute a gridded loss rate parameter.
     * When stormArea is positive and storage capacity remains, returns
     * the remaining capacity divided by stormArea.  Otherwise the rate
     * parameter argument is returned.
     *
     * @param rateParameter
     * @param stormArea
     */
    @Override
    public double computeLoss(double rateParameter, double stormArea) {
        double loss = rateParameter;

        if (stormArea > 0.0) { //NOPMD
            // With capacity 10, storage 4 and stormArea 3, the loss is 2. A full surface or a
            // non-positive area keeps rateParameter.
            double deltaStorage = getCapacity() - getAccumulated();
            if (deltaStorage > 0.0) {
                loss = deltaStorage / stormArea;
            }
        }
        // end compute loss
        return loss;
    }

    /** @return the capacity  */
    public double getCapacity() {
        return capacity;
    }

    /**
     * @param initialStorage The initial Storage startup parameter.
     */
    public int setInitialStorageByName(String initialStorage) {
        return applyString(getInitialStorageParam(), initialStorage);
    }

    /**
     * @param initialStorage The initial Storage startup parameter.
     */
    public int setInitialStorage(HecDouble initialStorage) {
        return applyValue(getInitialStorageParam(), initialStorage);
    }

    /** @return the Storage startup parameter as a ParameterValue */
    public ParameterValue getStorage() {
        return new ParameterValue(getInitialStorageParam().getValue());
    }

    /**
     * @param capacity The surface storage capacity parameter.
     */
    public synchronized int setCapacityByName(String capacity) {
        return applyString(getCapacityParam(), capacity);
    }

    /**
     * @param capacity The surface storage capacity parameter.
     */
    public int setCapacity(HecDouble capacity) {
        return applyValue(getCapacityParam(), capacity);
    }

    /** @return the surface storage capacity parameter as a ParameterValue */
    public ParameterValue getCapacityParameter() {
        return new ParameterValue(getCapacityParam().getValue());
    }

    public void setAlbedoFactor(double albedoFactor) {
        this.albedoFactor = albedoFactor;
        // The cached capacity does not change until applyTimeStep runs again.
        basin.markChanged();
    }

    public void setDepthFactor(double depthFactor) {
        this.depthFactor = depthFactor;
        basin.markChanged();
    }

    @Override
    protected void applyModel(ModelParameter modelParam) {
        super.commitModel(modelParam);

        List listeners;
        // Listeners are dispatched from a snapshot taken under the lock, so they can be added or
        // removed during dispatch. All sinks receive the same parameterCopy.
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        ParameterValue parameterCopy = new ParameterValue(modelParam.getValue());
        SimpleSurfaceParameterType type =
                (SimpleSurfaceParameterType) modelParam.getType();

        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            try {
                // A listener that is not a SurfaceParameterSink fails this cast and is skipped.
                SurfaceParameterSink sink = (SurfaceParameterSink) iterator.next();
                switch (type) {
                    case INITIAL_STORAGE :
                        sink.setInitialStorageParameter(parameterCopy);
                        break;

                    case STORAGE_CAPACITY :
                        sink.setCapacityParameter(parameterCopy);
                        break;

                    case SURFACE_ALBEDO :
                        sink.setAlbedoParameter(parameterCopy);
                        break;

                    default :
                        break;
                }
            } catch (ClassCastException exc) {} // not a surface sink.  move on.
        } // end dispatching algorithm

    }

    /**
     * Assigns the value to the parameter of the given type.
     * Returns the number of parameters assigned.
     */
    @Override
    public int checkValue(ModelParameter param, HecDouble value) {
        int status = 0;
        // Returns 1 when a value or scale factor is assigned and 0 for types outside this enum.
        // Any other type of this enum reaches the default and throws.
        if (param.getType() instanceof SimpleSurfaceParameterType) {

            SimpleSurfaceParameterType type =
                (SimpleSurfaceParameterType) param.getType();

            switch (type) {
                    // set operations
                case INITIAL_STORAGE :
                    setInitialStorage(value);
                    status++;
                    break;

                case INITIAL_STORAGE_SF :
                    setAlbedoFactor(value.value());
                    status++;
                    break;

                case STORAGE_CAPACITY :
                    setCapacity(value);
                    status++;
                    break;

                case STORAGE_CAPACITY_SF :
                    setDepthFactor(value.value());
                    status++;
                    break;

                default :
                    throw new IllegalArgumentException(
                        "parameter type = " + type);
            } // end switch
        }

        return status;
    }

    /**
     * The parameter info assigned by the caller is dispatched based on the
     * specific parameter by parameter type within the model.
     * <p>
     * If the parameter type does not belong to this model, the
     * method returns an undefined parameter value.
     */
    @Override
    public ParameterValue getParameters(ModelParameter param) {
        ParameterValue result = new ParameterValue();
        // Types outside this enum return an undefined value. The returned values are copies, not
        // the held parameters.
        if (param.getType() instanceof SimpleSurfaceParameterType) {
            SimpleSurfaceParameterType type =
                (SimpleSurfaceParameterType) param.getType();
            switch (type) {

                case INITIAL_STORAGE :
                    result = getStorage();
                    break;

                case STORAGE_CAPACITY :
                    result = getCapacityParameter();
                    break;

                case SURFACE_ALBEDO :
                    result = new ParameterValue(getAlbedoParam().getValue());
                    break;

                default :
                    throw new IllegalArgumentException(
                        "parameter type = " + type);
            }
        }
        return result;
    }

    /**
     * The method returns a reference to self if the parameter type
     * belongs to the model.  Otherwise, the method returns null.
     */
    @Override
    public ParameterOwner visit(ModelParameter param) {
        ParameterOwner result = null;
        // Returns null for types outside this enum, so the caller can look elsewhere.
        if (param.getType() instanceof SimpleSurfaceParameterType) {
            result = this;
        }
        return result;
    }

    /** Specify surface number */
    @Override
    public void setSurfaceNumber(int number) {
        super.setSurfaceNumber(number);

        // Update indices in model parameters
        this.getInitialStorageParam().setIndex(number);
        // Parameter indices follow the surface number.
        this.getCapacityParam().setIndex(number);
    }

    /**
     * Lists the initial storage and capacity parameters.
     */
    @Override
    public List getPrecipSeries() {
        List params = new ArrayList();
        params.add(getInitialStorageParam());
        params.add(getCapacityParam());
        return params;
    }

    /**
     * Lists the initial storage and capacity parameters.
     */
    @Override
    public List getFlowSeries() {
        List params = new ArrayList();
        params.add(getInitialStorageParam());
        params.add(getCapacityParam());
        return params;
    }

    /**
     * Lists the initial storage and capacity parameters.
     */
    @Override
    public List getStorageSeries() {
        List params = new ArrayList();
        params.add(getInitialStorageParam());
        params.add(getCapacityParam());
        return params;
    }

    /**
     * Lists the initial storage and capacity parameters.
     */
    @Override
    public List getDepthSeries() {
        List params = new ArrayList();
        params.add(getInitialStorageParam());
        params.add(getCapacityParam());
        return params;
    }

    @Override
    public ParameterFormat createSummary(ModelParameter param) {

        ParameterValue input = getParameters(param);
        ParameterFormat summary;
        summary = new ParameterFormat(input);
        if (param.getType() instanceof SimpleSurfaceParameterType) {
            SimpleSurfaceParameterType type =
                (SimpleSurfaceParameterType) param.getType();
            // Only initial storage and capacity are handled. Any other type of this enum throws
            // after its value has been looked up.
            switch (type) {
                case INITIAL_STORAGE :
                    summary.setFirstValue(
                        0.001,
                        3);
                    break;

                case STORAGE_CAPACITY :
                    summary.setFirstValue(
                        0.001,
                        3);
                    break;

                default :
                    throw new IllegalArgumentException(
                        "parameter type = " + type);
            }
        }
        return summary;
    }

    @Override
    public List getRecordSeries() {
        List recommended = new ArrayList();
        // The two scale-factor parameters are offered as auxiliary parameters.
        recommended.add(
            createModel(SimpleSurfaceParameterType.INITIAL_STORAGE_SF));
        recommended.add(
            createModel(SimpleSurfaceParameterType.STORAGE_CAPACITY_SF));
        return recommended;

    }
}
