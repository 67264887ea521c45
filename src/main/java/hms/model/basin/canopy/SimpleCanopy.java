/*
 * Models a canopy water store for one basin element, with three per-element parameters copied from
 * static templates: initial storage, storage capacity and crop coefficient. updateSeries sets
 * maxStorage from the capacity and the area factor, and updateStorage then sets the starting
 * storage from it. So updateSeries has to run before a non-resuming clearStorage, or the start is
 * zero because maxStorage is still 0.0. Each computeStep adds rain, takes ET first from storage
 * and then from plant uptake, and spills anything above maxStorage as excess. Parameter edits
 * reach SimpleCanopyListener observers through updateChildren.
 */
package hms.model.basin.canopy;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterFormat;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.ParameterOwner;
import hms.model.basin.BasinElement2;
import hms.model.met.evapotranspiration.EtMethod;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Simple canopy method with initial storage, storage capacity and crop coefficient parameters.
 */
public class SimpleCanopy extends Canopy {
    /**
     * Shared template. The constructor copies it under the element's index, and findParameter
     * copies it by name.
     */
    private static final ModelParameter initialStorageParameter
        = new ModelParameter(SimpleCanopyParameterType.INITIAL_STORAGE,
                             new ParameterValue(0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%"));
    private static final ModelParameter storageCapacityParameter
        = new ModelParameter(SimpleCanopyParameterType.STORAGE_CAPACITY,
                             new ParameterValue(0.0, 1500.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"));
    private static final ModelParameter cropCoefficientParameter
        = new ModelParameter(SimpleCanopyParameterType.CROP_COEFFICIENT,
                             new ParameterValue(1.0, 1.5, 2, DimensionType.NON_DIMENSIONAL, "", ""));
    /**
     * Static registry that findParameter searches. It is filled once in the static block below,
     * with the crop coefficient last.
     */
    private static List parameters = new ArrayList();

    static {
        parameters.add(initialStorageParameter);
        parameters.add(storageCapacityParameter);
        parameters.add(cropCoefficientParameter);
    }

    /** Initial storage as a  percentage of the storage capacity.
     *  The range is 0 to 100. Units are %.
     */
    private ModelParameter initialStorageParam;
    /** Storage capacity.
     *  Units are L (length).
     */
    private ModelParameter capacityParam;
    /** Crop coefficient
     *  The default is 1.0. The range is 1.0 to 1.5.
     */
    private ModelParameter cropCoefficientParam;
    /** Loaded storage.
     *  The canopy storage read from saved state records.
     */
    private double loadedStorage;
    /** Crop factor.
     * The value used to scale the initial storage.
     */
    protected double cropFactor;
    /** Area factor.
     * The value used to multiply the storage by for spatial variability
     */
    protected double areaFactor;
    /** Maximum allowed storage.
     * The storage capacity adjusted by the area factor.
     */
    private double maxStorage;
    
    /**
     * Constructs an instance for SimpleCanopy.
     */
    public SimpleCanopy(BasinElement2 owner) {
        super(owner);
        // The owner's index becomes the number of every parameter copy; setCanopyNumber re-indexes
        // them later.
        int canopyNumber = owner.getIndex();
        initialStorageParam = new ModelParameter(initialStorageParameter, canopyNumber);
        capacityParam = new ModelParameter(storageCapacityParameter, canopyNumber);
        cropCoefficientParam = new ModelParameter(cropCoefficientParameter, canopyNumber);
        // Only the crop coefficient gets a starting value, 1.0. The other two keep whatever the
        // template copy holds, and validate reports them if they are undefined.
        cropCoefficientParam.assignFromDouble(new HecDouble(1.0D, 1));
        // Both factors start at 1.0, so capacity and initial storage are unscaled until
        // setParameter handles an _SF parameter.
        cropFactor = 1.0;
        areaFactor = 1.0;
    }

    /**
     * constructs an instance for Simple Canopy clone.
     */
    public SimpleCanopy(SimpleCanopy from, BasinElement2 newOwner) {
        // Copies the three parameters from the source, but resets the factors to 1.0.
        // loadedStorage and maxStorage stay at 0.0 until loadParameters and updateSeries run.
        super(from, newOwner);
        this.initialStorageParam = new ModelParameter(from.getInitialStorageParam());
        this.capacityParam = new ModelParameter(from.getCapacityParam());
        this.cropCoefficientParam = new ModelParameter(from.getCropCoefficientParam());
        cropFactor = 1.0;
        areaFactor = 1.0;
    }

    @Override
    public CanopyMethod getCanopyMethod() {
        return CanopyMethod.SIMPLE;
    }
    
    synchronized private ModelParameter getInitialStorageParam() {
        return initialStorageParam;
    }
    
    synchronized private ModelParameter getCapacityParam() {
        return capacityParam;
    }

    synchronized private ModelParameter getCropCoefficientParam() {
        return cropCoefficientParam;
    }

    @Override
    public void updateSeries() {
        super.updateSeries();
        // Worked example: a capacity SI value of 5.0 with areaFactor 0.8 gives maxStorage 4.0.
        // Every storage cap and rate below reads this field.
        maxStorage =  getCapacityParam().getValue().getSiValue().value() * areaFactor;
    }

    /**
     * A warming-period run resumes from the storage read by loadParameters; any other run starts from
     * a percentage of the capacity.
     */
    @Override
    public void clearStorage(boolean resetCurrent) {
    	updateStorage(resetCurrent);
    }

    
    public void updateStorage(boolean resetCurrent) {
        // When true, resumes from the storage that loadParameters read, which is 0.0 if no
        // CanopyStorage record was seen. Otherwise starts from a percentage of the capacity.
        if ( resetCurrent) {
            currentStorage = loadedStorage;
        } else {
            // Worked example: initial storage 25, maxStorage 4.0 and cropFactor 1.0 give 0.01 * 25
            // * 4.0 * 1.0 = 1.0.
            currentStorage = 0.01 * this.getInitialStorageParam().getValue().getValue2() * this.getMaxStorage() * cropFactor;
        }
    }

    @Override
    public double computeEtAt(int cellIndex, HecTime currentTime, int timeStep) {
    	return computeEt(cellIndex, currentTime, timeStep);
    }

    
    public double computeEt(int canopyNumber, HecTime startTime, int nearestOffset)
    {
        EtMethod eTModel = getEtModel();
        // When the ET model is enabled, the crop coefficient is passed to it as its area factor
        // before the step is computed. This is how a coefficient of 1.2 scales the model's ET.
        if (eTModel.isEnabled()) {
            eTModel.setAreaFactor(this.getCropCoefficientValue().getValue().value());
        }
        eTModel.computeEtStep(canopyNumber, startTime, nearestOffset);
        double result = eTModel.getEtValue();
        this.setCapacity(result);
        return result;
    }
    
    @Override
    public int computeStep(double timeStep, double precipitation, double potentialEt) {
        // All locals start at zero, so a locked, unchecked canopy reports zero ET and can only
        // gain rain and spill excess.
        double etStorage = 0.0;
        double etRoot = 0.0;
        double rootUpdate = 0.0;
        double excess = 0.0;
        double et = 0.0;

        // precipitation
        if (precipitation > 0.0) {
            // Rain is added before ET, so water that falls in this step can evaporate in the same
            // step.
            currentStorage += precipitation;
        }
        // ET and uptake run only for unlocked canopies or checked ones.
        if (isLocked() == false || isChecked()) {

            if (potentialEt > 0.0) {
                // Storage meets the whole demand when it holds more. Example: storage 3.0 and PET
                // 1.0 leave 2.0, with no remaining demand.
                if (currentStorage > potentialEt) {
                    etStorage = potentialEt;
                    currentStorage -= etStorage;
                    et = 0.0;
                }
                else {
                    // Otherwise the store is emptied and the rest carries over. Example: storage
                    // 0.4 and PET 1.0 leave remaining demand et = 0.6.
                    etStorage = currentStorage;
                    currentStorage = 0.0;
                    et = potentialEt - etStorage;
                }
            }
            // Compute roots.
            rootUpdate = getUptake().computeUptakeRate(et);
            et -= rootUpdate;
        }
        etRoot += rootUpdate;
        // The reported ET is the evaporation from storage plus the root uptake; the unmet demand
        // goes to setCanopyEt.
        double ets = etStorage + etRoot;
        setPotentialEt(ets);
        setCanopyEt(et);

        // This local shadows the field but holds the same value.
        double maxStorage = getMaxStorage();

        // test against canopy storage capacity
        if (currentStorage > maxStorage) {
            excess = currentStorage - maxStorage;
            currentStorage = maxStorage;
        }
        setExcess(excess);
        // Always returns 0.
        return 0;
    }
    
    public double getMaxStorage() {
        return maxStorage;
    }
    
    /**
     * Adjust the lossRate to the canopy's available storage divided
     * by the size of the computational interval.
     * @param lossRate The initial loss rate.
     * @param timeSpan The length of the computational interval in
     *                 the units composed.
     * @return The adjusted loss rate.
     */
    @Override
    public double computeRate(double lossRate, double timeSpan) {
        double rate = lossRate;
        // Returns the room left divided by the interval. Example: maxStorage 4.0, storage 1.0 and
        // timeSpan 2 give a rate of 1.5. When the store is full or timeSpan is not positive,
        // lossRate comes back unchanged.
        if (timeSpan > 0.0d) {
            double availableStorage = getMaxStorage() - currentStorage;
            if( availableStorage > 0) {
                rate = availableStorage / timeSpan;
            }
        }
        return rate;
    }

    /**
     * Adjust the computed loss rate to ensure enough water
     * is available in the canopy.
     * @param lossRate The initial loss rate.
     * @param timeSpan The length of the computational interval in
     *                 the units composed.
     * @return The adjusted loss rate.
     */
    @Override
    public double computeUptake(double lossRate, double timeSpan) {
        double rate = lossRate;
        double timeIncrement = timeSpan;
        // The cap applies only above 0.1 * 0.0254 = 0.00254 of storage. Example: storage 0.01 over
        // timeSpan 2 limits the rate to 0.005.
        if (timeIncrement > 0.0d && currentStorage > 0.1 * 0.0254) {
            rate = Math.min(currentStorage / timeIncrement, rate);
        }
        // The result is also bounded by the plant uptake's own computeUptake, so the smaller of
        // the two limits wins.
        return Math.min(getUptake().computeUptake(lossRate, timeSpan), rate);
      }

    @Override
    public int validate() {
        int errorCount = super.validate();
        final Object[] messageArgs = new Object[1];
        messageArgs[0] = owner.getName();
        // Each of the three parameters is checked the same way. An undefined value raises one
        // error code, and a defined value with a nonzero checkStatus raises the next code. Each
        // error adds one to the count from the superclass.
        ParameterValue value = this.getInitialStorageParam().getValue();
        if ( !value.isDefined() ) {
            ErrorProcessor.notifyError(43020, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        } else {
            int status = value.checkStatus();
            if (status != 0) {
                ErrorProcessor.notifyError(43021, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
        }
        value = this.getCapacityParam().getValue();


        if (!value.isDefined()) {
            ErrorProcessor.notifyError(43022, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        } else {
            final int status = value.checkStatus();
            if (status != 0) {
                ErrorProcessor.notifyError(43023, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
        }
        value = getCropCoefficientParam().getValue();
        if (!value.isDefined()) {
            ErrorProcessor.notifyError(43024, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        } else {
            final int status = value.checkStatus();
            if (status != 0) {
                ErrorProcessor.notifyError(43025, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
        }
        return errorCount;
    }

    @Override
    public synchronized void setIndex(int units) {
        // The same value goes to setTimeStep on all three parameters.
        this.getInitialStorageParam().setTimeStep(units);
        this.getCapacityParam().setTimeStep(units);
        this.getCropCoefficientParam().setTimeStep(units);
    }
    
    @Override
    public synchronized void copyFrom(Canopy newParameters) {
        // Only another SimpleCanopy is copied from, and only its initial storage and capacity. Any
        // other Canopy type is ignored.
        if (newParameters instanceof SimpleCanopy) {
            SimpleCanopy values = (SimpleCanopy)newParameters;
            this.setInitialStorage(values.getInitialStorageValue().getValue());
            this.setCapacity(values.getCapacityValue().getValue());

        }

    }

    /**
     * Prints header.
     */
    @Override
    public int printHeader(PrintWriter out)
    {
        super.printHeader(out);
        // Writes the current storage, then the end marker that closes this block.
        out.println("    Canopy Storage: " + Double.toString( currentStorage ));
        out.println("  End Canopy:");
        return 0;

    }

    @Override
    public int loadParameters(List records) {
        int recordCount = records.size();
        final String currentStorage = "CanopyStorage";
        final String endCanopy = "EndCanopy";
        PropertyRecord nextRecord;
        for(int ii = 0; ii < recordCount; ++ii ) {
            nextRecord = (PropertyRecord)records.get(ii);
            // Records already marked used by other readers are skipped, so each key is consumed
            // once.
            if( nextRecord.used) {
                continue;
            }
            if( nextRecord.key.equalsIgnoreCase(currentStorage)) {
                // Double.parseDouble throws NumberFormatException on text that is not a number.
                // The value is used only when clearStorage is called with true.
                loadedStorage = Double.parseDouble( nextRecord.value);
                nextRecord.used = true;
            } else if( nextRecord.key.equalsIgnoreCase(endCanopy )) {
                nextRecord.used = true;
                return 0;
            }
        } 
        return 0;
    }
    @Override
    public synchronized void printSummary(PrintWriter out) {
        super.printSummary(out);
        // Writes the three parameter values in the same order as the static registry, then the end
        // marker.
        this.getInitialStorageParam().writeValue(out);
        this.getCapacityParam().writeValue(out);
        this.getCropCoefficientParam().writeValue(out);
        out.println("     End Canopy:");
    }
    
    @Override
    public void applyUptakeParameter(List recordList) {
        super.applyUptakeParameter(recordList);
        ParameterValue value = new ParameterValue();
        value.setPrecision(2);
        for( Iterator iter = recordList.iterator(); iter.hasNext();) {
            PropertyRecord record = (PropertyRecord)iter.next();
            if( record.used) {
                continue;
            }
            // Keys are matched after blanks are removed, through SimpleCanopyParameterType, and
            // each matched record is marked used.
            switch(SimpleCanopyParameterType.fromNoBlanksString(record.key)) {
                case CROP_COEFFICIENT:
                    this.setCropCoefficient(ModelParameter.parseNumber(record.value));
                    record.used = true;
                    break;
                case INITIAL_STORAGE:
                    this.setInitialStorage(ModelParameter.parseNumber(record.value));
                    record.used = true;
                    break;
                case STORAGE_CAPACITY:
                    this.setCapacity(ModelParameter.parseNumber(record.value));
                    record.used = true;
                    break;
            }
            if( record.used) {
                continue;
            } else if(record.key.equalsIgnoreCase("CanopyMaximumStorage")) {
                record.used = true;
                value.parseValue(record.value);
                this.setCapacity(value.getValue());
            } else if(record.key.equalsIgnoreCase("EndCanopy")) {
                record.used = true;
                return;
            }
        }
    }
    
    public int setInitialStorage(String value) {
        // All the setters below hand the work to applyString or applyDouble with the matching
        // parameter, and return their status.
        return applyString(getInitialStorageParam(), value);
    }
    
    public int setInitialStorage(HecDouble value) {
        return applyDouble(getInitialStorageParam(), value);
    }
    
    public ParameterValue getInitialStorageValue() {
        return new ParameterValue(getInitialStorageParam().getValue());
    }

    public int setCapacity(String value) {
        return applyString(getCapacityParam(), value);
    }
    
    public int setCapacity(HecDouble value) {
        return applyDouble(getCapacityParam(), value);
    }
    
    public ParameterValue getCapacityValue() {
        return new ParameterValue(getCapacityParam().getValue());
    }
    
    public int setCropCoefficient(String value) {
        return applyString(getCropCoefficientParam(), value);
    }
    
    public int setCropCoefficient(HecDouble value) {
        return applyDouble(getCropCoefficientParam(), value);
    }
    
    public ParameterValue getCropCoefficientValue() {
        return new ParameterValue(getCropCoefficientParam().getValue());
    }
    
    public void setCropFactor(double factor) {
        // The crop factor takes effect at the next updateStorage. The owner is marked changed so
        // the edit is recorded.
        cropFactor = factor;
        owner.markChanged();
    }

    public void setAreaFactor(double factor) {
        // The area factor takes effect at the next updateSeries, which recomputes maxStorage.
        areaFactor= factor;
        owner.markChanged();
    }

    @Override
    public void updateParameter(ModelParameter mp) {
    	updateChildren(mp);
    }

    
    protected void updateChildren(ModelParameter parameter) {
        // The superclass applies the change first. The listeners are then notified from a copy of
        // the list, by parameter type.
        super.applyChange(parameter);
        List listenerList = this.copyListeners();
        ParameterValue value = new ParameterValue(parameter.getValue());
        SimpleCanopyParameterType param = (SimpleCanopyParameterType)parameter.getType();
        for(Iterator iter = listenerList.iterator(); iter.hasNext();) {
            // Listeners that are not SimpleCanopyListener fail the cast and are skipped. The _SF
            // types match no case, so they notify no one.
            try {
                SimpleCanopyListener listener = (SimpleCanopyListener)iter.next();
                switch(param) {
                case CROP_COEFFICIENT:
                    listener.setCropCoefficient(value);
                    break;
                case INITIAL_STORAGE:
                    listener.setInitialStorage(value);
                    break;
                case STORAGE_CAPACITY:
                    listener.setCapacity(value);
                    break;
                }
            } catch(ClassCastException cce) {
                //ignore - probably a front-end component
            }
        }
    }
    
    @Override
    public int applyParameterDouble(ModelParameter mp, HecDouble value) {
    	return setParameter(mp, value);
    }

    
    public int setParameter(ModelParameter parameter, HecDouble value) {
        int updateCount = 0;
        // Parameters of other types change nothing and return 0. The two _SF types set the factors
        // instead of a stored parameter, and any other SimpleCanopyParameterType throws.
        if(parameter.getType() instanceof SimpleCanopyParameterType) {
            SimpleCanopyParameterType param = (SimpleCanopyParameterType)parameter.getType();
            switch(param) {
            case CROP_COEFFICIENT:
                setCropCoefficient(value);
                updateCount++;
                break;
            case INITIAL_STORAGE:
                setInitialStorage(value);
                updateCount++;
                break;
            case INITIAL_STORAGE_SF:
                setCropFactor(value.value());
                updateCount++;
                break;
            case STORAGE_CAPACITY:
                setCapacity(value);
                updateCount++;
                break;
            case STORAGE_CAPACITY_SF:
                setAreaFactor(value.value());
                updateCount++;
                break;
            default:
                throw new IllegalArgumentException("parameter type = " + param);
            }
        }
        return updateCount;
    }
    
    @Override
    public ParameterValue getParameterValue(ModelParameter parameter) {
        ParameterValue value = new ParameterValue();
        // Other parameter types get an empty ParameterValue. The _SF types throw, because they
        // have no stored value.
        if(parameter.getType() instanceof SimpleCanopyParameterType) {
            SimpleCanopyParameterType param = (SimpleCanopyParameterType)parameter.getType();
            switch(param) {
            case CROP_COEFFICIENT:
                value = getCropCoefficientValue();
                break;
            case INITIAL_STORAGE:
                value = getInitialStorageValue();
                break;
            case STORAGE_CAPACITY:
                value = getCapacityValue();
                break;
            default:
                throw new IllegalArgumentException("parameter type = " + param);
            }
        }
        return value;
    }
    
    @Override
    public ParameterOwner getParameterOwner(ModelParameter mp) {
    	return findParameterOwner(mp);
    }

    
    public ParameterOwner findParameterOwner(ModelParameter parameter) {
        SimpleCanopy owner = null;
        // Claims only its own parameter types and returns null for any other.
        if(parameter.getType() instanceof SimpleCanopyParameterType) {
            owner = this;
        }
        return owner;
    }
    
    @Override
    public void setCanopyNumber(int newCanopyNumber) {

        // Re-indexes all three parameter copies so that they follow the element's new number.
        super.setCanopyNumber(newCanopyNumber);
        getInitialStorageParam().setIndex(newCanopyNumber);
        getCapacityParam().setIndex(newCanopyNumber);
        getCropCoefficientParam().setIndex(newCanopyNumber);
    }
    
    @Override
    public List getParameters() {
        // Holds the initial storage and capacity, in that order. The three methods below build the
        // same two-item list.
        List parameters = new ArrayList();
        parameters.add(getInitialStorageParam());
        parameters.add(getCapacityParam());
        return parameters;
    }
    
    @Override
    public List getMethodParameters() {
        List parameters = new ArrayList();
        parameters.add(getInitialStorageParam());
        parameters.add(getCapacityParam());
        return parameters;
    }
    
    @Override
    public List getInputParameters() {
        List parameters = new ArrayList();
        parameters.add(getInitialStorageParam());
        parameters.add(getCapacityParam());
        return parameters;
    }
    
    @Override
    public List getOutputParameters() {
        List parameters = new ArrayList();
        parameters.add(getInitialStorageParam());
        parameters.add(getCapacityParam());
        return parameters;
    }
    
    @Override
    public ParameterFormat getParameterFormat(ModelParameter parameter) {
        // The value is looked up first, so an _SF parameter throws there before the switch runs.
        ParameterValue pValue = getParameterValue(parameter);
        ParameterFormat pFormat = new ParameterFormat(pValue);
        if(parameter.getType() instanceof SimpleCanopyParameterType) {
            SimpleCanopyParameterType param = (SimpleCanopyParameterType)parameter.getType();
            switch(param) {
            case CROP_COEFFICIENT:
                // Sets the first value of the format per parameter type: 0.01 for the crop
                // coefficient and 0.001 for the two storage parameters, each with 3.
                pFormat.setFirstValue(0.01, 3);
                break;
            case INITIAL_STORAGE:
                pFormat.setFirstValue(0.001, 3);
                break;
            case STORAGE_CAPACITY:
                pFormat.setFirstValue(0.001, 3);
                break;
            default:
                throw new IllegalArgumentException("parameter type = " + param);
            }
        }
        return pFormat;
    }
    
    @Override
    public List getOptionalParameters() {
        // Offers the two scale-factor parameters. setParameter routes them to setCropFactor and
        // setAreaFactor.
        List list = new ArrayList();
        list.add(createParameter(SimpleCanopyParameterType.INITIAL_STORAGE_SF));
        list.add(createParameter(SimpleCanopyParameterType.STORAGE_CAPACITY_SF));
        return list;
    }
    
    static public Parameter2 findParameter(String name, int number) {
        Iterator iter = parameters.iterator();
        ModelParameter found = null;
        boolean foundIt = false;
        // A linear search that stops at the first case-insensitive match on the internal name. It
        // returns a copy carrying the given number and throws when no name matches.
        while( iter.hasNext() && !foundIt) {
            Parameter2 parameter = (Parameter2)iter.next();
            if(parameter.getInternalName().equalsIgnoreCase(name) && parameter instanceof ModelParameter) {
                found = new ModelParameter((ModelParameter)parameter, number);
                foundIt = true;
            }
        }
        if(!foundIt) {
            throw new IllegalArgumentException(name + " is not a valid SimpleCanopy parameter");
        }
        return found;
    }
}
