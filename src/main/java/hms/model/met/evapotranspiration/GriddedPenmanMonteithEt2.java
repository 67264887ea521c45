/*
 * Configures and runs a gridded Penman-Monteith evapotranspiration method at the meteorology
 * level: it holds a reference albedo, a vapor pressure mode and the names of five parameter grids
 * (elevation, air temperature, dew point, humidity, wind speed). Names arrive through the setters
 * or applyBasins; each name setter re-attaches a GridListener to the named grid and tells
 * EvapotranspirationAdapter listeners. Grid data are looked up lazily through findGridData and
 * cached in the *Data fields; the air temperature, dew point, humidity and wind speed setters
 * clear their cache. Each step, computeBasinSeries reads time windows from those grids into one
 * EtGridHolder and passes it to every basin's GriddedPenmanMonteithMethod through loadGridValues.
 */
package hms.model.met.evapotranspiration;

import hec.heclib.grid.GridData;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelRuntimeException;
import hms.model.basin.BasinElement2;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;
import hms.model.met.VaporPressureCalculationType;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

public class GriddedPenmanMonteithEt2 extends EvapotransController 
{
	/**
	 * Selects which of the dew point or humidity grid is validated, read each step, written and
	 * given a holder slot; DEW_POINT until changed.
	 */
	private VaporPressureCalculationType calculationType = VaporPressureCalculationType.DEW_POINT;
    /**
     * Starts at 0.23 in the plain constructor; the copy constructor copies it from the source.
     */
    private ParameterValue referenceAlbedo;

    /**
     * An empty or null name counts as unset: validation, collectData and write all test for null
     * or zero length before using a name.
     */
    private String elevationGridName = "";
    private String airTemperatureGridName = "";
    private String dewPointGridName = "";
    private String humidityGridName = "";
    private String windSpeedGridName = "";

    /**
     * Listeners attached to the currently named grids; null when the name found no grid. Each is
     * released and replaced whenever its name changes, and all are released by release.
     */
    private GridListener elevationGridHandle = null;
    private GridListener airTemperatureGridHandle = null;
    private GridListener dewPointGridHandle = null;
    private GridListener humidityGridHandle = null;
    private GridListener windSpeedGridHandle = null;
    
    /**
     * Lazily filled caches of the grids named above; null means not yet found or cleared by a
     * setter, and the get*Data helpers retry the lookup while null.
     */
    private ParameterGrid elevationData;
    private ParameterGrid airTemperatureData;
    private ParameterGrid dewPointData;
    private ParameterGrid humidityData;
    private ParameterGrid windSpeedData;

    public GriddedPenmanMonteithEt2(Meteorology parentMet) 
    {
        super(parentMet);

        referenceAlbedo = new ParameterValue(Constants.ALBEDO, parentMet.getUnitSystem());
        // The second HecDouble argument is 2, the same precision applyBasins uses when parsing
        // albedo and write uses when formatting it.
        referenceAlbedo.setHecValue(new HecDouble(0.23, 2));
    }

    public GriddedPenmanMonteithEt2(GriddedPenmanMonteithEt2 fromGPM, Meteorology parentMet) 
    {
        // Names and the vapor pressure type are copied, but the grid caches and listeners are
        // rebuilt for this instance rather than shared with fromGPM.
        super(fromGPM, parentMet);

        elevationGridName = fromGPM.getElevationGridName();
        airTemperatureGridName = fromGPM.getAirTemperatureGridName();
        dewPointGridName = fromGPM.getDewPointGridName();
        humidityGridName = fromGPM.getHumidityGridName();
        windSpeedGridName = fromGPM.getWindSpeedGridName();
        calculationType = fromGPM.getCalculationType();

        ParameterGrid g = null;

        elevationGridHandle = null;
        airTemperatureGridHandle = null;
        dewPointGridHandle = null;
        humidityGridHandle = null;
        windSpeedGridHandle = null;

        // The caches are still null in the new object, so each get*Data(false) looks the copied
        // name up without reporting a missing grid; a listener is attached only when a grid is
        // found.
        g = getElevationData(false);
        if (g != null)
        {
            elevationGridHandle = new GridListener(this, this, g);
        }
        
        g = getAirTemperatureData(false);
        if (g != null)
        {
            airTemperatureGridHandle = new GridListener(this, this, g);
        }
        g = getDewPointData(false);
        if (g != null)
        {
            dewPointGridHandle = new GridListener(this, this, g);
        }
        g = getHumidityData(false);
        if (g != null)
        {
            humidityGridHandle = new GridListener(this, this, g);
        }
        g = getWindSpeedData(false);
        if (g != null)
        {
            windSpeedGridHandle = new GridListener(this, this, g);
        }

        // Copied through the ParameterValue copy constructor instead of sharing the source's
        // object, so later edits to one method's albedo go through its own setters.
        referenceAlbedo = new ParameterValue(fromGPM.referenceAlbedo);
    }

    @Override
	public void release()
    {
        // Each handle is released and set to null, so calling release again skips the handles that
        // are already gone.
        super.release();

        if (elevationGridHandle != null)
        {
            elevationGridHandle.release();
            elevationGridHandle = null;
        }
        if (airTemperatureGridHandle != null)
        {
            airTemperatureGridHandle.release();
            airTemperatureGridHandle = null;
        }
        if (dewPointGridHandle != null)
        {
            dewPointGridHandle.release();
            dewPointGridHandle = null;
        }
        if (humidityGridHandle != null)
        {
            humidityGridHandle.release();
            humidityGridHandle = null;
        }
        if (windSpeedGridHandle != null)
        {
            windSpeedGridHandle.release();
            windSpeedGridHandle = null;
        }
    }

    @Override
	public EvapotransMethod getMethod()
    {
        return EvapotransMethod.GRIDDED_PENMAN_MONTEITH;
    }
    
    public VaporPressureCalculationType getCalculationType()
    {
    	return calculationType; 
    }
    
    /**
     * Returns without notifying when the type is unchanged, so listeners hear only real changes;
     * otherwise stores it, marks the object changed and broadcasts it.
     */
    public void setCalculationType(VaporPressureCalculationType type)
    {
    	if (calculationType.equals(type))
    		return;
    	calculationType = type;
    	notifyCalculationTypeChanged(calculationType);
    }

    /**
     * Hands out a new ParameterValue so callers cannot alter the stored albedo without going
     * through the setters and their notifications.
     */
    public synchronized ParameterValue copyReferenceAlbedo()
    {
        return new ParameterValue(referenceAlbedo);
    }

    /**
     * A string equal to the current text, ignoring case, returns 0 with no notification. Otherwise
     * the parse status from parseValue is returned and listeners are notified whatever that status
     * is.
     */
    public synchronized int setReferenceAlbedoFromString(String strValue)
    {
        if (referenceAlbedo.toString().equalsIgnoreCase(strValue))
            return 0;
        int ret = referenceAlbedo.parseValue(strValue);
        notifyAlbedoChanged();
        return ret;
    }
    
    /**
     * Same rule as the string setter: an equal value returns 0 silently, any other value is
     * stored, listeners are notified and the setHecValue status is returned.
     */
    public synchronized int setReferenceAlbedo(HecDouble newAlbedo)
    {
        if (referenceAlbedo.getValue().equals(newAlbedo))
            return 0;
        int ret = referenceAlbedo.setHecValue(newAlbedo);
        notifyAlbedoChanged();
        return ret;
    }

    public synchronized String getElevationGridName()
    {
    	return elevationGridName;
    }
    public synchronized void setElevationGridName(String gridName)
    {
    	// The comparator check runs only when both names are non-null, so a null on either side
    	// always falls through and is treated as a change.
    	if ((elevationGridName != null) && (gridName != null) && (DataUtil.getNameComparator().equals(elevationGridName, gridName)))
            return;
    	elevationGridName = gridName;
        
        if (elevationGridHandle != null)
        {
            elevationGridHandle.release();
            elevationGridHandle = null;
        }

        // The listener grid is found through DataManager.findParameterGrid by name and the
        // ELEVATION type; when nothing matches, the handle stays null and no listener is attached.
        ParameterGrid grid = DataManager.findParameterGrid(
    		elevationGridName, 
             ParameterGridType.ELEVATION);
        if (grid != null)
        {
            elevationGridHandle = new GridListener(this, this, grid);
        }

        notifyElevationGridChanged(elevationGridName);
    }

    public synchronized String getAirTemperatureGridName()
    {
    	return airTemperatureGridName;
    }
    public synchronized void setAirTemperatureGridName(String gridName)
    {
    	if ((airTemperatureGridName != null) && (gridName != null) && (DataUtil.getNameComparator().equals(airTemperatureGridName, gridName)))
            return;
    	airTemperatureGridName = gridName;
        // Clearing the cache makes the next getAirTemperatureData look up the new name instead of
        // returning the old grid.
        airTemperatureData = null;

        if (airTemperatureGridHandle != null)
        {
            airTemperatureGridHandle.release();
            airTemperatureGridHandle = null;
        }
        ParameterGrid grid = DataManager.findParameterGrid(
        	airTemperatureGridName, 
             ParameterGridType.TEMPERATURE);
        if (grid != null)
        {
            airTemperatureGridHandle = new GridListener(this, this, grid);
        }

        notifyAirTemperatureGridChanged(airTemperatureGridName);
    }

    public synchronized String getDewPointGridName()
    {
    	return dewPointGridName;
    }
    public synchronized void setDewPointGridName(String gridName)
    {
    	if ((dewPointGridName != null) && (gridName != null) && (DataUtil.getNameComparator().equals(dewPointGridName, gridName)))
            return;
    	dewPointGridName = gridName;
        dewPointData = null;

        if (dewPointGridHandle != null)
        {
            dewPointGridHandle.release();
            dewPointGridHandle = null;
        }
        // Dew point grids are looked up with the TEMPERATURE type, the same type as air
        // temperature grids.
        ParameterGrid grid = DataManager.findParameterGrid(
    		dewPointGridName, 
             ParameterGridType.TEMPERATURE);
        if (grid != null)
        {
            dewPointGridHandle = new GridListener(this, this, grid);
        }

        notifyDewPointGridChanged(dewPointGridName);
    }

    public synchronized String getHumidityGridName()
    {
    	return humidityGridName;
    }
    public synchronized void setHumidityGridName(String gridName)
    {
    	if ((humidityGridName != null) && (gridName != null) && (DataUtil.getNameComparator().equals(humidityGridName, gridName)))
            return;
    	humidityGridName = gridName;
        // Forces the next getHumidityData call to search for the grid under the new name.
        humidityData = null;

        if (humidityGridHandle != null)
        {
            humidityGridHandle.release();
            humidityGridHandle = null;
        }
        ParameterGrid grid = DataManager.findParameterGrid(
        	humidityGridName, 
             ParameterGridType.HUMIDITY);
        if (grid != null)
        {
            humidityGridHandle = new GridListener(this, this, grid);
        }

        notifyHumidityGridChanged(humidityGridName);
    }

    public synchronized String getWindSpeedGridName()
    {
    	return windSpeedGridName;
    }
    public synchronized void setWindSpeedGridName(String gridName)
    {
    	if ((windSpeedGridName != null) && (gridName != null) && (DataUtil.getNameComparator().equals(windSpeedGridName, gridName)))
            return;
    	windSpeedGridName = gridName;
        // Forces the next getWindSpeedData call to search for the grid under the new name.
        windSpeedData = null;

        if (windSpeedGridHandle != null)
        {
            windSpeedGridHandle.release();
            windSpeedGridHandle = null;
        }
        ParameterGrid grid = DataManager.findParameterGrid(
        	windSpeedGridName, 
             ParameterGridType.WIND_SPEED);
        if (grid != null)
        {
            windSpeedGridHandle = new GridListener(this, this, grid);
        }
        notifyWindSpeedGridChanged(windSpeedGridName);
    }

    @Override
	public int validateComponents(java.util.List basins)
    {
        // Starts from the base class error count and adds one per error found here; warnings are
        // reported but not counted.
        int count = super.validateComponents(basins);
        Object args[] = null;
        
        // An undefined albedo is only a warning; a defined albedo whose checkStatus is non-zero is
        // an error and is counted.
        if (!referenceAlbedo.isDefined())
            ErrorProcessor.notifyError(22666, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        else if (referenceAlbedo.checkStatus() != 0)
        {
            ErrorProcessor.notifyError(22667, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            count++;
        }
        
        String aName = getAirTemperatureGridName();
        if(aName == null || aName.length() == 0)
        {
        	ErrorProcessor.notifyError(22653, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            count++;
        }
        else
        {
        	// getAirTemperatureData(true) itself reports 22650 when the grid is missing, so a
        	// missing grid yields both that message and 22654, though count rises only once.
        	ParameterGrid grd = getAirTemperatureData(true);
        	if(grd == null || grd.isAvailable(false) == false)
            {
            	Object a[] = new Object[1];
            	a[0] = aName;
            	ErrorProcessor.notifyError(22654, a, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                count++;
            }  
        }
            
        // Only the grid that the calculation type needs is checked, so the unused dew point or
        // humidity name may be empty without error.
        if(getCalculationType().equals(VaporPressureCalculationType.DEW_POINT))
        {
            aName = getDewPointGridName();
        	if(aName == null || aName.length() == 0)
        	{
        		ErrorProcessor.notifyError(22655, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            	count++;
        	}
        	else
        	{
        		ParameterGrid grd = getDewPointData(true);
            	if(grd == null || grd.isAvailable(false) == false)
            	{
                	Object a[] = new Object[1];
                	a[0] = aName;
                	ErrorProcessor.notifyError(22656, a, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    count++;
            	}
        	}
        }
        else if(getCalculationType().equals(VaporPressureCalculationType.RELATIVE_HUMIDITY))
        {
            aName = getHumidityGridName();
        	if(aName == null || aName.length() == 0)
        	{
       		ErrorProcessor.notifyError(22657, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            	count++;
        	}
        	else
        	{
        		ParameterGrid grd = getHumidityData(true);
            	if(grd == null || grd.isAvailable(false) == false)
            	{
                	Object a[] = new Object[1];
                	a[0] = aName;
                	ErrorProcessor.notifyError(22658, a, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    count++;
            	}
        	}
        }

        // Wind speed is checked regardless of calculation type, because computeBasinSeries always
        // reads it and takes its reference height.
        aName = getWindSpeedGridName();
        if(aName == null || aName.length() == 0)
        {
       	ErrorProcessor.notifyError(22659, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            count++;
        }
        else
        {
        	ParameterGrid grd = getWindSpeedData(true);
        	if(grd == null || grd.isAvailable(false) == false)
            {
            	Object a[] = new Object[1];
            	a[0] = aName;
            	ErrorProcessor.notifyError(22660, a, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                count++;
            }
        }
        ProjectSettings2 projSet = getProjectSettings();
        // A time step above 60 gives warning 22665 with the step as text, for example "120", but
        // does not add to the returned count.
        if(projSet.getTimeStep() > 60)
    	{
    		Object a[] = new Object[1];
    		a[0] = Integer.toString(projSet.getTimeStep());
    		ErrorProcessor.notifyError(22665, a, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    	}
        
        return count;
    }

    
    //------------------------ computeEvapGrids -----------------------------------
    /**
     *   Compute a time step of Gridded Penman Monteith
     *   
     *  	@param basins: BasinContext objects
     *  	@param dtDuration: duration index
     *		@param currentTime: end time of the step
     *		@param dtMin: step length in minutes
     *      
     *		@return 0 means OK. -1 means grids could not be loaded.
     */
    @Override
	public int computeBasinSeries(java.util.List basins, int dtDuration, HecTime currentTime, int dtMin)
    {
          //=====================================================
         // Initialize holder
        //=====================================================
    	EtGridHolder holder = new EtGridHolder();
    	// The step length in minutes is passed as the holder's step count.
    	holder.setStepCount(dtMin);
    	holder.setAlbedo(referenceAlbedo.getValue().value());
    	// Set currentTime and compute prevTime
    	HecTime endTime = new HecTime(currentTime);
    	holder.setTime(endTime);
    	HecTime startTime = new HecTime(endTime);
		// The window runs from dtMin minutes before the step end to the end; for an end of 12:00
		// and dtMin 60 the grids are read for 11:00 to 12:00.
		startTime.subtractMinutes(dtMin);
    	
        //=====================================================
        // Compute Algebraic Grids and place in holder
        //=====================================================
        // Air Temperature Grid
		GridData airTempGrid = computeAirTemperatureGrid(startTime, endTime);
		// A null grid means the air temperature grid could not be found; a read failure does not
		// return here, because computeAirTemperatureGrid throws ModelRuntimeException instead.
		if(airTempGrid == null)
			return -1;
		holder.setFirstGrid(airTempGrid);
		// Vapor pressure input grid
		VaporPressureCalculationType calcType = getCalculationType();
		// Dew point goes to the second slot and humidity to the third; only the slot for the
		// current type is set, the other stays as the new holder left it.
		switch(calcType)
		{
			case DEW_POINT :
				GridData dewGrid = computeDewPointGrid(startTime,endTime);
				if(dewGrid == null)
					return -1;
				holder.setSecondGrid(dewGrid);
				break;
			case RELATIVE_HUMIDITY : 
				GridData humidGrid = computeHumidityGrid(startTime, endTime);
				if(humidGrid == null)
					return -1;
				holder.setThirdGrid(humidGrid);
				break;
			default :
				// Can't get here
		}
		// Compute Wind Speed Grid
		GridData criteriaGrid = computeWindSpeedGrid(startTime,endTime);
		if(criteriaGrid == null)
			return -1;
		holder.setFourthGrid(criteriaGrid);
		// windSpeedData cannot be null here, because a non-null wind grid was just built from it.
		// The wind grid's reference height (SI) goes in the extra slot.
		holder.setExtra(getWindSpeedData(true).getReferenceHeight().getSiValue().value());
        //=====================================================
        // Compute Evaporation Grids
        //=====================================================
		// Send each basin the holder with applicable algebraic grids
		for (Iterator basinsIter = basins.iterator(); basinsIter.hasNext(); ) 
		{
			BasinElement2 basin = (BasinElement2) basinsIter.next();
			GriddedPenmanMonteithMethod method = 
							(GriddedPenmanMonteithMethod)basin.getSubbasin().getEvapotranspiration();
			method.loadGridValues(holder);
		}
		
        return 0;
    }
    
    //------------------------ readParams -----------------------------------
    /**
     *   Read Gridded Penman Monteith-specific parameters
     *   
     *   @param props: List<PropertyRecord>
     */
    @Override
	public void applyBasins(java.util.List props)
	{
        // The loop runs between setLoading(true) and setLoading(false). An exception from a setter
        // leaves the flag unreset.
        setLoading(true);
        
        // The last-modified data is read from the records before the key loop runs.
        parseLastModified(props);
        
        Iterator it = props.iterator();
        PropertyRecord rec;
        while (it.hasNext())
        {
            rec = (PropertyRecord)it.next();
            // Records already marked used are skipped so they are not applied twice; records with
            // unknown keys are left unused for other readers.
            if (rec.used)
                continue;

            if (rec.key.equalsIgnoreCase("ReferenceAlbedo"))
            {
                // The text is parsed into a new ParameterValue at precision 2 and then passed to
                // setReferenceAlbedo, which notifies only when the value differs.
                ParameterValue p = new ParameterValue();
                p.setPrecision(2);
                p.parseValue(rec.value);
                setReferenceAlbedo(p.getValue());
                rec.used = true;
            }
            else if (rec.key.equalsIgnoreCase("AirTemperatureGridName"))
            {
            	setAirTemperatureGridName(rec.value);
                rec.used = true;
            }            
            else if (rec.key.equalsIgnoreCase("DewPointGridName"))
            {
            	setDewPointGridName(rec.value);
                rec.used = true;
            }
            else if (rec.key.equalsIgnoreCase("HumidityGridName"))
            {
            	setHumidityGridName(rec.value);
                rec.used = true;
            }
            else if (rec.key.equalsIgnoreCase("ElevationGridName"))
            {
            	setElevationGridName(rec.value);
                rec.used = true;
            }            
            else if (rec.key.equalsIgnoreCase("WindSpeedGridName"))
            {
            	setWindSpeedGridName(rec.value);
                rec.used = true;
            }            
            else if(rec.key.compareToIgnoreCase("VaporPressureType") == 0)
            {
            	setCalculationType(VaporPressureCalculationType.fromString(rec.value));
                rec.used = true;
            }
            
            else if (rec.key.equalsIgnoreCase("End"))
            {
                // Stop - end of this block.
                rec.used = true;
                // Records after End are not examined here and remain for whatever reads the list
                // next.
                break;
            }
        }

        setLoading(false);
	}
 
    //------------------------ writeReport -----------------------------------
    /**
     *   Write parameters to report object
     */
    @Override
	public int write(PrintWriter rw)
    {
        rw.println();
        // Each parameter line is indented five spaces under this header; only names that are
        // non-null and non-empty are printed.
        rw.println("Evapotranspiration Method Parameters: " + getMethodType().toString());
        writeLastModified(rw);
        rw.println("     Reference Albedo: " + referenceAlbedo.format(2));
        VaporPressureCalculationType pt = getCalculationType();
        rw.println("     Vapor Pressure Type: "+pt);
        
        String name = null;
        name = getElevationGridName();
        if (name != null && name.length() > 0)
        {
            rw.println("     Elevation Grid Name: " + name);
        }
        name = getAirTemperatureGridName();
        if (name != null && name.length() > 0)
        {
            rw.println("     Air Temperature Grid Name: " + name);
        }
        
        // Only the grid for the current vapor pressure type is written; a type other than these
        // two writes neither name, because the switch has no default.
        switch(pt)
        {
        	case DEW_POINT : 
        		name = getDewPointGridName();
        		if (name != null && name.length() > 0)
        		{
        			rw.println("     Dew Point Grid Name: " + name);
        		}
        	break;
        	case RELATIVE_HUMIDITY : 
        		name = getHumidityGridName();
        		if (name != null && name.length() > 0)
        		{
        			rw.println("     Humidity Grid Name: " + name);
        		}
        	break;
        }

        name = getWindSpeedGridName();
        if (name != null && name.length() > 0)
        {
            rw.println("     Wind Speed Grid Name: " + name);
        }

        // The block closes with End:, the key applyBasins stops at, and the result of the base
        // class write is returned.
        rw.println("End:");
        return super.write(rw);
    }

    //============================ Evapotranspiration interface methods =========================================
    
    @Override
	public EvapotransSettings createSettings(Subbasin subbasin)
	{
        // Each subbasin gets its own GriddedPenmanMonteithMethod linked back to this object;
        // computeBasinSeries later casts the subbasin's evapotranspiration to that class.
        return new GriddedPenmanMonteithMethod(getCount(), subbasin, this);
	}
    
	@Override
	public EvapotransSettings copySettings(EvapotransSettings fromSettings, 
                                            Subbasin subbasin)
    {
        // The settings copy is tied to this object, not to the one fromSettings was built for.
        return new GriddedPenmanMonteithMethod((GriddedPenmanMonteithMethod)fromSettings, subbasin, this);
    }
    
    
    @Override
	public void collectData(DataCollection collection)
    {
        // Every non-empty name is referenced regardless of the calculation type, so an unused dew
        // point or humidity grid is still collected.
        String name = null;

        name = getDewPointGridName();
        if (name != null && name.length() > 0)
        {
            // Dew point is referenced as a TEMPERATURE grid, matching the type used to look it up.
            collection.add(new PairedDataReference(collection, name, ParameterGridType.TEMPERATURE));
        }
        
        name = getElevationGridName();
        if (name != null && name.length() > 0)
        {
            collection.add(new PairedDataReference(collection, name, ParameterGridType.ELEVATION));
        }
        
        name = getAirTemperatureGridName();
        if (name != null && name.length() > 0)
        {
            collection.add(new PairedDataReference(collection, name, ParameterGridType.TEMPERATURE));
        }
        
        name = getHumidityGridName();
        if (name != null && name.length() > 0)
        {
            collection.add(new PairedDataReference(collection, name, ParameterGridType.HUMIDITY));
        }
        
        name = getWindSpeedGridName();
        if (name != null && name.length() > 0)
        {
            collection.add(new PairedDataReference(collection, name, ParameterGridType.WIND_SPEED));
        }
    }
    
    @Override
	public void applyDataCollection(DataCollection collection)
    {
        // Base references are added first, then the same grid references as collectData.
        super.applyDataCollection(collection);

        String dewPointName = getDewPointGridName();
        if (dewPointName != null && dewPointName.length() > 0)
        {
            collection.add(new PairedDataReference(collection, dewPointName, ParameterGridType.TEMPERATURE));
        }
        
        String name = null;
        
        name = getElevationGridName();
        if (name != null && name.length() > 0)
        {
            collection.add(new PairedDataReference(collection, name, ParameterGridType.ELEVATION));
        }
        
        name = getAirTemperatureGridName();
        if (name != null && name.length() > 0)
        {
            collection.add(new PairedDataReference(collection, name, ParameterGridType.TEMPERATURE));
        }
        
        name = getHumidityGridName();
        if (name != null && name.length() > 0)
        {
            collection.add(new PairedDataReference(collection, name, ParameterGridType.HUMIDITY));
        }
        
        name = getWindSpeedGridName();
        if (name != null && name.length() > 0)
        {
            collection.add(new PairedDataReference(collection, name, ParameterGridType.WIND_SPEED));
        }
    }
    
	/**
	 * Rename any references to a named grid.
	 * 
	 * @param oldGridName The old name of the grid. 
	 * @param newGridName The new name of the grid.
	 * @param gridType The grid type.
	 * @return The number of changes made.
	 */
    @Override
	public int replaceParameterGrid(String oldGridName, String newGridName, ParameterGridType gridType)
	{
		int gridChanges = super.replaceParameterGrid(oldGridName, newGridName, gridType);
		
		// Only names of the given type are compared, using the same name comparator as the
		// setters; each match is renamed through its setter, which re-attaches the listener and
		// notifies.
		if (gridType.equals(ParameterGridType.ELEVATION))
		{
			if (DataUtil.getNameComparator().equals(oldGridName, getElevationGridName()))
			{
				setElevationGridName(newGridName);
				++gridChanges;
			}
		}
		else if (gridType.equals(ParameterGridType.TEMPERATURE))
		{
			// TEMPERATURE covers both air temperature and dew point, so one rename can add 2; if
			// both use the old name, the result is the base count plus 2.
			if (DataUtil.getNameComparator().equals(oldGridName, getAirTemperatureGridName()))
			{
				setAirTemperatureGridName(newGridName);
				++gridChanges;
			}
			if (DataUtil.getNameComparator().equals(oldGridName, getDewPointGridName()))
			{
				setDewPointGridName(newGridName);
				++gridChanges;
			}
		}
		else if (gridType.equals(ParameterGridType.HUMIDITY))
		{
			if (DataUtil.getNameComparator().equals(oldGridName, getHumidityGridName()))
			{
				setHumidityGridName(newGridName);
				++gridChanges;
			}
		}
		else if (gridType.equals(ParameterGridType.WIND_SPEED))
		{
			if (DataUtil.getNameComparator().equals(oldGridName, getWindSpeedGridName()))
			{
				setWindSpeedGridName(newGridName);
				++gridChanges;
			}
		}
		return gridChanges;
	}
	
    //=========================================================================
    //  Grid listener callbacks
    //=========================================================================
    /**
     * Listeners callback when albedo changes
     *
     */
    private void notifyAlbedoChanged()
    {
        // Marks the object changed, then sends every adapter the same copy of the albedo rather
        // than the stored ParameterValue.
        markChanged();
        List listeners = getListeners();
        ParameterValue p = new ParameterValue(referenceAlbedo);        
        EvapotranspirationAdapter listener = null;
        Iterator it = listeners.iterator();
        while (it.hasNext())
        {
            // Listeners that are not EvapotranspirationAdapter fail the cast and are skipped; a
            // ClassCastException thrown inside the callback itself is swallowed the same way.
            try 
            {
                listener = (EvapotranspirationAdapter)it.next();
                listener.albedoChanged(p);
            }
            catch(ClassCastException ex)
            {
            }
        }                    
    }               
    /**
     * Listeners callback when how vapor pressure is computed changes
     *
     */
    private void notifyCalculationTypeChanged(VaporPressureCalculationType calcType)
    {
        // Marks the object changed, then passes the new type to each EvapotranspirationAdapter
        // listener, skipping other listener kinds.
        markChanged();
        List listeners = getListeners();
        EvapotranspirationAdapter listener = null;
        Iterator it = listeners.iterator();
        while (it.hasNext())
        {
            try 
            {
                listener = (EvapotranspirationAdapter)it.next();
                listener.calculationTypeChanged(calcType);
            }
            catch(ClassCastException ex)
            {
            }
        }        
    }     	    	
            
    /**
     * Listeners callback when grid name changes
     *
     */
    private void notifyElevationGridChanged(String newName)
    {
        // Each grid-name notifier follows the same pattern: markChanged, then one callback per
        // EvapotranspirationAdapter listener with the new name, which may be null.
        markChanged();
        List listeners = getListeners();
        EvapotranspirationAdapter listener = null;
        Iterator it = listeners.iterator();
        while (it.hasNext())
        {
            try 
            {
                listener = (EvapotranspirationAdapter)it.next();
                listener.elevationGridChanged(newName);
            }
            catch(ClassCastException ex)
            {
            }
        }        
    }           
    /**
     * Listeners callback when grid name changes
     *
     */
    private void notifyAirTemperatureGridChanged(String newName)
    {
        markChanged();
        List listeners = getListeners();
        EvapotranspirationAdapter listener = null;
        Iterator it = listeners.iterator();
        while (it.hasNext())
        {
            try 
            {
                listener = (EvapotranspirationAdapter)it.next();
                listener.airTemperatureGridChanged(newName);
            }
            catch(ClassCastException ex)
            {
            }
        }        
    }       
    /**
     * Listeners callback when grid name changes
     *
     */
    private void notifyDewPointGridChanged(String newName)
    {
        markChanged();
        List listeners = getListeners();
        EvapotranspirationAdapter listener = null;
        Iterator it = listeners.iterator();
        while (it.hasNext())
        {
            try 
            {
                listener = (EvapotranspirationAdapter)it.next();
                listener.dewPointGridChanged(newName);
            }
            catch(ClassCastException ex)
            {
            }
        }        
    }          
    /**
     * Listeners callback when grid name changes
     *
     */
    private void notifyHumidityGridChanged(String newName)
    {
        markChanged();
        List listeners = getListeners();
        EvapotranspirationAdapter listener = null;
        Iterator it = listeners.iterator();
        while (it.hasNext())
        {
            try 
            {
                listener = (EvapotranspirationAdapter)it.next();
                listener.humidityGridChanged(newName);
            }
            catch(ClassCastException ex)
            {
            }
        }        
    }           
    /**
     * Listeners callback when grid name changes
     *
     */
    private void notifyWindSpeedGridChanged(String newName)
    {
        markChanged();
        List listeners = getListeners();
        EvapotranspirationAdapter listener = null;
        Iterator it = listeners.iterator();
        while (it.hasNext())
        {
            try 
            {
                listener = (EvapotranspirationAdapter)it.next();
                listener.windSpeedGridChanged(newName);
            }
            catch(ClassCastException ex)
            {
            }
        }        
    }    

    /**
     * Looks up a parameter grid by name and type, reporting an error when it
     * is missing and reportMissing is set.
     */
    private ParameterGrid findGridData(String nm, ParameterGridType t, boolean reportMissing)
    {
        // A null or empty name skips the lookup entirely, so data stays null.
        ParameterGrid data = null;
        if (nm != null && nm.length() > 0)
        {
            data = DataManager.getParameterGridManager().getGrid(nm, t);
        }
        // The error names the grid type and the requested name; with reportMissing false the
        // caller gets null silently.
        if(data == null && reportMissing)
        {
        	Object a[] = new Object[2];
        	a[0] = t.toString();
        	a[1] = nm;
        	ErrorProcessor.notifyError(22650, a, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }
        return data;
    }
    
    /**
     *   Compute Air Temperature Grid
     */
    private GridData computeAirTemperatureGrid(HecTime start, HecTime end)
    {
    	intContainer err = new intContainer();
    	// The cache is filled on demand with missing-grid reporting on; the returned grid is read
    	// from the field, so a failed lookup leaves it null and the method returns null.
    	if(airTemperatureData == null)
    		getAirTemperatureData(true);
    	GridData grid = null;
    	if(airTemperatureData != null)
    	{
    		grid = airTemperatureData.getGridWindow(start, end, 2, err);
			// A negative status from getGridWindow is reported as error 22661 with the window's
			// start and end, and the same message is thrown, which ends the step.
			if (err.value < 0)
			{
				Object[] ea = new Object[2];
				ea[0] = start.toString();
				ea[1] = end.toString();
				ErrorProcessor.notifyError(22661, ea, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				throw new ModelRuntimeException(ErrorProcessor.getMessage(22661, ea));
			}
    	}
    	return grid;
    }
    /**
     *   Compute Dew Point Grid
     */
    private GridData computeDewPointGrid(HecTime start, HecTime end)
    {
    	intContainer err = new intContainer();
    	// Same pattern as the air temperature grid, with error 22662 on a read failure.
    	if(dewPointData == null)
    		getDewPointData(true);
    	GridData grid = null;
    	if(dewPointData != null)
    	{
    		grid = dewPointData.getGridWindow(start, end, 2, err);
			if (err.value < 0)
			{
				Object[] ea = new Object[2];
				ea[0] = start.toString();
				ea[1] = end.toString();
				ErrorProcessor.notifyError(22662, ea, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				throw new ModelRuntimeException(ErrorProcessor.getMessage(22662, ea));
			}
    	}
    	return grid;
    }
    
    /**
     *   Compute Humidity Grid
     *   This method is called only if relative humidity is used. Therefore we aren't checking calculationType.   
     */
    private GridData computeHumidityGrid(HecTime start, HecTime end)
    {
    	intContainer err = new intContainer();
    	// Same pattern as the air temperature grid, with error 22663 on a read failure.
    	if(humidityData == null)
    		getHumidityData(true);
    	GridData grid = null;
    	if(humidityData != null)
    	{
    		grid = humidityData.getGridWindow(start, end, 2, err);
			if (err.value < 0)
			{
				Object[] ea = new Object[2];
				ea[0] = start.toString();
				ea[1] = end.toString();
				ErrorProcessor.notifyError(22663, ea, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				throw new ModelRuntimeException(ErrorProcessor.getMessage(22663, ea));
			}
    	}
    	return grid;
    }
    
    /**
     *   Compute Wind Speed Grid
     */
    private GridData computeWindSpeedGrid(HecTime start, HecTime end)
    {
    	intContainer err = new intContainer();
    	// Same pattern as the air temperature grid, with error 22664 on a read failure.
    	if(windSpeedData == null)
    		getWindSpeedData(true);
    	GridData grid = null;
    	if(windSpeedData != null)
    	{
    		grid = windSpeedData.getGridWindow(start, end, 2, err);
			if (err.value < 0)
			{
				Object[] ea = new Object[2];
				ea[0] = start.toString();
				ea[1] = end.toString();
				ErrorProcessor.notifyError(22664, ea, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				throw new ModelRuntimeException(ErrorProcessor.getMessage(22664, ea));
			}
    	}
    	return grid;
    }
        
    private ParameterGrid getAirTemperatureData(boolean reportMissing)
    {
    	// Only a found grid is cached; a null result is not stored, so every later call searches
    	// again and, with reportMissing true, reports again.
    	if(airTemperatureData == null)
    		airTemperatureData = findGridData(getAirTemperatureGridName(), ParameterGridType.TEMPERATURE, reportMissing);
    	return airTemperatureData;
    }
    
    private ParameterGrid getDewPointData(boolean reportMissing)
    {
    	// Uses the TEMPERATURE type, the same as air temperature; only a found grid is kept.
    	if(dewPointData == null)
    		dewPointData = findGridData(getDewPointGridName(), ParameterGridType.TEMPERATURE, reportMissing);
    	return dewPointData; 
    }
    
    private ParameterGrid getElevationData(boolean reportMissing)
    {
    	// Cached once found; the copy constructor calls this with reportMissing false.
    	if(elevationData == null)
    		elevationData = findGridData(getElevationGridName(), ParameterGridType.ELEVATION, reportMissing);
    	return elevationData;
    }
    
    private ParameterGrid getHumidityData(boolean reportMissing)
    {
    	// Looked up only when the cache is empty; validateComponents and computeHumidityGrid call
    	// it only in relative humidity mode.
    	if(humidityData == null)
    		humidityData = findGridData(getHumidityGridName(), ParameterGridType.HUMIDITY, reportMissing);
    	return humidityData;
    }
    
    private ParameterGrid getWindSpeedData(boolean reportMissing)
    {
    	// validateComponents and computeWindSpeedGrid call this whatever the calculation type is.
    	if(windSpeedData == null)
    		windSpeedData = findGridData(getWindSpeedGridName(), ParameterGridType.WIND_SPEED, reportMissing);
    	return windSpeedData;
    }

	/** The same as getMethod. */
	public EvapotransMethod getMethodType() {
		return getMethod();
	}

	/** The same as applyBasins. */
	public void readParams(List p0) {
		applyBasins(p0);
	}
}
