/*
 * Routes sediment through a reservoir grade by grade. Each step's inflow load is split into
 * outflow, suspended and deposited parts, using a trap efficiency built from fall velocity,
 * surface area and outflow. prepare builds the per-grade suspended and available state vectors,
 * and may seed them from values readState parsed. compute then sets a starting split if needed and
 * walks every time step, filling the suspended, outflow, auxiliary and bottom series. Water
 * temperature comes from a fixed setting or from a gage series that applyTimeStep must load before
 * compute runs. Changes to the temperature options mark the basin changed and reach
 * VariableTrapListener instances.
 */
package hms.model.basin.reservoir;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.ReservoirElement;
import hms.model.basin.sediment.ElementSet;
import hms.model.basin.sediment.ElementVector;
import hms.model.basin.sediment.FallVelocityMethod;
import hms.model.basin.sediment.SedimentState;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cyroro.Util;

public class SteadyStateTrapSediment
        extends ReservoirSediment {

    private boolean exponentialTrap; // exponential vs equilibrium trap efficiency

    /**
     * When true, getTemperature reads the temperatures array instead of temperatureSetting, and
     * validate checks the gage name instead of the fixed value.
     */
    private boolean useTemperatureGage;
    private String temperatureGageName;
    private ParameterValue temperatureSetting;
    /**
     * Filled by applyTimeStep and cleared by resetSeries; compute may overwrite entries in place
     * when it fills gaps.
     */
    private double[] temperatures; // values read from temperatureGageName

    /**
     * prepare clears it, or sets it when restart values were loaded; compute sets it after every
     * run, so a repeated compute without prepare keeps the carried states instead of reseeding
     * them.
     */
    private boolean trapComputed; // used to block recomputation of the trap distribution
    /**
     * Grade count parsed by readState; prepare uses the restart arrays only when this equals the
     * current sediment grade count.
     */
    private int numberSedimentGrades;
    /**
     * Restart amounts per grade, allocated by readState; entries without a matching record stay
     * zero.
     */
    private double[] suspendedSedimentInput;
    private double[] availableSedimentInput;
    /**
     * Per-grade state carried across time steps; prepare creates these, so it must run before
     * compute or writeReport(PrintWriter).
     */
    private ElementVector suspendedSedimentState;
    /**
     * Trapped sediment that has not yet settled; later steps move it into deposits, as does
     * storage below 0.01.
     */
    private ElementVector availableSedimentState;

    /**
     * Defaults are the exponential trap, no gage, and a fixed temperature of 13. The value is
     * converted by StringUtil.convertTemperature when unitSystem is 1, then stored with precision
     * 1.
     */
    public SteadyStateTrapSediment(ReservoirElement reservoir) {
        super(reservoir);
        int unitSystem = reservoir.getUnitSystem();

        this.exponentialTrap = true;
        this.useTemperatureGage = false;
        this.temperatureGageName = "";
        this.temperatureSetting =
                new ParameterValue(Constants.WATER_TEMPERATURE_DISPLAY_IDENTIFIER, unitSystem);
        double val = 13.0;
        if (unitSystem == 1) {
            val = StringUtil.convertTemperature(val, 130, 230);
        }
        this.temperatureSetting.setValueWithPrecision(val, 1);
    }

    // copy/clone constructor
    public SteadyStateTrapSediment(SteadyStateTrapSediment d, ReservoirElement reservoir) {
        super(d, reservoir);

        exponentialTrap = d.exponentialTrap;
        useTemperatureGage = d.useTemperatureGage;
        temperatureGageName = d.temperatureGageName;
        temperatureSetting = new ParameterValue(d.temperatureSetting);

        trapComputed = d.trapComputed;
        numberSedimentGrades = d.numberSedimentGrades;
        // Arrays are copied element by element up to numberSedimentGrades, so the source arrays
        // must hold at least that many values; null or empty source arrays leave these fields
        // null.
        if (d.suspendedSedimentInput != null && d.suspendedSedimentInput.length > 0) {
            suspendedSedimentInput = new double[numberSedimentGrades];
            for (int i = 0; i < numberSedimentGrades; ++i) {
                suspendedSedimentInput[i] = d.suspendedSedimentInput[i];
            }
        }
        if (d.availableSedimentInput != null && d.availableSedimentInput.length > 0) {
            availableSedimentInput = new double[numberSedimentGrades];
            for (int i = 0; i < numberSedimentGrades; ++i) {
                availableSedimentInput[i] = d.availableSedimentInput[i];
            }
        }
        // Null source states stay null here, so prepare must still run before compute or
        // writeReport on the new object.
        if (d.suspendedSedimentState != null) {
            suspendedSedimentState = new ElementVector(d.suspendedSedimentState);
        }
        if (d.availableSedimentState != null) {
            availableSedimentState = new ElementVector(d.availableSedimentState);
        }
    }

    @Override
    public ReservoirSedimentMethod getSedimentMethod() {
        return ReservoirSedimentMethod.STEADY_STATE_VARIABLE_TRAP;
    }

    @Override
    public void setUnitSystem(int unitSystem) {
        getTemperatureSetting().setSystem(unitSystem);
    }

    /**
     * Returns the number of problems found, each also sent to the display list; 0 means valid.
     * With a gage, the name must be non-empty and must match a known temperature gage. Without
     * one, the fixed value must be defined and pass checkStatus.
     */
    @Override
    public int validate() {
        int validationOK = 0;
        Object[] o = new Object[1];
        o[0] = getBasin().getName();
        if (getUseTemperatureGage()) {
            String temperatureName = getTemperatureGageName();
            if ((temperatureName == null) || (temperatureName.length() == 0)) {
                ErrorProcessor.notifyError(
                        44600,
                        o, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                validationOK++;
            } else {
                TimeSeriesGage waterTemperatureGage =
                        DataManager.findTimeSeriesGage(temperatureName, TimeSeriesGageType.TEMPERATURE_GAGE);
                if (waterTemperatureGage == null) {
                    Object[] o2 = new Object[1];
                    o2[0] = temperatureName;
                    ErrorProcessor.notifyError(
                            44601,
                            o2, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    validationOK++;
                }
            }
        } else {
            if (!temperatureSetting.isDefined()) {
                ErrorProcessor.notifyError(
                        44602,
                        o, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                validationOK++;
            } else if (temperatureSetting.checkStatus() != 0){
                ErrorProcessor.notifyError(
                        44603,
                        o, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                validationOK++;
            }
        }

        // verify the reservoir table type
        ReservoirTableType tableType = getBasin().getRouting().getTableType();
        // Only the elevation-area-outflow and elevation-area table types pass; any other adds one
        // problem.
        if (tableType.equals(ReservoirTableType.ELEVATION_AREA_OUTFLOW) == false
         && tableType.equals(ReservoirTableType.ELEVATION_AREA) == false) {
            ErrorProcessor.notifyError(
                    44604,
                    o, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            validationOK++;
        }

        return validationOK;
    }

    /**
     * Returns -1 when gage temperatures have gaps and the owner does not set missing flow to zero;
     * otherwise returns 0. prepare must run first. Step j averages entries j and j + 1 of the
     * inflow, outflow, limit and area arrays, and reads temperature at j + 1, so those arrays need
     * n + 1 values. storages and depths are read only at j.
     */
    @Override
    public int compute() {

        // If a problem occurs the following code will notify the user
        if (getUseTemperatureGage()) {
            if (StringUtil.countMissing(temperatures) > 0) {
                Object[] o = new Object[2];
                o[0] = getBasin().getName();
                o[1] = getTemperatureGageName();
                // With missing flow set to zero the run continues with a warning. Gaps equal to
                // the value tested below are replaced by 13.0 directly in the stored array, so
                // later calls see the filled values.
                if (!getBasin().getOwner().isMissingFlowToZero()) {
                    ErrorProcessor.notifyError(
                            44606,
                            o, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    return -1;
                } else {
                    ErrorProcessor.notifyError(
                            44607,
                            o, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

                    // fill in values
                    for (int i = 0; i < temperatures.length; ++i) {
                        if (temperatures[i] == -3.4028234663852886E38) {
                            temperatures[i] = 13.0;
                        }
                    }
                }
            }
        }

        SedimentState sedimentInflow = getSedimentInflowSeries();
        SedimentState sedimentOutflow = getSedimentOutflowSeries();
        SedimentState sedlims = getAuxiliarySeries();
        SedimentState susladns = getSuspendedTimeSeries();
        SedimentState avalasds = getBottomTimeSeries();
        sedimentInflow.loadValues();

        double[] outflows = getOutflowData();
        double[] limflows = getLimitData();
        double[] areas = getAreaData();
        double[] storages = getStorageData();
        double[] depths = getDepthData();

        double limflow = 0.0;
        ElementSet sediments = getSedimentParameters();
        ElementVector sedout = new ElementVector(sediments);
        ElementVector aux = new ElementVector(sediments);
        ElementVector depositions = new ElementVector(sediments);
        // deltat is getTimeStep() scaled by 60; the flows below are multiplied by it to get the
        // step's volumes.
        double deltat = getProject().getTimeStep() * 60.0;
        int n = sedimentInflow.getValueCount();
        int nsiz = sedimentInflow.getGradeCount();

        double[] inflows = getInflowData();
        double initialStorage = storages[0];
        sedout.clear();
        // The starting trap split runs once per prepare. It is skipped when prepare loaded restart
        // values, and also when the first inflow or storages[0] is not positive, which leaves the
        // states at zero.
        if(!trapComputed) {
            if (inflows[0] > 0.0 && initialStorage > 0.0) {
                double flow = outflows[0];
                if (limflows != null) {
                    flow = flow + limflows[0];
                }
                // Volume that leaves in one step, using the first outflow plus the first limit
                // flow.
                double volume = flow * deltat;
                // rmax caps the grade iteration at 1000 passes, and dratio (0.01) is its stopping
                // tolerance on the increase per pass.
                double rmax = 1000;
                double dratio = 0.01;

                // Example: volume 100 and initialStorage 300 give 100 / 400 = 0.25. The ratio is capped at
                // 1.
                double dratioEquilibrium = Math.min(1.0, volume / (initialStorage + volume));
                ElementVector deposition = sedimentInflow.getDistribution(0);
                double area = areas[0];
                double temperature = getTemperature(0);
                // A temperature equal to this value falls back to 12.778 for the starting split
                // only.
                if (temperature == -3.4028234663852886E38) {
                    temperature = 12.778;
                }
                for (int k = 0; k < nsiz; k++) {
                    // trap efficiency for fixed temperature and flow
                    double diamv = sediments.getGrade(k).getMeanSize();
                    double teff = computeTrapEfficiency(flow, area, diamv, temperature);
                    double outden = deposition.getValue(k);
                    double outnew = 0.0;
                    int iter = 0;
                    double outold;
                    // Each pass adds the untrapped share of the first step's load to the previous
                    // estimate and keeps the retained fraction 1 - dratioEquilibrium. Example:
                    // teff 0.6, load 10, ratio 0.25 gives outnew = 0.75 * (outold + 4), so 3,
                    // 5.25, 6.94 and so on toward 12. Because 12 exceeds the load, the clamp below
                    // leaves zero available sediment.
                    do {
                        iter++;
                        outold = outnew;
                        outnew = (1.0 - dratioEquilibrium) * (outold + (1 - teff) * outden);
                    } while (((outnew - outold) > dratio) && iter < rmax);
                    outden = outnew;
                    double sdn = Math.max(0.0, deposition.getValue(k) - outden);
                    suspendedSedimentState.setAmount(k, outden);
                    availableSedimentState.setAmount(k, sdn);
                }
            }
        }

        trapComputed = true;
        int dindex = 0;

        // initial bottom state
        depositions.clear();
        // Bottom series entry 0 holds zero deposits, and entry j + 1 holds the running total after
        // step j. depositions keeps growing across steps and is not cleared inside the loop.
        avalasds.setDistribution(0, depositions);

        for (int j = 0; j < n; ++j) {
            // dindex runs one ahead of j, so step j uses the temperature at the end of its
            // interval.
            dindex++;
            double inflow = 0.5 * (inflows[j] + inflows[j + 1]);
            double outflow = 0.5 * (outflows[j] + outflows[j + 1]);
            if (limflows != null) {
                limflow = 0.5 * (limflows[j] + limflows[j + 1]);
            }
            double area = 0.5 * (areas[j] + areas[j + 1]);
            // limflow / flow sets the share of outgoing sediment sent to aux; the rest goes to
            // sedout. Example: outflow 80 and limflow 20 give 0.2, so 20% of outfll goes to aux;
            // zero total flow sends everything to sedout.
            double flow = outflow + limflow;
            double dratioPrimary;
            if (flow > 0.0) {
                dratioPrimary = limflow / flow;
            } else {
                dratioPrimary = 0.0;
            }

            ElementVector deposition = sedimentInflow.getDistribution(j);

            double storage = storages[j];

            double volume = inflow * deltat;
            double volumeOut = flow * deltat;
            double dratioEquilibriumIfold;
            // Fraction of stored plus incoming water that leaves this step, set to 1 when both are
            // empty. Example: storage 300, inflow volume 100 and outflow volume 40 give 0.1.
            if (storage + volume > 0.0) {

                // ratio (dimensionless) of volume(flow) / res. vol
                dratioEquilibriumIfold = volumeOut / (storage + volume);
            } else {
                dratioEquilibriumIfold = 1.0;
            }
            double temperature = getTemperature(dindex);
            if (temperature == -3.4028234663852886E38) {
                temperature = 12.778;
            }

            // Residence time is storage over the mean of inflow and total outflow, compared with
            // deltat below. A zero denominator gives infinity or NaN, which falls back to 1.
            double equilibriumIfold = storage / (0.5 * (inflow + flow));
            if (Double.isInfinite(equilibriumIfold) || Double.isNaN(equilibriumIfold)) equilibriumIfold = 1.0;

            for (int k = 0; k < nsiz; k++) {

                double outden = deposition.getValue(k);
                double dinsus = suspendedSedimentState.getValue(k);
                double dinava = availableSedimentState.getValue(k);
                double trang = 0.0;
                double diamv = sediments.getGrade(k).getMeanSize();

            // trap efficiency
                double teff = computeTrapEfficiency(flow, area, diamv, temperature);

                // depths[j] is the depth, so the ratio is that value over
                // the fall velocity.
                double dratioSettling = computeSettlingTimeRatio(depths[j], diamv, temperature);
                // Pushing the ratio above equilibriumIfold matters only in the else branch, where
                // deltat <= equilibriumIfold. There deltat then stays below it, so the
                // proportional settling path is taken.
                if (dratioSettling == -3.4028234663852886E38) {

                    // just set this greater than equilibriumIfold
                    dratioSettling = equilibriumIfold + 1.0;
                }

                double outfll;
                double suspended;
                double deposited;
                double available;

                // When the step is longer than the residence time, everything trapped this step
                // plus all carried available sediment is deposited at once. Otherwise trapped
                // sediment deposits fully if the step exceeds the settling time, or else in
                // proportion deltat / equilibriumIfold. Example: deltat 3600, residence 14400 and
                // trappedTotal 8 give 2 deposited and 6 left available.
                if (deltat > equilibriumIfold) {
                    double in1 = (1 - teff) * outden;
                    suspended = dinsus + in1;
                    deposited = dinava + (outden - in1);
                    available = 0.0;

                } else {
                    double in2 = (1 - teff) * outden;
                    suspended = dinsus + in2;
                    double trappedTotal = dinava + (outden - in2);

                    if (deltat > dratioSettling) {
                        deposited = trappedTotal;
                        available = 0.0;
                    } else {
                        double filterSettling = deltat / equilibriumIfold * trappedTotal;
                        if (filterSettling > trappedTotal) {
                            deposited = trappedTotal;
                            available = 0.0;
                        } else {
                            deposited = filterSettling;
                            available = trappedTotal - filterSettling;
                        }
                    }
                }

                // Outgoing sediment is the suspended amount times the leaving fraction. Example:
                // suspended 5 and fraction 0.1 give outfll 0.5, leaving 4.5. At a fraction of 1 or
                // more, all suspended sediment leaves if any water does, and none leaves with zero
                // outflow volume.
                if (dratioEquilibriumIfold < 1.0) {
                    outfll = suspended * dratioEquilibriumIfold;
                    suspended -= outfll;
                } else if (volumeOut > 0.0) {
                    outfll = suspended;
                    suspended = 0.0;
                } else {

                    // no outflow
                    outfll = 0.0;
                }

                // Storage below 0.01 counts as empty, so available and then remaining suspended
                // sediment move into the deposits.
                if (storage < 0.01 && available > 0.0) {
                    deposited += available;
                    available = 0.0;
                }

                if (storage < 0.01 && suspended > 0.0) {
                    deposited += suspended;
                    suspended = 0.0;
                }

                // depositions accumulates per grade across steps, while the state vectors, sedout
                // and aux are set fresh for each grade.
                depositions.addAmount(k, deposited);
                suspendedSedimentState.setAmount(k, suspended);
                availableSedimentState.setAmount(k, available);
                sedout.setAmount(k, outfll * (1.0 - dratioPrimary));
                aux.setAmount(k, outfll * dratioPrimary);
            }

            susladns.setDistribution(j, suspendedSedimentState);
            sedimentOutflow.setDistribution(j, sedout);
            // Without an auxiliary series the aux split is still computed but not stored.
            if (sedlims != null) {
                sedlims.setDistribution(j, aux);
            }
            avalasds.setDistribution(j + 1, depositions);
        }
        sedimentInflow.saveSeries(getBasin().getUnitSystem());
        return 0;
    }

    /**
     * The first argument receives the combined outflow and the second the water surface area. x =
     * fall velocity / (flow / area), and efficiency is 1 when x >= 1. Example: x = 0.5 gives
     * 0.393 with the exponential form and 0.5 with the linear form.
     */
    private double computeTrapEfficiency(double flow, double area, double diameter, double temperature) {
        // With a positive fall velocity and zero flow, x is infinite and efficiency stays 1; a NaN
        // x also fails the test and gives 1.
        double dimensionlessVolume = computeFallVelocity(diameter, temperature) / (flow / area);
        double efficiency = 1.0;
        if (dimensionlessVolume < 1.0) {
            if (getExponentialTrap()) {
                efficiency = 1.0 - Math.exp(-dimensionlessVolume);
            } else { // equilibrium/linear
                efficiency = dimensionlessVolume;
            }
        }
        return efficiency;
    }

    /**
     * The first switch only sets the flag for the chosen formula, and the second picks the
     * routine. REPORT_12 uses the cohesive formula with the sediment density. The three named
     * formulas share Util.fallVelocity, with viscosity taken from temperature. Any other method
     * returns the value that computeSettlingTimeRatio tests for.
     */
    protected double computeFallVelocity(double diameter, double temperature) {
        boolean rubey = false; // use Rubey eq.?
        boolean toffaleti = false; // use Toffaleti eq.?
        boolean Vanrijn = false; // use Van Rijn eq.?
        double fallv;

        FallVelocityMethod fme = getFallVelocityMethod();
        switch (fme) {
            case RUBEY:
                rubey = true;
                break;
            case TOFFALETI:
                toffaleti = true;
                break;
            case VAN_RIJN:
                Vanrijn = true;
                break;
            default:
                break;
        }

        switch (fme) {
            case REPORT_12:
                fallv = Util.cohesiveFallVelocity(diameter, temperature, getSedimentDensity());
                break;
            case RUBEY:                         // fall through
            case TOFFALETI:                     // fall through
            case VAN_RIJN:
                double viscosity = Util.viscosityFromTemperature(temperature);
                fallv = Util.fallVelocity(diameter, viscosity, temperature,
                        getSedimentDensity(), rubey, toffaleti, Vanrijn);
                break;
            default:
                fallv = -3.4028234663852886E38;
                break;
        }

        return fallv;
    }

    /**
     * Depth divided by fall velocity, or the returned value unchanged when computeFallVelocity
     * gives none; compute replaces that value before use.
     */
    private double computeSettlingTimeRatio(double avgdept, double diameter, double temperature) {
        double ratio = -3.4028234663852886E38;
        double fbar = computeFallVelocity(diameter, temperature);
        if (fbar != -3.4028234663852886E38) {
            ratio = avgdept / fbar;
        }
        return ratio;
    }

    /**
     * compute asks for indexes 0 through n, so a gage array must hold n + 1 values. The
     * fixed value is read from the stored value.
     */
    protected double getTemperature(int i) {
        double temperature;
        if (getUseTemperatureGage()) {
            temperature = temperatures[i];
        } else {
            temperature = temperatureSetting.getSiValue().value();
        }
        return temperature;
    }

    // do the data loading
    @Override
    public void applyTimeStep(int timeStep) {
        // Loads gage temperatures for the project's start-to-end window at the project time step;
        // readTemperatureSeries returns null when the gage is not found.
        super.applyTimeStep(timeStep);
        ProjectSettings2 projectSettings = getProject();
        HecTime start = projectSettings.getStartTime();
        HecTime end = projectSettings.getEndTime();
        int step = projectSettings.getTimeStep();
        if (getUseTemperatureGage()) {
            String gname = getTemperatureGageName();
            temperatures = readTemperatureSeries(gname, TimeSeriesGageType.TEMPERATURE_GAGE,
                    start, end, step);
        }
    }

    @Override
    public void resetSeries() {
        super.resetSeries();
        // Clears the gage temperatures along with the series the superclass resets.
        temperatures = null;
    }

    @Override
    public List getAllSeriesItems() {

        List allItems = super.getAllSeriesItems();
        // Adds the suspended-sediment series to the superclass items.
        List items = getSuspendedTimeSeries().toSeriesList();
        allItems.addAll(items);

        return allItems;
    }

    /**
     * Finds the gage by name and type, and reports error 21904 and returns null when there is
     * none. If the gage holds no data for the window, the gage manager reloads it from the gage's
     * record first. The values read are returned in a new array sized to the container's length.
     */
    protected double[] readTemperatureSeries(
            String name, TimeSeriesGageType type,
            HecTime start, HecTime end, int step) {
        TimeSeriesGage waterTemperatureGage = DataManager.findTimeSeriesGage(name, type);

        if (waterTemperatureGage == null) {
            Object[] o = new Object[3];
            o[0] = type.toString();
            o[1] = name;
            o[2] = getBasin().getName();
            ErrorProcessor.notifyError(
                    21904,
                    o,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }

        if (waterTemperatureGage.getData(start, end) == null) {
            String rname = waterTemperatureGage.getRecord().getName();
            DataManager.getTimeSeriesGageManager().updateGageData(
                    waterTemperatureGage.getName(),
                    waterTemperatureGage.getGageType(),
                    rname, start, end);
        }

        doubleArrayContainer container =
                new doubleArrayContainer();
        waterTemperatureGage.readValues(start, end, step, 2, 1, container);

        double[] temperatures = new double[container.length];
        System.arraycopy(container.array, 0, temperatures, 0, container.length);
        return temperatures;
    }

    @Override
    public void copyFrom(ReservoirSediment sediment) {
        // Only the fixed temperature is taken over, and only from another SteadyStateTrapSediment;
        // any other sediment type leaves this object unchanged.
        if (sediment instanceof SteadyStateTrapSediment) {
            SteadyStateTrapSediment input = (SteadyStateTrapSediment) sediment;
            temperatureSetting.copyFrom(input.temperatureSetting);
        }
    }

    @Override
    public void readProperties(List argList) {
    	setSeriesList(argList);
    }

    
    /**
     * Reads records in order, skipping any already used and marking each one it consumes; it stops
     * at EndSedimentMethod. The temperature is parsed with parse mode 2. The gage flag is on only
     * for Yes in any case, so any other text turns it off.
     */
    public void setSeriesList(List properties) {

        final int count = properties.size();
        PropertyRecord pr;
        ParameterValue pv = new ParameterValue();
        pv.setParseMode(2);
        for (int i = 0; i < count; i++) {
            pr = (PropertyRecord) properties.get(i);

            // if already snarfed, get out
            if (pr.used) {
                continue;
            }

            if (pr.key.equalsIgnoreCase("AverageWaterTemperature")) {
                pr.used = true;
                pv.parseValue(pr.value);
                setTemperatureSettingValue(pv.getValue());
            } else if (pr.key.equalsIgnoreCase("UseWaterTemperatureGage")) {
                pr.used = true;
                setUseTemperatureGage(pr.value.equalsIgnoreCase("Yes"));
            } else if (pr.key.equalsIgnoreCase("WaterTemperatureGageName")) {
                pr.used = true;
                setTemperatureGageName(pr.value);
            } else if (pr.key.equalsIgnoreCase("EndSedimentMethod")) {
                pr.used = true;
                break;
            }
        }
    }

    @Override
    public void writeHeader(PrintWriter w) {
        super.writeHeader(w);
        // The gage name is written only when set, and the fixed temperature only when defined; End
        // Sediment Method is always the last line.
        if (useTemperatureGage) {
            w.println("     Use Water Temperature Gage: Yes");
            String name = getTemperatureGageName();
            if ((name != null) && (name.length() > 0)) {
                w.println("     Water Temperature Gage Name: " + name);
            }
        } else {
            w.println("     Use Water Temperature Gage: No");
            if (temperatureSetting.isDefined()) {
                w.println("     Average Water Temperature: " +
                        temperatureSetting.format(2));
            }
        }
        w.println("     End Sediment Method: ");
    }

    /**
     * A NumberSedimentGrades record allocates fresh arrays and restarts both fill positions.
     * SuspendedSediment and AvailableSediment records fill their array in record order; records
     * beyond the count, or any that come before a count with none set, stay unused for other
     * readers. Values parse as float, and a non-numeric value throws. Reading stops at
     * EndSediment, and the result is always 0.
     */
    @Override
    public int readState(List properties) {
        final int count = properties.size();
        PropertyRecord pr;
        int status = 0;
        int si = 0, ai = 0;

        for (int i = 0; i < count; ++i) {
            pr = (PropertyRecord)properties.get(i);
            if (pr.used) {
                continue;
            }
            if (pr.key.compareToIgnoreCase("NumberSedimentGrades") == 0) {
                numberSedimentGrades = Integer.parseInt(pr.value);
                pr.used = true;
                suspendedSedimentInput = new double[numberSedimentGrades];
                availableSedimentInput = new double[numberSedimentGrades];
                si = 0;
                ai = 0;
            } else if (pr.key.compareToIgnoreCase("SuspendedSediment") == 0) {
                if (si < numberSedimentGrades) {
                    pr.used = true;
                    suspendedSedimentInput[si] = Float.parseFloat(pr.value);
                    si++;
                }
            } else if (pr.key.compareToIgnoreCase("AvailableSediment") == 0) {
                if (ai < numberSedimentGrades) {
                    pr.used = true;
                    availableSedimentInput[ai] = Float.parseFloat(pr.value);
                    ai++;
                }
            } else if ((pr.key.compareToIgnoreCase("EndSediment") == 0)) {
                pr.used = true;
                break;
            }
        }
        return status;
    }

    @Override
    public int prepare(boolean restarting) {
        trapComputed = false;
        ElementSet sediments = getSedimentParameters();
        suspendedSedimentState = new ElementVector(sediments);
        suspendedSedimentState.clear();
        availableSedimentState = new ElementVector(sediments);
        availableSedimentState.clear();
        if (!restarting || numberSedimentGrades != sediments.getGradeCount()) {
            return 0;
        }
        for (int grades = 0; grades < numberSedimentGrades; ++grades) {
            suspendedSedimentState.setAmount(grades, suspendedSedimentInput[grades]);
            availableSedimentState.setAmount(grades, availableSedimentInput[grades]);
        }
        trapComputed = true;   // use input values
        return 0;
    }

    @Override
    public int writeReport(PrintWriter w) {
        // Writes the grade count, then every suspended amount, then every available amount, closed
        // by End Sediment; the states must exist, so prepare has to run first.
        super.writeReport(w);
        ElementSet sediments = getSedimentParameters();
        w.println("    Number Sediment Grades: " + String.valueOf(sediments.getGradeCount()));
        for (int i = 0; i < sediments.getGradeCount(); ++i) {
            w.println("    Suspended Sediment: " + String.valueOf(suspendedSedimentState.getValue(i)));
        }
        for (int i = 0; i < sediments.getGradeCount(); ++i) {
            w.println("    Available Sediment: " + String.valueOf(availableSedimentState.getValue(i)));
        }
        w.println("  End Sediment:");
        return 0;
    }

    /** exponential vs equilibrium trap efficiency */
    public boolean getExponentialTrap() {
        return exponentialTrap;
    }

    public boolean getUseTemperatureGage() {
        return useTemperatureGage;
    }

    /**
     * An unchanged value returns 0 without notifying; a change is stored, then marks the basin
     * changed and notifies listeners. The result is always 0.
     */
    public synchronized int setUseTemperatureGage(boolean useTemperatureGage) {
        if (getUseTemperatureGage() == useTemperatureGage) {
            return 0;
        }

        int status = 0;
        this.useTemperatureGage = useTemperatureGage;

        notifyUseTemperatureGageChanged(this.useTemperatureGage);
        return status;
    }

    public synchronized ParameterValue getTemperatureSetting() {

        return temperatureSetting;
    }

    /**
     * Text equal to the current value, ignoring case, returns 0 at once. Otherwise parseValue's
     * status is returned, and listeners are notified even when parsing fails.
     */
    public synchronized int setTemperatureSettingName(String vname) {

        if (temperatureSetting.toString().compareToIgnoreCase(vname) == 0) {
            return 0;
        }

        int status = 0;
        status = temperatureSetting.parseValue(vname);
        notifyTemperatureSettingChanged(temperatureSetting);

        return status;
    }


    /**
     * A value equal by HecDouble.equals returns 0 without notifying; otherwise setHecValue's
     * status is returned and listeners are notified either way.
     */
    public synchronized int setTemperatureSettingValue(HecDouble vnumber) {

        if (temperatureSetting.getValue().equals(vnumber)) {
            return 0;
        }

        int status = 0;
        status = temperatureSetting.setHecValue(vnumber);
        notifyTemperatureSettingChanged(temperatureSetting);

        return status;
    }

    public String getTemperatureGageName() {
        return temperatureGageName;
    }

    /**
     * The comparison ignores case, so a name that differs only in case is not stored; gageName
     * must not be null, since compareToIgnoreCase is called on it.
     */
    public synchronized int setTemperatureGageName(String gageName) {
        if (temperatureGageName.compareToIgnoreCase(gageName) == 0) {
            return 0;
        }

        int status = 0;
        temperatureGageName = gageName;
        notifyTemperatureGageNameChanged(temperatureGageName);

        return status;
    }

    /** listener management */
    private void notifyTemperatureSettingChanged(ParameterValue temperatureSetting) {
        // Listeners are copied under the list's lock and called outside it, so the list can change
        // during delivery. Each VariableTrapListener gets a new ParameterValue built from the
        // setting, and other listener types fail the cast and are skipped.
        getBasin().markChanged();

        List listeners;
        synchronized (getListeners()) {
            listeners = new ArrayList(getListeners());
        }

        ParameterValue tempSetting = new ParameterValue(temperatureSetting);

        Iterator iter = listeners.iterator();
        while (iter.hasNext()) {
            try {
                ((VariableTrapListener) iter.next()).onTemperatureSettingChanged(tempSetting);
            } catch (ClassCastException ce) {
                // this is OK
            }
        }
    }

    private void notifyUseTemperatureGageChanged(boolean useTemperatureGage) {
        // Same delivery as the temperature-setting notice, carrying the new gage flag.
        getBasin().markChanged();

        List listeners;
        synchronized (getListeners()) {
            listeners = new ArrayList(getListeners());
        }

        Iterator iter = listeners.iterator();
        while (iter.hasNext()) {
            try {
                ((VariableTrapListener) iter.next()).onUseTemperatureGageChanged(useTemperatureGage);
            } catch (ClassCastException ce) {
                // this is OK
            }
        }
    }

    private void notifyTemperatureGageNameChanged(String temperatureGageName) {
        // Same delivery again, carrying the new gage name.
        getBasin().markChanged();

        List listeners;
        synchronized (getListeners()) {
            listeners = new ArrayList(getListeners());
        }

        Iterator iter = listeners.iterator();
        while (iter.hasNext()) {
            try {
                ((VariableTrapListener) iter.next()).onTemperatureGageNameChanged(temperatureGageName);
            } catch (ClassCastException ce) {
                // this is OK
            }
        }
    }

    @Override
    public void handleEvent(DataCollection found) {
        // After the superclass entries, adds a reference to the temperature gage, but only when a
        // name is set.
        super.handleEvent(found);

        String nam = getTemperatureGageName();
        if ((nam != null) && (nam.length() > 0)) {
            found.add(new PairedDataReference(found, nam, TimeSeriesGageType.TEMPERATURE_GAGE));
        }
    }

    @Override
    public int validateGage(
            String oldName,
            String newName,
            TimeSeriesGageType type) {
        // If a temperature gage renamed from oldName matches the current name under the data name
        // comparator, the element takes newName and adds one to the superclass count.
        int n = super.validateGage(oldName, newName, type);

        if (type.equals(TimeSeriesGageType.TEMPERATURE_GAGE) &&
                DataUtil.getNameComparator().equals(oldName, getTemperatureGageName())) {
            setTemperatureGageName(newName);
            n++;
        }
        return n;
    }

    @Override
    public int validateGageName(String name, TimeSeriesGageType type) {
        // A matching temperature gage name is cleared to empty and counted, leaving the element
        // without a gage name.
        int n = super.validateGageName(name, type);

        if (type.equals(TimeSeriesGageType.TEMPERATURE_GAGE) &&
                DataUtil.getNameComparator().equals(name, getTemperatureGageName())) {
            setTemperatureGageName("");
            n++;
        }
        return n;
    }
}
