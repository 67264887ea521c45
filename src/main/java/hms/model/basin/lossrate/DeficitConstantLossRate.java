/*
 * Models a soil-moisture deficit loss for one basin element. Precipitation first fills a deficit
 * store, and once the store is full, losses continue at a constant percolation rate. The
 * parameters are initial deficit, maximum deficit, percolation rate, recovery factor, percent
 * impervious and monthly recovery rates. Setters change them and notify listeners, validate checks
 * them, and they are read from and written to property records. Before a run, resetState or
 * setEnabled cache SI values, and setDirty sets the starting deficit. Each step, computeAtTime
 * derives stepLoss, computeDeficit lowers the deficit and yields percolation, finishRun adds both
 * to running totals, and setStepIndex stores them in the loss, percolation, deficit and saturation
 * series.
 */
package hms.model.basin.lossrate;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterFormat;
import hms.ParameterValue;
import hms.ParameterValue2;
import hms.Constants;
import hms.model.basin.BasinElement2;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.UnitValue;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.ParameterOwner;
import hms.util.KeywordUtil;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *  Implementation of the Deficit Constant Loss method
 */
public class DeficitConstantLossRate extends LossRateBase implements LossRateCalculator {

    /**
     * Method tag returned by getMethod; copyFrom and the listener dispatch rely on losses of this
     * method being instances of this class.
     */
    private static final LossRateMethod DEFAULT_METHOD = LossRateMethod.DEFICIT_CONSTANT;
    /**
     * Shared template for the percolation rate, with limits 0.0 and 300.0 and MM/HR or IN/HR
     * units; each instance builds its own ModelParameter from it in the constructor.
     */
    private static final ModelParameter PERCOLATION_RATE_PARAM =
        new ModelParameter(
            DeficitConstantParameterType.PERCOLATION_RATE,
                new ParameterValue(0.0, 300.0, 4, DimensionType.LENGTH_SHORT,
                                   "MM/HR", "IN/HR"));
    /**
     * Template for the initial deficit, with limits 0.0 to 1000.0 in MM or IN; validate also
     * requires it to be no greater than the maximum deficit.
     */
    private static final ModelParameter INITIAL_DEFICIT_PARAM =
        new ModelParameter(
            DeficitConstantParameterType.INITIAL_DEFICIT,
                new ParameterValue(0.0, 1000.0, 4, DimensionType.LENGTH_SHORT,
                                   "MM", "IN"));
    /**
     * Template for the maximum deficit, with the same 0.0 to 1000.0 limits; its SI value becomes
     * maxDeficitValue and, once scaled, the storage capacity.
     */
    private static final ModelParameter MAXIMUM_DEFICIT_PARAM =
        new ModelParameter(
            DeficitConstantParameterType.MAXIMUM_DEFICIT,
                new ParameterValue(0.0, 1000.0, 4, DimensionType.LENGTH_SHORT,
                                   "MM", "IN"));
    /**
     * Non-dimensional recovery factor template with limits 0.1 to 5.0; the constructor gives each
     * instance a value of 1.
     */
    private static final ModelParameter RECOVERY_FACTOR_PARAM =
        new ModelParameter(DeficitConstantParameterType.RECOVERY_FACTOR,
                           new ParameterValue(0.1, 5.0, 4,
                                              DimensionType.NON_DIMENSIONAL,
                                              "", ""));
    /**
     * Percent impervious template with limits 0 to 100; the field it initialises,
     * percentImpervious, is inherited rather than declared here.
     */
    private static final ModelParameter PERCENT_IMPERVIOUS_PARAM=
        new ModelParameter(DeficitConstantParameterType.PERCENT_IMPERVIOUS,
                           new ParameterValue(0.0, 100.0, 2,
                                              DimensionType.NON_DIMENSIONAL,
                                              "%", "%"));
    /**
     * Static list of templates that createParameter searches by internal name; it is filled once
     * when the class loads.
     */
    private static List parameterList = new ArrayList();

    static {
        parameterList.add(INITIAL_DEFICIT_PARAM);
        parameterList.add(MAXIMUM_DEFICIT_PARAM);
        parameterList.add(PERCOLATION_RATE_PARAM);
        parameterList.add(RECOVERY_FACTOR_PARAM);
        parameterList.add(PERCENT_IMPERVIOUS_PARAM);
    }

    /**
     * Per-instance parameter objects. Setters and validate work on these, not on the static
     * templates.
     */
    private ModelParameter percolationRate;
    private ModelParameter initialDeficit;
    private ModelParameter maximumDeficit;
    private ModelParameter recoveryFactor;


    /**
     * Output series for deficit, percolation and saturation fraction. Their getters create them
     * lazily, and reset nulls them so the next getter call rebuilds them.
     */
    private TimeSeriesData moistureDeficitSeries;
    private TimeSeriesData percolationSeries;
    private TimeSeriesData saturationFractionSeries;

    // per-step and cumulative percolation during a run
    private double percolationStep;
    /**
     * Running total of percolationStep. startRun zeroes it, finishRun adds to it, setStepIndex
     * stores it and getAverageRate returns it.
     */
    private double cumulativePercolation;

    // values taken from the parameters at the start of a run
    private double maxDeficitValue;
    /**
     * SI values cached by resetState and setEnabled. computeAtTime reads the cached rate, so an
     * edit to the parameter reaches the step loss only after one of those methods runs again.
     */
    private double percolationRateValue;

    // monthly recovery rates
    protected ParameterValue[] recoveryRates = new ParameterValue[12];

    /**
     * Deficit snapshot taken by clearTotals and put back by advanceStep.
     */
    private double savedDeficit;
    /**
     * Current moisture deficit in SI units. It starts at -Float.MAX_VALUE until setDirty stores a
     * value clamped to the range 0 to maxDeficitValue.
     */
    private double moistureDeficit;
    /**
     * Deficit read from a MoistureDeficit table record in writeTables; setDirty(true) starts the
     * run from it.
     */
    private ParameterValue initialMoistureDeficit;
    /**
     * Scaled maximum deficit (maxDeficitValue * maximumDeficitScale) set in resetState. It caps
     * setRateScale and is the base for getInitialContent and getTotalLoss.
     */
    private double storageCapacity;
    /**
     * Amount that setDirty subtracts from the starting deficit. It is zero unless readParameters
     * sets it.
     */
    protected ParameterValue initialMoistureIncrement;

    // adjustment factors
    protected double percolationScale;
    /**
     * Multipliers applied to the parameter values at run time; each starts at 1 so the raw
     * parameter is used unchanged.
     */
    protected double initialDeficitScale;
    protected double maximumDeficitScale;
    protected double recoveryScale;
    /**
     * Set true only by readParameters, when a simultaneous precip/ET key has the value "yes";
     * writeParameters then writes the matching line.
     */
    private boolean allowSimultaneousPrecipEt;

    /**
     * Builds each parameter from its template and passes the basin's unit system to its
     * setTimeStep. It gives the recovery factor a value of 1 and percent impervious 0, and creates
     * all twelve monthly recovery rates.
     */
    public DeficitConstantLossRate(BasinElement2 basin) {
        super(basin);
        int unitSystem = basin.getUnitSystem();
        percolationRate = new ModelParameter(PERCOLATION_RATE_PARAM);
        percolationRate.setTimeStep(unitSystem);
        initialDeficit = new ModelParameter(INITIAL_DEFICIT_PARAM);
        initialDeficit.setTimeStep(unitSystem);
        maximumDeficit = new ModelParameter(MAXIMUM_DEFICIT_PARAM);
        maximumDeficit.setTimeStep(unitSystem);
        recoveryFactor = new ModelParameter(RECOVERY_FACTOR_PARAM);
        recoveryFactor.setTimeStep(unitSystem);
        recoveryFactor.assignFromDouble(new HecDouble(1., 1));
        percentImpervious = new ModelParameter(PERCENT_IMPERVIOUS_PARAM);
        percentImpervious.setTimeStep(unitSystem);
        percentImpervious.assignFromDouble(new HecDouble(0., -1));
        percolationScale = 1.;
        initialDeficitScale = 1.;
        maximumDeficitScale = 1.;
        recoveryScale = 1.;
        moistureDeficit = -Float.MAX_VALUE;
        initialMoistureDeficit = new ParameterValue(Constants.MOISTURE_DEFICIT, basin.getUnitSystem());
        initialMoistureIncrement = new ParameterValue(Constants.MOISTURE_INCREMENT, basin.getUnitSystem());
        for (int i=0; i<12; i++) {
            recoveryRates[i] = new ParameterValue(Constants.RECOVERY_RATE, basin.getUnitSystem());
        }
        // A zero increment means setDirty starts from the initial or stored deficit without any
        // reduction.
        initialMoistureIncrement.setValue(new HecDouble(0.));
    }

    /**
     * Copy constructor. Parameter objects and recovery rates are copied into new instances rather
     * than shared, and the scale factors are copied.
     */
    public DeficitConstantLossRate(DeficitConstantLossRate loss,
                                   BasinElement2 elem) {
        // The superclass constructor runs first, so the inherited basin used below to create the
        // recovery rates is already in place.
        super(loss, elem);
        percolationRate = new ModelParameter(loss.getPercolationRate());
        initialDeficit = new ModelParameter(loss.getInitialDeficit());
        maximumDeficit = new ModelParameter(loss.getMaximumDeficit());
        recoveryFactor = new ModelParameter(loss.getRecoveryFactor());

        percolationScale = loss.percolationScale;
        initialDeficitScale = loss.initialDeficitScale;
        maximumDeficitScale = loss.maximumDeficitScale;
        recoveryScale = loss.recoveryScale;

        // Carries the current deficit over, so the copy continues from the same moisture state
        // without setDirty being called.
        moistureDeficit = loss.moistureDeficit;
        initialMoistureDeficit = new ParameterValue(loss.initialMoistureDeficit);
        initialMoistureIncrement = new ParameterValue(loss.initialMoistureIncrement);
        for (int i=0; i<12; i++) {
            recoveryRates[i] = new ParameterValue(Constants.RECOVERY_RATE, basin.getUnitSystem());
            recoveryRates[i].copyFrom(loss.recoveryRates[i]);
        }
    }

    /**
     * Drops the series and the three ParameterValue holders. hasNonZeroRecoveryRate checks for the
     * null array, but the recovery-rate setters, setTimeStepState and setDirty dereference these
     * fields and so are not to be called after reset.
     */
    @Override
    public void reset() {
        moistureDeficitSeries = null;
        saturationFractionSeries = null;
        percolationSeries = null;
        initialMoistureIncrement = null;
        initialMoistureDeficit = null;
        recoveryRates = null;
        super.reset();
    }

    @Override
    public void createAccumulator() {
        // Replaces the inherited accumulator with a SummaryAccumulator bound to this loss.
        accumulator = new SummaryAccumulator(this);
    }

    /**
     * Getters are synchronized on this instance, like setTimeStepState and writeParameters, so
     * those methods see a consistent parameter object.
     */
    public synchronized ModelParameter getPercolationRate() {
        return percolationRate;
    }

    public synchronized ModelParameter getInitialDeficit() {
        return initialDeficit;
    }

    public synchronized ModelParameter getMaximumDeficit() {
        return maximumDeficit;
    }

    private synchronized ModelParameter getRecoveryFactor() {
        return recoveryFactor;
    }

    @Override
    public void setTimeStep(int newTimeStep) {
        // Updates the superclass first, then passes the same step to each of the four parameters
        // this class owns.
        super.setTimeStep(newTimeStep);
        getPercolationRate().setTimeStep(newTimeStep);
        getInitialDeficit().setTimeStep(newTimeStep);
        getMaximumDeficit().setTimeStep(newTimeStep);
        getRecoveryFactor().setTimeStep(newTimeStep);
    }

    public int setInitialDeficitText(String value) {
        // Parsing, range handling and the status code all come from the inherited setFromText.
        return setFromText(getInitialDeficit(), value);
    }

    public int setInitialDeficit(HecDouble value) {
        return setFromValue(getInitialDeficit(), value);
    }

    public int setMaximumDeficitText(String value) {
        return setFromText(getMaximumDeficit(), value);
    }

    public int setMaximumDeficit(HecDouble value) {
        return setFromValue(getMaximumDeficit(), value);
    }

    // Percolation Methods

    public int setPercolationRateText(String value) {
        return setFromText(getPercolationRate(), value);
    }

    public int setPercolationRate(HecDouble value) {
        return setFromValue(getPercolationRate(), value);
    }

    // Recovery Methods
    public int setRecoveryFactor(HecDouble value) {
        return setFromValue(getRecoveryFactor(), value);
    }

    /**
     * When the new value's string form matches the stored one, it returns 0 without notifying, so
     * repeated identical sets fire no listener. The month is a 0-based index from 0 to 11.
     */
    public int setRecoveryRateAt(HecDouble value, int month) {
        if (recoveryRates[month].toString().equals(value.toString())) {
            return 0;
        }
        int rc = 0;
        rc = recoveryRates[month].setHecValue(value);
        notifyListeners();
        return rc;
    }

    /**
     * The first pass counts how many of the first min(length, 12) entries already match. Only when
     * that count equals length does it return 0 unchanged. With a length of 14, for example, the
     * count is at most 12, so the values are always written.
     */
    public int setRecoveryRates(HecDouble[] values, int length) {
        int i, count;
        int rc = 0;
        for (count = i = 0; i < length && i < 12; i++) {
            if (recoveryRates[i].toString().equals(values[i].toString())) {
                ++count;
            }
        }
        if (count == length) {
            return 0;
        }
        // Writes in month order and stops at the first negative status. Months written before the
        // failure keep their new values, and no listener is notified in that case.
        for (count = i = 0; i < length && i < 12; i++) {
            rc = recoveryRates[i].setHecValue(values[i]);
            if (rc < 0) {
                return rc;
            }
        }
        notifyListeners();
        return rc;
    }

    /**
     * Returns whether any month was defined. Only then does it write a default-constructed
     * HecDouble into all twelve months and notify once.
     */
    public boolean clearRecoveryRates() {
        boolean anySet = false;
        for (int i=0; i<12; i++) {
            if (recoveryRates[i].isDefined()) {
                anySet = true;
                break;
            }
        }
        if (anySet) {
            HecDouble zero = new HecDouble();
            for (int i=0; i<12; i++) {
                recoveryRates[i].setValue(zero);
            }
            notifyListeners();
        }
        return anySet;
    }

    /**
     * Assigns through assignFromDouble rather than setFromValue, so the range and status handling
     * of setFromValue is bypassed.
     */
    protected void setInitialDeficitValue(double value) {
        getInitialDeficit().assignFromDouble(new HecDouble(value, -1));
    }

    protected void setMaximumDeficitValue(double value) {
        // Also refreshes the cached maxDeficitValue, so setDirty's clamp follows at once;
        // storageCapacity waits for the next resetState.
        getMaximumDeficit().assignFromDouble(new HecDouble(value, -1));
        maxDeficitValue = getMaximumDeficit().getValue().getSiValue().value();
    }

    /**
     * Returns the cached, unscaled SI value.
     */
    protected double getMaximumDeficitValue() {
        return maxDeficitValue;
    }

    protected synchronized void setPercolationRateValue(double value) {
        getPercolationRate().assignFromDouble(new HecDouble(value, -1));
    }

    /**
     * Same change check as setRecoveryRateAt: an unchanged string form returns 0 and notifies
     * nobody.
     */
    public int setInitialMoistureIncrement(HecDouble value) {
        if (initialMoistureIncrement.toString().equals(value.toString())) {
            return 0;
        }
        int rc = 0;
        rc = initialMoistureIncrement.setHecValue(value);
        notifyListeners();
        return rc;
    }

    /**
     * The scale setters store the value and notify even when it is unchanged; copyFrom compares
     * before calling them.
     */
    public void setPercolationFactor(double value) {
        percolationScale = value;
        notifyListeners();
    }

    public void setInitialDeficitScale(double value) {
        initialDeficitScale = value;
        notifyListeners();
    }

    public void setMaximumDeficitScale(double value) {
        maximumDeficitScale = value;
        notifyListeners();
    }

    public void setRecoveryScale(double value) {
        recoveryScale = value;
        notifyListeners();
    }

        /**
         * Applies the new step to every stored value, including all twelve monthly rates and both
         * initial-state values. It then calls the superclass setTimeStep directly rather than this
         * class's override.
         */
        public synchronized void setTimeStepState(int newTimeStep) {
        percolationRate.getValue().applyTimeStep(newTimeStep);
        initialDeficit.getValue().applyTimeStep(newTimeStep);
        maximumDeficit.getValue().applyTimeStep(newTimeStep);
        recoveryFactor.getValue().applyTimeStep(newTimeStep);
        for (int i=0; i<12; i++) {
            recoveryRates[i].applyTimeStep(newTimeStep);
        }
        initialMoistureDeficit.applyTimeStep(newTimeStep);
        initialMoistureIncrement.applyTimeStep(newTimeStep);
        super.setTimeStep(newTimeStep);
    }

    /* ------------------ Getter Methods ------------------- */

    public ParameterValue copyInitialDeficit() {
        // Wraps the current value in a new ParameterValue for getParameterValue and copyFrom.
        return new ParameterValue(getInitialDeficit().getValue());
    }

    public ParameterValue copyPercolationRate() {
        return new ParameterValue(getPercolationRate().getValue());
    }

    public ParameterValue copyMaximumDeficit() {
        return new ParameterValue(getMaximumDeficit().getValue());
    }

    public ParameterValue copyRecoveryFactor() {
        return new ParameterValue(getRecoveryFactor().getValue());
    }

    public int getRecoveryRates(HecDouble[] rates) {
        int i;
        // Fills at most twelve entries; a 5-element array receives months 0 to 4 and 5 is
        // returned.
        int len = (12 < rates.length ? 12: rates.length);
        for (i=0; i<len; i++) {
            if (rates[i] == null) {
                // Missing slots are allocated so the caller may pass an array of nulls.
                rates[i] = new HecDouble();
            }
            rates[i].set(recoveryRates[i].toString());
        }
        return len;
    }

    public ParameterValue getRecoveryRate(int month) {
        // Returns the stored object itself, so changes made through it bypass listener
        // notification.
        return recoveryRates[month];
    }

    /* -------------- TimeStep Based Abstract Functions --------------*/

    @Override
    public LossRateMethod getMethod() {
        return DEFAULT_METHOD;
    }

    /*---------------------------------------- validate.----------*/
    @Override
    public int validate() {
        // Adds this method's errors to the superclass count. A missing canopy method only raises a
        // warning and is not counted.
        int errorCount = super.validate();
        Object[] data1 = new Object[1];

        data1[0] = getBasin().getName();
        if (getBasin().getCanopyMethod().equals(CanopyMethod.NONE)) {
            ErrorProcessor.notifyError(40334,
                                       data1, ErrorLevel.WARNING,
                                       ErrorDestination.DISPLAYLIST);
        }

        // Percolation rate, initial deficit and maximum deficit are required; an undefined value
        // and a bad status each count one error, with different message numbers.
        ParameterValue perc = getPercolationRate().getValue();
        if (!perc.isDefined()) {
            ErrorProcessor.notifyError(40320,
                                       data1, ErrorLevel.ERROR,
                                       ErrorDestination.DISPLAYLIST);
            ++errorCount;
        } else if (perc.checkStatus() != 0) {
            ErrorProcessor.notifyError(40321,
                                       data1, ErrorLevel.ERROR,
                                       ErrorDestination.DISPLAYLIST);
            ++errorCount;
        }

        ParameterValue init = getInitialDeficit().getValue();
        if (!init.isDefined()) {
            ErrorProcessor.notifyError(40322,
                                       data1, ErrorLevel.ERROR,
                                       ErrorDestination.DISPLAYLIST);
            ++errorCount;
        } else if (init.checkStatus() != 0) {
            ErrorProcessor.notifyError(40323,
                                       data1, ErrorLevel.ERROR,
                                       ErrorDestination.DISPLAYLIST);
            ++errorCount;
        }

        ParameterValue max = getMaximumDeficit().getValue();
        if (!max.isDefined()) {
            ErrorProcessor.notifyError(40324,
                                       data1, ErrorLevel.ERROR,
                                       ErrorDestination.DISPLAYLIST);
            ++errorCount;
        } else {
            if (max.checkStatus() != 0) {
                ErrorProcessor.notifyError(40325,
                                           data1, ErrorLevel.ERROR,
                                           ErrorDestination.DISPLAYLIST);
                ++errorCount;
            }
            // Initial is compared with maximum only when both are defined; this check runs even if
            // the maximum already failed its status check.
            if (init.isDefined()) {
                if (init.isGreaterThan((ParameterValue2) max)) {
                    ErrorProcessor.notifyError(40326,
                                               data1, ErrorLevel.ERROR,
                                               ErrorDestination.DISPLAYLIST);
                    ++errorCount;
                }
            }
        }

        // The recovery factor is optional; it is checked only when defined.
        ParameterValue rf = getRecoveryFactor().getValue();
        if (rf.isDefined()) {
            if (rf.checkStatus() != 0) {
                ErrorProcessor.notifyError(40328,
                                           data1, ErrorLevel.ERROR,
                                           ErrorDestination.DISPLAYLIST);
                ++errorCount;
            }
        }

        return errorCount;
    }

    @Override
    public boolean allowsSimultaneousEt() {
        return allowSimultaneousPrecipEt;
    }

    @Override
    public double computeLoss(double precipRate, double precipEvapo) {
        double result = precipRate;
        double deficit = getInitialContent();
        if (deficit > 0.) {
            double firstPass = deficit / percolationRateValue;
            double secondPass = firstPass;
            firstPass = Math.min(firstPass, secondPass);
            result = firstPass;
        }
        return result;
    }

    @Override
    public int compute() {
        // Step work goes through computeAtTime, computeDeficit and finishRun instead.
        throw new UnsupportedOperationException("DeficitConstant.compute()");
    }

    @Override
    public int getIndex() {
        int rc = 0;

        // getStepCount refreshes all three series before they are cleared below.
        int len = getStepCount();

        getMoistureDeficitSeries().clear();
        getPercolationSeries().clear();
        getSaturationFractionSeries().clear();

        return super.getIndex();
    }

    /**
     * Writes the values held in all three series, as the superclass does for the loss series, so
     * that linear reservoir baseflow reads the percolation; the argument is not used.
     */
    @Override
    public int getStepCount() {
        // Refreshes each extra series with the basin's time step, then returns the superclass
        // count.
        int stepCount = getBasin().getTimeStep();
        getMoistureDeficitSeries().refresh(stepCount);
        getPercolationSeries().refresh(stepCount);
        getSaturationFractionSeries().refresh(stepCount);
        return super.getStepCount();
    }

    final TimeSeriesData getMoistureDeficitSeries() {
        // Created on first use as instantaneous values with MM and IN labels and a factor from
        // UnitValue.getConversionFactor.
        if (moistureDeficitSeries == null) {
            double sf = UnitValue.getConversionFactor(101, 201);
            moistureDeficitSeries =
                new TimeSeriesData(DssDataType.INST_VAL, 2,
                                   new UnitValue("MM",
                                                 "IN", sf));
        }
        return moistureDeficitSeries;
    }

    public TimeSeriesData getPercolationSeries() {
        // Period-cumulative type, since setStepIndex stores the running cumulativePercolation in
        // it.
        if (percolationSeries == null) {
            double sf = UnitValue.getConversionFactor(101, 201);
            percolationSeries =
                new TimeSeriesData(DssDataType.PER_CUM, 2,
                                   new UnitValue("MM",
                                                 "IN",
                                                 sf));
        }
        return percolationSeries;
    }

    final TimeSeriesData getSaturationFractionSeries() {
        // Dimensionless fraction, so the metric-to-English factor is 1.
        if (saturationFractionSeries == null) {
            saturationFractionSeries =
                new TimeSeriesData(DssDataType.INST_VAL, 2,
                                   new UnitValue("MM/MM",
                                                 "IN/IN", 1.));
        }
        return saturationFractionSeries;
    }

    //
    // computation result accessors
    //
    @Override
    public List getTimeSeries() {
        // Each series is added only when toHmsTimeSeries returns non-null, in the same order as
        // getSeriesTypes lists the types.
        List timeSeries = super.getTimeSeries();
        HmsTimeSeries hts = getPercolationSeries().toHmsTimeSeries();
        if (hts != null) {
            hts.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SOIL_PERCOLATION));
            timeSeries.add(hts);
        }
        hts = getMoistureDeficitSeries().toHmsTimeSeries();
        if (hts != null) {
            hts.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.MOISTURE_DEFICIT));
            timeSeries.add(hts);
        }
        hts = getSaturationFractionSeries().toHmsTimeSeries();
        if (hts != null) {
            hts.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SOIL_SATURATION_FRACTION));
            timeSeries.add(hts);
        }
        return timeSeries;
    }

    @Override
    public List getSeriesTypes() {
        // Appends the three extra series types after those of the superclass.
        List result = super.getSeriesTypes();
        result.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SOIL_PERCOLATION));
        result.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.MOISTURE_DEFICIT));
        result.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SOIL_SATURATION_FRACTION));
        return result;

    }

    @Override
    public void setLabels(String prog, String sub, String run) {
        super.setLabels(prog, sub, run);
        String elementName = sub;
        // Partitions 1 and 2 get "-1" or "-2" appended so their series carry distinct element
        // names; for example, sub "A" with partition 2 gives "A-2". Any other partition keeps the
        // name unchanged.
        if (getPartition() == 1) {
            elementName = elementName.concat("-1");
        } else if (getPartition() == 2) {
            elementName = elementName.concat("-2");
        }
        getMoistureDeficitSeries().setLabels(prog, elementName,
                                           DataUtil.getMoistureDeficitLabel(), run);
        getPercolationSeries().setLabels(prog, elementName, DataUtil.getPercolationLabel(), run);
        getSaturationFractionSeries().setLabels(prog, elementName,
                                             DataUtil.getSaturationFractionLabel(), run);
    }

    @Override
    public void setTimeWindow(HecTime start, HecTime end, int currentTimeStep) {
        super.setTimeWindow(start, end, currentTimeStep);
        // Output units are set on each series before its time window.
        getMoistureDeficitSeries().setOutputUnits(getBasin().getUnitSystem());
        getPercolationSeries().setOutputUnits(getBasin().getUnitSystem());
        getSaturationFractionSeries().setOutputUnits(getBasin().getUnitSystem());
        getMoistureDeficitSeries().setTimeWindow(start, end, currentTimeStep);
        getPercolationSeries().setTimeWindow(start, end, currentTimeStep);
        getSaturationFractionSeries().setTimeWindow(start, end, currentTimeStep);
    }

    @Override
    public void resetState() {
        super.resetState();
        // Series storage is allocated only when the model stores supplemental results.
        if (DataManager.getModel().isStoreSupplementalResults()) {
            int stepCount = getBasin().getTimeStep();
            getMoistureDeficitSeries().allocate(stepCount);
            getPercolationSeries().allocate(stepCount);
            getSaturationFractionSeries().allocate(stepCount);
        }
        // Caches the SI values used during the steps. For example, a maximum of 100 with
        // maximumDeficitScale 0.8 gives storageCapacity 80.
        percolationRateValue = getPercolationRate().getValue().getSiValue().value();
        maxDeficitValue = getMaximumDeficit().getValue().getSiValue().value();
        storageCapacity = maxDeficitValue * maximumDeficitScale;
    }

    @Override
    public void computeStep() {
        super.computeStep();
        // Records the starting deficit at index 0. Saturation is 1 - deficit / maxDeficitValue,
        // using the unscaled maximum; for example, deficit 25 with maximum 100 gives 0.75.
        double mdef = getMaxDeficit();
        getMoistureDeficitSeries().setValue(0, mdef);
        getSaturationFractionSeries().setValue(0, 1. - mdef / maxDeficitValue);
    }

    /**
     * A run starts the deficit here, as the initial and constant loss does; the maximum it is held
     * to and the rate are read first, since resetState reads them only when a lumped subbasin's
     * steps begin, and an elevation band's copy never has it called.
     */
    @Override
    public void setEnabled(boolean restoring) {
        // storageCapacity is not recomputed here; only resetState sets it.
        percolationRateValue = getPercolationRate().getValue().getSiValue().value();
        maxDeficitValue = getMaximumDeficit().getValue().getSiValue().value();
        setDirty(restoring);
    }

    @Override
    public void setDirty(boolean flag) {
        double deficit;
        // True starts from the stored table deficit. False uses the initial deficit times its
        // scale, or the scaled maximum when the initial deficit is undefined.
        if (flag) {
            deficit = initialMoistureDeficit.getSiValue().value();
        } else {
            ParameterValue var = getInitialDeficit().getValue();
            if (!var.isDefined()) {
                deficit = maxDeficitValue * maximumDeficitScale;
            } else {
                deficit = var.getSiValue().value() * initialDeficitScale;
            }
        }
        // Subtracts the increment, then clamps to the range 0 to maxDeficitValue. For example, an
        // initial deficit of 40 with scale 1.5 gives 60; less an increment of 5 gives 55; with a
        // maximum of 50 the result is 50.
        deficit -= initialMoistureIncrement.getSiValue().value();
        if (deficit < 0) {
            deficit = 0;
        } else if (deficit > maxDeficitValue) {
            deficit = maxDeficitValue;
        }
        setMoistureDeficit(deficit);
    }

    @Override
    public synchronized void copyFrom(LossRateBase lossRate) {
        // Does nothing when the source uses another method. Values pass through the text and value
        // setters, so listeners are notified of changes.
        if (lossRate.getMethod().equals(LossRateMethod.DEFICIT_CONSTANT)) {
            DeficitConstantLossRate lr = (DeficitConstantLossRate)lossRate;
            setPercentImpervious(lr.getPercentImpervious().toString());
            setPercolationRateText(lr.copyPercolationRate().toString());
            setInitialDeficitText(lr.copyInitialDeficit().toString());
            setMaximumDeficitText(lr.copyMaximumDeficit().toString());
            setRecoveryFactor(lr.copyRecoveryFactor().getValue());
            for (int i=0; i<12; i++) {
                // The setter fires a notification when the month differs, and copyFrom then copies
                // the full stored value.
                setRecoveryRateAt(lr.getRecoveryRate(i).getValue(), i);
                recoveryRates[i].copyFrom(lr.recoveryRates[i]);
            }
            // scale factors
            if (lr.percolationScale != this.percolationScale) {
                setPercolationFactor(lr.percolationScale);
            }
            if (lr.initialDeficitScale != this.initialDeficitScale) {
                setInitialDeficitScale(lr.initialDeficitScale);
            }
            if (lr.maximumDeficitScale != this.maximumDeficitScale) {
                setMaximumDeficitScale(lr.maximumDeficitScale);
            }
            if (lr.recoveryScale != recoveryScale) {
                setRecoveryScale(lr.recoveryScale);
            }
        }
    }

    /*----------------------------------------------------
     * write().
     */

    /**
     * Method to write this loss rate and its parameters to a File I/O
     * <code>PrintWriter</code>.
     *
     * @param strm The <code>PrintWriter</code> to which this component should
     *		   write.
     *
     * @return Indicates the success of the operation.  Zero indicates no
     * errors, any other value a failure.
     */
    @Override
    public synchronized int writeParameters(PrintWriter strm) {
        // Stops at once if the superclass write fails. Parameters are then written in a fixed
        // order: initial, maximum, percolation, recovery factor.
        int rc = super.writeParameters(strm);
        if (rc != 0){
            return rc;
        }

        getInitialDeficit().writeValue(strm);
        getMaximumDeficit().writeValue(strm);
        getPercolationRate().writeValue(strm);

        getRecoveryFactor().writeValue(strm);

        if (allowSimultaneousPrecipEt) {
            strm.println("     Allow Simultaneous Precip ET: Yes");
        }
        return rc;
    }

    /**
     * Writes out the summary results for a DeficitConstantLossRate component.
     *
     * @param strm The <code>PrintWriter</code> to which this component should
     *		   write.
     *
     * @return Indicates the success of the operation.  Zero indicates no
     * errors, any other value a failure.
     */
    @Override
    public int writeReport(PrintWriter strm) {
        // After the superclass report, prints the current deficit as a raw SI double, followed by
        // the End Loss marker.
        int rc = super.writeReport(strm);
        if (rc != 0)
            return rc;

        strm.println("    Moisture Deficit: " + Double.toString(getMaxDeficit()));

        strm.println("  End Loss:");
        return 0;
    }

    /*--------------------------------------------- readParameters().----
     */
    @Override
    public boolean readParameters(List propList) {
        // Returns true only when at least one RecoveryRate record was read.
        boolean rv = false;
        int i, size=propList.size();

        ParameterValue recoveryRateTmp = null;
        int recoveryRate = 0;
        // This local array hides the field of the same name; the field changes only through
        // setRecoveryRates below.
        HecDouble[] recoveryRates = new HecDouble[12];

        recoveryRateTmp = new ParameterValue();
        recoveryRateTmp.setSystem(2);

        for (i=0; i<size; i++) {
            PropertyRecord rec = (PropertyRecord)propList.get(i);
            if (rec.used) {
                continue;
            }
            // Records whose key maps to one of the five parameter types are consumed; the other
            // keys fall through to the checks further down.
            DeficitConstantParameterType param =
                DeficitConstantParameterType.fromNoBlanksString(rec.key);
            switch (param) {
            case INITIAL_DEFICIT :
                setInitialDeficit(ModelParameter.parseNumber(rec.value));
                rec.used = true;
                break;
            case MAXIMUM_DEFICIT:
                setMaximumDeficit(ModelParameter.parseNumber(rec.value));
                rec.used = true;
                break;
            case PERCENT_IMPERVIOUS:
                setPercentImpervious(ModelParameter.parseNumber(rec.value));
                rec.used = true;
                break;
            case PERCOLATION_RATE:
                setPercolationRate(ModelParameter.parseNumber(rec.value));
                rec.used = true;
                break;
            case RECOVERY_FACTOR:
                setRecoveryFactor(ModelParameter.parseNumber(rec.value));
                rec.used = true;
                break;
            default:
                break;
            }
            if (rec.used) {
                continue;
            }
            // ConstantLossRate is an alternative key that also sets the percolation rate.
            if (rec.key.compareToIgnoreCase
                ("ConstantLossRate") == 0) {
                rec.used = true;
                setPercolationRate(ModelParameter.parseNumber(rec.value));
            } else if (rec.key.equalsIgnoreCase
                       ("SimultaneousPrecipEt") ||
                       rec.key.equalsIgnoreCase
                       ("AllowSimultaneousPrecipEt")) {
                rec.used = true;
                if (rec.value.compareToIgnoreCase
                    ("yes") == 0) {
                    allowSimultaneousPrecipEt = true;
                }
            } else if (rec.key.compareToIgnoreCase
                       ("RecoveryRate") == 0) {
                rec.used = true;
                // RecoveryRate records fill months in the order they appear. A thirteenth record
                // raises note 11053 and is dropped.
                if (recoveryRate < 12) {
                    recoveryRateTmp.parseValue(rec.value);
                    recoveryRates[recoveryRate++] =
                        ModelParameter.parseNumber(rec.value);
                } else {
                    Object[] data = new Object[1];
                    data[0] = getBasin().getName();
                    ErrorProcessor.notifyError
                        (11053,
                         data, ErrorLevel.NOTE,
                         ErrorDestination.DISPLAYLIST);
                }
            } else if (rec.key.compareToIgnoreCase
                       ("InitialMoistureIncrement") == 0) {
                rec.used = true;
                setInitialMoistureIncrement
                    (ModelParameter.parseNumber(rec.value));
            } else if (KeywordUtil.isMethodKeyword(rec.key)) {
                break;
            }
        }
        // For example, three RecoveryRate records set months 0 to 2, and months 3 to 11 keep their
        // values.
        if (recoveryRate != 0) {
            setRecoveryRates(recoveryRates, recoveryRate);
            rv = true;
        }
        return rv;
    }
    /*------------------------------------------------- writeTables().----*/
    /**
     * Reads the initial moisture deficit of a DeficitConstantLossRate
     * from the stored table records.
     *
     * @param props A <code>List</code> of <code>PropertyRecords</code>
     * defining the computational props for this element.
     * This collection can be checked for stored table records.
     *
     * @return Always zero.
     */
    @Override
    public int writeTables(List props) {
        // Consumes the Loss and MoistureDeficit records and stops at EndLoss; records already used
        // are skipped. The stored deficit takes effect only through setDirty(true).
        int i, size=props.size();
        for (i=0; i<size; i++) {
            PropertyRecord rec = (PropertyRecord)props.get(i);
            if (rec.used)
                continue;
            if (rec.key.compareToIgnoreCase("Loss") == 0) {
                rec.used = true;
            } else if (rec.key.compareToIgnoreCase
                       ("MoistureDeficit") == 0) {
                rec.used = true;
                initialMoistureDeficit.setValueFromString
                    (rec.value, 2);
            } else if (rec.key.compareToIgnoreCase
                       ("EndLoss") == 0) {
                rec.used = true;
                break;
            }
        }
        return 0;
    }

    /**
     * True when any month's rate is defined; false after reset has nulled the array.
     */
    public boolean hasNonZeroRecoveryRate() {
        boolean rc = false;
        if (recoveryRates != null) {
            for (int i=0; i<recoveryRates.length; i++) {
                if (recoveryRates[i].isDefined()) {
                    rc = true;
                    break;
                }
            }
        }
        return rc;
    }

    /**
     *	Notifies the listeners of a changed ModelParameter
     */
    @Override
    protected void onParameterChanged(ModelParameter param) {
        // Applies the parameter through the superclass before notifying.
        super.applyParameter(param);
        List tmp;
        // Copies the listeners under their lock so the callbacks run without holding it.
        synchronized(listeners) {
            tmp = new ArrayList(listeners);
        }
        ParameterValue pv = new ParameterValue(param.getValue());
        // The cast assumes the parameter's type belongs to this method's type family.
        DeficitConstantParameterType type
            = (DeficitConstantParameterType)param.getType();
        for (Iterator iter = tmp.iterator(); iter.hasNext(); ) {
            LossRateObserver next = (LossRateObserver)iter.next();
            // Observers that are not LossRateListener fail the cast and are skipped.
            try {
                LossRateListener listener = (LossRateListener)next;
                switch (type) {
                case INITIAL_DEFICIT:
                    listener.initialDeficitChanged(pv);
                    break;
                case MAXIMUM_DEFICIT:
                    listener.maximumDeficitChanged(pv);
                    break;
                case PERCENT_IMPERVIOUS:
                    listener.percentImperviousChanged(pv);
                    break;
                case PERCOLATION_RATE:
                    listener.percolationRateChanged(pv);
                    break;
                case RECOVERY_FACTOR:
                    listener.recoveryFactorChanged(pv);
                    break;
                default:
                    break;
                }
            } catch (ClassCastException e) {
                // ignore
            }
        }
    }

    /**
     * Total loss is reported as the scaled storage capacity.
     */
    @Override
    public double getTotalLoss() {
        return storageCapacity;
    }

    @Override
    public double getRunoff() {
        return 0.;
    }

    /**
     * Filled part of the store; for example, capacity 80 with deficit 30 gives 50.
     */
    @Override
    public double getInitialContent() {
        return storageCapacity - getMaxDeficit();
    }

    /**
     * Reads the live parameter rather than the cached value, multiplied by the percolation scale.
     */
    @Override
    public double getResidual() {
        return getPercolationRate().getValue().getSiValue().value() * percolationScale;
    }

    @Override
    public double getMaxDeficit() {
        // current moisture deficit
        return moistureDeficit;
    }

    private void setMoistureDeficit(double value) {
        moistureDeficit = value;
    }

    /**
     * Filled fraction of the store, such as 50 / 80 = 0.625; it is 0 when the capacity is not
     * positive.
     */
    @Override
    public double getMinDeficit() {
        if (getTotalLoss() > 0.) {
            return getInitialContent() / getTotalLoss();
        }
        return 0.;
    }

    @Override
    public double getAverageRate() {
        return cumulativePercolation;
    }

    @Override
    public void startRun() {
        // Zeroes both running totals at the start of a run.
        cumulativeLoss = 0.;
        cumulativePercolation = 0.;
    }

    @Override
    public void finishRun() {
        // Each call adds the current step's values, so calling it twice for one step counts that
        // step twice.
        cumulativeLoss += stepLoss;
        cumulativePercolation += percolationStep;
    }

    @Override
    public void setStepIndex(int index) {
        // Stores running totals, not step values, at the given index. Saturation uses the unscaled
        // maximum, as computeStep does.
        getLossSeries().setValue(index, cumulativeLoss);
        getPercolationSeries().setValue(index, cumulativePercolation);
        getMoistureDeficitSeries().setValue(index, getMaxDeficit());
        double sf = 1. - getMaxDeficit() / maxDeficitValue;
        getSaturationFractionSeries().setValue(index, sf);
    }

    @Override
    public void clearTotals() {
        // Snapshot that advanceStep restores.
        savedDeficit = getMaxDeficit();
    }

    @Override
    public void advanceStep() {
        setMoistureDeficit(savedDeficit);
    }

    @Override
    public void rollBack() {
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    @Override
    public void setRateScale(double value) {
        // Adds the value only while the deficit is below capacity, then caps it at capacity. For
        // example, capacity 80, deficit 75 and value 10 give 85, which is capped to 80. A negative
        // value lowers the deficit with no lower bound.
        double target = getMaxDeficit();
        if (target < storageCapacity) {
            target += value;
        }
        if (target > storageCapacity) {
            target = storageCapacity;
        }
        setMoistureDeficit(target);
    }

    @Override
    public int computeDeficit(double excess, double deficit) {
        // Subtracts the second argument from the current deficit. Any amount beyond the deficit
        // becomes percolation and the deficit goes to 0: with deficit 10, an argument of 14 gives
        // percolation 4; an argument of 6 leaves deficit 4 and no percolation.
        double initial = getMaxDeficit();
        if (deficit > initial) {
            percolationStep = deficit - initial;
            initial = 0;
        } else {
            initial -= deficit;
            percolationStep = 0;
        }
        setMoistureDeficit(initial);
        return 0;
    }

    /**
     * Computes the loss of the step from the precipitation, the moisture
     * deficit and the percolation rate.
     */
    @Override
    public int computeAtTime(HecTime time, double timeStep,
                                         double precipRate) {
        // Sets stepLoss without changing the deficit; computeDeficit does that. The allowance per
        // step is cached rate * scale * timeStep.
        double deficit = getMaxDeficit();
        double den, inchesPerTimeStep = percolationRateValue
            * percolationScale * timeStep;

        // Precipitation that fits within the deficit is lost entirely.
        if (precipRate <= deficit) {
            stepLoss = precipRate;
        } else if (deficit > 0.) {
            // den is the share of precipitation above the deficit; the loss is the deficit plus
            // that share of the step allowance, but never more than precipitation. For example,
            // precipitation 10, deficit 4 and allowance 3 give den 0.6 and a loss of 4 + 1.8 =
            // 5.8.
            den = (precipRate - deficit)/precipRate;
            if (precipRate - deficit < den * inchesPerTimeStep) {
                stepLoss = precipRate;
            } else {
                stepLoss = deficit + den * inchesPerTimeStep;
            }
        } else {
            // With no deficit left, the loss is the step allowance capped by precipitation: an
            // allowance of 3 against precipitation of 10 gives 3.
            double Pr = percolationRateValue;
            stepLoss = Math.min(Pr * percolationScale * timeStep, precipRate);
        }
        return 0;
    }

    @Override
    public int getRatioAt(double excessRain) {
        // Zeroes the inherited residual and always returns 0.
        residual = 0.;
        return 0;
    }

    /**
     * parameter services
     */
    @Override
    public int setParameterValue(ModelParameter param, HecDouble value) {
        // Returns 1 when this method owns the parameter type and 0 for other families; an
        // unhandled member of this family throws. Scale-factor types pass the raw double to the
        // scale setters.
        int rc = 0;
        if (param.getType() instanceof DeficitConstantParameterType) {
            DeficitConstantParameterType type
                = (DeficitConstantParameterType)param.getType();
            switch (type) {
            case INITIAL_DEFICIT:
                setInitialDeficit(value);
                ++rc;
                break;
            case INITIAL_DEFICIT_SF:
                setInitialDeficitScale(value.value());
                ++rc;
                break;
            case MAXIMUM_DEFICIT:
                setMaximumDeficit(value);
                ++rc;
                break;
            case MAXIMUM_DEFICIT_SF:
                setMaximumDeficitScale(value.value());
                ++rc;
                break;
            case PERCENT_IMPERVIOUS:
                setPercentImpervious(value);
                ++rc;
                break;
            case PERCOLATION_RATE:
                setPercolationRate(value);
                ++rc;
                break;
            case PERCOLATION_RATE_SF:
                setPercolationFactor(value.value());
                ++rc;
                break;
            case RECOVERY_FACTOR:
                setRecoveryFactor(value);
                ++rc;
                break;
            case RECOVERY_FACTOR_SF:
                setRecoveryScale(value.value());
                ++rc;
                break;
            default:
                throw new IllegalArgumentException("parameter type = "
                                                   + type);
            }
        }
        return rc;
    }

    @Override
    public ParameterValue getParameterValue(ModelParameter param) {
        // An empty ParameterValue is returned for other families. Only the five base types are
        // handled, so the scale-factor types throw.
        ParameterValue rc = new ParameterValue();
        if (param.getType() instanceof DeficitConstantParameterType) {
            DeficitConstantParameterType type
                = (DeficitConstantParameterType)param.getType();
            switch (type) {
            case INITIAL_DEFICIT:
                rc = copyInitialDeficit();
                break;
            case MAXIMUM_DEFICIT:
                rc = copyMaximumDeficit();
                break;
            case PERCENT_IMPERVIOUS:
                rc = getPercentImpervious();
                break;
            case PERCOLATION_RATE:
                rc = copyPercolationRate();
                break;
            case RECOVERY_FACTOR:
                rc = copyRecoveryFactor();
                break;
            default:
                throw new IllegalArgumentException("parameter type = "
                                                   + type);
            }
        }
        return rc;
    }

    @Override
    public ParameterOwner visit(ModelParameter param) {
        DeficitConstantLossRate rc = null;
        // Claims the parameter only when its index matches and its type is in this family;
        // otherwise it returns null.
        if (super.getIndex() == param.getIndex()) {
            if (param.getType() instanceof DeficitConstantParameterType) {
                rc = this;
            }
        }
        return rc;
    }

    @Override
    public List getSimulationParameters() {
        // Simulation, summary and display lists hold the three deficit and percolation parameters;
        // the state list below also adds percent impervious.
        List rc = new ArrayList();
        rc.add(getInitialDeficit());
        rc.add(getMaximumDeficit());
        rc.add(getPercolationRate());
        return rc;
    }

    @Override
    public List getSummaryParameters() {
        List rc = new ArrayList();
        rc.add(getInitialDeficit());
        rc.add(getMaximumDeficit());
        rc.add(getPercolationRate());
        return rc;
    }

    @Override
    public List getStateParameters() {
        List rc = new ArrayList();
        rc.add(getInitialDeficit());
        rc.add(getMaximumDeficit());
        rc.add(getPercolationRate());
        rc.add(getPercentImpervious());
        return rc;
    }

    @Override
    public List getDisplayParameters() {
        List rc = new ArrayList();
        rc.add(getInitialDeficit());
        rc.add(getMaximumDeficit());
        rc.add(getPercolationRate());
        return rc;
    }

    @Override
    public ParameterFormat getParameterFormat(ModelParameter param) {
        // The format is seeded from the current value. The two deficits and the percolation rate
        // get setFirstValue(0.001, 3); the other types keep the default format.
        ParameterValue pv = getParameterValue(param);
        ParameterFormat rc = new ParameterFormat(pv);
        if (param.getType() instanceof DeficitConstantParameterType) {
            DeficitConstantParameterType type
                = (DeficitConstantParameterType)param.getType();
            switch (type) {
            case INITIAL_DEFICIT:
                rc.setFirstValue(0.001, 3);
                break;
            case INITIAL_DEFICIT_SF:
                break;
            case MAXIMUM_DEFICIT:
                rc.setFirstValue(0.001, 3);
                break;
            case MAXIMUM_DEFICIT_SF:
                break;
            case PERCENT_IMPERVIOUS:
                break;
            case PERCOLATION_RATE:
                rc.setFirstValue(0.001, 3);
                break;
            case PERCOLATION_RATE_SF:
                break;
            case RECOVERY_FACTOR:
                break;
            case RECOVERY_FACTOR_SF:
                break;
            default:
                throw new IllegalArgumentException("parameter type = "
                                                   + type);
            }
        }
        return rc;
    }

    @Override
    public List getFractionParameters() {
        // Offers scale factors for the initial deficit, maximum deficit and percolation rate; the
        // recovery scale is left out.
        List rc = new ArrayList();
        rc.add(createFactorParameter(DeficitConstantParameterType.INITIAL_DEFICIT_SF));
        rc.add(createFactorParameter(DeficitConstantParameterType.MAXIMUM_DEFICIT_SF));
        rc.add(createFactorParameter(DeficitConstantParameterType.PERCOLATION_RATE_SF));
        return rc;
    }

    public static Parameter2 createParameter(String typeString,
                                                    int element) {
        // Matches the internal name case-insensitively against the static templates and returns a
        // new ModelParameter bound to the element. It throws IllegalArgumentException when no
        // template matches.
        Iterator iter = parameterList.iterator();
        Parameter2 param = null;
        while (iter.hasNext()) {
            param = (Parameter2)iter.next();
            if (param.getInternalName().equalsIgnoreCase(typeString)) {
                if (param instanceof ModelParameter) {
                    return new ModelParameter((ModelParameter)param, element);
                }
            }
        }
        throw new IllegalArgumentException(typeString
                                           + " is not a valid DeficitConstant parameter");
    }

}
