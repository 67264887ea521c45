/*
 * Holds the temperature-index snow parameters for one owner: eleven numeric ModelParameter values,
 * a ground melt method choice and nine path references to paired-data tables and annual patterns,
 * each built from a static template. The setters take text or HecDouble input and skip unchanged
 * values. They then tell the owner and the registered ParameterListener objects, through
 * notifyParameterChanged or one fire method per reference. Each reference setter also releases its
 * old PairedDataLink and looks the new path up in DataManager, so a path string and its link move
 * together. applyParameterList and the setParameterValue methods route keyed input to those
 * setters, writeTo prints the values back, and dispose releases every link and detaches the
 * listeners.
 */
package hms.model.met.snow;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.Parameterized;
import hms.ParameterFormat;
import hms.ParameterValue;
import hms.model.DataParameter;
import hms.model.EnumValue;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.data.AnnualPattern;
import hms.model.data.DataManager;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * Holds the temperature index snow parameters along with information on their units.
 */
public class TemperatureIndexParameters implements Parameterized
{
    // Parameter templates
    private static final ModelParameter baseTemperatureTemplate = new ModelParameter(TemperatureIndexParameterType.BASE_TEMPERATURE,new ParameterValue( -100, 45, 4, DimensionType.TEMPERATURE, "C","F"));
    /**
     * Each instance builds its own parameters from these templates through the ModelParameter,
     * EnumValue and DataParameter copy constructors. createParameter also copies them, so callers
     * work on new objects rather than on the static templates.
     */
    private static final ModelParameter pxTemperatureTemplate = new ModelParameter(TemperatureIndexParameterType.PX_TEMPERATURE,new ParameterValue( -100, 45, 4, DimensionType.TEMPERATURE, "C","F"));
    private static final ModelParameter dryMeltPrecipLimitTemplate = new ModelParameter(TemperatureIndexParameterType.DRY_MELT_PRECIP_LIMIT,new ParameterValue( 0, 6000, 4, DimensionType.LENGTH_SHORT, "MM/DAY","IN/DAY"));
    
    /**
     * Rain melt rate is the one template with DimensionType.OTHER_DIMENSION, and the constructor
     * passes this object to it alone through setUnit. The RAIN_MELT_RATE branches of readValue and
     * readAlternateValue convert its values between unit systems.
     */
    private static final ModelParameter rainMeltRateTemplate = new ModelParameter(TemperatureIndexParameterType.RAIN_MELT_RATE,new ParameterValue( 0, 100, 4, DimensionType.OTHER_DIMENSION,"MM/DEG C-DAY","IN/DEG F-DAY"));

    private static final ModelParameter ccAtiSnowLimitTemplate = new ModelParameter(TemperatureIndexParameterType.CC_ATI_SNOW_LIMIT,new ParameterValue( 0, 6000, 4, DimensionType.LENGTH_SHORT, "MM/DAY","IN/DAY"));
    private static final ModelParameter ccAtiDecayFactorTemplate = new ModelParameter(TemperatureIndexParameterType.CC_ATI_DECAY_FACTOR,new ParameterValue( 0, 0.99999, 4, DimensionType.NON_DIMENSIONAL, "",""));
    private static final ModelParameter mrAtiDecayFactorTemplate = new ModelParameter(TemperatureIndexParameterType.MR_ATI_DECAY_FACTOR,new ParameterValue( 0, 1, 4, DimensionType.NON_DIMENSIONAL, "",""));
    private static final ModelParameter treeLineElevTemplate = new ModelParameter(TemperatureIndexParameterType.TREE_LINE_ELEV,new ParameterValue( 0, 10000, 2, DimensionType.LENGTH_MEDIUM, "M","FT"));
    
    private static final ModelParameter interceptionCapacityTemplate= new ModelParameter(TemperatureIndexParameterType.INTERCEPTION_CAPACITY,new ParameterValue( 0, 200, 4, DimensionType.LENGTH_SHORT, "MM", "IN"));
    private static final ModelParameter liquidWaterCapacityTemplate = new ModelParameter(TemperatureIndexParameterType.LIQUID_WATER_CAPACITY,new ParameterValue( 0, 100, 2, DimensionType.NON_DIMENSIONAL, "%","%"));
    private static final ModelParameter groundMeltRateTemplate = new ModelParameter(TemperatureIndexParameterType.GROUND_MELT_RATE,new ParameterValue( -100, 100, 4, DimensionType.LENGTH_SHORT, "MM/DAY","IN/DAY"));
    /**
     * The method starts as UNDEFINED, which getGroundMeltMethodCode reports as 0.
     * getActiveParameters therefore leaves the ground melt rate out until the method becomes
     * FIXED_VALUE.
     */
    private static final EnumValue groundMeltMethodTemplate = new EnumValue(TemperatureIndexParameterType.GROUND_MELT_METHOD,GroundMeltMethod.UNDEFINED);

    // Data reference templates
    private static final DataParameter evaporationPatternTemplate = new DataParameter(TemperatureIndexParameterType.EVAPORATION_PATTERN);

    /**
     * These reference templates hold a path string, not a number. Each is paired with one
     * PairedDataType in the DataManager lookups below, for example GROUND_MELT_PATTERN with
     * PairedDataType.GROUNDMELT_PATTERN.
     */
    private static final DataParameter groundMeltPatternTemplate = new DataParameter(TemperatureIndexParameterType.GROUND_MELT_PATTERN);

    private static final DataParameter interceptionPatternTemplate = new DataParameter(TemperatureIndexParameterType.INTERCEPTION_CAPACITY_PATTERN);

    private static final DataParameter meltRatePatternTemplate = new DataParameter(TemperatureIndexParameterType.MELT_RATE_PATTERN);

    private static final DataParameter elevationEvaporationTableTemplate = new DataParameter(TemperatureIndexParameterType.ELEVATION_EVAPORATION_TABLE);

    private static final DataParameter mrAtiColdRateTableTemplate = new DataParameter(TemperatureIndexParameterType.MR_ATI_COLD_RATE_TABLE);

    private static final DataParameter mrAtiMeltRateTableTemplate = new DataParameter(TemperatureIndexParameterType.MR_ATI_MELT_RATE_TABLE);

    private static final DataParameter precipEvaporationTableTemplate = new DataParameter(TemperatureIndexParameterType.PRECIP_EVAPORATION_TABLE);

    private static final DataParameter temperatureEvaporationTableTemplate = new DataParameter(TemperatureIndexParameterType.TEMPERATURE_EVAPORATION_TABLE);

    /**
     * Shared static list, filled once when the class loads and read afterwards only by
     * createParameter, whose search runs in the order the items are added here.
     */
    private static List allParameters = new ArrayList();

    static
    {
        // All 21 templates go in: eleven ModelParameter, one EnumValue and nine DataParameter.
        // createParameter returns only ModelParameter matches, so an enum or data name given to it
        // ends in its exception.
        allParameters.add(baseTemperatureTemplate);
        allParameters.add(pxTemperatureTemplate);
        allParameters.add(dryMeltPrecipLimitTemplate);
        allParameters.add(rainMeltRateTemplate);
        allParameters.add(ccAtiSnowLimitTemplate);
        allParameters.add(ccAtiDecayFactorTemplate);
        allParameters.add(mrAtiDecayFactorTemplate);
        allParameters.add(liquidWaterCapacityTemplate);

        allParameters.add(treeLineElevTemplate);
        allParameters.add(interceptionCapacityTemplate);
        allParameters.add(groundMeltRateTemplate);
        allParameters.add(groundMeltMethodTemplate);
        allParameters.add(evaporationPatternTemplate);
        allParameters.add(groundMeltPatternTemplate);
        allParameters.add(interceptionPatternTemplate);
        allParameters.add(meltRatePatternTemplate);
        allParameters.add(elevationEvaporationTableTemplate);
        allParameters.add(mrAtiColdRateTableTemplate);
        allParameters.add(mrAtiMeltRateTableTemplate);
        allParameters.add(precipEvaporationTableTemplate);

        allParameters.add(temperatureEvaporationTableTemplate);
    }

    // Numeric parameters
    private EnumValue groundMeltMethodParam;
    /**
     * Per-instance copies of the numeric templates. Each setter changes one of these in place, and
     * the public getters hand out a new ParameterValue built from the stored value rather than the
     * ModelParameter itself.
     */
    private ModelParameter baseTemperature;
    private ModelParameter pxTemperature;
    private ModelParameter dryMeltPrecipLimit;
    private ModelParameter rainMeltRate;
    private ModelParameter ccAtiSnowLimit;
    private ModelParameter mrAtiDecayFactor;
    private ModelParameter ccAtiDecayFactor;
    private ModelParameter treeLineElev;
    private ModelParameter interceptionCapacity;
    private ModelParameter liquidWaterCapacity;
    private ModelParameter groundMeltRate;

    // Table references and their links
    private DataParameter mrAtiMeltRateTable;
    /**
     * Each DataParameter holds a path, and the PairedDataLink beside it is the table resolved for
     * that path. The link is null when the path is empty, when DataManager finds nothing, or when
     * no setter or copy has resolved it yet. Setters and dispose release a link before dropping
     * it.
     */
    private PairedDataLink mrAtiMeltRateLink;
    private DataParameter mrAtiColdRateTable;
    private PairedDataLink mrAtiColdRateLink;
    private DataParameter elevationEvaporationTable;
    private PairedDataLink elevationEvaporationLink;
    private DataParameter temperatureEvaporationTable;
    private PairedDataLink temperatureEvaporationLink;
    private DataParameter precipEvaporationTable;
    private PairedDataLink precipEvaporationLink;

    // Pattern references and their links
    private DataParameter interceptionCapacityPattern;

    private PairedDataLink interceptionPatternLink;

    private DataParameter evaporationPattern;

    private PairedDataLink evaporationPatternLink;

    private DataParameter meltRatePattern;
    /**
     * The melt rate pattern's link is named percentPatternLink because it is looked up with
     * PairedDataType.PERCENT_PATTERN.
     */
    private PairedDataLink percentPatternLink;

    private DataParameter groundMeltPattern;
    private PairedDataLink groundMeltPatternLink;

    // Other variables and objects
    private List listeners;
    /**
     * The constructors fill at most one of controller, snow and elevationBand, tested in that
     * order. notifyParameterChanged, beforeChange and afterChange use the same order to choose
     * which owner to tell, and they tell none when all three are null.
     */
    private SnowModelBase snow;
    private AbstractSnowMethod controller;
    private TemperatureIndexElevationBand elevationBand;

    /*
     * Constructors
     */

    /**
     * Creates the parameters for the given owner, taking the precision from it.
     */
    public TemperatureIndexParameters(Object controller)
    {
        // 0 stays in effect for every numeric parameter when the owner is none of the three
        // accepted types.
        int precision = 0;
        listeners = new ArrayList();

        if (controller instanceof AbstractSnowMethod)
        {
            this.controller = (AbstractSnowMethod) controller;
            // The owner's getUnitSystem result is the value every numeric parameter gets through
            // setUnitSystem below.
            precision = this.controller.getUnitSystem();
        }
        else if (controller instanceof SnowModelBase)
        {
            this.snow = (SnowModelBase) controller;
            precision = this.snow.getUnitSystem();
        }
        else if (controller instanceof TemperatureIndexElevationBand)
        {
            this.elevationBand = (TemperatureIndexElevationBand) controller;
            // An elevation band gives no unit system of its own here; the value is read through
            // the band's owner.
            precision = this.elevationBand.getOwner().getUnitSystem();
        }

        // Each numeric parameter is copied from its template and then given the owner's unit
        // system. setPrecision later repeats these setUnitSystem calls on the same eleven
        // parameters.
        baseTemperature = new ModelParameter(baseTemperatureTemplate);
        baseTemperature.setUnitSystem(precision);
        pxTemperature = new ModelParameter(pxTemperatureTemplate);
        pxTemperature.setUnitSystem(precision);
        dryMeltPrecipLimit = new ModelParameter(dryMeltPrecipLimitTemplate);
        dryMeltPrecipLimit.setUnitSystem(precision);
        ccAtiSnowLimit = new ModelParameter(ccAtiSnowLimitTemplate);
        ccAtiSnowLimit.setUnitSystem(precision);
        rainMeltRate = new ModelParameter(rainMeltRateTemplate);
        // Registers this object for the rain melt rate, so its readValue and readAlternateValue
        // handle this parameter's conversion between systems 1 and 2.
        rainMeltRate.setUnit(this);
        rainMeltRate.setUnitSystem(precision);
        
        treeLineElev = new ModelParameter(treeLineElevTemplate);
        treeLineElev.setUnitSystem(precision);
        ccAtiDecayFactor = new ModelParameter(ccAtiDecayFactorTemplate);
        ccAtiDecayFactor.setUnitSystem(precision);
        mrAtiDecayFactor = new ModelParameter(mrAtiDecayFactorTemplate);
        mrAtiDecayFactor.setUnitSystem(precision);
        interceptionCapacity = new ModelParameter(interceptionCapacityTemplate);
        interceptionCapacity.setUnitSystem(precision);
        liquidWaterCapacity = new ModelParameter(liquidWaterCapacityTemplate);
        liquidWaterCapacity.setUnitSystem(precision);
        groundMeltRate = new ModelParameter(groundMeltRateTemplate);
        groundMeltRate.setUnitSystem(precision);
        // The ground melt method is an EnumValue and has no precision, so it is left out of
        // the precision calls here and in setPrecision.
        groundMeltMethodParam = new EnumValue(groundMeltMethodTemplate); 
        

        // The references start as copies of their templates. Unlike the copy constructor, this
        // constructor makes no DataManager lookup, so a path gets a link only after its setter
        // runs.
        elevationEvaporationTable = new DataParameter(elevationEvaporationTableTemplate);
        mrAtiColdRateTable = new DataParameter(mrAtiColdRateTableTemplate);
        mrAtiMeltRateTable = new DataParameter(mrAtiMeltRateTableTemplate);
        precipEvaporationTable = new DataParameter(precipEvaporationTableTemplate);
        temperatureEvaporationTable = new DataParameter(temperatureEvaporationTableTemplate);
        groundMeltPattern = new DataParameter(groundMeltPatternTemplate);
        interceptionCapacityPattern = new DataParameter(interceptionPatternTemplate);
        evaporationPattern = new DataParameter(evaporationPatternTemplate);
        meltRatePattern = new DataParameter(meltRatePatternTemplate);

        // All nine links start empty, so dispose and the setters have nothing to release until a
        // lookup succeeds.
        mrAtiMeltRateLink = null;
        mrAtiColdRateLink = null;
        elevationEvaporationLink = null;
        temperatureEvaporationLink = null;
        precipEvaporationLink = null;
        interceptionPatternLink = null;
        evaporationPatternLink = null;
        percentPatternLink = null;
        groundMeltPatternLink = null;
    }

    /**
     * Copy constructor.
     *
     * @param copyParams the parameters to copy
     * @param controller the owner of the new parameters
     */
    public TemperatureIndexParameters(	TemperatureIndexParameters copyParams,
                                		Object controller)
    {
        // Listeners are not carried over from copyParams; the new set starts with none registered.
        listeners = new ArrayList();

        // The owner is chosen as in the other constructor. An owner of none of the three types
        // leaves controller, snow and elevationBand all null.
        if (controller instanceof AbstractSnowMethod)
            this.controller = (AbstractSnowMethod) controller;
        else if (controller instanceof SnowModelBase)
            this.snow = (SnowModelBase) controller;
        else if (controller instanceof TemperatureIndexElevationBand)
            this.elevationBand = (TemperatureIndexElevationBand) controller;
        
        // numeric parameters
        baseTemperature = new ModelParameter(copyParams.getBaseTemperatureParam());
        // No setUnitSystem call follows these copies, so each copy keeps whatever the
        // ModelParameter copy constructor takes from the source parameter.
        pxTemperature = new ModelParameter(copyParams.getPxTemperatureParam());
        dryMeltPrecipLimit = new ModelParameter(copyParams.getDryMeltPrecipLimitParam());
        ccAtiSnowLimit = new ModelParameter(copyParams.getCcAtiSnowLimitParam());
        rainMeltRate = new ModelParameter(copyParams.getRainMeltRateParam());
        treeLineElev = new ModelParameter(copyParams.getTreeLineElevParam());
        ccAtiDecayFactor = new ModelParameter(copyParams.getCcAtiDecayParam());
        mrAtiDecayFactor = new ModelParameter(copyParams.getMrAtiDecayParam());

        interceptionCapacity = new ModelParameter(copyParams.getInterceptionCapacityParam());
        liquidWaterCapacity = new ModelParameter(copyParams.getLiquidWaterCapacityParam());
        groundMeltRate = new ModelParameter(copyParams.getGroundMeltRateParam());
        // The ground melt method and the data references below are copied from the source's
        // objects, so each parameter set holds its own EnumValue and DataParameter instances.
        groundMeltMethodParam =  new EnumValue(copyParams.getGroundMeltMethodParam());

        // refs
        elevationEvaporationTable = new DataParameter(copyParams.getElevationEvaporationParam());
        mrAtiColdRateTable = new DataParameter(copyParams.getMrAtiColdRateParam());
        mrAtiMeltRateTable = new DataParameter(copyParams.getMrAtiMeltRateParam());
        precipEvaporationTable = new DataParameter(copyParams.getPrecipEvaporationParam());
        temperatureEvaporationTable = new DataParameter(copyParams.getTemperatureEvaporationParam());
        groundMeltPattern = new DataParameter(copyParams.getGroundMeltPatternParam());
        interceptionCapacityPattern = new DataParameter(copyParams.getInterceptionPatternParam());
        evaporationPattern = new DataParameter(copyParams.getEvaporationPatternParam());
        meltRatePattern = new DataParameter(copyParams.getMeltRatePatternParam());

        // The links are not shared with the source. Each one is rebuilt below from the copied
        // path, so this set owns its own PairedDataLink objects and releases them independently.
        mrAtiColdRateLink = null;
        mrAtiMeltRateLink = null;
        elevationEvaporationLink = null;
        temperatureEvaporationLink = null;
        precipEvaporationLink = null;
        interceptionPatternLink = null;
        evaporationPatternLink = null;
        percentPatternLink = null;
        groundMeltPatternLink = null;

        // Each block below follows one pattern. A null or empty path leaves the link null, and a
        // path DataManager cannot find also leaves it null. Otherwise the link points at the found
        // table. Tables are looked up with findPairedDataTable and their own PairedDataType.
        String path = getElevationEvaporationTable();

        if ((path != null) && (path.length() > 0))
        {
            PairedDataTable ptr = DataManager.findPairedDataTable(path,PairedDataType.ELEVATION_EVAPORATION);

            if (ptr != null)
                elevationEvaporationLink = new PairedDataLink(this,ptr);
        }

        path = getMrAtiColdRateTable();

        if ((path != null) && (path.length() > 0))
        {
            PairedDataTable ptr = DataManager.findPairedDataTable(path,PairedDataType.ATI_COLDRATE);

            if (ptr != null)
                mrAtiColdRateLink = new PairedDataLink(this,ptr);
        }

        path = getMrAtiMeltRateTable();

        if ((path != null) && (path.length() > 0))
        {
            PairedDataTable ptr = DataManager.findPairedDataTable(path,PairedDataType.ATI_MELTRATE);

            if (ptr != null)
                mrAtiMeltRateLink = new PairedDataLink(this,ptr);
        }
        path = getPrecipEvaporationTable();

        if ((path != null) && (path.length() > 0))
        {
            PairedDataTable ptr = DataManager.findPairedDataTable(path,PairedDataType.PRECIP_EVAPORATION);

            if (ptr != null)
                precipEvaporationLink = new PairedDataLink(this,ptr);
        }
        path = getTemperatureEvaporationTable();

        if ((path != null) && (path.length() > 0))
        {
            PairedDataTable ptr = DataManager.findPairedDataTable(path,PairedDataType.TEMPERATURE_EVAPORATION);

            if (ptr != null)
                temperatureEvaporationLink = new PairedDataLink(this,ptr);
        }
        // The four pattern references use findAnnualPattern instead. The melt rate pattern is
        // looked up as PERCENT_PATTERN and fills percentPatternLink.
        path = getGroundMeltPattern();

        if ((path != null) && (path.length() > 0))
        {
            AnnualPattern ptr = DataManager.findAnnualPattern(path,PairedDataType.GROUNDMELT_PATTERN);

            if (ptr != null)
                groundMeltPatternLink = new PairedDataLink(this,ptr);
        }
        path = getInterceptionPattern();

        if ((path != null) && (path.length() > 0))
        {
            AnnualPattern ptr = DataManager.findAnnualPattern(path,PairedDataType.INTERCEPTION_PATTERN);

            if (ptr != null)
                interceptionPatternLink = new PairedDataLink(this,ptr);
        }
        path = getEvaporationPattern();

        if ((path != null) && (path.length() > 0))
        {
            AnnualPattern ptr = DataManager.findAnnualPattern(path,PairedDataType.EVAPORATION_PATTERN);

            if (ptr != null)
                evaporationPatternLink = new PairedDataLink(this,ptr);
        }
        path = getMeltRatePattern();

        if ((path != null) && (path.length() > 0))
        {
            AnnualPattern ptr = DataManager.findAnnualPattern(path,PairedDataType.PERCENT_PATTERN);

            if (ptr != null)
                percentPatternLink = new PairedDataLink(this,ptr);
        }
	}

    /**
     * Removes a parameter listener.
     * @param l the listener to remove
     */
    public void removeListener(ParameterListener l)
    {
        // The lock on listeners is the one that notifyParameterChanged, the fire methods and
        // dispose take while copying or clearing the list, so a removal never runs halfway through
        // one of those copies.
        synchronized (listeners)
        {
            listeners.remove(l);
        }
    }

    /**
     * Releases and nulls all nine links, so a second call finds nothing to release, and then
     * detaches and drops every listener. It runs under the object lock like every setter, so no
     * setter can make a new link while this runs.
     */
    protected synchronized void dispose()
    {
    	if(elevationEvaporationLink != null) {
    		elevationEvaporationLink.release();
    		elevationEvaporationLink = null;
        }
    	if(groundMeltPatternLink != null) {
    		groundMeltPatternLink.release();
    		groundMeltPatternLink = null;
        }
    	if(interceptionPatternLink != null) {
    		interceptionPatternLink.release();
    		interceptionPatternLink = null;
        }
    	if(mrAtiColdRateLink != null) {
    		mrAtiColdRateLink.release();
    		mrAtiColdRateLink = null;
        }
    	if(mrAtiMeltRateLink != null) {
    		mrAtiMeltRateLink.release();
    		mrAtiMeltRateLink = null;
        } 
    	if(evaporationPatternLink != null) {
    		evaporationPatternLink.release();
    		evaporationPatternLink = null;
        }
    	if(percentPatternLink != null) {
    		percentPatternLink.release();
    		percentPatternLink = null;
        }
    	if(precipEvaporationLink != null) {
    		precipEvaporationLink.release();
    		precipEvaporationLink = null;
        }
    	if(temperatureEvaporationLink != null) {
    		temperatureEvaporationLink.release();
    		temperatureEvaporationLink = null;
        }
    	
        // The local list shadows the field. Detaching from a copy lets a listener call
        // removeListener from detach without changing the list being walked; that call takes the
        // listeners lock this thread already holds, which Java locks allow.
        List listeners;
                if ((this.listeners != null) && (this.listeners.size() > 0))
        {
            synchronized (this.listeners)
            {
                listeners = new ArrayList(this.listeners);

                Iterator iter = listeners.iterator();

                while (iter.hasNext())
                    ((ParameterListener)iter.next()).detach();

                // After clearing, later notifications reach no listener until new ones are added.
                this.listeners.clear();
            }
        }
    }
    
    /*
    * Accessors Private
    */
    private ModelParameter getBaseTemperatureParam()
    {
        // The private accessors return the live field objects and are used by the copy
        // constructor, writeTo and getActiveParameters; only the public getters build a new
        // ParameterValue.
        return baseTemperature;
    }

    /**
     * The following accessors return a copy of the requested parameter value.
     */
    public synchronized ParameterValue getBaseTemperature()
    {
        // A new ParameterValue is built from the stored one on each call. Changing what the caller
        // receives therefore goes through no setter and sends no notification.
        return new ParameterValue(getBaseTemperatureParam().getValue());
    }

    private ModelParameter getCcAtiDecayParam()
    {
        return ccAtiDecayFactor;
    }

    public synchronized ParameterValue getCcAtiDecay()
    {
        return new ParameterValue(getCcAtiDecayParam().getValue());
    }

    private ModelParameter getCcAtiSnowLimitParam()
    {
        return ccAtiSnowLimit;
    }

    public synchronized ParameterValue getCcAtiSnowLimit()
    {
        return new ParameterValue(getCcAtiSnowLimitParam().getValue());
    }

    private ModelParameter getDryMeltPrecipLimitParam()
    {
        return dryMeltPrecipLimit;
    }

    public synchronized ParameterValue getDryMeltPrecipLimit()
    {
        return new ParameterValue(getDryMeltPrecipLimitParam().getValue());
    }

    private EnumValue getGroundMeltMethodParam()
    {
        return groundMeltMethodParam;
    }

    public synchronized int getGroundMeltMethodCode()
    {
        // Maps the enum to the integer code used by setGroundMeltMethodIndex, getActiveParameters
        // and fireGroundMeltMethodChanged: ANNUAL_PATTERN gives 1, FIXED_VALUE gives 2, and
        // UNDEFINED or any other constant gives 0.
        switch ((GroundMeltMethod)getGroundMeltMethodParam().getValue() )
        {
            case ANNUAL_PATTERN:
                return 1;

            case FIXED_VALUE:
                return 2;

            default:
                return 0;
        }
    }

    private ModelParameter getGroundMeltRateParam()
    {
        return groundMeltRate;
    }

    public synchronized ParameterValue getGroundMeltRate()
    {
        return new ParameterValue(getGroundMeltRateParam().getValue());
    }

    private ModelParameter getInterceptionCapacityParam()
    {
        return interceptionCapacity;
    }

    public synchronized ParameterValue getInterceptionCapacity()
    {
        return new ParameterValue(getInterceptionCapacityParam().getValue());
    }

    private ModelParameter getMrAtiDecayParam()
    {
        return mrAtiDecayFactor;
    }

    public synchronized ParameterValue getMrAtiDecayFactor()
    {
        return new ParameterValue(getMrAtiDecayParam().getValue());
    }

    private ModelParameter getLiquidWaterCapacityParam()
    {
        return liquidWaterCapacity;
    }

    public synchronized ParameterValue getLiquidWaterCapacity()
    {
        return new ParameterValue(getLiquidWaterCapacityParam().getValue());
    }

    private ModelParameter getRainMeltRateParam()
    {
        return rainMeltRate;
    }

    public synchronized ParameterValue getRainMeltRate()
    {
        return new ParameterValue(getRainMeltRateParam().getValue());
    }

    private ModelParameter getPxTemperatureParam()
    {
        return pxTemperature;
    }

    public synchronized ParameterValue getPxTemperature()
    {
        return new ParameterValue(getPxTemperatureParam().getValue());
    }

    private ModelParameter getTreeLineElevParam()
    {
        return treeLineElev;
    }

    public synchronized ParameterValue getTreeLineElev()
    {
        return new ParameterValue(getTreeLineElevParam().getValue());
    }
    /*
    * Private Accessors for DataParameter Elevation Evap
    */
    private DataParameter getElevationEvaporationParam()
    {
        return elevationEvaporationTable;
    }
    public synchronized String getElevationEvaporationTable()
    {
        // Returns the stored path text. The copy constructor treats a null or empty value as no
        // reference.
        return getElevationEvaporationParam().getValue();
    }
    /*
    * Private Accessors for DataParameter GroundMelt Patter
    */
    private DataParameter getGroundMeltPatternParam()
    {
        return groundMeltPattern;
    }
    public synchronized String getGroundMeltPattern()
    {
        return getGroundMeltPatternParam().getValue();
    }
    /*
    * Private Accessors for DataParameter Interception Pattern
    */
    private DataParameter getInterceptionPatternParam()
    {
        return interceptionCapacityPattern;
    }
    public synchronized String getInterceptionPattern()
    {
        return getInterceptionPatternParam().getValue();
    }
    /*
    * Private Accessors for DataParameter Evaporation Pattern
    */
    private DataParameter getEvaporationPatternParam()
    {
        return evaporationPattern;
    }
    public synchronized String getEvaporationPattern()
    {
        return getEvaporationPatternParam().getValue();
    }
    /*
    * Private Accessors for DataParameter MeltRate Pattern
    */
    private DataParameter getMeltRatePatternParam()
    {
        return meltRatePattern;
    }
    public synchronized String getMeltRatePattern()
    {
        return getMeltRatePatternParam().getValue();
    }

    /*
    * Private Accessors for DataParameter MrAtiCold Table
    */
    private DataParameter getMrAtiColdRateParam()
    {
        return mrAtiColdRateTable;
    }
    public synchronized String getMrAtiColdRateTable()
    {
        return getMrAtiColdRateParam().getValue();
    }

    /*
    * Private Accessors for DataParameter MrAtiMeltRate Table
    */
    private DataParameter getMrAtiMeltRateParam()
    {
        return mrAtiMeltRateTable;
    }
    public synchronized String getMrAtiMeltRateTable()
    {
        return getMrAtiMeltRateParam().getValue();
    }
    /*
    * Private Accessors for DataParameter Precip Evaporation Table
    */
    private DataParameter getPrecipEvaporationParam()
    {
        return precipEvaporationTable;
    }
    public synchronized String getPrecipEvaporationTable()
    {
        return getPrecipEvaporationParam().getValue();
    }
    /*
    * Private Accessors for DataParameter Temperature Evaporation Table
    */
    private DataParameter getTemperatureEvaporationParam()
    {
        return temperatureEvaporationTable;
    }
    public synchronized String getTemperatureEvaporationTable()
    {
        return getTemperatureEvaporationParam().getValue();
    }

    /*
     * Setters
     */

    /*
     * HecDouble Operations
     */
    public synchronized int setBaseTemperature(String temperature)
    {
        /*
         * Set temperature
         */
        try
        {
            // A false result from setFromString returns 0 with no notification, the same status as
            // a real change. Callers cannot tell from 0 alone that a change happened. Text the
            // parser rejects with NumberFormatException gives -3.
            if(!baseTemperature.setFromString(temperature))
                return 0;
        }
        catch (NumberFormatException nfe)
        {
            return -3;
        }

        notifyParameterChanged(baseTemperature);

        return 0;
    }

    public synchronized int setBaseTemperature(HecDouble value)
    {
        // Compares the stored HecDouble with the new one. An equal value returns 0 and sends no
        // notification. Otherwise the status of assignFromDouble is returned, and
        // notifyParameterChanged runs whatever that status is.
        if(baseTemperature.getValue().getValue().equals(value))
            return 0;

        int status = 0;
        status = baseTemperature.assignFromDouble(value);
        notifyParameterChanged(baseTemperature);

        return status;
    }

    /**
     * Sets the cold content ATI decay factor from text.
     * @param ati the new value as text
     * @return 0, or -3 if the text is not a number
     */
    public synchronized int setCcAtiDecayFactor(String ati)
    {
        try
        {
            // Same flow as the other text setters: a false result or a successful change both
            // return 0, and only the second notifies.
            if(!ccAtiDecayFactor.setFromString(ati))
                return 0;
        }
        catch (NumberFormatException nfe)
        {
            return -3;
        }
        notifyParameterChanged(ccAtiDecayFactor);
        return 0;

    }

    public synchronized int setCcAtiDecayFactor(HecDouble ati)
    {
        // An equal value is ignored. Any other value is assigned and notified, and
        // assignFromDouble's status is passed back unchanged.
        if(ccAtiDecayFactor.getValue().getValue().equals(ati))
            return 0;
        int status = 0;
        status = ccAtiDecayFactor.assignFromDouble(ati);
        notifyParameterChanged(ccAtiDecayFactor);
        return status;
    }
    public synchronized int setCcAtiSnowLimit(String snowLimit)
    {
        try
        {
            // NumberFormatException is turned into -3 before any notification, so a rejected text
            // leaves listeners unaware of the attempt.
            if(!ccAtiSnowLimit.setFromString(snowLimit))
                return 0;
        }
        catch (NumberFormatException nfe)
        {
            return -3;
        }

        notifyParameterChanged(ccAtiSnowLimit);

        return 0;
    }

    public synchronized int setCcAtiSnowLimit(HecDouble snowLimit)
    {
        // The equality test keeps applyParameterList from sending a notification when a record
        // repeats the current snow limit.
        if(ccAtiSnowLimit.getValue().getValue().equals(snowLimit))
            return 0;

        int status = 0;
        status = ccAtiSnowLimit.assignFromDouble(snowLimit);
        notifyParameterChanged(ccAtiSnowLimit);

        return status;
    }

    public synchronized int setDryMeltPrecipLimit(String limit)
    {

        try
        {
            // Like the other text setters, this one returns 0 both when setFromString reports no
            // change and when it applies one.
            if(!dryMeltPrecipLimit.setFromString(limit))
                return 0;
        }
        catch (NumberFormatException nfe)
        {
            return -3;
        }

        notifyParameterChanged(dryMeltPrecipLimit);

        return 0;
    }

    public synchronized int setDryMeltPrecipLimit(HecDouble limit)
    {
        // Only a value different from the stored one reaches assignFromDouble and the
        // notification.
        if(dryMeltPrecipLimit.getValue().getValue().equals(limit))
            return 0;

        int status = 0;
        status = dryMeltPrecipLimit.assignFromDouble(limit);
        notifyParameterChanged(dryMeltPrecipLimit);

        return status;
    }

    public synchronized int setGroundMeltMethodIndex(int method)
    {
        // Returns 0 at once when the current code already matches; for example, passing 2 while
        // the method is FIXED_VALUE changes nothing. Codes other than 0, 1 and 2, such as 5,
        // return -1 and leave the method as it was.
        if (getGroundMeltMethodCode() == method)
            return 0;


        int status = 0;

        switch (method)
        {
            case 0:
                status = setGroundMeltMethod(GroundMeltMethod.UNDEFINED);
                break;
            case 1:
                status = setGroundMeltMethod(GroundMeltMethod.ANNUAL_PATTERN);
                break;
            case 2:
                status = setGroundMeltMethod(GroundMeltMethod.FIXED_VALUE);
                break;
            default:
                status= -1;
        }

        return status;
    }
    
    public synchronized int setGroundMeltMethod(GroundMeltMethod method)
    {
        // Setting the same constant again returns 0 without firing. A change goes through
        // fireGroundMeltMethodChanged rather than notifyParameterChanged, so the owner gets
        // beforeChange and listeners get onIndexChange with the new integer code.
        if (groundMeltMethodParam.getValue().equals(method))
            return 0;

        int status = 0;
        groundMeltMethodParam.setValue(method);
        fireGroundMeltMethodChanged();
        return status;
    }
    
    public synchronized int setGroundMeltMethodName(String gMelt)
    {
        // Unlike the numeric text setters, there is no NumberFormatException handling here. Both a
        // false result and a change return 0, and only the change fires.
        if(!groundMeltMethodParam.setFromString(gMelt))
            return 0;

        fireGroundMeltMethodChanged();
        return 0;
    }

    public synchronized int setGroundMeltRate(String rate)
    {

        try
        {
            // The ground melt rate uses the same text path as the other numeric values.
            // applyParameterList also reaches it through the separate "GroundMelt" key.
            if(!groundMeltRate.setFromString(rate))
                return 0;
        }
        catch (NumberFormatException nfe)
        {
            return -3;
        }

        notifyParameterChanged(groundMeltRate);

        return 0;
    }

    public synchronized int setGroundMeltRate(HecDouble rate)
    {
        // Uses the same equal-value skip as the other HecDouble setters.
        if(groundMeltRate.getValue().getValue().equals(rate))
            return 0;

        int status = 0;
        status = groundMeltRate.assignFromDouble(rate);
        notifyParameterChanged(groundMeltRate);

        return status;
    }

    public synchronized int setInterceptionCapacity(String iCapacity)
    {
        try
        {
            // Interception capacity follows the shared pattern: -3 on a number format error, 0
            // otherwise, with a notification only after a real change.
            if(!interceptionCapacity.setFromString(iCapacity))
                return 0;
        }
        catch (NumberFormatException nfe)
        {
            return -3;
        }
        notifyParameterChanged(interceptionCapacity);

        return 0;
    }
    
    public synchronized int setInterceptionCapacity(HecDouble iCapacity)
    {
        // The notification after assignFromDouble goes to listeners as onRefresh; see
        // notifyParameterChanged for the mapping.
        if(interceptionCapacity.getValue().getValue().equals(iCapacity))
            return 0;

        int status = 0;
        status = interceptionCapacity.assignFromDouble(iCapacity);
        notifyParameterChanged(interceptionCapacity);

        return status;
 
    }
    
    public synchronized int setLiquidWaterCapacity(String capacity)
    {
        try
        {
            // Liquid water capacity reaches listeners through onReset after a change made from
            // text.
            if(!liquidWaterCapacity.setFromString(capacity))
                return 0;
        }
        catch (NumberFormatException nfe)
        {
            return -3;
        }
        notifyParameterChanged(liquidWaterCapacity);

        return 0;
    }
    
    public synchronized int setLiquidWaterCapacity(HecDouble capacity)
    {
        // An equal value returns 0 here as well, and any other value's assignFromDouble status is
        // returned after notification.
        if(liquidWaterCapacity.getValue().getValue().equals(capacity))
            return 0;

        int status = 0;
        status = liquidWaterCapacity.assignFromDouble(capacity);
        notifyParameterChanged(liquidWaterCapacity);

        return status;
    }
    public synchronized int setMrAtiDecayFactor(String ati)
    {
        try
        {
            // The melt rate ATI decay factor follows the shared text-setter flow.
            if(!mrAtiDecayFactor.setFromString(ati))
                return 0;
        }
        catch (NumberFormatException nfe)
        {
            return -3;
        }
        notifyParameterChanged(mrAtiDecayFactor);
        return 0;
    }
    public synchronized int setMrAtiDecayFactor(HecDouble ati)
    {
        // After a change, listeners receive onUpdate with a new ParameterValue built from the
        // stored value.
        if(mrAtiDecayFactor.getValue().getValue().equals(ati))
            return 0;

        int status = 0;
        status = mrAtiDecayFactor.assignFromDouble(ati);
        notifyParameterChanged(mrAtiDecayFactor);
        return status;
    }
    
    public synchronized int setRainMeltRate(String rate)
    {
        try
        {
            // Rain melt rate text is parsed by its ModelParameter; the unit handling set by
            // setUnit(this) in the constructor does not change this flow.
            if(!rainMeltRate.setFromString(rate))
                return 0;
        }
        catch (NumberFormatException nfe)
        {
            return -3;
        }
        notifyParameterChanged(rainMeltRate);

        return 0;
    }
    
    
    public synchronized int setRainMeltRate(HecDouble rate)
    {
        // A change here notifies listeners through onCommit.
        if(rainMeltRate.getValue().getValue().equals(rate))
            return 0;

		int status = 0;
		status = rainMeltRate.assignFromDouble(rate);
		notifyParameterChanged(rainMeltRate);

		return status;
    }
 
    
    public synchronized int setPxTemperature(String temperature)
    {
        try
        {
            // PX temperature follows the same text flow as base temperature but reaches listeners
            // through onCancel.
            if(!pxTemperature.setFromString(temperature))
                return 0;
        }
        catch (NumberFormatException nfe)
        {
            return -3;
        }

        notifyParameterChanged(pxTemperature);

        return 0;
    }

    public synchronized int setPxTemperature(HecDouble temperature)
    {
        // Skips equal values; any other value is assigned, notified and its status returned.
        if(pxTemperature.getValue().getValue().equals(temperature))
            return 0;

        int status = 0;
        status = pxTemperature.assignFromDouble(temperature);

        notifyParameterChanged(pxTemperature);

        return status;
    }

    public synchronized int setTreeLineElev(String value)
    {
        try
        {
            // Tree line elevation reaches listeners through onFinish after a change from text.
            if(!treeLineElev.setFromString(value))
                return 0;
        }
        catch (NumberFormatException nfe)
        {
            return -3;
        }

        notifyParameterChanged(treeLineElev);

        return 0;
    }

    public synchronized int setTreeLineElev(HecDouble value)
    {
        // Same equal-value skip and status pass-through as the other HecDouble setters.
        if(treeLineElev.getValue().getValue().equals(value))
            return 0;

        int status = 0;
        status = treeLineElev.assignFromDouble(value);

        notifyParameterChanged(treeLineElev);

        return status;
    }

    public synchronized void setElevationEvaporationTable(String location)
    {
        // When setFromString reports no change, nothing else happens: the old link stays and no
        // event fires. Otherwise the old link is released before the lookup, so a path DataManager
        // cannot find leaves the link null, and the change event fires either way.
        if(!elevationEvaporationTable.setFromString(location))
            return;

        if (elevationEvaporationLink != null)
        {
            elevationEvaporationLink.release();
            elevationEvaporationLink = null;
        }
        PairedDataTable pd = DataManager.findPairedDataTable(location,PairedDataType.ELEVATION_EVAPORATION);

        if (pd != null)
        {
            elevationEvaporationLink = new PairedDataLink(this,pd);
        }
        fireElevationEvaporationChanged();
    }

    public synchronized void setGroundMeltPattern(String location)
    {
        // Same flow as the table setters, but patterns are looked up with findAnnualPattern and
        // GROUNDMELT_PATTERN; listeners hear through onUnitChange.
        if(!groundMeltPattern.setFromString(location))
            return;
        if (groundMeltPatternLink != null)
        {
            groundMeltPatternLink.release();
            groundMeltPatternLink = null;
        }
        AnnualPattern ap = DataManager.findAnnualPattern(location,PairedDataType.GROUNDMELT_PATTERN);
        if (ap != null)
        {
            groundMeltPatternLink = new PairedDataLink(this,ap);
        }
        fireGroundMeltPatternChanged();
    }

    public synchronized void setInterceptionPattern(String location)
    {
        // The interception pattern path fills interceptionPatternLink when found and reaches
        // listeners through onLabelChange.
        if(!interceptionCapacityPattern.setFromString(location))
            return;
        if (interceptionPatternLink != null)
        {
            interceptionPatternLink.release();
            interceptionPatternLink = null;
        }
        AnnualPattern ap = DataManager.findAnnualPattern(location,PairedDataType.INTERCEPTION_PATTERN);
        if (ap != null)
        {
            interceptionPatternLink = new PairedDataLink(this,ap);
        }
        fireInterceptionPatternChanged();
    }

    public synchronized void setEvaporationPattern(String location)
    {
        // The evaporation pattern uses findAnnualPattern with EVAPORATION_PATTERN and fires
        // onPathChange.
        if(!evaporationPattern.setFromString(location))
            return;
        if (evaporationPatternLink != null)
        {
            evaporationPatternLink.release();
            evaporationPatternLink = null;
        }

        AnnualPattern ap = DataManager.findAnnualPattern(location,PairedDataType.EVAPORATION_PATTERN);
        if (ap != null)
            evaporationPatternLink = new PairedDataLink(this,ap);

        fireEvaporationPatternChanged();
    }

    public synchronized void setMeltRatePattern(String location)
    {
        // The melt rate pattern is stored in meltRatePattern, but its link is percentPatternLink,
        // looked up as PERCENT_PATTERN; listeners hear through onTypeChange.
        if(!meltRatePattern.setFromString(location))
            return;
        if (percentPatternLink != null)
        {
            percentPatternLink.release();
            percentPatternLink = null;
        }

        AnnualPattern ap = DataManager.findAnnualPattern(location,PairedDataType.PERCENT_PATTERN);
        if (ap != null)
            percentPatternLink = new PairedDataLink(this,ap);

        firePercentPatternChanged();
    }

    public synchronized void setMrAtiColdRateTable(String location)
    {
        // The cold rate table is looked up with ATI_COLDRATE, and the event reaches listeners as
        // onKeyChange.
        if(!mrAtiColdRateTable.setFromString(location))
            return;
        if (mrAtiColdRateLink != null)
        {
            mrAtiColdRateLink.release();
            mrAtiColdRateLink = null;
        }
        PairedDataTable pd = DataManager.findPairedDataTable(location,PairedDataType.ATI_COLDRATE);
        if (pd != null)
        {
            mrAtiColdRateLink = new PairedDataLink(this,pd);
        }
        fireMrAtiColdRateChanged();
    }

    public synchronized void setMrAtiMeltRateTable(String location)
    {
        // The melt rate table is looked up with ATI_MELTRATE, and the event reaches listeners as
        // onTitleChange.
        if(!mrAtiMeltRateTable.setFromString(location))
            return;
        if (mrAtiMeltRateLink != null)
        {
            mrAtiMeltRateLink.release();
            mrAtiMeltRateLink = null;
        }
        PairedDataTable pd = DataManager.findPairedDataTable(location,PairedDataType.ATI_MELTRATE);
        if (pd != null)
        {
            mrAtiMeltRateLink = new PairedDataLink(this,pd);
        }
        fireMrAtiMeltRateChanged();
    }

    public synchronized void setPrecipEvaporationTable(String location)
    {
        // The precipitation evaporation table is looked up with PRECIP_EVAPORATION, and the event
        // reaches listeners as onCommentChange.
        if(!precipEvaporationTable.setFromString(location))
            return;
        if (precipEvaporationLink != null)
        {
            precipEvaporationLink.release();
            precipEvaporationLink = null;
        }
        PairedDataTable pd = DataManager.findPairedDataTable(location,PairedDataType.PRECIP_EVAPORATION);
        if (pd != null)
        {
            precipEvaporationLink = new PairedDataLink(this,pd);
        }
        firePrecipEvaporationChanged();
    }

    public synchronized void setTemperatureEvaporationTable(String location)
    {
        // The temperature evaporation table is looked up with TEMPERATURE_EVAPORATION, and the
        // event reaches listeners as onSourceChange.
        if(!temperatureEvaporationTable.setFromString(location))
            return;
        if (temperatureEvaporationLink != null)
        {
            temperatureEvaporationLink.release();
            temperatureEvaporationLink = null;
        }
        PairedDataTable pd = DataManager.findPairedDataTable(location,PairedDataType.TEMPERATURE_EVAPORATION);
        if (pd != null)
        {
            temperatureEvaporationLink = new PairedDataLink(this,pd);
        }
        fireTemperatureEvaporationChanged();
    }


    /* Unit Conversions */
    
    @Override
    public HecDouble readValue(ParameterValue value)
    {
        // Starts from a copy of the stored HecDouble. A value already in system 1, or any model
        // other than RAIN_MELT_RATE, comes back unchanged. Only a system 2 rain melt rate is
        // scaled, and its precision is raised by 2 unless it is negative. For example, 1.0 at
        // precision 2 becomes about 0.02187 at precision 4.
        HecDouble rv = new HecDouble(value.getValue());
        if(value.getSystem() != 1)
        {
            if(value.getModel().equals(TemperatureIndexParameterType.RAIN_MELT_RATE))
            {    
	            double val = value.getValue().value();
	            int prec= value.getValue().precision();
	            if(value.getSystem() == 2)
	            {
	                // 1 / 45.72
	                val *= 0.021872265966754158;
	                if(prec >= 0)
	                    prec += 2;
		            rv.set(val, prec);
	            }
            }
        }
        return rv;
    }

    @Override
    public HecDouble readAlternateValue(ParameterValue value)
    {
        HecDouble rv = new HecDouble(value.getValue());
        // The reverse of readValue. Only a system 1 rain melt rate is scaled by 45.72, and its
        // precision drops by 2 when it is at least 2. For example, 2.0 at precision 3 becomes
        // 91.44 at precision 1, while a precision of 1 stays 1.
        if(value.getSystem() != 2)
        {
            if(value.getModel().equals(TemperatureIndexParameterType.RAIN_MELT_RATE))
            {    
	            double val = value.getValue().value();
	            int prec= value.getValue().precision();
	            if(value.getSystem() == 1)
	            {
	                val *= 45.720;
	                if(prec >= 2)
	                    prec -=2;
		            rv.set(val, prec);
	            }
            }
        }
        return rv;
    }
    /**
     * Resets the unit system of the same eleven numeric parameters the constructor set. It sends
     * no notification to the owner or to listeners.
     */
    public synchronized void setPrecision(int precision)
    {
        baseTemperature.setUnitSystem(precision);
        pxTemperature.setUnitSystem(precision);
        dryMeltPrecipLimit.setUnitSystem(precision);
        rainMeltRate.setUnitSystem(precision);
        ccAtiSnowLimit.setUnitSystem(precision);
        ccAtiDecayFactor.setUnitSystem(precision);
        mrAtiDecayFactor.setUnitSystem(precision);
        treeLineElev.setUnitSystem(precision);
        interceptionCapacity.setUnitSystem(precision);
        liquidWaterCapacity.setUnitSystem(precision);
        groundMeltRate.setUnitSystem(precision);
    }

    /**
     * Writes the parameters to the given writer.
     * @param fp the writer to write to
     * @return always 0
     */
    public synchronized int writeTo(PrintWriter fp)
    {
        // Adds up the writeValue results of the numeric values and the ground melt method. A blank
        // line is printed only when that sum is positive. The reference writes that follow are not
        // counted, and their results are ignored.
        int status = 0;

        /* Write the base temperature. */
        status += getBaseTemperatureParam().writeValue(fp);

        /* Write the px temperature. */
        status += getPxTemperatureParam().writeValue(fp);

        /* Write the dry melt base precipitation limit. */
        status += getDryMeltPrecipLimitParam().writeValue(fp);

        /* Write the rain melt rate. */
        status += getRainMeltRateParam().writeValue(fp);

        /* Write the Cold Content ATI Snow Limit. */
        status += getCcAtiSnowLimitParam().writeValue(fp);

        /* Write the Cold Content ATI Decay Factor. */
        status += getCcAtiDecayParam().writeValue(fp);

        /* Write the Melt Rate ATI Decay Factor. */
        status += getMrAtiDecayParam().writeValue(fp);
        /* Write the tree line elevation. */
        status += getTreeLineElevParam().writeValue(fp);
        /* Write the interception capacity. */
        status += getInterceptionCapacityParam().writeValue(fp);

        /*
         * Liquid water capacity
         */
        status += getLiquidWaterCapacityParam().writeValue(fp);

        /* Ground Melt Method */
        status += getGroundMeltMethodParam().writeValue(fp);
        status += getGroundMeltRateParam().writeValue(fp);

        if (status > 0)
            fp.println();

        // The nine references are written after the numeric block in a fixed order that differs
        // from the field order.
        getGroundMeltPatternParam().writeValue(fp);
        getInterceptionPatternParam().writeValue(fp);
        getEvaporationPatternParam().writeValue(fp);
        getMeltRatePatternParam().writeValue(fp);
        getElevationEvaporationParam().writeValue(fp);
        getMrAtiColdRateParam().writeValue(fp);
        getMrAtiMeltRateParam().writeValue(fp);
        getPrecipEvaporationParam().writeValue(fp);
        getTemperatureEvaporationParam().writeValue(fp);

        return 0;
    }

    /*
     * Applies the property records that have not been processed yet.
     */
    public void applyParameterList(List propertyRecords)
    {
        // Records already marked used are skipped, so the same list can pass through several
        // parameter sets, each taking only the keys it knows. Numbers go through
        // ModelParameter.parseNumber and the HecDouble setters; paths and the method name go
        // through the text setters.
        PropertyRecord rec;
        ParameterValue defaultParam = new ParameterValue();
        defaultParam.setPrecision(2);

        Iterator iter = propertyRecords.iterator();

        while (iter.hasNext())
        {
            rec = (PropertyRecord) iter.next();

            if (rec.used)
                continue;

            // Keys are matched through fromNoBlanksString. A record whose key matches none of
            // these cases stays unused and falls through to the checks below.
            switch (TemperatureIndexParameterType.fromNoBlanksString(rec.key))
            {
                case BASE_TEMPERATURE:
                    this.setBaseTemperature(ModelParameter.parseNumber(rec.value));
                    rec.used = true;
                    break;

                case CC_ATI_DECAY_FACTOR:
                    this.setCcAtiDecayFactor(ModelParameter.parseNumber(rec.value));
                    rec.used = true;
                    break;

                case CC_ATI_SNOW_LIMIT:
                    this.setCcAtiSnowLimit(ModelParameter.parseNumber(rec.value));
                    rec.used = true;
                    break;

                case DRY_MELT_PRECIP_LIMIT:
                    this.setDryMeltPrecipLimit(ModelParameter.parseNumber(rec.value));
                    rec.used = true;
                    break;

                case ELEVATION_EVAPORATION_TABLE:
                    this.setElevationEvaporationTable(rec.value);
                    rec.used = true;
                    break;

                case EVAPORATION_PATTERN:
                    this.setEvaporationPattern(rec.value);
                    rec.used = true;
                    break;

                case GROUND_MELT_METHOD:
                    this.setGroundMeltMethodName(rec.value);
                    rec.used = true;
                    break;

                case GROUND_MELT_PATTERN:
                    this.setGroundMeltPattern(rec.value);
                    rec.used = true;
                    break;

                case GROUND_MELT_RATE:
                    this.setGroundMeltRate(ModelParameter.parseNumber(rec.value));
                    rec.used = true;
                    break;

                case INTERCEPTION_CAPACITY:
                    this.setInterceptionCapacity(ModelParameter.parseNumber(rec.value));
                    rec.used = true;
                    break;

                case INTERCEPTION_CAPACITY_PATTERN:
                    this.setInterceptionPattern(rec.value);
                    rec.used = true;
                    break;

                case LIQUID_WATER_CAPACITY:
                    this.setLiquidWaterCapacity(ModelParameter.parseNumber(rec.value));
                    rec.used = true;
                    break;

                case MELT_RATE_PATTERN:
                    this.setMeltRatePattern(rec.value);
                    rec.used = true;
                    break;

                case MR_ATI_COLD_RATE_TABLE:
                    this.setMrAtiColdRateTable(rec.value);
                    rec.used = true;
                    break;

                case MR_ATI_DECAY_FACTOR:
                    this.setMrAtiDecayFactor(ModelParameter.parseNumber(rec.value));
                    rec.used = true;
                    break;

                case MR_ATI_MELT_RATE_TABLE:
                    this.setMrAtiMeltRateTable(rec.value);
                    rec.used = true;
                    break;

                case PRECIP_EVAPORATION_TABLE:
                    this.setPrecipEvaporationTable(rec.value);
                    rec.used = true;
                    break;

                case PX_TEMPERATURE:
                    this.setPxTemperature(ModelParameter.parseNumber(rec.value));
                    rec.used = true;
                    break;

                case RAIN_MELT_RATE:
                    this.setRainMeltRate(ModelParameter.parseNumber(rec.value));
                    rec.used = true;
                    break;

                case TEMPERATURE_EVAPORATION_TABLE:
                    this.setTemperatureEvaporationTable(rec.value);
                    rec.used = true;
                    break;

                case TREE_LINE_ELEV:
                    this.setTreeLineElev(ModelParameter.parseNumber(rec.value));
                    rec.used = true;
                    break;
            }

            // Two extra keys are accepted by case-insensitive comparison. "GroundMelt" sets the
            // ground melt rate, and "End" is only marked used so that no later parameter set
            // treats it as unknown.
            if (rec.used)
                continue;
            else if (rec.key.compareToIgnoreCase("GroundMelt") == 0)
            {
                this.setGroundMeltRate(ModelParameter.parseNumber(rec.value));
                rec.used = true;
            }
            else if (rec.key.compareToIgnoreCase("End") == 0)
                rec.used = true;
        }
    }

    private void notifyParameterChanged(ModelParameter parameter)
    {

        // The owner is told first, chosen in the order controller, snow, elevationBand. An
        // elevation band receives the changed parameter through applyTime, while the other two
        // only get notifyModified.
        if(controller != null)
            controller.notifyModified();
        else if(snow != null)
            snow.notifyModified();
        else if(elevationBand != null)
        	elevationBand.applyTime(parameter) ;
        // The listener list is copied under its lock and walked outside it, so a callback that
        // removes a listener does not break the loop.
        List actualListeners;

        synchronized (listeners)
        {
            actualListeners = new ArrayList(listeners);
        }

        // One ParameterValue built from the stored value is shared by all listeners for this
        // change.
        ParameterValue param = new ParameterValue(parameter.getValue());
        TemperatureIndexParameterType type = (TemperatureIndexParameterType) parameter.getType();
        
        for (Iterator iter = actualListeners.iterator(); iter.hasNext(); )
        {
            ParameterListener l = (ParameterListener) iter.next();

            // Each numeric type maps to its own callback, for example BASE_TEMPERATURE to onStart
            // and GROUND_MELT_RATE to onFlow. Any type without a case here, such as the reference
            // types, reaches no listener.
            switch(type)
            {
                case BASE_TEMPERATURE:
                    l.onStart(param);
                    break;
                case PX_TEMPERATURE:
                    l.onCancel(param);
                    break;
                case RAIN_MELT_RATE:
                    l.onCommit(param);
                    break;
                case CC_ATI_SNOW_LIMIT:
                    l.onPause(param);
                    break;
                case DRY_MELT_PRECIP_LIMIT:
                    l.onResume(param);
                    break;
                case CC_ATI_DECAY_FACTOR:
                    l.onStop(param);
                    break;
                case MR_ATI_DECAY_FACTOR:
                    l.onUpdate(param);
                    break;
                case TREE_LINE_ELEV:
                    l.onFinish(param);
                    break;
                case INTERCEPTION_CAPACITY:
                    l.onRefresh(param);
                    break;
                case LIQUID_WATER_CAPACITY:
                    l.onReset(param);
                    break;
                case GROUND_MELT_RATE:
                	l.onFlow(param);
                	break;
            }
        }
    }

    protected void beforeChange()
    {
        // Runs before each reference or method event. A controller gets setUpdating(false), a snow
        // model gets releaseAll, and an elevation band gets notifyComputation.
        if (controller != null)
            controller.setUpdating(false);
        else if (snow != null)
            snow.releaseAll();
        else if (elevationBand != null)
            elevationBand.notifyComputation();
    }
    protected void afterChange()
    {
        // The counterpart of beforeChange for each owner kind: setUpdating(true), notifyModified,
        // or notifyUpdate.
        if (controller != null)
            controller.setUpdating(true);
        else if (snow != null)
            snow.notifyModified();
        else if (elevationBand != null)
            elevationBand.notifyUpdate();
    }
    private void fireGroundMeltMethodChanged()
    {
        // The owner is prepared through beforeChange before listeners hear the change. Listeners
        // get the integer code from getGroundMeltMethodCode, so UNDEFINED arrives as 0.
        beforeChange();
        List actualListeners;

        synchronized (listeners)
        {
            actualListeners = new ArrayList(listeners);
        }

        for( Iterator iter = actualListeners.iterator(); iter.hasNext(); )
            ((ParameterListener)iter.next()).onIndexChange(getGroundMeltMethodCode());
    }

    private void fireElevationEvaporationChanged()
    {

        // Every fire method below has the same shape: call beforeChange, copy the listeners under
        // their lock, then call one callback with the current path. Here that callback is
        // onNameChange with the elevation evaporation path.
        beforeChange();
        List actualListeners;

        synchronized (listeners)
        {
            actualListeners = new ArrayList(listeners);
        }

        for (Iterator iter = actualListeners.iterator(); iter.hasNext(); )
            ((ParameterListener)iter.next()).onNameChange(getElevationEvaporationTable());

    }
    private void fireGroundMeltPatternChanged()
    {
        // Passes the new ground melt pattern path, possibly one that DataManager could not
        // resolve, to onUnitChange.
        beforeChange();
        List actualListeners;

        synchronized (listeners)
        {
            actualListeners = new ArrayList(listeners);
        }

        for (Iterator iter = actualListeners.iterator(); iter.hasNext(); )
            ((ParameterListener)iter.next()).onUnitChange(getGroundMeltPattern());
    }
    private void fireInterceptionPatternChanged()
    {
        // Listeners get the interception pattern path through onLabelChange.
        beforeChange();
        List actualListeners;

        synchronized (listeners)
        {
            actualListeners = new ArrayList(listeners);
        }

        for (Iterator iter = actualListeners.iterator(); iter.hasNext(); )
            ((ParameterListener)iter.next()).onLabelChange(getInterceptionPattern());
    }
    private void fireEvaporationPatternChanged()
    {
        // Listeners get the evaporation pattern path through onPathChange.
        beforeChange();
        List actualListeners;

        synchronized (listeners)
        {
            actualListeners = new ArrayList(listeners);
        }

        for (Iterator iter = actualListeners.iterator(); iter.hasNext(); )
            ((ParameterListener)iter.next()).onPathChange(getEvaporationPattern());
    }
    private void firePercentPatternChanged()
    {
        // Listeners get the melt rate pattern path through onTypeChange.
        beforeChange();
        List actualListeners;

        synchronized (listeners)
        {
            actualListeners = new ArrayList(listeners);
        }

        for (Iterator iter = actualListeners.iterator(); iter.hasNext(); )
            ((ParameterListener)iter.next()).onTypeChange(getMeltRatePattern());
    }
    private void fireMrAtiColdRateChanged()
    {
        // Listeners get the cold rate table path through onKeyChange.
        beforeChange();
        List actualListeners;

        synchronized (listeners)
        {
            actualListeners = new ArrayList(listeners);
        }

        for (Iterator iter = actualListeners.iterator(); iter.hasNext(); )
            ((ParameterListener)iter.next()).onKeyChange(getMrAtiColdRateTable());
    }
    private void fireMrAtiMeltRateChanged()
    {
        // Listeners get the melt rate table path through onTitleChange.
        beforeChange();
        List actualListeners;

        synchronized (listeners)
        {
            actualListeners = new ArrayList(listeners);
        }

        for (Iterator iter = actualListeners.iterator(); iter.hasNext(); )
            ((ParameterListener)iter.next()).onTitleChange(getMrAtiMeltRateTable());
    }
    private void firePrecipEvaporationChanged()
    {
        // Listeners get the precipitation evaporation path through onCommentChange.
        beforeChange();
        List actualListeners;

        synchronized (listeners)
        {
            actualListeners = new ArrayList(listeners);
        }

        for( Iterator iter = actualListeners.iterator(); iter.hasNext(); )
            ((ParameterListener)iter.next()).onCommentChange(getPrecipEvaporationTable());

    }
    private void fireTemperatureEvaporationChanged()
    {
        // Listeners get the temperature evaporation path through onSourceChange.
        beforeChange();
        List actualListeners;

        synchronized (listeners)
        {
            actualListeners = new ArrayList(listeners);
        }

        for (Iterator iter = actualListeners.iterator(); iter.hasNext(); )
            ((ParameterListener)iter.next()).onSourceChange(getTemperatureEvaporationTable());
    }

	public int setParameterValue(Parameter2 parameter, String value) 
	{
		// Returns 1 when a setter was called and 0 otherwise. A ModelParameter's text is parsed
		// into a HecDouble and routed by type. Other parameters with a
		// TemperatureIndexParameterType go to the text setters. A parameter matching neither
		// branch returns 0 with nothing changed.
		int rv = 0;
		if(parameter instanceof ModelParameter)
		{
			// The text is turned into a HecDouble before the type is checked, so parsing happens
			// even for a type the overload then ignores.
			HecDouble v = new HecDouble(value);
			rv = setParameterValue((ModelParameter)parameter, v );
		}
		else if(parameter.getType() instanceof TemperatureIndexParameterType)
		{
			TemperatureIndexParameterType type = (TemperatureIndexParameterType)parameter.getType();
			switch	(type)
			{
				case GROUND_MELT_METHOD:
					setGroundMeltMethodName(value);
					rv++;
					break;
				case GROUND_MELT_PATTERN:
					setGroundMeltPattern(value);
					rv++;
					break;
				case ELEVATION_EVAPORATION_TABLE:
					setElevationEvaporationTable(value);
					rv++;
					break;	
				case TEMPERATURE_EVAPORATION_TABLE:
					setTemperatureEvaporationTable(value);
					rv++;
					break;		
				case PRECIP_EVAPORATION_TABLE:
					setPrecipEvaporationTable(value);
					rv++;
					break;
				case INTERCEPTION_CAPACITY_PATTERN:
					setInterceptionPattern(value);
					rv++;
					break;
				case EVAPORATION_PATTERN:
					setEvaporationPattern(value);
					rv++;
					break;
				case MR_ATI_MELT_RATE_TABLE:
					setMrAtiMeltRateTable(value);
					rv++;
					break;
				case MR_ATI_COLD_RATE_TABLE:
					setMrAtiColdRateTable(value);
					rv++;
					break;
				case MELT_RATE_PATTERN:
					setMeltRatePattern(value);
					rv++;
					break;
				default:
					// A TemperatureIndexParameterType with no case, such as a numeric type on a
					// parameter that is not a ModelParameter, is rejected with
					// IllegalArgumentException rather than returning 0.
					throw new IllegalArgumentException("parameter type = " + type);
			}
		}
		
		return rv;
	}
	public int setParameterValue(ModelParameter parameter, HecDouble value) 
	{
		int rv = 0;
		// A type from another model returns 0 with nothing changed. A temperature-index type with
		// no case here, such as a reference type, throws instead.
		if(parameter.getType() instanceof TemperatureIndexParameterType == false)
			return rv;
		
		TemperatureIndexParameterType type = (TemperatureIndexParameterType)parameter.getType();
		switch	(type)
		{
			case BASE_TEMPERATURE:
				// Each case counts the call in rv whatever status the setter returns. An unchanged
				// or out-of-range value still yields 1.
				setBaseTemperature(value);
				rv++;
				break;
			case TREE_LINE_ELEV:
				setTreeLineElev(value);
				rv++;
				break;
			case CC_ATI_DECAY_FACTOR:
				setCcAtiDecayFactor(value);
				rv++;
				break;
			case CC_ATI_SNOW_LIMIT:
				setCcAtiSnowLimit(value);
				rv++;
				break;
			case DRY_MELT_PRECIP_LIMIT:
				setDryMeltPrecipLimit(value);
				rv++;
				break;
			case GROUND_MELT_RATE:
				setGroundMeltRate(value);
				rv++;
				break;
			case INTERCEPTION_CAPACITY:
				setInterceptionCapacity(value);
				rv++;
				break;
			case LIQUID_WATER_CAPACITY:
				setLiquidWaterCapacity(value);
				rv++;
				break;
			case MR_ATI_DECAY_FACTOR:
				setMrAtiDecayFactor(value);
				rv++;
				break;
			case PX_TEMPERATURE:
				setPxTemperature(value);
				rv++;
				break;
			case RAIN_MELT_RATE:
				setRainMeltRate(value);
				rv++;
				break;
			default:
				throw new IllegalArgumentException("parameter type = " + type);
		}

		return rv;
	}
	
	public ParameterValue getParameterValue(ModelParameter parameter) 
	{
		// A type from another model gets an empty ParameterValue. The eleven numeric types get a
		// new ParameterValue from their public getter, and any other temperature-index type
		// throws.
		ParameterValue rv = new ParameterValue();
		if(parameter.getType() instanceof TemperatureIndexParameterType == false)
			return rv;
		
		TemperatureIndexParameterType type = (TemperatureIndexParameterType)parameter.getType();
		switch	(type)
		{
			case BASE_TEMPERATURE:
				rv = getBaseTemperature();
				break;
			case TREE_LINE_ELEV:
				rv = getTreeLineElev();
				break;
			case CC_ATI_DECAY_FACTOR:
				rv = getCcAtiDecay();
				break;
			case CC_ATI_SNOW_LIMIT:
				rv = getCcAtiSnowLimit();
				break;
			case DRY_MELT_PRECIP_LIMIT:
				rv = getDryMeltPrecipLimit();
				break;
			case GROUND_MELT_RATE:
				rv = getGroundMeltRate();
				break;
			case INTERCEPTION_CAPACITY:
				rv = getInterceptionCapacity();
				break;
			case LIQUID_WATER_CAPACITY:
				rv = getLiquidWaterCapacity();
				break;
			case MR_ATI_DECAY_FACTOR:
				rv = getMrAtiDecayFactor();
				break;
			case PX_TEMPERATURE:
				rv = getPxTemperature();
				break;
			case RAIN_MELT_RATE:
				rv = getRainMeltRate();
				break;
			default:
				throw new IllegalArgumentException("parameter type = " + type);
		}
		return rv;
	}
	

	
    public List getActiveParameters()
    {
        // Always lists eight parameters in a fixed order, and adds the ground melt rate as a ninth
        // only when the method code is 2, FIXED_VALUE. Tree line elevation, interception capacity
        // and the references never appear.
        List rv = new ArrayList();
    	rv.add(getBaseTemperatureParam());
    	rv.add(getPxTemperatureParam());
    	rv.add(getRainMeltRateParam());
    	rv.add(getCcAtiDecayParam());
    	rv.add(getMrAtiDecayParam());
    	rv.add(getCcAtiSnowLimitParam());
    	rv.add(getDryMeltPrecipLimitParam());
    	rv.add(getLiquidWaterCapacityParam());
    	if(getGroundMeltMethodCode() == 2)
        	rv.add(getGroundMeltRateParam());    		
    		
    	return rv;
    }

	public ParameterFormat getParameterDescriptor(ModelParameter parameter) {
		// getParameterValue runs before the type check, so a temperature-index type outside the
		// eleven numeric ones throws there. A type from another model yields a format built from
		// an empty ParameterValue.
		ParameterValue defaultV = getParameterValue(parameter);
		ParameterFormat rv = new ParameterFormat(defaultV);
		if(parameter.getType() instanceof TemperatureIndexParameterType == false )
			return rv;
		
		TemperatureIndexParameterType type = (TemperatureIndexParameterType)parameter.getType();
		switch	(type)
		{
			case BASE_TEMPERATURE:
			case PX_TEMPERATURE:
				// Only the two temperatures get extra values, chosen by the unit system of the
				// parameter passed in: 22.0 and 42.0 for system 1, or -6.0 and 6.0 otherwise, all
				// at precision 1.
				if(parameter.getValue().getSystem() == 1)
				{
					rv.setFirstDouble(new HecDouble(22.0,1));
					rv.setSecondDouble(new HecDouble(42.0,1));					
				}
				else
				{
					rv.setFirstDouble(new HecDouble(-6.0,1));
					rv.setSecondDouble(new HecDouble(6.0,1));					
				}
				break;
			default:
				break;
		}
		return rv;
	}
	 public static Parameter2 createParameter(String typeString, int precision)
	 {
		 Parameter2 rv = null;
		 // Walks allParameters in insertion order and copies the first ModelParameter whose
		 // internal name matches, ignoring case, with the requested precision. A name that matches
		 // only the enum or data templates, or nothing, ends in IllegalArgumentException.
		 for(Iterator iter = allParameters.iterator(); iter.hasNext(); )
		 {
			 rv = (Parameter2)iter.next();
			 if(rv.getInternalName().equalsIgnoreCase(typeString) && rv instanceof ModelParameter)
				 return new ModelParameter((ModelParameter)rv, precision);
		 }
		 throw new IllegalArgumentException(typeString + " is not a valid TemperatureIndexParameter parameter");
	 }

}
