/*
 * Base class for the canopy methods of a basin element. It keeps canopy storage, excess and
 * evapotranspiration values, owns one plant uptake object, and records four output series. The
 * uptake object is chosen explicitly (by copy or by a PlantUptakeMethod property) or else derived
 * from the loss rate method. Within a run the interval sums are cleared with resetSums, grown with
 * addSums after each computeStep, and written with storeSeries; setDssPaths and setTimeWindow
 * prepare the same series beforehand. Parameter edits pass through applyDouble or applyString to
 * the subclass's updateParameter, and applyChange then informs the owner and every CanopyObserver
 * unless the canopy is frozen.
 */
package hms.model.basin.canopy;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.DimensionType;
import hms.ParameterFormat;
import hms.ParameterValue;
import hms.model.ComputationMethod;
import hms.model.ModelParameter;
import hms.model.ParameterOwner;
import hms.model.ParameterType;
import hms.model.basin.BasinElement2;
import hms.model.basin.ElementValues;
import hms.model.basin.lossrate.LossRateCalculator;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.UnitValue;
import hms.model.met.evapotranspiration.EtMethod;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Subclasses supply the computation (computeStep, computeRate, computeUptake, computeEtAt) and the
 * parameter lists; this class holds the shared state, series and notification plumbing.
 */
public abstract class Canopy implements ParameterOwner {

    private boolean checked;
    private boolean locked;
    private int canopyNumber;
    protected boolean enabled;
    /**
     * While true, applyChange and notifyListeners return at once, so parameter edits reach neither
     * the owner nor the observers.
     */
    protected boolean frozen = false;
    protected double currentStorage;
    protected double capacity;
    protected double excess;
    protected double potentialEt;
    protected double etSum;
    protected double excessSum;
    protected double canopyEt;
    /**
     * Written by saveStorage and read back by restoreStorage, so one storage value can be rolled
     * back.
     */
    protected double savedStorage;
    /**
     * Snapshot compared by isStorageUnchanged; it is separate from savedStorage so both can be
     * held at once.
     */
    protected double checkpointStorage;
    protected LossRateCalculator lossRate = null;
    /**
     * Null until a subclass constructor or resetAccumulator assigns it; every accumulator method
     * below dereferences it.
     */
    protected WeightedAccumulator accumulator;
    /**
     * When true, updateSeries still resets the uptake but leaves the series step indexes alone.
     */
    private boolean updating;
    /**
     * Holds CanopyObserver objects; every access synchronizes on the list itself.
     */
    private List listeners;
    protected BasinElement2 owner;
    private EtMethod etModel;
    private PlantUptake uptake;
    /**
     * True once the uptake came from a copied canopy or an explicit property; while true,
     * setUptakeFromLossRate changes nothing.
     */
    private boolean uptakeSet;
    /**
     * The four series fields start null and are built on first use by their getters.
     */
    private TimeSeriesData excessSeries;
    private TimeSeriesData potentialEtSeries;
    private TimeSeriesData storageSeries;
    private TimeSeriesData canopyEtSeries;

    /**
     * Returns a copy taken under the lock, so callers can iterate while observers add or remove
     * themselves.
     */
    protected List copyListeners() {
        List theListeners = null;
        synchronized (listeners) {
            theListeners = new ArrayList(listeners);
        }
        return theListeners;
    }

    protected boolean isUpdating() {
        return updating;
    }

    protected void setUpdating(boolean update) {
        updating = update;
    }

    public Canopy(BasinElement2 owner) {
        listeners = new ArrayList<>();
        this.owner = owner;
        canopyNumber = 0;
        enabled = false;
        updating = false;
        // The default NONE uptake is not counted as an explicit choice, so a later loss rate
        // method may still replace it.
        createUptake(PlantUptakeMethod.NONE);
        this.uptakeSet = false;
    }

    /**
     * Copies only the canopy number, enabled flag and uptake; storage, sums, series and listeners
     * start fresh for the new owner.
     */
    public Canopy(Canopy source, BasinElement2 owner) {
        listeners = new ArrayList<>();
        this.owner = owner;
        canopyNumber = source.canopyNumber;
        enabled = source.enabled;
        updating = false;

        if (source.getUptake() != null) {
            // The uptake is rebuilt bound to this canopy and counts as an explicit choice.
            uptake = copyUptake(source.getUptake());
            uptakeSet = true;
        } else {
            createUptake(PlantUptakeMethod.NONE);
            uptakeSet = false;
        }
    }

    /**
     * Iterates a copy because each detach calls removeListener on this same list; the monitor is
     * reentrant, so that call does not block. Afterwards owner is null, so methods that reach the
     * owner must not be called.
     */
    public void dispose() {
        if (listeners != null && listeners.size() > 0) {
            synchronized (listeners) {
                Iterator iterator = new ArrayList(listeners).iterator();
                while (iterator.hasNext()) {
                    CanopyObserver listener = (CanopyObserver)iterator.next();
                    listener.detach();
                }
                listeners.clear();
            }
        }
        owner = null;
        lossRate = null;
    }

    public abstract CanopyMethod getCanopyMethod();

    public void addListener(CanopyObserver listener)
    {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(CanopyObserver listener)
    {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Replaces the accumulator with a fresh CanopyAccumulator that writes into this canopy's
     * series.
     */
    public void resetAccumulator()
    {
        accumulator = new CanopyAccumulator(this);
    }

    /**
     * The accumulator methods delegate unchanged; clearAccumulator, then addTimeStep or
     * accumulateStep per cell, then finishAccumulator or flushAccumulator.
     */
    public void clearAccumulator()
    {
        accumulator.clearAccumulator();
    }

    public void addTimeStep(ElementValues data)
    {
        accumulator.addTimeStep(data);
    }

    public void finishAccumulator()
    {
        accumulator.finishAccumulator();
    }

    public void accumulateStep(ElementValues data)
    {
        accumulator.accumulateStep(data);
    }

    public void flushAccumulator(int timeStep)
    {
        accumulator.flushAccumulator(timeStep);
    }

    public void setEtModel(EtMethod method)
    {
        etModel = method;
    }

    protected EtMethod getEtModel()
    {
        return etModel;
    }

    /**
     * Maps the loss rate method to an uptake method only when none was set explicitly. For
     * example, SOIL_MOISTURE_ACCOUNT gives DEFAULT_TENSION_FACTOR and returns true if the uptake
     * was not already that method.
     */
    public boolean setUptakeFromLossRate(LossRateMethod method) {
        boolean result = false;
        PlantUptakeMethod upMethod;

        if (uptakeSet) {
            return result;
        }

        switch (method) {
            case GRIDDED_SOIL_MOISTURE_ACCOUNT:
            case SOIL_MOISTURE_ACCOUNT:
                upMethod = PlantUptakeMethod.DEFAULT_TENSION_FACTOR;
                break;
            case DEFICIT_CONSTANT:
            case GRIDDED_DEFICIT_CONSTANT:
                upMethod = PlantUptakeMethod.SIMPLE;
                break;
            // Every other loss rate method falls back to no plant uptake.
            default:
                upMethod = PlantUptakeMethod.NONE;
                break;
        }
        // uptakeSet stays false here, so a later loss rate change can still replace this choice.
        result = setUptakeMethod(upMethod);
        return result;
    }

    public void setLossRate(LossRateCalculator calculator) {
        lossRate = calculator;
    }

    protected LossRateCalculator getLossRate()
    {
        return lossRate;
    }

    protected void setFrozen(boolean flag)
    {
        frozen = flag;
    }

    public abstract void copyFrom(Canopy source);

    public abstract void setIndex(int index);

    public abstract int loadParameters(List parameters);

    public abstract void clearStorage(boolean resetCurrent);

    public abstract double computeEtAt(int cellIndex, HecTime currentTime, int timeStep);

    public abstract int computeStep(double timeStep, double precipitation, double potentialEt);

    public abstract double computeRate(double precipDepth, double standardEt);

    public abstract double computeUptake(double availableWater, double lossRate);

    public synchronized PlantUptake getUptake() {
        return uptake;
    }
    /**
     * Counts only the uptake's loss warnings and requires a non-null uptake.
     */
    public int validate()
    {
        int counter = 0;
        counter += getUptake().countLossWarnings();
        return counter;
    }

    /**
     * Returns false and keeps the existing object, its values and its listeners when the method is
     * unchanged; otherwise it replaces the uptake and notifies observers.
     */
    public synchronized boolean setUptakeMethod(PlantUptakeMethod method)
    {
        boolean result = true;
        if (uptake != null && uptake.getMethod().equals(method)) {
            return false;
        }
        uptake = createUptake(method);
        notifyUptakeChanged(uptake);
        return result;
    }

    /**
     * Returns the current uptake if it already has this method; otherwise it disposes the old one
     * first. UNSPECIFIED is built as NONE, and any other method throws IllegalArgumentException.
     */
    private PlantUptake createUptake(PlantUptakeMethod method) {
        if (uptake != null) {
            if (uptake.getMethod().equals(method)) {
                return uptake;
            } else {
                uptake.dispose();
                uptake = null;
            }
        }
        switch (method) {
            case NONE:
            case UNSPECIFIED:
                uptake = new NonePlantUptakeMethod(this);
                break;
            case SIMPLE:
                uptake = new SimplePlantUptake(this);
                break;
            case DEFAULT_TENSION_FACTOR:
                uptake = new LossRateCanopy(this);
                break;
            default:
                throw new IllegalArgumentException("Plant uptake method = " + method);
        }
        return uptake;
    }

    /**
     * Deep-copies the source uptake with this canopy as its parent and disposes any uptake already
     * held. Only NONE, SIMPLE and DEFAULT_TENSION_FACTOR can be copied; other methods throw. A
     * null source leaves uptake null.
     */
    private PlantUptake copyUptake(PlantUptake source) {
        PlantUptake createdUptake = null;
        PlantUptakeMethod method;

        if (source != null) {
            method = source.getMethod();

            switch (method) {
                case NONE:
                    createdUptake = new NonePlantUptakeMethod((NonePlantUptakeMethod)source, this);
                    break;
                case SIMPLE:
                    createdUptake = new SimplePlantUptake((SimplePlantUptake)source, this);
                    break;
                case DEFAULT_TENSION_FACTOR:
                    createdUptake = new LossRateCanopy((LossRateCanopy)source, this);
                    break;
                default:
                    throw new IllegalArgumentException("Plant Uptake method: " + method);
            }
        }

        if (uptake != null) {
            uptake.dispose();
            uptake = null;
        }
        uptake = createdUptake;
        return uptake;
    }

    /**
     * Resets the uptake each call; when not updating, it aligns all four series to the parent's
     * current time step.
     */
    public void updateSeries() {
        int step;

        getUptake().reset();
        if (!isUpdating()) {
            step = getTimeStep();
            getStorageSeriesExcess().setStepIndex(step);
            getPotentialEtSeries().setStepIndex(step);
            getCanopyEtSeries().setStepIndex(step);
            getStorageSeries().setStepIndex(step);
        }
    }

    /**
     * Writes current storage at index 0 of the storage series.
     */
    public void storeCurrent() {
        getStorageSeries().setValue(0, currentStorage);
    }

    public void saveStorage()
    {
        savedStorage = currentStorage;
    }

    public void restoreStorage()
    {
        currentStorage = savedStorage;
    }

    public void checkpointStorage()
    {
        checkpointStorage = currentStorage;
    }

    /**
     * Uses an absolute tolerance of 0.001. For example, a checkpoint of 5.0 and a current storage
     * of 5.0005 count as unchanged, while 5.002 does not.
     */
    public boolean isStorageUnchanged()
    {
        boolean result = false;
        if (Math.abs(checkpointStorage-currentStorage) < 0.001) {
            result = true;
        }
        return result;
    }

    public double getExcess()
    {
        return excess;
    }

    protected void setExcess(double iniExcess)
    {
        excess = iniExcess;
    }

    public double getPotentialEt()
    {
        return potentialEt;
    }

    protected void setPotentialEt(double iniPotentialEt)
    {
        potentialEt = iniPotentialEt;
    }

    protected void setCapacity(double iniCapacity)
    {
        capacity = iniCapacity;
    }

    public double getCanopyEt()
    {
        return canopyEt;
    }

    protected void setCanopyEt(double iniCanopyEt)
    {
        canopyEt = iniCanopyEt;
    }

    /**
     * Consumes the first unused record whose key equals PlantUptakeMethod, ignoring case. Later
     * duplicates stay unused, and non-matching records are left untouched for other readers.
     */
    public void applyUptakeParameter(List parameters) {
        Iterator it = parameters.iterator();
        PropertyRecord property = null;

        while (it.hasNext()) {
            property = (PropertyRecord)it.next();
            if (property.used) {
                continue;
            }
            if (!property.key.equalsIgnoreCase("PlantUptakeMethod")) {
                continue;
            }
            setUptakeMethod(PlantUptakeMethod.fromString(property.value));
            // Marks the choice explicit even when setUptakeMethod returned false because the
            // method was already in place.
            uptakeSet = true;
            property.used = true;
            break;
        }
    }

    /**
     * Labels the line Canopy 1 or Canopy 2 for those numbers, and plain Canopy for 0 or any other
     * value.
     */
    public synchronized void printSummary(PrintWriter writer) {
        writer.println();
        if (canopyNumber == 1) {
            writer.println("     Canopy 1: " + getCanopyMethod().toString());
        } else if (canopyNumber == 2) {
            writer.println("     Canopy 2: " + getCanopyMethod().toString());
        } else {
            writer.println("     Canopy: " + getCanopyMethod().toString());
        }
        if (getUptake() != null) {
            getUptake().writeSummary(writer);
        }
    }

    /**
     * Always returns 0.
     */
    public int printHeader(PrintWriter writer) {
        int result = 0;
        if (canopyNumber == 1) {
            writer.println("  Canopy 1: " + getCanopyMethod().toString());
        } else if (canopyNumber == 2) {
            writer.println("  Canopy 2: " + getCanopyMethod().toString());
        } else {
            writer.println("  Canopy: " + getCanopyMethod().toString());
        }
        return result;
    }

    public void setDataCollection(DataCollection collection) {
        // Do nothing by default
    }

    /**
     * Asks the owning element to refresh; used by grid listeners and crop coefficient objects, and
     * requires a non-null owner.
     */
    protected void notifySeries()
    {
        BasinElement2 ctx = getParent();
        ctx.refresh();
    }

    public void setChecked(boolean flag)
    {
        checked = flag;
    }

    protected boolean isChecked()
    {
        return checked;
    }

    public void setLocked(boolean flag)
    {
        locked = flag;
    }

    protected boolean isLocked()
    {
        return locked;
    }

    public void setCanopyNumber(int number)
    {
        canopyNumber = number;
    }

    public int getCanopyNumber()
    {
        return canopyNumber;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Marks the owner changed only on a real transition, so repeating the current value causes no
     * change event.
     */
    public void setEnabled(boolean flag) {
        if (enabled == flag) {
            return;
        }
        enabled = flag;
        owner.markChanged();
    }

    /**
     * Reassigns when either the precision or the value differs, so 1.5 held at a different
     * precision is still reassigned. Returns the result of assignFromDouble, or 0 when nothing
     * changed.
     */
    protected int applyDouble(ModelParameter mp, HecDouble theVal) {
        int result = 0;
        ParameterValue value = mp.getValue();
        HecDouble valueDouble = value.getValue();

        if (((valueDouble.precision()) != theVal.precision()) || !(valueDouble.equals(theVal))) {
            result = mp.assignFromDouble(theVal);
            updateParameter(mp);
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * Returns 0 both when the string changes nothing and when it is applied; only a
     * NumberFormatException yields -3, and in that case updateParameter is not called.
     */
    protected int applyString(ModelParameter mp, String theString) {
        try {
            if (!mp.setFromString(theString)) {
                return 0;
            }
        } catch (NumberFormatException e) {
            return -3;
        }
        updateParameter(mp);
        return 0;
    }

    protected abstract void updateParameter(ModelParameter mp);

    public abstract int applyParameterDouble(ModelParameter mp, HecDouble value);

    /**
     * The owner hears about the specific parameter first, then notifyListeners marks the owner
     * changed and calls onChanged on each observer.
     */
    protected void applyChange(ModelParameter mp) {
        if (frozen) {
            return;
        }
        owner.notifyListeners(mp);
        notifyListeners();
    }

    protected void notifyListeners()
    {
        if (frozen) {
            return;
        }
        owner.markChanged();
        List theListeners = null;
        // Callbacks run on a snapshot outside the lock, so an observer may detach itself inside
        // onChanged.
        synchronized (listeners) {
            theListeners = new ArrayList(listeners);
        }
        Iterator it = theListeners.iterator();
        while (it.hasNext()) {
            CanopyObserver listener = (CanopyObserver)it.next();
            listener.onChanged();
        }
    }

    /**
     * Sends onChanged (through notifyListeners) before onUptakeChanged. The second loop does not
     * check frozen, so uptake changes are announced even while frozen.
     */
    private void notifyUptakeChanged(PlantUptake plantUptake) {
        Iterator it;
        CanopyObserver observer;

        notifyListeners();
        it = copyListeners().iterator();
        while (it.hasNext()) {
            observer = (CanopyObserver)it.next();
            observer.onUptakeChanged(plantUptake);
        }
    }

    public double getStorage()
    {
        return currentStorage;
    }

    /**
     * Returns the most negative finite float, widened to double.
     */
    public double getMinimumStorage() {
        return (-Float.MAX_VALUE);
    }

    /**
     * The gage and grid rename and clear methods do nothing here and return 0.
     */
    public int renameGage(String gageName, String partB, TimeSeriesGageType type) {
        return 0;
    }

    public int clearGage(String pathname, TimeSeriesGageType type) {
        return 0;
    }

    public int renameGrid(String gridName, String partB, ParameterGridType type) {
        return 0;
    }

    public int clearGrid(String pathname, ParameterGridType type) {
        return 0;
    }

    public BasinElement2 getParent()
    {
        return owner;
    }

    protected ProjectSettings2 getProject()
    {
        BasinElement2 ctx = getParent();
        ProjectSettings2 theProject = ctx.getProjectSettings();
        return theProject;
    }

    protected int getTimeStep()
    {
        BasinElement2 ctx = getParent();
        int result = ctx.getTimeStep();
        return result;
    }

    /**
     * Does nothing here and returns 0.
     */
    public int applyTimeStep(int timeStep, HecTime simulationTime, int dtMinutes) {
        return 0;
    }

    public abstract List getParameters();

    public abstract List getMethodParameters();

    public abstract List getInputParameters();

    public abstract List getOutputParameters();

    public abstract List getOptionalParameters();


    public abstract ParameterOwner getParameterOwner(ModelParameter mp);

    /** The same as getParameterOwner. */
    public ParameterOwner visit(ModelParameter mp) {
        return getParameterOwner(mp);
    }

    public abstract ParameterValue getParameterValue(ModelParameter mp);

    /**
     * Returns the method parameters only when the method asked for is this canopy's own; otherwise
     * it returns an empty list.
     */
    public List getParametersFor(ComputationMethod method) {
        List list = new ArrayList();

        if (getCanopyMethod().equals(method)) {
            list.addAll(getMethodParameters());
        }
        return list;
    }

    public ParameterFormat getFormat(ModelParameter parameter) {
        ParameterValue value = getParameterValue(parameter);
        return new ParameterFormat(value);
    }

    /**
     * Every parameter made here gets the same fixed ParameterValue arguments with an undefined
     * dimension and empty strings.
     */
    protected ModelParameter createParameter(ParameterType theId) {
        return new ModelParameter(theId, new ParameterValue(0.01, 100.0, 3, DimensionType.UNDEFINED_DIMENSION, "", ""));
    }

    /**
     * Each series getter builds its series on first call, so calling a getter always yields a
     * non-null series.
     */
    protected TimeSeriesData getStorageSeriesExcess()
    {
        double defaultvalue;

        if (excessSeries == null) {
            defaultvalue = UnitValue.lookupValue(101, 201);
            excessSeries = new TimeSeriesData(DssDataType.PER_CUM, 2, new UnitValue("MM", "IN", defaultvalue));
        }
        return excessSeries;
    }

    protected TimeSeriesData getCanopyEtSeries()
    {
        double defaultvalue;

        if (canopyEtSeries == null) {
            defaultvalue = UnitValue.lookupValue(101, 201);
            canopyEtSeries = new TimeSeriesData(DssDataType.PER_CUM, 2, new UnitValue("MM", "IN", defaultvalue));
        }
        return canopyEtSeries;
    }

    protected TimeSeriesData getPotentialEtSeries()
    {
        double defaultvalue;

        if (potentialEtSeries == null) {
            defaultvalue = UnitValue.lookupValue(101, 201);
            potentialEtSeries = new TimeSeriesData(DssDataType.PER_CUM, 2, new UnitValue("MM", "IN", defaultvalue));
        }
        return potentialEtSeries;
    }

    protected TimeSeriesData getStorageSeries()
    {
        double defaultvalue;

        if (storageSeries == null) {
            defaultvalue = UnitValue.lookupValue(101, 201);
            // Storage is recorded as an instantaneous value, while the other three series use the
            // PER_CUM data type.
            storageSeries = new TimeSeriesData(DssDataType.INST_VAL, 2, new UnitValue("MM", "IN", defaultvalue));
        }
        return storageSeries;
    }

    /**
     * Clears the per-interval totals that addSums builds and storeSeries writes.
     */
    public void resetSums()
    {
        excessSum = 0.0;
        etSum = 0.0;
    }

    /**
     * Adds the current excess and potential ET after each computeStep, so the sums cover every
     * sub-step since resetSums.
     */
    public void addSums()
    {
        excessSum += getExcess();
        etSum += getPotentialEt();
    }

    /**
     * Writes the excess sum, the ET sum, capacity and current storage into the four series at
     * timeStep.
     */
    public void storeSeries(int timeStep) {
        getStorageSeriesExcess().setValue(timeStep, excessSum);
        getCanopyEtSeries().setValue(timeStep, etSum);
        getPotentialEtSeries().setValue(timeStep, capacity);
        getStorageSeries().setValue(timeStep, currentStorage);
    }

    public double getEtSum()
    {
        return etSum;
    }

    public double getExcessSum()
    {
        return excessSum;
    }

    /**
     * Appends a suffix to the part used as the C part for canopy 1 or 2. For example, with
     * pathPartD Sub and canopy 2, all four records use Sub-2; canopy 0 keeps Sub.
     */
    public void setDssPaths(String basinName, String pathPartD, String pathPartF) {
        String pathPartC;

        pathPartC = pathPartD;
        if (getCanopyNumber() == 1) {
            pathPartC = pathPartC.concat("-1");
        } else if (getCanopyNumber() == 2) {
            pathPartC = pathPartC.concat("-2");
        }

        getStorageSeriesExcess().setRecord(basinName, pathPartC, DataUtil.getExcessDataType(), pathPartF);
        getCanopyEtSeries().setRecord(basinName, pathPartC, DataUtil.getCanopyEtDataType(), pathPartF);
        getPotentialEtSeries().setRecord(basinName, pathPartC, DataUtil.getPotentialEtDataType(), pathPartF);
        getStorageSeries().setRecord(basinName, pathPartC, DataUtil.getStorageDataType(), pathPartF);
    }

    /**
     * Applies the parent's unit system to all four series, then sets their common window and
     * interval.
     */
    public void setTimeWindow(HecTime start, HecTime end, int dtMinutes) {
        int units = getParent().getUnitSystem();
        getStorageSeriesExcess().setOutputUnits(units);
        getCanopyEtSeries().setOutputUnits(units);
        getPotentialEtSeries().setOutputUnits(units);
        getStorageSeries().setOutputUnits(units);
        getStorageSeriesExcess().setWindow(start, end, dtMinutes);
        getCanopyEtSeries().setWindow(start, end, dtMinutes);
        getPotentialEtSeries().setWindow(start, end, dtMinutes);
        getStorageSeries().setWindow(start, end, dtMinutes);
    }

    public int clearSeries() {
        int ret = 0;
        getStorageSeriesExcess().clear();
        getCanopyEtSeries().clear();
        getPotentialEtSeries().clear();
        getStorageSeries().clear();
        return ret;
    }

    /**
     * Returns nothing unless the model stores supplemental results; each non-null series is tagged
     * with its type before it is added.
     */
    public List getTimeSeries() {
        List tsList = new ArrayList();
        if (DataManager.getModel().isStoreSupplementalResults()) {
            HmsTimeSeries ds = getStorageSeriesExcess().getSeries();
            TimeSeriesType tst;

            if (ds != null) {
                tst = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.CANOPY_EXCESS);
                ds.setType(tst);
                tsList.add(ds);
            }
            ds = getPotentialEtSeries().getSeries();
            if (ds != null) {
                tst = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.POTENTIAL_ET);
                ds.setType(tst);
                tsList.add(ds);
            }
            ds = getCanopyEtSeries().getSeries();
            if (ds != null) {
                tst = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.CANOPY_ET);
                ds.setType(tst);
                tsList.add(ds);
            }
            ds = getStorageSeries().getSeries();
            if (ds != null) {
                tst = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.CANOPY_STORAGE);
                ds.setType(tst);
                tsList.add(ds);
            }
        }
        return tsList;
    }

    /**
     * Lists the same four types in the same order as getTimeSeries, but without checking whether
     * each series exists.
     */
    public List getTimeSeriesTypes() {
        List stList = new ArrayList();
        if (DataManager.getModel().isStoreSupplementalResults()) {
            TimeSeriesType tst = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.CANOPY_EXCESS);
            stList.add(tst);
            tst = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.POTENTIAL_ET);
            stList.add(tst);
            tst = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.CANOPY_ET);
            stList.add(tst);
            tst = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.CANOPY_STORAGE);
            stList.add(tst);
        }
        return stList;
    }

    /**
     * Refreshes all four series with the parent's current time step as the interval.
     */
    public void fillSeriesGaps()
    {
        BasinElement2 ctx = getParent();
        int interval = ctx.getTimeStep();

        getStorageSeriesExcess().refresh(interval);
        getCanopyEtSeries().refresh(interval);
        getPotentialEtSeries().refresh(interval);
        getStorageSeries().refresh(interval);
    }

    public CanopyMethod getMethod()
    {
        return getCanopyMethod();
    }

    /** A canopy computes while it is enabled. */
    public boolean isActive()
    {
        return isEnabled();
    }

    public void setActive(boolean active)
    {
        setEnabled(active);
    }

    /**
     * Partition of the subbasin the canopy covers: 0 for the whole subbasin, 1 or 2 for a
     * kinematic wave plane.
     */
    public void setPartition(int partition)
    {
        // Stored as the canopy number, which picks the print labels and the DSS part suffix.
        setCanopyNumber(partition);
    }

    public int getPartition()
    {
        return getCanopyNumber();
    }

    /** Overridden by the methods that use it; does nothing here. */
    public ParameterFormat getParameterFormat(ModelParameter parameter) {
        return null;
    }

    /** Clears the interval sums before the next interval. */
    public void resetForStep()
    {
        resetSums();
    }

    /** A canopy has no blended, pending or other items of its own. */
    public List getBlendItems()
    {
        return new ArrayList();
    }

    public List getPendingItems()
    {
        return new ArrayList();
    }

    public List getOtherItems()
    {
        return new ArrayList();
    }
}
