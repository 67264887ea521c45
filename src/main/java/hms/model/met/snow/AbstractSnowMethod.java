package hms.model.met.snow;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterFormat;
import hms.ParameterValue;
import hms.ParameterValue2;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.data.AnnualPattern;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * Temperature Index snow method; holds the model parameters
 * and creates the elevation band computations.
 */
public class AbstractSnowMethod extends SnowModel
{	
    protected TemperatureIndexParameters parameters;    

    /**
     * Defaults are stored as strings: tree line elevation "10000" and interception capacity "0.0".
     * The copy constructor does not apply them.
     */
    public AbstractSnowMethod(Meteorology weather)
    {
        super(weather);
        parameters = new TemperatureIndexParameters(this);
        parameters.setTreeLineElev("10000");
        parameters.setInterceptionCapacity("0.0");
    }

    /**
     * Copy constructor. The new parameter group is built from the source model's parameters but is
     * owned by this model, so later edits do not touch the source.
     */
    public AbstractSnowMethod(AbstractSnowMethod model, Meteorology p)
    {
        super(model,p);
        parameters = new TemperatureIndexParameters(model.parameters, this);
    }
    
    /**
     * overrides dispose()
     */
    @Override
    public void dispose()
    {
        // The parameter group is disposed before the base dispose runs. It is not recreated here.
        parameters.dispose();
        super.dispose();
    }
    
    /**
     * Returns the enum value for this snow method.
     */
    @Override
    public SnowMethod getMethod()
    {
        return SnowMethod.TEMPERATURE_INDEX;
    }

    /**
     * Creates a computation band for the given subbasin.
     * Reports an error and returns null if the band cannot be created.
     */
    @Override
    synchronized public SnowComputation createBand(Subbasin subbasin)
    {
        // Any exception while building the band is reported as error 21000 with the subbasin name,
        // and null is returned. Callers must accept a null band.
        try
        {
            SnowComputation band = new TemperatureIndexSnowMethod(getBandCount(), subbasin, this);
            return band;
        }
        catch(Exception e)
        {
            int code = 21000;
            Object[] msgParms = new Object[1];
            msgParms[0] = subbasin.getName();
            ErrorProcessor.notifyError(code, msgParms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }
    }
        
    /**
     * Creates a computation band copied from a parent band
     */
    @Override
    synchronized public SnowComputation createBandFrom(SnowComputation parent, Subbasin subbasin)
    {
        try
        {
            // A parent that is not a TemperatureIndexSnowMethod fails the cast inside the try.
            // That failure is reported as error 21000 and the method returns null.
            SnowComputation band = new TemperatureIndexSnowMethod((TemperatureIndexSnowMethod)parent,
            															subbasin, this);
            // The name is set on the band after construction, so it always matches the subbasin
            // passed here.
            band.setName(subbasin.getName());
            return band;
        }
        catch(Exception e)
        {
            int code = 21000;
            Object[] msgParms = new Object[1];
            msgParms[0] = subbasin.getName();
            ErrorProcessor.notifyError(code, msgParms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }
    }

    @Override
    public boolean isActive()
    {
        // This method always reports itself as inactive.
        return false;
    }

    /**
     * Gets the base temperature for this model
     */
    public ParameterValue getBaseTemperature()
    {
        return parameters.getBaseTemperature();
    }

    /**
     * Gets the minimum temperature for this model
     */
    public ParameterValue getMinimumTemperature()
    {
        return parameters.getPxTemperature();
    }

    /**
     * Gets the melt coefficient for this model
     */
    public ParameterValue getMeltCoefficient()
    {
        return parameters.getMrAtiDecayFactor();
    }

    /**
     * Gets the refreeze coefficient for this model
     */
    public ParameterValue getRefreezeCoefficient()
    {
        return parameters.getCcAtiDecay();
    }
    /**
     * Gets the snow cover factor for this model
     */
    public ParameterValue getSnowCoverFactor()
    {
        return parameters.getCcAtiSnowLimit();
    }
    
    /**
     * Gets the rain factor for this model
     */
    public ParameterValue getRainFactor()
    {
        return parameters.getRainMeltRate();
    }
    
    /**
     * Gets the wind factor for this model
     */
    public ParameterValue getWindFactor()
    {
        return parameters.getDryMeltPrecipLimit();
    }
    
    /**
     * Gets the albedo for this model
     */
    public ParameterValue getAlbedo()
    {
        return parameters.getInterceptionCapacity();
    }
    
    /**
     * Gets the snow fall threshold temperature for this model
     */
    public ParameterValue getSnowfallThreshold()
    {
        return parameters.getTreeLineElev();
    }
    
    /**
     * Gets the liquid capacity of the snow pack
     */
    public ParameterValue getLiquidCapacity()
    {
        return parameters.getLiquidWaterCapacity();
    }

    /**
     * Gets the ground melt mode
     */
    public int getGroundMeltMode()
    {
        return parameters.getGroundMeltMethodCode();
    }
    
    /**
     * Gets the seasonal melt factor
     */
    public ParameterValue getSeasonalMeltFactor()
    {
        return parameters.getGroundMeltRate();
    }
    
    /**
     * Gets the primary table reference name
     */
    public String getPrimaryTableName()
    {
        return parameters.getElevationEvaporationTable();
    }
    
    /**
     * Gets the ground melt pattern table reference name.
     */
    public String getGroundMeltPatternName()
    {
        return parameters.getGroundMeltPattern();
    }
    
    /**
     * Gets the initial state name.
     */
    public String getInitialStateName()
    {
        return parameters.getInterceptionPattern();
    }
    
    /**
     * Gets the initial water name.
     */
    public String getInitialWaterName()
    {
        return parameters.getEvaporationPattern();
    }
    
    /**
     * Gets the percent pattern table reference name assigned to the model as a whole.
     */
    public String getPercentPatternName()
    {
        return parameters.getMeltRatePattern();
    }
    
    /**
     * Gets the ATI Cold Rate Table reference name
     */
    public String getColdRateName()
    {
        return parameters.getMrAtiColdRateTable();
    }
    
    /**
     * Gets the ATI Melt Rate Table reference name
     */
    public String getMeltRateName()
    {
        return parameters.getMrAtiMeltRateTable();
    }
    
    /**
     * Gets the label string
     */
    public String getLabelName()
    {
        return parameters.getPrecipEvaporationTable();
    }
    
    /**
     * Gets the source string
     */
    public String getSourceName()
    {
        return parameters.getTemperatureEvaporationTable();
    }
    
    /**
     * Gets the index of the key given by <code>String</code> key
     */
    public int findBaseTemperatureIndex(String key)
    {
        return parameters.setBaseTemperature(key);
    }
    
     /**
     * Gets the index of the key given by <code>String</code> key
     */
    public int findMinimumTemperatureIndex(String key)
    {
        return parameters.setPxTemperature(key);
    }
    
    /**
     * Gets the index of the key given by <code>String</code> key
     */
    public int findMeltCoefficientIndex(String key)
    {
        return parameters.setMrAtiDecayFactor(key);
    }
    
    /**
     * Gets the index of the key given by <code>String</code> key
     */
    public int findRefreezeIndex(String key)
    {
        return parameters.setCcAtiDecayFactor(key);
    }
    
    /**
     * Gets the index of the key given by <code>String</code> key
     */
    public int findSnowCoverIndex(String key)
    {
        return parameters.setCcAtiSnowLimit(key);
    }
    
    /**
     * Gets the index of the key given by <code>String</code> key
     */
    public int findRainFactorIndex(String key)
    {
        return parameters.setRainMeltRate(key);
    }
    
    /**
     * Gets the index of the key given by <code>String</code> key
     */
    public int findWindFactorIndex(String key)
    {
        return parameters.setDryMeltPrecipLimit(key);
    }

    /**
     * Gets the index of the key given by <code>String</code> key
     */
    public int findAlbedoIndex(String key)
    {
        return parameters.setInterceptionCapacity(key);
    }
    
    /**
     * Gets the index of the parameter with given parameter code
     */
    public int findIndexOfCode(int code)
    {
        return parameters.setGroundMeltMethodIndex(code);
    }
    
    /**
     * Gets the index of the annual pattern table.
     */
    public int findPatternIndex(String key)
    {
        return parameters.setGroundMeltMethodName(key);
    }
    
    /**
     * Sets the reference name of the ground melt pattern table.
     */
    public void setGroundMeltPatternName(String name)
    {
        parameters.setGroundMeltPattern(name);
    }
    
    /**
     * Sets the reference name of the percent pattern table assigned to the model as a whole.
     */
    public void setPercentPatternName(String name)
    {
        parameters.setMeltRatePattern(name);
    }
    
    /**
     * Sets the table reference name of the ATI Cold Rate model parameter
     */
    public void setColdRateName(String label)
    {
        parameters.setMrAtiColdRateTable(label);
    }
    
    /**
     * Sets the table reference name of the ATI Melt Rate model parameter
     */
    public void setMeltRateName(String label)
    {
        parameters.setMrAtiMeltRateTable(label);
    }
    
    /**
     * Overrides setBandMode;   sets band mode in the parameter group;
     * then performs base class behavior.
     * @param m band mode
     */
    @Override
    synchronized public void setBandMode(int m)
    {
        parameters.setGroundMeltMethodIndex(m);
        super.setBandMode(m);
    }

    /**
     * Performs validation checks on all input parameters.
     * @return int - total errors found
     */
    @Override
    public int sumBandValues(List errors)
    {
		// Only ERROR-level messages add to errcnt. WARNING messages are reported but not counted.
		// Messages without a table name pass a null parameter array.
		int errcnt = 0;
		Object[] parms = null;		
        ParameterValue parm;
        
        //--minimum temperature
        parm = parameters.getPxTemperature();
        // Minimum temperature, base temperature and refreeze coefficient are required: if
        // undefined, that is a counted error. Each parameter gets a separate code for undefined
        // and for a nonzero checkStatus.
        if (!parm.isDefined())
        {
            ErrorProcessor.notifyError(21001, parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errcnt++;
        }
		else if (parm.checkStatus() != 0)
	    {
            ErrorProcessor.notifyError(21002, parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errcnt++;
        }

        //--base temperature
        parm = parameters.getBaseTemperature();
        if (!parm.isDefined())
        {
            ErrorProcessor.notifyError(21003, parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errcnt++;
        }
		else if (parm.checkStatus() != 0)
	    {
            ErrorProcessor.notifyError(21004, parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errcnt++;
        }
		
		// Warning 21005 is raised only when both temperatures are defined and the base temperature
		// is above the PX temperature. It never changes errcnt.
		ParameterValue minTemp = parameters.getPxTemperature();
		ParameterValue baseTemp = parameters.getBaseTemperature();
		if (minTemp.isDefined() && baseTemp.isDefined() && baseTemp.isGreaterThan(minTemp)) {
			ErrorProcessor.notifyError(21005, parms, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
        
        //--refreeze coefficient
        parm = parameters.getCcAtiDecay();
        if (!parm.isDefined())
        {
            ErrorProcessor.notifyError(21006, parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errcnt++;
        }
		else if (parm.checkStatus() != 0)
	    {
            ErrorProcessor.notifyError(21007, parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errcnt++;
        }
        
        //--melt coefficient
		parm = parameters.getMrAtiDecayFactor();
        // Melt coefficient, rain, wind, snow cover, seasonal melt and liquid capacity only warn
        // when undefined. A defined value with a nonzero status is still a counted error.
        if (!parm.isDefined())
        {
        	ErrorProcessor.notifyError(21008, parms, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
		else if (parm.checkStatus() != 0)
	    {
            ErrorProcessor.notifyError(21009, parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errcnt++;
        }
        
        //--rain factor
        parm = parameters.getRainMeltRate();
        if (!parm.isDefined())
        {
            ErrorProcessor.notifyError(21010, parms, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
		else if (parm.checkStatus() != 0)
	    {
            ErrorProcessor.notifyError(21011, parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errcnt++;
        }
        
        //--wind factor
        parm = parameters.getDryMeltPrecipLimit();
        if (!parm.isDefined())
        {
            ErrorProcessor.notifyError(21012, parms, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
		else if (parm.checkStatus() != 0)
	    {
            ErrorProcessor.notifyError(21013, parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errcnt++;
        }
        
        //--snow cover factor
        parm = parameters.getCcAtiSnowLimit();
        if (!parm.isDefined())
        {
            ErrorProcessor.notifyError(21014, parms, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
		else if (parm.checkStatus() != 0)
	    {
            ErrorProcessor.notifyError(21015, parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errcnt++;
        }
        
        //--seasonal melt factor, checked only in ground melt mode 2
        if (parameters.getGroundMeltMethodCode() == 2)
        {
            parm = parameters.getGroundMeltRate();
            if (!parm.isDefined())
            {
                ErrorProcessor.notifyError(21016, parms, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            }
            else if (parm.checkStatus() != 0)
			{
				ErrorProcessor.notifyError(21017, parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errcnt++;
            }
        }
        
        //--liquid capacity
        parm = parameters.getLiquidWaterCapacity();
        if (!parm.isDefined())
        {
            ErrorProcessor.notifyError(21018, parms, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
		else if (parm.checkStatus() != 0)
	    {
            ErrorProcessor.notifyError(21019, parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errcnt++;
        }
		
		//--ATI Melt Rate Pattern Table Reference Name
        String tableLabel = parameters.getMrAtiMeltRateTable();
		// The melt rate table name is required. Null or empty is error 21021, and a name with no
		// matching ATI_MELTRATE table is error 21020. Otherwise the table's own validate() count
		// is added.
		if (tableLabel == null || tableLabel.length() <= 0) {
			ErrorProcessor.notifyError(21021, parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        	errcnt++;
		} else {
			PairedDataTable table = DataManager.findPairedDataTable(tableLabel, PairedDataType.ATI_MELTRATE);
			if (table == null)
			{
				Object[] msgParms = new Object[1];
				msgParms[0] = tableLabel;
				ErrorProcessor.notifyError(21020, msgParms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	        	errcnt++;
			}
			else
			{
				errcnt += table.validate();
			}
		}		
		
		//--ATI Cold Rate Pattern Table Reference Name
        tableLabel = parameters.getMrAtiColdRateTable();
		// The cold rate table is optional. An empty name only warns (21023), but a name that
		// resolves to no table is a counted error.
		if (tableLabel != null && tableLabel.length() > 0) 
		{
			PairedDataTable table = DataManager.findPairedDataTable(tableLabel, PairedDataType.ATI_COLDRATE);
			if (table == null)
			{
				Object[] msgParms = new Object[1];
				msgParms[0] = tableLabel;
				ErrorProcessor.notifyError(21022, msgParms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	        	errcnt++;
			}
			else
			{
				errcnt += table.validate();
			}
		} 
		else 
		{
			ErrorProcessor.notifyError(21023, parms, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		
		//--Percent Pattern Table Reference Name
        tableLabel = parameters.getMeltRatePattern();
		// The percent pattern is optional. An empty name produces no message at all.
		if (tableLabel != null && tableLabel.length() > 0) {
			AnnualPattern pattern = DataManager.findAnnualPattern(tableLabel, PairedDataType.PERCENT_PATTERN);
			if (pattern == null)
			{
				Object[] msgParms = new Object[1];
				msgParms[0] = tableLabel;
				ErrorProcessor.notifyError(21024, msgParms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	        	errcnt++;
			}
			else
			{
				errcnt += pattern.validatePattern();
			}
		} 
		
		// The ground melt pattern is required only in ground melt mode 1. There, an empty name is
		// error 21026.
		if (parameters.getGroundMeltMethodCode() == 1) {
			
			//--Ground Melt Annual Pattern Table Reference Name
	        tableLabel = parameters.getGroundMeltPattern();
			if (tableLabel != null && tableLabel.length() > 0) {
				AnnualPattern pattern = DataManager.findAnnualPattern(tableLabel, PairedDataType.GROUNDMELT_PATTERN);
				if (pattern == null)
				{
					Object[] msgParms = new Object[1];
					msgParms[0] = tableLabel;
					ErrorProcessor.notifyError(21025, msgParms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		        	errcnt++;
				}
				else
				{
					errcnt += pattern.validatePattern();
				}
			} else {
				ErrorProcessor.notifyError(21026, parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	        	errcnt++;
			} 
		}
		
        parm = parameters.getTreeLineElev();
        // Snowfall threshold and albedo are optional. They are checked only when defined, and an
        // undefined value produces no message.
        if (parm.isDefined()) 
        {
        	if (parm.checkStatus() != 0) {
        		ErrorProcessor.notifyError(21027, parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errcnt++;
        	}
        }
        parm = parameters.getInterceptionCapacity();
        if (parm.isDefined()) 
        {
        	if (parm.checkStatus() != 0) {
        		ErrorProcessor.notifyError(21028, parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errcnt++;
        	}
        }
		// The total includes the base class count. The errors list is used only by the base class.
		return errcnt + super.sumBandValues(errors);	
    }

   /**
    * Generates a text report and writes it to writer.
    * @param writer report destination
    * @return int - result of the base class report
    */
    @Override
    synchronized public int writeReport(PrintWriter writer)
    {
        int count = 0;
        // Report layout: blank line, title, header, parameter block, "End:", then the base class
        // report. The return value is the base class result.
        writer.println();
        writer.println("Snow Method Parameters: Temperature Index");
        writeLastModified(writer);
        parameters.writeTo(writer);
        writer.println("End:");        
        return super.writeReport(writer);
    }
    
    /**
     * Processes the given input list with output disabled.
     */
    @Override
    public void process(List messages)
    {
        // Updates are held off while the common entries and then the parameters take in the messages.
        // They are turned back on only after both calls return normally.
        setUpdating(false);
        parseLastModified(messages);
        parameters.applyParameterList(messages);
        setUpdating(true);
        
    }
    
    /**
     * Refreshes the bands for the given parameter.
     */
    protected void updateForRun(ModelParameter p)
    {
    	// The parameter is not used. Every band is refreshed whatever changed.
    	refreshState();
    }
    
    protected void refreshState()
    {
    	// Bands are refreshed before being notified, so onDataChanged sees the refreshed band
    	// list.
    	refreshBands();
    	for (Iterator i = getBands().iterator(); i.hasNext(); )
    	{
    		try
    		{
    			// Only bands that are TemperatureIndexUpdater instances are notified. Any other
    			// band fails the cast and is skipped.
    			TemperatureIndexUpdater e = (TemperatureIndexUpdater)i.next();
    			e.onDataChanged();
    		}
    		catch(ClassCastException cce)
    		{
    		}
    	}
    }

	@Override
	public void applyToBands(DataCollection appliedTables)
	{
		// The base class adds its tables first. This method then appends references for the four
		// table names that are non-empty.
		super.applyToBands(appliedTables);
		
		String tableRefName;
		
		tableRefName = parameters.getGroundMeltPattern();
		if (tableRefName != null && tableRefName.length() > 0) 
		{
			appliedTables.add(new PairedDataReference(appliedTables, tableRefName, PairedDataType.GROUNDMELT_PATTERN));
		}
		
		tableRefName = parameters.getMrAtiColdRateTable();
		if (tableRefName != null && tableRefName.length() > 0) 
		{
			appliedTables.add(new PairedDataReference(appliedTables, tableRefName, PairedDataType.ATI_COLDRATE));
		}
		
		tableRefName = parameters.getMrAtiMeltRateTable();
		if (tableRefName != null && tableRefName.length() > 0) 
		{
			appliedTables.add(new PairedDataReference(appliedTables, tableRefName, PairedDataType.ATI_MELTRATE));
		}
		
		tableRefName = parameters.getMeltRatePattern();
		if (tableRefName != null && tableRefName.length() > 0) 
		{
			appliedTables.add(new PairedDataReference(appliedTables, tableRefName, PairedDataType.PERCENT_PATTERN));
		}
	}
	
	@Override
	public void collectData(DataCollection appliedTables)
	{
		String tableRefName;
		
		// Same four references as applyToBands, but without calling the base class. Empty or null
		// names add nothing.
		tableRefName = parameters.getGroundMeltPattern();
		if (tableRefName != null && tableRefName.length() > 0) 
		{
			appliedTables.add(new PairedDataReference(appliedTables, tableRefName, PairedDataType.GROUNDMELT_PATTERN));
		}
		
		tableRefName = parameters.getMrAtiColdRateTable();
		if (tableRefName != null && tableRefName.length() > 0) 
		{
			appliedTables.add(new PairedDataReference(appliedTables, tableRefName, PairedDataType.ATI_COLDRATE));
		}
		
		tableRefName = parameters.getMrAtiMeltRateTable();
		if (tableRefName != null && tableRefName.length() > 0) 
		{
			appliedTables.add(new PairedDataReference(appliedTables, tableRefName, PairedDataType.ATI_MELTRATE));
		}
		
		tableRefName = parameters.getMeltRatePattern();
		if (tableRefName != null && tableRefName.length() > 0) 
		{
			appliedTables.add(new PairedDataReference(appliedTables, tableRefName, PairedDataType.PERCENT_PATTERN));
		}
	}
	
	/**
	 * Renames references to a paired data table of the given type.
	 * @return int - number of references changed */
	@Override
	public int setPairedParameter(String oldName, String newName, PairedDataType type)
	{
		// At most one reference is renamed here, chosen by type, on top of the base class count.
		// An empty stored name never matches.
		int changes = super.setPairedParameter(oldName, newName, type);
		String current;
		
		if (type.equals(PairedDataType.GROUNDMELT_PATTERN)) {
			current = parameters.getGroundMeltPattern();
			if (current != null && current.length() > 0) {
				// Names are matched with the DataUtil comparator, not String.equals.
				if (DataUtil.getNameComparator().equals(oldName, current)) {
					parameters.setGroundMeltPattern(newName);
					changes++;
				}
			}
		} else if (type.equals(PairedDataType.ATI_COLDRATE)) {
			current = parameters.getMrAtiColdRateTable();
			if (current != null && current.length() > 0) {
				if (DataUtil.getNameComparator().equals(oldName, current)) {
					parameters.setMrAtiColdRateTable(newName);
					changes++;
				}
			}
		} else if (type.equals(PairedDataType.ATI_MELTRATE)) {
			current = parameters.getMrAtiMeltRateTable();
			if (current != null && current.length() > 0) {
				if (DataUtil.getNameComparator().equals(oldName, current)) {
					parameters.setMrAtiMeltRateTable(newName);
					changes++;
				}
			}
		} else if (type.equals(PairedDataType.PERCENT_PATTERN)) {
			current = parameters.getMeltRatePattern();
			if (current != null && current.length() > 0) {
				if (DataUtil.getNameComparator().equals(oldName, current)) {
					parameters.setMeltRatePattern(newName);
					changes++;
				}
			}
		}
		return changes;
	}
	
	@Override
	public ParameterValue getValue(ModelParameter p)
	{
		return parameters.getParameterValue(p);
	}
	
	@Override
	public int setValue(ModelParameter p, HecDouble v)
	{
		return parameters.setParameterValue(p, v);
	}
	
	@Override
	public int setParameter(Parameter2 p, String v) 
	{
		return parameters.setParameterValue(p, v);
	}
	
	@Override
	public List getItems()
	{
		return parameters.getActiveParameters();
	}

    /**
     * @return series of parameter pairs as a parameter format
     */
    @Override
    public ParameterFormat getSeries(hms.model.ModelParameter p)
    {
        return parameters.getParameterDescriptor(p);
    }
    
    public static Parameter2 parseParameter(String name, int index)
    {
    	Parameter2 p = null;
    	
    	try
    	{
    		// The name is resolved as a model parameter first, then as an elevation band
    		// parameter. If both reject it, a new IllegalArgumentException carries the name.
    		p = TemperatureIndexParameters.createParameter(name, index);
    	}
    	catch(IllegalArgumentException iae)
    	{
    		try
    		{
    			p = TemperatureIndexElevationBand.findParameter(name, index);
    		}
    		catch(IllegalArgumentException re)
    		{
    			throw new IllegalArgumentException(name + " is not a valid TemperatureIndex parameter or initial condition");
    		}
    	}    	
    	return p;
    }

	/** The same as setGroundMeltPatternName. */
	public void setGroundPattern(String p0) {
		setGroundMeltPatternName(p0);
	}

	/** The same as getGroundMeltPatternName. */
	public String getGroundPattern() {
		return getGroundMeltPatternName();
	}

	/** The same as collectData. */
	public void collectDataTables(DataCollection p0) {
		collectData(p0);
	}

	/*
	 * The parameters under the names the temperature index editors use: rain temperature is the PX
	 * temperature, wet rate the rain melt rate, dry limit the rain rate limit, dry rate the ATI-meltrate
	 * coefficient, snow limit the cold limit, cc ATI the ATI-coldrate coefficient, liquid the water capacity.
	 */
	public ParameterValue getRainTemp()
	{
		return parameters.getPxTemperature();
	}

	public ParameterValue rainTempValue()
	{
		return parameters.getPxTemperature();
	}

	public int setRainTemp(String value)
	{
		return parameters.setPxTemperature(value);
	}

	public ParameterValue getBaseTemp()
	{
		return parameters.getBaseTemperature();
	}

	public ParameterValue baseTempValue()
	{
		return parameters.getBaseTemperature();
	}

	public int setBaseTemp(String value)
	{
		return parameters.setBaseTemperature(value);
	}

	public ParameterValue getWetRate()
	{
		return parameters.getRainMeltRate();
	}

	public ParameterValue wetRateValue()
	{
		return parameters.getRainMeltRate();
	}

	public int setWetRate(String value)
	{
		return parameters.setRainMeltRate(value);
	}

	public ParameterValue getDryLimit()
	{
		return parameters.getDryMeltPrecipLimit();
	}

	public ParameterValue dryLimitValue()
	{
		return parameters.getDryMeltPrecipLimit();
	}

	public int setDryLimit(String value)
	{
		return parameters.setDryMeltPrecipLimit(value);
	}

	public ParameterValue getDryRate()
	{
		return parameters.getMrAtiDecayFactor();
	}

	public ParameterValue dryRateValue()
	{
		return parameters.getMrAtiDecayFactor();
	}

	public int setDryRate(String value)
	{
		return parameters.setMrAtiDecayFactor(value);
	}

	public ParameterValue getSnowLimit()
	{
		return parameters.getCcAtiSnowLimit();
	}

	public ParameterValue snowLimitValue()
	{
		return parameters.getCcAtiSnowLimit();
	}

	public int setSnowLimit(String value)
	{
		return parameters.setCcAtiSnowLimit(value);
	}

	public ParameterValue getCcAti()
	{
		return parameters.getCcAtiDecay();
	}

	public ParameterValue ccAtiValue()
	{
		return parameters.getCcAtiDecay();
	}

	public int setCcAti(String value)
	{
		return parameters.setCcAtiDecayFactor(value);
	}

	public ParameterValue getLiquid()
	{
		return parameters.getLiquidWaterCapacity();
	}

	public ParameterValue liquidValue()
	{
		return parameters.getLiquidWaterCapacity();
	}

	public int setLiquid(String value)
	{
		return parameters.setLiquidWaterCapacity(value);
	}

	public ParameterValue getGroundMelt()
	{
		return parameters.getGroundMeltRate();
	}

	public ParameterValue groundMeltValue()
	{
		return parameters.getGroundMeltRate();
	}

	public int setGroundMelt(String value)
	{
		return parameters.setGroundMeltRate(value);
	}

	public String getDryMeltReductionPattern()
	{
		return parameters.getMeltRatePattern();
	}

	public void setDryMeltReductionPattern(String name)
	{
		parameters.setMeltRatePattern(name);
	}

	public String getDryPatternName()
	{
		return parameters.getMeltRatePattern();
	}

	public void setDryPatternName(String name)
	{
		parameters.setMeltRatePattern(name);
	}

	public String getDryMeltAtiFunction()
	{
		return parameters.getMrAtiMeltRateTable();
	}

	public void setDryMeltAtiFunction(String name)
	{
		parameters.setMrAtiMeltRateTable(name);
	}

	public String getDryRateFunctionName()
	{
		return parameters.getMrAtiMeltRateTable();
	}

	public void setDryRateFunctionName(String name)
	{
		parameters.setMrAtiMeltRateTable(name);
	}

	public String getColdContentAtiFunction()
	{
		return parameters.getMrAtiColdRateTable();
	}

	public void setColdContentAtiFunction(String name)
	{
		parameters.setMrAtiColdRateTable(name);
	}

	public String getCcFunctionName()
	{
		return parameters.getMrAtiColdRateTable();
	}

	public void setCcFunctionName(String name)
	{
		parameters.setMrAtiColdRateTable(name);
	}

	public String getGroundPatternName()
	{
		return parameters.getGroundMeltPattern();
	}

	public void setGroundPatternName(String name)
	{
		parameters.setGroundMeltPattern(name);
	}

	public int getGroundMethod()
	{
		return parameters.getGroundMeltMethodCode();
	}

	public int getGroundMethodIndex()
	{
		return parameters.getGroundMeltMethodCode();
	}

	public int setGroundMethod(int method)
	{
		return parameters.setGroundMeltMethodIndex(method);
	}
}
