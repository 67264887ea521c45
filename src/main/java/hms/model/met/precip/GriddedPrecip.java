package hms.model.met.precip;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDataManager;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.GriddedData;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelElement;
import hms.model.basin.BasinElement2;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataSet;
import hms.model.data.DataUtil;
import hms.model.data.MissingDataMode;
import hms.model.data.PairedDataReference;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.basin.GridCell;
import hms.model.basin.GridCell2;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;
import hms.model.met.snow.SnowSettings;
import hms.util.StringUtil;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Precipitation method that reads a precipitation parameter grid for each time step and applies it
 * to subbasins, grid cells or snow settings. The grid is found by name, or is built from a DSS
 * file and pathname parts. Children that are PrecipTimeListener instances are told of step times,
 * grid name changes and time shift changes.
 */
public class GriddedPrecip extends AbstractPrecip
{
	private String gridName = "";
	private ParameterGrid gridParam = null;

	public GriddedPrecip(Meteorology owner)
	{
		super(owner);
		timeShift = 0;
		startTime = new HecTime();
		endTime = new HecTime();
		// Integer.MIN_VALUE marks the interval as unset until setTimeWindow supplies one.
		timeInterval = Integer.MIN_VALUE;
		paramListener = null;
	}
	public GriddedPrecip(GriddedPrecip sourceMethod, Meteorology owner)
	{
		super(sourceMethod, owner);
		gridName = sourceMethod.gridName;
		timeShift = sourceMethod.timeShift;
		dssFileName = sourceMethod.dssFileName;
		pathPartA = sourceMethod.pathPartA;
		pathPartB = sourceMethod.pathPartB;
		pathPartC = sourceMethod.pathPartC;
		pathPartF = sourceMethod.pathPartF;
		startTime = new HecTime(sourceMethod.startTime);
		endTime = new HecTime(sourceMethod.endTime);
		timeInterval = sourceMethod.timeInterval;
		// gridName was copied just above, so this branch runs only when the source has no grid
		// name and has the file name and all four pathname parts.
		if((gridName == null || gridName.length() < 1) &&
		   sourceMethod.dssFileName != null && sourceMethod.pathPartA != null
		   && sourceMethod.pathPartB != null && sourceMethod.pathPartC != null
		   && sourceMethod.pathPartF != null)
		{
			griddedData.setDSSFileName(dssFileName);
			griddedData.setGriddedPathnameParts(pathPartA, pathPartB, 
				pathPartC, pathPartF);
		}
		paramListener = null;
		// The listener forwards title, path and key changes of the named grid to this method. No
		// listener is created when no precipitation grid has that name.
		if(gridName != null && gridName.length() > 0)
		{
			ParameterGrid pg = DataManager.findParameterGrid(gridName,
				ParameterGridType.PRECIPITATION);
			if(pg != null)
				paramListener = 
					new GriddedParamListener(this, this, pg);
		}
	}

	/*
	 * @see hms.model.met.precip.AbstractPrecip#release()
	 */
	@Override
	public void release()
	{
		super.release();
		// Clearing the reference makes a second release call skip the listener.
		if(paramListener != null)
		{
			paramListener.release();
			paramListener = null;
		}
	}

	@Override
	public PrecipMethod getMethod(){return PrecipMethod.GRIDDED_PRECIP;}
	
	/*
	 * Returns the name of the gridded dataset
	 */
	public synchronized String getGridName()
	{
		// An empty name triggers creation of a default grid from the pathname parts. A null name
		// is returned as is. The result can still be empty when there is no B part.
		if(gridName != null && gridName.length() == 0)
			createDefaultGrid();
		return gridName;
	}

	/**
	 * Sets the grid cell missing data mode from this method's settings.
	 */
	public synchronized void updateDataSourceFlag(boolean isDSS)
	{
		// The isDSS argument is not read. The mode comes from the meteorology's missing-data
		// setting and is set through a static call on GridCell2, so it is not held per method. The
		// step methods read it back to decide whether a missing grid is a note or an error.
		if(getMeteorology().isMissingDataAllowed())
		{
			GridCell2.setMissingDataMode(MissingDataMode.ZERO);
		}
		else
		{
			GridCell2.setMissingDataMode(MissingDataMode.UNDEFINED);
		}
	}
	
	/**
     * Sets the dss file name for this precipitation method.
     */
	public void setDssFileName(String dssFileName)
	{
		this.dssFileName = dssFileName;
		griddedData.setDSSFileName(this.dssFileName);
	}
	
	public synchronized int getTimeShift(){return timeShift;}

	public synchronized void setGridName(String gridName)
	{
		// Names equal under the data name comparator return early, with no listener churn or
		// notification. A null on either side always counts as a change.
		if(this.gridName != null && gridName != null
		&& DataUtil.getNameComparator().compare(this.gridName, gridName) == 0)
			return;
		this.gridName = gridName;
		// Clearing the cached grid makes getGridParam look the grid up again under the new name.
		gridParam = null;
		if(paramListener != null)
		{
			paramListener.release();
			paramListener = null;
		}
		ParameterGrid pg = DataManager.findParameterGrid(this.gridName,
			ParameterGridType.PRECIPITATION);
		if(pg != null)
			paramListener = 
				new GriddedParamListener(this, this, pg);
		// Listeners are notified only after the new grid listener is in place.
		notifyGridNameChanged();
	}

	/**
     * Sets the dss pathname for this precipitation method.
     * Empty parts are stored as a single blank.
     */
	public void setPathnameParts(String dssPath)
	{
		DSSPathname dssPathname = new DSSPathname();
		dssPathname.setPathnameParts(dssPath);
		pathPartA = dssPathname.aPart();
		pathPartB = dssPathname.bPart();
		pathPartC = dssPathname.cPart();
		pathPartF = dssPathname.fPart();
		// Each empty part is stored as a single blank. A blank has length 1, so sumCount treats
		// that part as present.
		if(pathPartA.length() == 0)
			pathPartA = " ";
		if(pathPartB.length() == 0)
			pathPartB = " ";
		if(pathPartC.length() == 0)
			pathPartC = " ";
		if(pathPartF.length() == 0)
			pathPartF = " ";
		griddedData.setGriddedPathnameParts(pathPartA, pathPartB, 
			pathPartC, pathPartF);
	}	
	public synchronized void setTimeShift(int timeShift)
	{
		// An unchanged shift returns early, so listeners hear only of real changes.
		if(this.timeShift == timeShift)
			return;
		this.timeShift = timeShift;
		notifyTimeShiftChanged();
	}
	public synchronized void setTimeShiftText(String tsText)
	{
		try
		{
			// Text that is not an integer leaves the shift unchanged and reports nothing.
			setTimeShift(Integer.parseInt(tsText));
		}
		catch(NumberFormatException nfe)
		{
		}
	}

	/*
	 * @see hms.model.met.precip.AbstractPrecip#createComponent(hms.model.met.Subbasin)
	 */
	@Override
	public synchronized MetComponent
		createComponent(Subbasin currentSubbasin)
	{
		MetComponent groc = null;
		// Any failure is reported against the subbasin name and yields null, so callers must
		// handle a null component.
		try
		{
			groc = new GriddedPrecipMethod(getCount(),
				currentSubbasin);
		}
		catch(Exception e)
		{
			Object[] objArr = new Object[1];
			objArr[0] = currentSubbasin.getName();
			ErrorProcessor.notifyError(
					20125, objArr, ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST);
			groc = null;
		}
		return groc;
	}

	/*
	 * @see hms.model.met.precip.AbstractPrecip#createCopy(hms.model.met.precip.MetComponent, hms.model.met.Subbasin)
	 */
	@Override
	public synchronized MetComponent
		createCopy(MetComponent source, Subbasin copySubbasin)
	{
		MetComponent target = null;
		try
		{
			// The cast requires source to be a GriddedPrecipMethod. A mismatch throws
			// ClassCastException, which is caught and reported like any other failure.
			target = new GriddedPrecipMethod(
				(GriddedPrecipMethod)source, copySubbasin);
		}
		catch(Exception e)
		{
			Object[] objArr = new Object[1];
			objArr[0] = copySubbasin.getName();
			ErrorProcessor.notifyError(
					20125, objArr, ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST);
			target = null;
		}
		return target;
	}
	
	public void setGridSource(String sourceName){gridSource = sourceName;}
	
	/*
	 * @see hms.model.met.precip.AbstractPrecip#setTimeWindow(hec.heclib.util.HecTime, hec.heclib.util.HecTime, int)
	 */
	@Override
	public void setTimeWindow(HecTime startTime, HecTime endTime, int interval)
	{
		// set copies the values into this method's own HecTime objects, so later changes to the
		// arguments do not affect the window.
		this.startTime.set(startTime);
		this.endTime.set(endTime);
		timeInterval = interval;
	}

	/*
	 * @see hms.model.met.precip.AbstractPrecip#addDataReferences(hms.model.data.DataCollection)
	 */
	@Override
	public void addDataReferences(DataCollection dataReferences)
	{
		// A reference is added only when a grid name is set. A method configured only by pathname
		// parts adds none.
		if(gridName != null && gridName.length() > 0)
		{
			PairedDataReference pdr;
			pdr = new PairedDataReference(
				dataReferences, gridName, ParameterGridType.PRECIPITATION);
			dataReferences.add(pdr);
		}
	}

	/*
	 * @see hms.model.met.precip.AbstractPrecip#applyDataSet(hms.model.data.DataCollection)
	 */
	@Override
	public void applyDataSet(DataCollection dataReferences)
	{
		super.applyDataSet(dataReferences);
		if(gridName != null && gridName.length() > 0)
		{
			PairedDataReference pdr;
			pdr = new PairedDataReference(
				dataReferences, gridName, ParameterGridType.PRECIPITATION);
			dataReferences.add(pdr);
		}
	}

	/*
	 * @see hms.model.met.precip.AbstractPrecip#loadGrid(java.lang.String, java.lang.String, hms.model.data.ParameterGridType)
	 */
	@Override
	public int loadGrid(String oldKey, String newKey,
		ParameterGridType gridType)
	{
		int updatedCount = super.loadGrid(oldKey, newKey, gridType);
		// When the renamed precipitation grid is the one this method uses, it follows the rename
		// and counts one more update. getGridName may first create a default grid.
		if(gridType.equals(ParameterGridType.PRECIPITATION)
		&& DataUtil.getNameComparator().equals(getGridName(), oldKey))
		{
			setGridName(newKey);
			++updatedCount;
		}
		return updatedCount;
	}
	
	/**
     * Reads the grid for the current time window and applies it
     * to each element of the list.
     * 
     * @param elements The list of parameter elements for which accumulations should occur.
     * @param currentEndTime	The end of the current time window.
     * @param intervalInMinutes The size of the precip window, such as hourly,
     * daily, etc.
     * @return 0 if ok, non-zero on error
     */
	public int applyToElements(List elements, HecTime currentEndTime,
		int intervalInMinutes)
	{
		int errorCode = 0;
		HecTime dataTimeWindow = new HecTime(currentEndTime);
		// The read window ends at the step end plus the shift and spans one interval. For example,
		// an end of 12:00, a shift of 30 and an interval of 60 read 11:30 to 12:30.
		dataTimeWindow.addMinutes(getTimeShift());
		HecTime dataStartTime = new HecTime(dataTimeWindow);
		dataStartTime.subtractMinutes(intervalInMinutes);
		intContainer status = new intContainer();
		GridData gdObj = getGridData(dataStartTime, dataTimeWindow, status);
		// A status below -1, such as -2 when there is no grid parameter, returns at once with no
		// message here. Any other nonzero status means no grid was read for the window.
		if(status.value < -1)
			return status.value;
		else if(status.value != 0)
		{
			// In zero-for-missing mode a missing grid is only a note and the elements still
			// receive gdObj, which may be null. In any other mode it is an error and -1 is
			// returned.
			if(GridCell2.getMissingDataMode().equals(MissingDataMode.ZERO))
			{
				Object[] objArr = new Object[1];
				objArr[0] = DataUtil.formatTime(currentEndTime,
					false);
				ErrorProcessor.notifyError(
						20130, objArr, ErrorLevel.NOTE, 
						ErrorDestination.DISPLAYLIST);
				errorCode = 0;
			}
			else
			{
				Object[] objArr = new Object[2];
				objArr[0] = getGridName();
				objArr[1] = DataUtil.formatTime(currentEndTime,
					false);
				ErrorProcessor.notifyError(
						20131, objArr, ErrorLevel.ERROR, 
						ErrorDestination.DISPLAYLIST);
				return -1;
			}
		}
		else
			++dataFoundCount;
		int stateCount = elements.size();
		for(int j = 0; j < stateCount; ++j)
		{
			Object timeStateElement = elements.get(j);
			// Elements that are neither GridCell nor SnowSettings are skipped.
			if(timeStateElement instanceof GridCell)
			{
				GridCell cell = (GridCell)timeStateElement;
				errorCode = cell.applyGridData(gdObj, factor,
					currentEndTime);
			}
			else if(timeStateElement instanceof SnowSettings)
			{
				SnowSettings snowObj = (SnowSettings)timeStateElement;
				errorCode = snowObj.applyPrecipitationGrid(gdObj, factor,
					currentEndTime);
			}
			// The first nonzero result stops the loop and is returned.
			if(errorCode != 0)
				break;
		}
		return errorCode;
	}

	/**
     * Reads the grid for the current time window and applies it
     * to each basin element of the list that has grid cells.
     * 
     * @param subList 	Set of subbasins that should be processed.
     * @param currentEndTime	The end of the current time window.
     * @param intervalInMinutes The size of the precip window, such as hourly,
     * daily, etc.
     * @return 0 if ok, non-zero on error
     */
	public int applyToBasins(List subList, HecTime currentEndTime,
		int intervalInMinutes)
	{
		// Uses the same read window and missing-data handling as applyToElements. Every list item
		// must be a BasinElement2 or the cast throws, and only items with grid cells are updated.
		int errorCode = 0;
		HecTime dataTimeWindow = new HecTime(currentEndTime);
		dataTimeWindow.addMinutes(getTimeShift());
		HecTime dataStartTime = new HecTime(dataTimeWindow);
		dataStartTime.subtractMinutes(intervalInMinutes);
		intContainer status = new intContainer();
		GridData gdObj = getGridData(dataStartTime, dataTimeWindow, status);
		if(status.value < -1)
			return status.value;
		else if(status.value != 0)
		{
			if(GridCell2.getMissingDataMode().equals(MissingDataMode.ZERO))
			{
				Object[] objArr = new Object[1];
				objArr[0] = DataUtil.formatTime(currentEndTime,
					false);
				ErrorProcessor.notifyError(
						20130, objArr, ErrorLevel.NOTE, 
						ErrorDestination.DISPLAYLIST);
				errorCode = 0;
			}
			else
			{
				Object[] objArr = new Object[2];
				objArr[0] = getGridName();
				objArr[1] = DataUtil.formatTime(currentEndTime,
					false);
				ErrorProcessor.notifyError(
						20131, objArr, ErrorLevel.ERROR, 
						ErrorDestination.DISPLAYLIST);
				return -1;
			}
		}
		else
			++dataFoundCount;
		Iterator iter = subList.iterator();
		while(iter.hasNext())
		{
			BasinElement2 elem = (BasinElement2)iter.next();
			if(elem.hasGridCell())
			{
				errorCode = elem.getGridCell().applyGridData(gdObj, factor,
					currentEndTime);
			}
			if(errorCode !=0)
				break;
		}
		return errorCode;
	}
	
	/*
	 * @see hms.model.met.precip.AbstractPrecip#getGridInfo()
	 */
	@Override
	public GridInfo getGridInfo()
	{
		GridInfo info = null;
		ParameterGrid pg = getGridParam();
		if(pg != null)
		{
			String dPart = pg.getDPart();
			String bPart = pg.getBPart();
			String fPart = pg.getFPart();
			String aPart = "";
			String ePart = "";
			// The file's pathnames are narrowed to those matching the grid's parts and record
			// times. An empty result is reported and returns null.
			String tw = pg.getRecordTimes();
			HecDataManager dssDSSFile = new HecDataManager(pg.getFileName());
			Vector dssPathnames = StringUtil.getDssPathnames(dssDSSFile);
			dssPathnames = StringUtil.filterDssPathList(dssPathnames,
				dPart, bPart, fPart, aPart, ePart, tw);
			if(dssPathnames.size() == 0)
			{
				Object[] objArr = new Object[2];
				objArr[0] = pg.getPathname();
				objArr[1] = pg.getFileName();
				ErrorProcessor.notifyError(
						20139, objArr, ErrorLevel.ERROR, 
						ErrorDestination.DISPLAYLIST);
				return null;
			}
			HecTime startHecTime = new HecTime(startTime);
			startHecTime.addMinutes(getTimeShift());
			// The shifted start time is formatted as a date and an hour-minute joined by a colon,
			// then compared with each D part ignoring case.
			String dPartStartTime = startHecTime.date(104).concat(":")
					.concat(startHecTime.hourMinutes());
			// Find a DSS pathname whose D part matches the start time
			// If not found, get the first grid from the file
			DSSPathname dp = new DSSPathname();
			DSSPathname matchPathname = new DSSPathname();
			for(int k = 0; k < dssPathnames.size(); ++k)
			{
				matchPathname.setPathname((String)dssPathnames.get(k));
				if(dPartStartTime.compareToIgnoreCase(
					matchPathname.dPart()) == 0)
				{
					dp.setPathname((String)dssPathnames.get(k));
					break;
				}
			}
			// dp is new, so an empty C part means no D part matched.
			if(dp.cPart().length() < 1)
			{
				dp.setPathname((String)dssPathnames.get(0));
			}							
			// Set the grid window before retrieving the grid
			HecTime gridStartTime = new HecTime();
			// D and E parts are split at fixed offsets: characters 0 to 8 are the date and 10 to
			// 13 the time. A shorter part throws StringIndexOutOfBoundsException.
			gridStartTime.set(dp.dPart().substring(0,9),
				dp.dPart().substring(10,14));
			HecTime gridEndTime = new HecTime();
			gridEndTime.set(dp.ePart().substring(0,9),
				dp.ePart().substring(10,14));
			pg.setWindow(gridStartTime, gridEndTime, true);
			info = pg.retrieveGrid();
			// Indices are reset after retrieval, as computeAmount and finishMets also do around a
			// run.
			pg.resetIndices();
		}
		if(info == null && pg != null)
		{
			Object arg[] = new Object [1];
			arg[0] = pg.getPathname();
			ErrorProcessor.notifyError(
					20138, arg, ErrorLevel.WARNING, 
					ErrorDestination.DISPLAYLIST);
		}
		return info;
	}
	/*
	 * @see hms.model.met.precip.AbstractPrecip#getKeyName()
	 */
	@Override
	public String getKeyName()
	{
		String keyName = "";
		ParameterGrid pg = getGridParam();
		if(pg != null)
			keyName = pg.getDPart();
		return keyName;
	}

	/*
	 * @see hms.model.met.precip.AbstractPrecip#sumCount(java.util.List)
	 */
	@Override
	public int sumCount(List subbasinList)
	{
		int errorCount = 0;
		// Check for a gridded dataset name before
		// checking the subbasin objects
		if((gridName == null || gridName.length() == 0)
		&& (pathPartA == null || pathPartA.length() == 0)
		&& (pathPartB == null || pathPartB.length() == 0)
		&& (pathPartC == null || pathPartC.length() == 0)
		&& (pathPartF == null || pathPartF.length() == 0))
		{
			ErrorProcessor.notifyError(
					20135, null, ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST);
			++errorCount;
		}
		else
		{
			ParameterGrid pg = getGridParam();
			if(pg == null)
			{
				// Error displayed in getGridParam()
				++errorCount;
			}
			else
			{
				boolean gridOK = pg.isDataAvailable(false);
				if(!gridOK)
				{
					Object arg[] = new Object [1];
					arg[0] = gridName;
					ErrorProcessor.notifyError(
							20137, arg, ErrorLevel.ERROR, 
							ErrorDestination.DISPLAYLIST);
					++errorCount;
				}
			}
		}
		// Subbasin checks run even after grid errors, so all problems are counted in one pass.
		errorCount += super.sumCount(subbasinList);
		return errorCount;
	}
	
	@Override
	public int computeAmount(List list, String fPart)
	{
		int errorCode = 0;
		ParameterGrid pg = getGridParam();
		if(pg != null)
			pg.resetIndices();
		// Any error messages occur in processTimeSteps()
		int stateCount = list.size();
		// An empty list returns 0 without checking the time window.
		if(stateCount > 0)
			errorCode = processTimeSteps(list);
		return errorCode;
	}
	/**
     * Calculate the accumulations for the attached
     * collection of Meteorology components.
     * 
     * @param subList	The list of subbasin objects used by this method.
     * @return	0 if OK, < 0 on error
     */
    private int processTimeSteps(List subList)
    {
    	int errorCode = 0;
		HecTime dataStartTime = new HecTime(startTime);
		HecTime dataEndTime = new HecTime(endTime);
    	if(dataStartTime.isDefined() && dataEndTime.isDefined())
    	{
    		int stepCount = 0;
    		// Steps end at start plus one interval, then move one interval at a time until past
    		// the end. For example, 00:00 to 06:00 at 60 minutes gives six steps ending 01:00
    		// through 06:00. A remainder shorter than one interval is not processed.
    		int amountInterval = timeInterval;
        	intContainer gridUsed = new intContainer();
    		gridUsed.value = 0;
    		HecTime incrementalEndTime = new HecTime(dataStartTime);
    		incrementalEndTime.addMinutes(amountInterval);
    		while(incrementalEndTime.compareTimes(dataEndTime) <= 0)
    		{
				// After the first step, reset the fixed value
				// unless it is -1
				if(stepCount > 0
				&& GridCell2.fixedValue != -1.0)
				{
					// fixedValue is a static field. Any value other than -1 therefore applies only
					// to the first step.
					GridCell2.fixedValue = 0.0;
				}
				++stepCount;
				errorCode = processTimeStep(subList, stepCount,
					incrementalEndTime, amountInterval, gridUsed);
				// A negative step result abandons the remaining steps and skips runComputations.
				// Positive results do not stop the loop.
				if(errorCode < 0)
					return -1;
	    		incrementalEndTime.addMinutes(amountInterval);
    		}
    		// gridUsed counts steps whose grid was read. If none were read, the run fails even in
    		// zero-for-missing mode.
    		if(gridUsed.value == 0)
    		{
    			Object[] arg = new Object[1];
    			arg[0] = this.getGridParam().getFileName();
    	        ErrorProcessor.notifyError(
    	                20128, arg, ErrorLevel.ERROR, 
    	                ErrorDestination.DISPLAYLIST);
    			errorCode = -2;
    		}
    		else
    		{
    			runComputations(subList);
    			errorCode = 0;
    		}
    	}
    	else
    	{
            ErrorProcessor.notifyError(
                    20127, null, ErrorLevel.ERROR, 
                    ErrorDestination.DISPLAYLIST);
    		errorCode = -2;
    	}
    	return errorCode;
    }
    
    /**
	 * Returns the grid parameter associated with this method.
	 */
	public ParameterGrid getGridParam()
    {
		// The cache is refreshed when it is empty or when its B part no longer matches gridName,
		// for example after setGridName.
		if(gridParam == null
		|| !DataUtil.getNameComparator().equals(gridParam.getBPart(), gridName))
    	{
    		if(gridName == null || gridName.length() == 0)
    			createDefaultGrid();
    		// If createDefaultGrid could not set a name because there is no B part, gridName stays
    		// empty and the no-grid error is reported.
    		if(gridName.length() > 0)
    		{
	    		gridParam = DataManager.getParameterGridManager().getGrid(gridName,
	    			ParameterGridType.PRECIPITATION);
	    		if(gridParam == null)
	    		{
	                Object[] arg = new Object[1];
	                arg[0] = gridName;
	                ErrorProcessor.notifyError(
                            20136, arg, ErrorLevel.ERROR, 
		                    ErrorDestination.DISPLAYLIST);
	    		}		
    		}
    		else
    		{
                ErrorProcessor.notifyError(
                        20135, null, ErrorLevel.ERROR, 
                        ErrorDestination.DISPLAYLIST);
    			gridParam = null;
    		}
    	}
    	return gridParam;
    }

	/**
	 * Builds a precipitation grid from the DSS file and pathname parts, with single-blank D and E
	 * parts. The generated name becomes gridName and the new grid is cached.
	 */
	private void createDefaultGrid()
	{
		// Have to have a part B, or we cannot generate the grid parameter
		if(pathPartB != null)
		{
			DataSet gridSet = DataManager.getParameterGridManager();
			gridName = gridSet.generateGridName(ParameterGridType.PRECIPITATION);
			String desc = pathPartB;
			gridParam = gridSet.addGrid(gridName,
				ParameterGridType.PRECIPITATION);
			if(gridParam != null)
			{
				gridParam.setDescription(desc);
				gridParam.setFilePath(this.dssFileName, true);
				DSSPathname dp = new DSSPathname();
				dp.setAPart(pathPartA);
				dp.setBPart(pathPartB);
				dp.setCPart(pathPartC);
				dp.setDPart(" ");
				dp.setEPart(" ");
				dp.setFPart(pathPartF);
				gridParam.setPathname(dp.getPathname());
				// Sets the static missing-data mode from the new grid's setting.
				updateDataSourceFlag(true);
			}
		}
	}

	/**
	 * Gets the grid for the specified time window.
	 * If unable to get a grid, then null is returned.
	 * 
	 * @param startTime	The beginning hec time.
	 * @param endTime	The ending hec time.
	 * @param errorCode	Receives the read status; -2 if there is no grid parameter.
	 * @return	The gridded data, or null if not found.
	 */
	public GridData getGridData(HecTime startTime, HecTime endTime,
		intContainer errorCode)
	{
		GridData gd = null;
		// Only a null cache triggers a lookup here. Unlike getGridParam, a cache whose name no
		// longer matches is used as is.
		if(gridParam == null)
			getGridParam();
		if(gridParam != null)
		{
			gd = gridParam.getGridWindow(startTime, endTime,
				2, errorCode);
		}
		else
			errorCode.value = -2;
		return gd;
	}
	
	/* 
	 * @see hms.model.met.precip.AbstractPrecip#computeSteps(java.util.List, int, hec.heclib.util.HecTime, int)
	 */
	@Override
	public int computeSteps(List subList, int stepCount,
			HecTime incrementalEndTime, int amountInterval)
	{
		// A fresh counter is used, so computeSteps does not tell its caller whether a grid was
		// found.
		intContainer gridUsed = new intContainer();
		return processTimeStep(subList, stepCount, incrementalEndTime,
				amountInterval, gridUsed);
	}

    /**
     * Calculate the accumulation for the time step
     * using the specified subbasin list.
     * 
     * @param subList	List of subbasin elements.
     * @param incrementalEndTime	End time of the current time step.
     * @param amountInterval 	Number of minutes in the time step.
     * @param gridUsed 	Will be incremented when data applied.
     * @return	Non-zero for errors.
     */
	private int processTimeStep(List subList, int stepCount,
    	HecTime incrementalEndTime, int amountInterval, 
    	intContainer gridUsed)
    {
    	// Listeners see the step start even when the step ends in error. The end notice comes only
    	// after every subbasin has accumulated.
    	notifyStartTime(incrementalEndTime);
    	int maxCount = subList.size();
		HecTime dataTimeWindow = new HecTime(incrementalEndTime);
		dataTimeWindow.addMinutes(getTimeShift());
		HecTime dataStartTime = new HecTime(dataTimeWindow);
		dataStartTime.subtractMinutes(amountInterval);
		intContainer errorCode = new intContainer();
		GridData gridData = getGridData(dataStartTime, dataTimeWindow,
			errorCode);
		int retVal = errorCode.value;
		if(retVal < -1)
			return retVal;
		else if(retVal != 0)
		{
			if(GridCell2.getMissingDataMode().equals(MissingDataMode.ZERO))
			{
				Object[] objArr = new Object[1];
				objArr[0] = DataUtil.formatTime(incrementalEndTime,
					false);
				ErrorProcessor.notifyError(
						20130, objArr, ErrorLevel.NOTE, 
						ErrorDestination.DISPLAYLIST);
			}
			else
			{
				Object[] objArr = new Object[2];
				objArr[0] = getGridName();
				objArr[1] = DataUtil.formatTime(incrementalEndTime,
					false);
				ErrorProcessor.notifyError(
						20131, objArr, ErrorLevel.ERROR, 
						ErrorDestination.DISPLAYLIST);
				return -1;
			}
		}
		else
			++gridUsed.value;
		for(int l = 0; l < maxCount; ++l)
    	{
       		Subbasin currentSubbasin = (Subbasin)subList.get(l);
    		MetComponent m = currentSubbasin.getPrecipitation();
    		// Every subbasin's precip component must be a GriddedPrecipMethod, or the cast throws.
    		GriddedPrecipMethod groc = (GriddedPrecipMethod) m;
    		retVal = groc.accumulateGrid(stepCount, gridData,
				incrementalEndTime, factor);
    		if(retVal != 0)
    			return retVal;
    	}
		notifyEndTime(incrementalEndTime);
    	// The step is abandoned with -1 after the end notice when checkSimulationMode stops the
    	// run.
    	if(checkSimulationMode() != 0)
    		return -1;
   		return 0;
    }
    
    /*
     * @see hms.model.met.precip.AbstractPrecip#runComputations(java.util.List)
     */
    public int runComputations(List subList)
    {
    	int retVal = 0;
    	Iterator iter = subList.iterator();
    	while(iter.hasNext())
    	{
    		Subbasin currentSubbasin = (Subbasin)iter.next();
    		MetComponent m = currentSubbasin.getPrecipitation();
    		retVal = m.runComputation();
    		// Stops at the first negative result. Otherwise the last result is returned.
    		if(retVal < 0)
    			break;
    	}
    	return retVal;
    }

    /**
	 * Writes parameter method specific
	 * data to the specified print writer.
	 * 
	 * @param printer The print writer to which input data is written.
	 * @return	Always 0.
	 */
	@Override
	public synchronized int writeParameters(PrintWriter printer)
	{
		int errorCode = 0;
		printer.println();
		printer.println("Precip Method Parameters: " + getMethod().toString());
		writeLastModified(printer);
		// getGridName may create a default grid as a side effect of writing.
		if(getGridName().length() > 0)
			printer.println("     Precip Grid Name: " + gridName);
		if(timeShift != 0)
			printer.println("     Time Shift: " + timeShift);
		printer.println("End:");
		super.writeParameters(printer);
		return errorCode;
	}

	/*
	 * @see hms.model.met.precip.AbstractPrecip#countSubBasins(java.util.List)
	 */
	@Override
	public int countSubBasins(List subbasinList)
	{
		// This method always reports zero subbasins.
		return 0;
	}

	public void notifyStartTime(HecTime startTime)
	{
		Iterator iter = getChildren().iterator();
		while(iter.hasNext())
		{
			try
			{
				// Children that are not PrecipTimeListener fail the cast and are skipped. next()
				// is still called once per child.
				PrecipTimeListener ptl = (PrecipTimeListener)iter.next();
				ptl.onStartTime(startTime);
			}
			catch(java.lang.ClassCastException cce){}
		}
	}

	public void notifyEndTime(HecTime endTime)
	{
		Iterator iter = getChildren().iterator();
		while(iter.hasNext())
		{
			try
			{
				PrecipTimeListener ptl = (PrecipTimeListener)iter.next();
				ptl.onEndTime(endTime);
			}
			catch(java.lang.ClassCastException cce){}
		}
	}

    /*
     * @see hms.model.met.precip.AbstractPrecip#finishMets(java.util.List)
     */
    @Override
    public void finishMets(List list)
    {
		ParameterGrid pg = getGridParam();
		if(pg != null)
			pg.resetIndices();
		super.finishMets(list);
    }

    /**
     * Checks the simulation mode and sends a note to the user
     * when it stops the computation.
     * 
     * @return 0 if OK, < 0 on error
     */
    public int checkSimulationMode()
    {
    	int errorCode = 0;
        // The run is stopped whenever isComputeEnabled returns true.
        if(ModelElement.isComputeEnabled())
        {
            ErrorProcessor.notifyError(
            		20134, null, ErrorLevel.NOTE, 
            		ErrorDestination.DISPLAYLIST);
            errorCode = -1;
        }
    	return errorCode;
    }

	/*
	 * Ignored by this method.
	 */
	@Override
	public void setKey(String keyName)
	{
	}
    
    private void notifyGridNameChanged()
    {
		refreshChildren();
		Iterator iter = getChildren().iterator();
		while(iter.hasNext())
		{
			try
			{
				PrecipTimeListener ptl = (PrecipTimeListener)iter.next();
				ptl.onGridNameChanged(gridName);
			}
			catch(java.lang.ClassCastException cce){}
		}
    }
    
    private void notifyTimeShiftChanged()
    {
		refreshChildren();
		Iterator iter = getChildren().iterator();
		while(iter.hasNext())
		{
			try
			{
				PrecipTimeListener ptl = (PrecipTimeListener)iter.next();
				ptl.onTimeShiftChanged(timeShift);
			}
			catch(java.lang.ClassCastException cce){}
		}
    }

//---------------------------PRIVATE DATA MEMBERS---------------------------//
	protected String dssFileName; // DSS filename for all gridded data.
	protected String pathPartA; // APart for DSS pathnames
	protected String pathPartB; // BPart for DSS pathnames
	protected String pathPartC; // CPart for DSS pathnames
	protected String pathPartF; // FPart for DSS pathnames

	/**
	 * Owned by this method. It is released and replaced when the grid name changes, and released
	 * in release().
	 */
	private GriddedParamListener paramListener;

	private GriddedData griddedData = new GriddedData();
	private int timeShift;
	private String gridSource;
	private HecTime startTime;
	private HecTime endTime;
	private int timeInterval;
	private int dataFoundCount;
}
