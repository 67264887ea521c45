package hms.model.data;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.AppVersion;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelComponent;
import hms.model.Project;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
* Stores and organizes the various paired data tables, grouped by paired data type.
*/

public class PairedDataStore extends ModelComponent
{
	/** List of Precipitation Melt Rate Tables. */
	protected List 		meltRateTables;
	
	/** List of Precipitation Cold Rate Tables. */
	protected List 		coldRateTables;
	
	/** List of Routing Diameter Percent Tables. */
	protected List 		diameterPercentTables;
	
	/** List of Routing Distance Elevation Tables. */
	protected List 		distanceElevationTables;
	
	/** List of Precipitation Duration Tables. */
	protected List 		durationPrecipTables;
	
	/** List of Elevation Area Tables. */
	protected List 		elevationAreaTables;
	
	/** List of Elevation Conveyance Tables. */
	protected List 		elevationConveyanceTables;
	
	/** List of Elevation Evaporation Tables. */
	protected List 		elevationEvaporationTables;
	
	/** List of Elevation Storage Tables. */
	protected List 		elevationStorageTables;
	
	/** List of Loss Evaporation Patterns. */
	protected List 		evaporationPatterns;
	
	/** List of Precipitation Groundmelt Patterns. */
	protected List 		groundmeltPatterns;
	
	/** List of Channel Inflow Diversion Tables. */
	protected List 		inflowDiversionTables;
	
	/** List of Precipitation Interception Patterns. */
	protected List 		interceptionPatterns;
	
	/** List of Channel Percent Patterns. */
	protected List 		percentPatterns;
	
	/** List of Precipitation Evaporation Tables. */
	protected List 		precipEvaporationTables;
	
	/** List of Precipitation Probability Distributions. */
	protected List 		probabilityDistributions;
	
	/** List of Routing Percent Tables. */
	protected List 		percentTables;
	
	/** List of Routing Stage Flow Tables. */
	protected List 		stageFlowTables;
	
	/** List of Routing Storage Outflow Tables. */
	protected List 		storageOutflowTables;
	
	/** List of Evaporation Temperature Evaporation Tables. */
	protected List 		temperatureEvaporationTables;
	
	/** List of Transform Unit Hydrograph Tables. */
	protected List 		uhgTables;
	
	/** Hash Map of the different paired data tables stored by Paired Data Type. */
	protected HashMap 	tablesByType;
	
	/** Paired Data Store File Path. */
	protected String	filePath;

	/** Master project model for the paired data store. */
	protected Project project;
    
    
    /**
     * Initial Paired Data Store Constructor
     * 
     * @param project Project Model
     * @param filePath Project file path passed on when loading the paired data.
     * @param legacyDataMap Hash Map of legacy datasets passed on when loading the paired data.
     */
    public PairedDataStore( Project project, String filePath, HashMap legacyDataMap)
    {
		super( "" );
		
		this.project = project;
		// The filePath argument is not kept as the store's path. It reaches load as the project
		// file path handed to each entry, while the store's own file comes from resolveFilePath.
		this.filePath = "";
		
		// Master hashmap for the different paired data tables stored by paired data type
		tablesByType = new HashMap();
		
		// Cold Rate Table
		coldRateTables = new ArrayList();
		// Every type that can be loaded or created needs a list registered here. For any other
		// type, getList reports error 10530 and returns null.
		tablesByType.put( PairedDataType.ATI_COLDRATE, coldRateTables );
		
		// Melt Rate Table
		meltRateTables = new ArrayList();
		tablesByType.put( PairedDataType.ATI_MELTRATE, meltRateTables );
		
		// Routing, Diameter-% table
		diameterPercentTables = new ArrayList();
		tablesByType.put( PairedDataType.DIAMETER_PERCENT_TABLE, diameterPercentTables );
		
		// Routing, Distance-Elevation Table
		distanceElevationTables = new ArrayList();
		tablesByType.put( PairedDataType.DISTANCE_ELEVATION_TABLE, distanceElevationTables );
		
		// Precipitation Duration-Precip Table
		durationPrecipTables = new ArrayList();
		tablesByType.put( PairedDataType.DURATION_PRECIP, durationPrecipTables );

		// Elevation Area Table
		elevationAreaTables = new ArrayList();
		tablesByType.put( PairedDataType.ELEVATION_AREA_TABLE, elevationAreaTables );
		
		// Elevation Conveyance Table
		elevationConveyanceTables = new ArrayList();
		tablesByType.put( PairedDataType.ELEVATION_CONVEYANCE_TABLE, elevationConveyanceTables );
		
		// Elevation Evaporation Table
		elevationEvaporationTables = new ArrayList();
		tablesByType.put( PairedDataType.ELEVATION_EVAPORATION, elevationEvaporationTables );
		
		// Elevation Storage Table
		elevationStorageTables = new ArrayList();
		tablesByType.put( PairedDataType.ELEVATION_STORAGE_TABLE, elevationStorageTables );
		
		// Evapotranspiration Annual Pattern
		evaporationPatterns = new ArrayList();
		tablesByType.put( PairedDataType.EVAPORATION_PATTERN, evaporationPatterns );
		
		// Precipitation GroundMelt Pattern
		groundmeltPatterns = new ArrayList();
		tablesByType.put( PairedDataType.GROUNDMELT_PATTERN, groundmeltPatterns );
		
		// Channel Inflow Diversion Table
		inflowDiversionTables = new ArrayList();
		tablesByType.put( PairedDataType.INFLOW_DIVERSION_TABLE, inflowDiversionTables );

		// Precipitation Interception Pattern
		interceptionPatterns = new ArrayList();
		tablesByType.put( PairedDataType.INTERCEPTION_PATTERN, interceptionPatterns );
		
		// Channel Percent Pattern
		percentPatterns = new ArrayList();
		tablesByType.put( PairedDataType.PERCENT_PATTERN, percentPatterns );
		
		// Precipitation Evaporation Table
		precipEvaporationTables = new ArrayList();
		tablesByType.put( PairedDataType.PRECIP_EVAPORATION, precipEvaporationTables );
		
		// Precipitation Probability Distribution
		probabilityDistributions = new ArrayList();
		tablesByType.put( PairedDataType.PROBABILITY_DISTRIBUTION, probabilityDistributions );

		// Routing, Percent Table
		percentTables = new ArrayList();
		tablesByType.put( PairedDataType.PERCENT_TABLE, percentTables );

		// Routing, Stage-Flow Table
		stageFlowTables = new ArrayList();
		tablesByType.put( PairedDataType.STAGE_FLOW_TABLE, stageFlowTables );

		// Routing, Storage-Outflow Table
		storageOutflowTables = new ArrayList();
		tablesByType.put( PairedDataType.STORAGE_OUTFLOW_TABLE, storageOutflowTables );
		
		// Evapotranspiration, Temperature Table
		temperatureEvaporationTables = new ArrayList();
		tablesByType.put( PairedDataType.TEMPERATURE_EVAPORATION, temperatureEvaporationTables );

		// Transform, Unit Hydrograph Table
		uhgTables = new ArrayList();
		tablesByType.put( PairedDataType.UHG_TABLE, uhgTables );
		
        // Loading runs last, after all lists exist, with legacy conversion on and external data
        // not skipped.
        load( filePath, legacyDataMap, true, false );
    }

    /**
     * Closes the Paired Data Store.
     */
    public void release()
    {
    	releaseReferences();
    }
        
    /**
     * Closes everything in the Paired Data Store.
     * (Note: Passes to the ModelComponent releaseReferences())
     */
    @Override
    public void releaseReferences()
    {
        Iterator iterator = tablesByType.keySet().iterator();
        while( iterator.hasNext() ) 
        {
        	List list = (List)tablesByType.get( iterator.next() );
    		releaseList( list );
        }
		// After release the map is empty, so size() is 0 and every getList call reports error
		// 10530.
		tablesByType.clear();
    	super.releaseReferences();
    }
    
    /**
     * Removes a list a paired data tables from the Paired Data Store.
     * 
     * @param PairedDataList List of PairedDataTables to remove from the Paired Data Store.
     */
    private void releaseList( List PairedDataList )
    {
        if ( PairedDataList != null )
        {
        	int size = PairedDataList.size();
        	for (int tableCount = 0; tableCount < size; tableCount++)
        	{
        		((PairedData)PairedDataList.get(tableCount)).dispose();
        	}
            PairedDataList.clear();
        }
    }
    
    /**
     * Sets File Path Name of the Paired Data Store File.
     * 
     * @param filePath	A new file path name for the paired data store file.
     * 
     */
    public void setFilePath( String filePath )
    {
    	this.filePath = filePath;
    }
    
    /**
     * Gets a list of all the entries (paired data tables) the Paired Data Store.
     * 
     * @return List of all the paired data tables in the paired data store.
     */
    public List getAllEntries()
    {
        // The result is a new list, so changing it does not alter the store. Entries come grouped
        // by type in the order listed here; 50 is only the starting capacity.
        ArrayList list = new ArrayList( 50 );
        list.addAll( meltRateTables );
		list.addAll( coldRateTables );
		list.addAll( diameterPercentTables );
		list.addAll( distanceElevationTables );
        list.addAll( durationPrecipTables );
        list.addAll( elevationAreaTables );
        list.addAll( elevationConveyanceTables );
        list.addAll( elevationEvaporationTables );
        list.addAll( elevationStorageTables );
        list.addAll( evaporationPatterns );
        list.addAll( groundmeltPatterns );
        list.addAll( inflowDiversionTables );
        list.addAll( interceptionPatterns );
        list.addAll( percentPatterns );
        list.addAll( precipEvaporationTables );
        list.addAll( probabilityDistributions );
        list.addAll( percentTables );
        list.addAll( stageFlowTables );
        list.addAll( storageOutflowTables );
        list.addAll( temperatureEvaporationTables );
        list.addAll( uhgTables );
        return list;
    }
    
    /**
     * Finds a paired data table by name and type.
     * 
     * @param name Name of the paired data table.
     * @param type PairedDataType
     * 
     * @return	The paired data table, or null if not found.
     */
    public PairedDataTable getTable( String name, PairedDataType type )
    {
        return (PairedDataTable)findEntry( name, type );
    }
    
    /**
     * Finds a time pattern by name and type.
     * 
     * @param name Name of the time pattern.
     * @param type PairedDataType
     * 
     * @return	The time pattern, or null if not found.
     */
    public TimePattern getTimePattern( String name, PairedDataType type )
    {
        return (TimePattern)findEntry( name, type );
    }
    
    /**
     * Finds a paired data table in the Paired Data Store.
     * 
     * @param name PairedDataTable to find in the Paired Data Store.
     * @param type PairedDataTable type.
     * @return If found, the PairedDataTable. Otherwise, returns null. 
     */
    synchronized public PairedData findEntry( String name, PairedDataType type )
    {
        if ( name != null && name.length() >= 1 )
        {
            List list = getList( type );
            if ( list != null )
            {
                Iterator iterator = list.iterator();
                while ( iterator.hasNext() )
                {
                    PairedData e = (PairedData)iterator.next();
                    // Names match through the shared comparator rather than equals, so anything it
                    // treats as equal counts as the same name. A null or empty name returns null
                    // without a lookup.
                    if(DataUtil.getNameComparator().compare(e.getXRecord(), name) == 0)
                    {
                        return e;
                    }
                }
                return null;
            }
            else
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }
    
    /* (non-Javadoc)
     * @see hms.model.ModelComponent#getLastComponentModifiedTime()
     */
    @Override
    public HecTime getLastComponentModifiedTime()
    {
        HecTime lastTime = new HecTime();
        
        List allEntries = getAllEntries();
        
        Iterator iterator = allEntries.iterator();
        while(iterator.hasNext())
        {
            PairedData pairedData = (PairedData)iterator.next();
            
            // The first defined entry time seeds the result, and entries without a defined time
            // are skipped. If no entry has a defined time, the fresh HecTime is returned
            // unchanged.
            if(!lastTime.isDefined() && pairedData.getLastTime().isDefined())
            {
                lastTime.set(pairedData.getLastTime());
            }
            else if(lastTime.isDefined() && pairedData.getLastTime().isDefined() && 
				pairedData.getLastTime().greaterThan(lastTime))
            {
                lastTime.set(pairedData.getLastTime());
            }//end else-if
        }//end while
        
        return lastTime;
    }
    
    /* (non-Javadoc)
     * @see hms.model.ModelComponent#getLastDependentModifiedTime()
     */
    @Override
    public HecTime getLastDependentModifiedTime()
    {
        return new HecTime();
    }
    
    /**
     * Gets a List of all the entries of a particular PairedDataType.
     * 
     * @param ptype PairedDataType
     * 
     * @return	List of PairedDataTables that match the paired
     * 			data type requested.
     */
    public List getList( PairedDataType ptype )
    {
    	// A type with no registered list gets null. A null type throws NullPointerException at
    	// ptype.toString().
    	List tbl = (List)tablesByType.get(ptype);
        if ( tbl == null )
        {
        	ErrorProcessor.notifyError( 
        		10530, 
        		new Object[] { ptype.toString() },
        		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
       }
        return tbl;
    }
    
    /**
     * Gets the size of the Paired Data Store.
     * 
     * @return Size of the paired data store.
     */
    public int size()
    {
    	int size = 0;
    	Iterator tableEntry = tablesByType.values().iterator();
        while (tableEntry.hasNext())
        {
        	size = ((List)tableEntry.next()).size() + size;
        }
        return size;
    }
    
    /**
     * Creates a new paired data table with a given name in the paired data store;
     * returns null if a table with that name already exists.
     * 
     * @param name Name of the Paired Data Table.
     * @param type Paired Data Table Type.
     * 
     * @return The new PairedDataTable, or null.
     */
    public PairedDataTable getOrCreateTable( String name, PairedDataType type )
    {
        // The cast throws ClassCastException if the type's class is not a PairedDataTable; a null
        // result casts without error.
        return (PairedDataTable)createEntry( name, "", type );
    }
    
    /**
     * Creates a new time pattern with a given name in the paired data store;
     * returns null if a pattern with that name already exists.
     * 
     * @param name Name of the time pattern.
     * @param type Time Pattern Type.
     * 
     * @return The new time pattern, or null.
     */
    public TimePattern getOrCreatePattern( String name, PairedDataType type )
    {
        return (TimePattern)createEntry( name, "", type );
    }
    
    /**
     * Creates a new paired data entry with a given name in the paired data store;
     * returns null if an entry with that name already exists.
     * 
     * @param name Name of the Paired Data Table.
     * @param type Paired Data Table Type.
     * 
     * @return The new PairedData entry, or null.
     */
    public PairedData getOrCreateEntry( String name, PairedDataType type )
    {
        return createEntry( name, "", type );
    }

    /**
     * Creates a new paired data table and adds it to the paired data store.
     * 
     * @param name Name of the Paired Data Table.
     * @param units DSS Units
     * @param type Paired Data Table Type
     * 
     * @return New PairedData table.
     */
    synchronized public PairedData createEntry( String name, String units, PairedDataType type )
    {
        // The save check comes first, so a read-only store rejects the call before any name is
        // defaulted or checked.
        if (savePermitted() == false)
        {
        	ErrorProcessor.notifyError( 
        		10215,
        		null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
        	return null;
        }
        
        if ((name == null) || (name.length() == 0))
		{
			// The default name is not reserved; it is only free at this moment.
			name = defaultName( type );
			ErrorProcessor.notifyError(
				10531,
				new Object[]{ name }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
		}

        List list = getList( type );
        if ( list == null )
        {
        	ErrorProcessor.notifyError( 10530,
        		new Object[] { type.toString() },
        		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
        	return null;
        }
        
        Iterator iterator = list.iterator();
        while ( iterator.hasNext() )
        {
             PairedData e = (PairedData)iterator.next();

             // A duplicate name within one type is rejected with error 10532; the same name under
             // another type is allowed.
             if( DataUtil.getNameComparator().compare(name, e.getXRecord()) == 0 )
             {
             	ErrorProcessor.notifyError( 10532,
             		new Object[] { name, null },
             		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
             	return null;    
             }
        }
        // newEntry returns null when reflection fails; then nothing is added and no event fires.
        PairedData e = newEntry(name, units, type );
        if ( e != null )
        {
            list.add( e );
            fireEntryAdded( e );
        }
        return e;    
    }

    /**
     * Replaces an existing Paired Date table with a new one.
     * 
     * @param entry Paired Data Entry (Table) to replace.
     * 
     * @return New Paired Data Table.
     */
    public PairedData replaceEntry( PairedData entry )
    {
        if ( entry != null )
        {
        	// Unlike createEntry, this checks neither savePermitted nor the name. It appends the
        	// entry even when none matched, so it also serves as an add. The replaced entry is
        	// removed and announced but not disposed, unlike in removeEntry.
        	List list = getList( entry.getPairedDataType() );
            PairedData e = findEntry( entry.getXRecord(), entry.getPairedDataType()  );
            if ( e != null )
            {
            	list.remove( e );
            	fireEntryRemoved( e );
            }
            list.add(entry);
            fireEntryAdded( entry );
        }
        return entry;    
    }
    
    /**
     * Copies a paired data table into this PairedDataStore.
     * 
     * @param oldPDTable Paired Data Table to Copy.
     * @param shouldDataBeCopied If true the table's DSS records are copied as well.
     * @param version Model version the table comes from.
     * 
     * @return Copied Paired Data Table added to the Paired Data Store.
     */
    synchronized public PairedData copyEntry( PairedData oldPDTable, boolean shouldDataBeCopied, String version )
    {
        if (savePermitted() == false )
        {
        	ErrorProcessor.notifyError( 
        		10215,
        		null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
        	return null;
        }
        if (oldPDTable == null)
		{
			return null;
		}
        List list = getList( oldPDTable.getPairedDataType() );
        if ( list == null )
        {
        	ErrorProcessor.notifyError( 10530, 
        		new Object[] { oldPDTable.getPairedDataType().toString() },
        		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
        	return null;
       }
        
		String newXName = oldPDTable.getXRecord();
		// A source whose name is already taken in this store is copied under a fresh default name
		// such as "Table 3".
		if ( nameExists( oldPDTable.getXRecord(), oldPDTable.getPairedDataType() ) )
			newXName = defaultName(oldPDTable.getPairedDataType());
			
        PairedData newTable = null;
        // New tables point at "<project>.dss" in the project directory, built from the project
        // name through buildSafeFileName.
        String filePath = DataManager.getProject().name();
		filePath = StringUtil.buildSafeFileName(filePath, ".dss");
		filePath = StringUtil.resolvePath(DataManager.getProject().projectDirectory(), filePath );
		// The branches are tested in order and the first matching instanceof wins, so the
		// AnnualPattern test must stay ahead of TimePattern. A source of any other class leaves
		// newTable null, so nothing is added and null is returned.
		if ( oldPDTable instanceof PairedDataTable )
		{
			newTable = new PairedDataTable( (PairedDataTable) oldPDTable, newXName, filePath);
			if (oldPDTable.isUseExternalDssFile() && shouldDataBeCopied)
			{
				String backupFileName = StringUtil.buildSafeFileName(DataManager.getProject().name()+"_PairedData", ".dss");
				String backupFilePath = StringUtil.resolvePath(DataManager.getProject().projectDirectory(), backupFileName);					
				HecDSSUtilities backupDSSFile = new HecDSSUtilities();
				backupDSSFile.setDSSFileName(backupFilePath);
				HecDSSUtilities tempDssFile = new HecDSSUtilities();
				// getUnits() supplies the source DSS file name here, as in getDssFileNames.
				tempDssFile.setDSSFileName(newTable.getUnits());
				boolean recordExists = false;
				// A record already at this pathname in the shared "<project>_PairedData.dss" file
				// is not overwritten. The copy is staged in a "$"-prefixed file and stored under a
				// new F part instead.
				if ( backupDSSFile.recordExists(newTable.getCoordinates()) )
					recordExists = true;
				Vector copyPaths = new Vector();
				copyPaths.add(newTable.getCoordinates());
				if ( recordExists )
				{
					HecDSSUtilities duplicateDSSFile = new HecDSSUtilities();
					String tempFileName = StringUtil.resolvePath(DataManager.getProject().projectDirectory(), "$" + backupFileName);
					duplicateDSSFile.setDSSFileName(tempFileName);
					duplicateDSSFile.copyRecordsInto(tempDssFile, copyPaths);
					DSSPathname duplicatePath = new DSSPathname((String)copyPaths.get(0));
					String fPartOrig = duplicatePath.fPart();
					DSSPathname pathWork = new DSSPathname();
					Vector newCopyPaths = new Vector();
					newCopyPaths.addAll(copyPaths);
					// look for an F part with a numeric suffix that is not yet in the paired data file
					for ( int ii = 2; ii < 99; ii++ )
					{
						boolean fPartOkay = true;
						String fPartWork = fPartOrig.concat("-"+Integer.toString(ii));
						pathWork.setPathname((String)newCopyPaths.remove(0));
						pathWork.setFPart(fPartWork);
						newCopyPaths.add(pathWork.pathname());
						if ( backupDSSFile.recordExists(pathWork.pathname()) )
							fPartOkay = false;
						if ( fPartOkay )
						{
							duplicateDSSFile.duplicateRecords(copyPaths, newCopyPaths);
							backupDSSFile.copyRecordsInto(duplicateDSSFile, newCopyPaths);
							
							newTable.saveTo(backupFileName, true, false);
							
							DSSPathname tempPathname = new DSSPathname();
							tempPathname.setPathname(newTable.getCoordinates());
							tempPathname.setFPart(fPartWork);
							newTable.deleteFrom(tempPathname.pathname(), true);
							
							// close
							duplicateDSSFile.close();
							File f1 = new File(tempFileName);
							f1.delete();
							f1 = null;
							break;
						}
					}
				}
				else
				{
					backupDSSFile.copyRecordsInto(tempDssFile, copyPaths);
					// With no clash, the record is copied straight into the shared file and the
					// table is saved there.
					newTable.saveTo(backupFilePath, true, true);
				}
				tempDssFile.close();
				backupDSSFile.close();
			}
		}
		else if ( oldPDTable instanceof AnnualPattern )
		{
			newTable = new AnnualPattern( (AnnualPattern) oldPDTable, newXName, filePath);
			if (oldPDTable.isUseExternalDssFile() && shouldDataBeCopied)
			{
				String backupFileName = StringUtil.buildSafeFileName(DataManager.getProject().name()+"_PairedData", ".dss");
				String backupFilePath = StringUtil.resolvePath(DataManager.getProject().projectDirectory(), backupFileName);					
				HecDSSUtilities backupDSSFile = new HecDSSUtilities();
				backupDSSFile.setDSSFileName(backupFilePath);
				HecDSSUtilities tempDssFile = new HecDSSUtilities();
				tempDssFile.setDSSFileName(newTable.getUnits());
				boolean recordExists = false;
				DSSPathname pn = new DSSPathname(newTable.getCoordinates());
				// The D part is overwritten with a fixed value before the lookup. Annual patterns
				// are therefore matched under that path, not under the stored coordinates as they
				// are.
				pn.setDPart("01JAN1900");
				if ( backupDSSFile.recordExists(pn.getPathname()) )
					recordExists = true;
				Vector copyPaths = new Vector();
				copyPaths.add(pn.getPathname());
				if ( recordExists )
				{
					HecDSSUtilities duplicateDSSFile = new HecDSSUtilities();
					String tempFileName = StringUtil.resolvePath(DataManager.getProject().projectDirectory(), "$" + backupFileName);
					duplicateDSSFile.setDSSFileName(tempFileName);
					duplicateDSSFile.copyRecordsInto(tempDssFile, copyPaths);
					DSSPathname duplicatePath = new DSSPathname((String)copyPaths.get(0));
					String fPartOrig = duplicatePath.fPart();
					DSSPathname pathWork = new DSSPathname();
					Vector newCopyPaths = new Vector();
					newCopyPaths.addAll(copyPaths);
					// look for an F part with a numeric suffix that is not yet in the paired data file
					for ( int ii = 2; ii < 99; ii++ )
					{
						boolean fPartOkay = true;
						String fPartWork = fPartOrig.concat("-"+Integer.toString(ii));
						pathWork.setPathname((String)newCopyPaths.remove(0));
						pathWork.setFPart(fPartWork);
						newCopyPaths.add(pathWork.pathname());
						if ( backupDSSFile.recordExists(pathWork.pathname()) )
							fPartOkay = false;
						if ( fPartOkay )
						{
							duplicateDSSFile.duplicateRecords(copyPaths, newCopyPaths);
							backupDSSFile.copyRecordsInto(duplicateDSSFile, newCopyPaths);
							
							newTable.saveTo(backupFileName, true, false);
							
							DSSPathname tempPathname = new DSSPathname();
							tempPathname.setPathname(newTable.getCoordinates());
							tempPathname.setFPart(fPartWork);
							newTable.deleteFrom(tempPathname.pathname(), true);
							
							// close
							duplicateDSSFile.close();
							File f1 = new File(tempFileName);
							f1.delete();
							f1 = null;
							break;
						}
					}
				}
				else
				{
					backupDSSFile.copyRecordsInto(tempDssFile, copyPaths);
					newTable.saveTo(backupFilePath, true, true);
				}
				tempDssFile.close();
				backupDSSFile.close();
			}
		}
		else if ( oldPDTable instanceof TimePattern )
		{
			newTable = new TimePattern( (TimePattern) oldPDTable, newXName, filePath);
			if (oldPDTable.isUseExternalDssFile() && shouldDataBeCopied)
			{
				String backupFileName = StringUtil.buildSafeFileName(DataManager.getProject().name()+"_PairedData", ".dss");
				String backupFilePath = StringUtil.resolvePath(DataManager.getProject().projectDirectory(), backupFileName);					
				HecDSSUtilities backupDSSFile = new HecDSSUtilities();
				backupDSSFile.setDSSFileName(backupFilePath);
				HecDSSUtilities tempDssFile = new HecDSSUtilities();
				tempDssFile.setDSSFileName(newTable.getUnits());
				boolean recordExists = false;
				if ( backupDSSFile.recordExists(newTable.getCoordinates()) )
					recordExists = true;
				Vector copyPaths = new Vector();
				copyPaths.add(newTable.getCoordinates());
				if ( recordExists )
				{
					HecDSSUtilities duplicateDSSFile = new HecDSSUtilities();
					String tempFileName = StringUtil.resolvePath(DataManager.getProject().projectDirectory(), "$" + backupFileName);
					duplicateDSSFile.setDSSFileName(tempFileName);
					duplicateDSSFile.copyRecordsInto(tempDssFile, copyPaths);
					DSSPathname duplicatePath = new DSSPathname((String)copyPaths.get(0));
					String fPartOrig = duplicatePath.fPart();
					DSSPathname pathWork = new DSSPathname();
					Vector newCopyPaths = new Vector();
					newCopyPaths.addAll(copyPaths);
					// look for an F part with a numeric suffix that is not yet in the paired data file
					for ( int ii = 2; ii < 99; ii++ )
					{
						boolean fPartOkay = true;
						String fPartWork = fPartOrig.concat("-"+Integer.toString(ii));
						pathWork.setPathname((String)newCopyPaths.remove(0));
						pathWork.setFPart(fPartWork);
						newCopyPaths.add(pathWork.pathname());
						if ( backupDSSFile.recordExists(pathWork.pathname()) )
							fPartOkay = false;
						if ( fPartOkay )
						{
							duplicateDSSFile.duplicateRecords(copyPaths, newCopyPaths);
							backupDSSFile.copyRecordsInto(duplicateDSSFile, newCopyPaths);
							
							newTable.saveTo(backupFileName, true, false);
							
							DSSPathname tempPathname = new DSSPathname();
							tempPathname.setPathname(newTable.getCoordinates());
							tempPathname.setFPart(fPartWork);
							newTable.deleteFrom(tempPathname.pathname(), true);
							
							// close
							duplicateDSSFile.close();
							File f1 = new File(tempFileName);
							f1.delete();
							f1 = null;
							break;
						}
					}
				}
				else
				{
					backupDSSFile.copyRecordsInto(tempDssFile, copyPaths);
					newTable.saveTo(backupFilePath, true, true);
				}
				tempDssFile.close();
				backupDSSFile.close();
			}
		}
        if ( newTable != null )
        {
            list.add(newTable);
            
            // convert the table units when the table comes from an older version
            if (version.length() == 0 || AppVersion.compareVersions(version, "3.2") <= 0)
            {
            	setTableUnits( newTable );
            }
            if (version.length() == 0 || AppVersion.compareVersions(version, "3.5") <= 0)
            {
            	setColdRateUnits( newTable );
            }
            fireEntryAdded( newTable );
        }
        return newTable;  
    }
    
    /**
     * Paired Data Store Table Factory: factory method to create a new 
     * paired data table based on the type of the table (that requires a
     * separate java class type).
     * 
     * @param name Name of the paired data table
     * @param units Paired data table units (used with DSS file).
     * @param type Paired data table type.
     * 
     * @return PairedData New Paired Data Table
     */
    private PairedData newEntry( String name, String units, PairedDataType type )
    {
    	PairedData entry = null;
        try
        {
            // The class name is "hms.model.data." plus the type's class suffix, and the class
            // needs a public (String, PairedDataType) constructor. Any failure is printed and null
            // is returned.
            String e_class = "hms.model.data.".concat(type.getClassSuffix());
            Class c = Class.forName(e_class);
            Class parmTypes[] = new Class[] { String.class, PairedDataType.class };
            Constructor ct = c.getConstructor(parmTypes);
            Object arglist[] = new Object[] { name, type };
            entry = (PairedData)ct.newInstance(arglist);
            entry.setUnits(units);
        }
        catch ( ClassNotFoundException e )
        {
           System.out.println(e);
        }
        catch ( Exception e)
        {
        	System.out.println( e );
        	e.printStackTrace();
        }
        return entry;   
    }
    
    /**
     * Paired Data Store Table Factory: factory method to clone a new 
     * paired data table based on the type of the table (that requires a
     * separate java class type).
     * 
     * @param table Paired Data Table.
     * @param name Name of the paired data table
     * 
     * @return PairedData New Paired Data Table clone.
     */
    private PairedData cloneEntry( PairedData table, String name )
    {
    	PairedData entry = null;
        try
        {
            String e_class = "hms.model.data.".concat(table.getPairedDataType().getClassSuffix());
            Class c = Class.forName(e_class);
            // getConstructor matches parameter types exactly. The subclass must therefore declare
            // a public constructor whose first parameter is its own class, not PairedData.
            Class parmTypes[] = new Class[] { c, String.class };
            Constructor ct = c.getConstructor(parmTypes);
            Object arglist[] = new Object[] { table, name };
            entry = (PairedData)ct.newInstance(arglist);
        }
        catch ( ClassNotFoundException e )
        {
           System.out.println(e);
        }
        catch ( InvocationTargetException e )
        {
        	System.out.println( e );
        }
        catch ( Exception e)
        {
        	System.out.println( e );
        	e.printStackTrace();
        }
        return entry;   
    }
    
    /**
     * Duplicates a paired data table in the paired data store and gives it a new name.
     * 
     * @param src Name of the source paired data table.
     * @param name New name of the destination paired data table.
     * @param type Paired data table type.
     * 
     * @return PairedData Cloned (duplicated) paired data table.
     */
    synchronized public PairedData duplicateEntry( String src, String name, PairedDataType type )
    {        
        if (savePermitted() == false)
        {
        	ErrorProcessor.notifyError( 10215, 
        		null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
        	return null;
        }
        PairedData srcEntry = null;
        PairedData entry = null;
        
        if ((name == null) || (name.length() == 0))
		{
			name = defaultName( type );
			ErrorProcessor.notifyError( 10531, 
				new Object[]{ name }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
		}
		
		// Truncation keeps max-1 characters and runs before the duplicate check, so the shortened
		// name is the one that must be unique. Example: with a limit of 32, a 40-character name
		// becomes 31 characters.
		if (name.length() > NameDefaults.DEFAULT.getMaxLength())
		{
			ErrorProcessor.notifyError( 10542, new Object[]{
				name, Integer.toString(NameDefaults.DEFAULT.getMaxLength()) }, 
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
			name = name.substring(0, NameDefaults.DEFAULT.getMaxLength()-1);
		}

		// The target name is defaulted and truncated before the source is validated, so a bad
		// source still reports the name warnings first.
		if ((src == null) || (src.length() == 0))
		{
			ErrorProcessor.notifyError( 
				10533, 
				null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
			return null;
		}

        List list = getList( type );
        if ( list == null )
        {
 			ErrorProcessor.notifyError( 10530,
 				new Object[] { type.toString() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
			return null;
        }
        
        Iterator iterator = list.iterator();
        while ( iterator.hasNext() )
        {
             PairedData e = (PairedData)iterator.next();
             if(DataUtil.getNameComparator().compare(name, e.getXRecord()) == 0)
             {
             	ErrorProcessor.notifyError( 
             		10532, 
             		new Object[] { name, null },
             		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
             	return null;
            }
        }
        iterator = list.iterator();
        while ( iterator.hasNext() )
        {
             PairedData e = (PairedData)iterator.next();
             if(DataUtil.getNameComparator().compare(src, e.getXRecord()) == 0)
             {
             	srcEntry = e;
             	break;
            }
        }
        if ( srcEntry == null )
        {
         	ErrorProcessor.notifyError( 10535, 
         		new Object[] { src },
         		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
         	return null;
		}
        
        entry = cloneEntry(srcEntry, name );
        if ( entry != null )
        {
         	list.add(entry);
         	fireEntryAdded( entry );
        }
        return entry;
    }

    /**
     * Renames a paired data entry in the Paired Data Store.
     * 
     * @param oldName Name of paired data entry to rename.
     * @param newName New name for the paired data entry.
     * @param type Paired data table type.
     * 
     * @return PairedData entry that has been renamed.
     */
    synchronized public PairedData renameEntry( String oldName, String newName, PairedDataType type )
    {        
        if (savePermitted() == false)
        {
        	ErrorProcessor.notifyError( 10215, 
        		null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
        	return null;
        }
        PairedData srcEntry = null;
        
        if ((newName == null) || (newName.length() == 0))
		{
			newName = defaultName( type );
			ErrorProcessor.notifyError( 10531, 
				new Object[]{ newName }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
		}
		
		// Same truncation as duplicateEntry: max-1 characters are kept, before the duplicate
		// check.
		if (newName.length() > NameDefaults.DEFAULT.getMaxLength())
		{
			ErrorProcessor.notifyError( 10542, new Object[]{
				newName, Integer.toString(NameDefaults.DEFAULT.getMaxLength()) }, 
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
			newName = newName.substring(0, NameDefaults.DEFAULT.getMaxLength()-1);
		}

		if ((oldName == null) || (oldName.length() == 0))
		{
			ErrorProcessor.notifyError( 10534, 
				null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
			return null;
		}

        List list = getList( type );
        if ( list == null )
        {
 			ErrorProcessor.notifyError( 10530,
 				new Object[] { type.toString() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
			return null;
        }
        
        Iterator iterator = list.iterator();
        while ( iterator.hasNext() )
        {
             PairedData e = (PairedData)iterator.next();
             // Renaming an entry to its current name fails with 10532, because the entry itself
             // matches the new name.
             if(DataUtil.getNameComparator().compare(newName, e.getXRecord()) == 0)
             {
             	ErrorProcessor.notifyError( 
             		10532, 
             		new Object[] { newName, null },
             		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
             	return null;
            }
        }
        iterator = list.iterator();
        while ( iterator.hasNext() )
        {
             PairedData e = (PairedData)iterator.next();
             if(DataUtil.getNameComparator().compare(oldName, e.getXRecord()) == 0)
             {
             	srcEntry = e;
             	break;
            }
        }
        if ( srcEntry == null )
        {
         	ErrorProcessor.notifyError( 10535, 
         		new Object[] { oldName },
         		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
         	return null;
		}
        
        // Only the name changes; the entry keeps its list position and its data.
        srcEntry.setName(newName);
        fireEntryRenamed( oldName, srcEntry );
        return srcEntry;
    }
    
    /**
     * Removes a Paired Data Table from the Paired Data Store.
     * 
     * @param name Name of the paired data table entry to remove from the Paired Data Store.
     * @param type Paired data table type.
     * 
     * @return 0 if entry removed successfully; otherwise it returns -1.
     */
    synchronized public int removeEntry( String name, PairedDataType type )
    {
        if (savePermitted() == false)
        {
        	ErrorProcessor.notifyError( 10215, 
        		null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
        	return -1;
        }
        List list = getList( type );
        if ( list == null )
        {
        	ErrorProcessor.notifyError( 10530,
                    new Object[] { type.toString() },
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
        	return -1;
        }
        
        Iterator iterator = list.iterator();
        while ( iterator.hasNext() )
        {
             PairedData e = (PairedData)iterator.next();
             if (DataUtil.getNameComparator().compare( name, e.getXRecord()) == 0)
             {
            	 // Entries kept in an external DSS file are not reset; all others are reset before
            	 // removal.
            	 if ( ! e.isUseExternalDssFile() )
            		 e.reset();
                 // Returning right after the removal means the iterator is never used once the
                 // list has changed. The entry is disposed only after observers have been told, so
                 // they still receive a live object.
                 list.remove(e);
                 fireEntryRemoved( e );
                 e.dispose();
                 return 0;
             }
        }
        ErrorProcessor.notifyError( 10536, 
        	new Object[] { name },
        	ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST );
        return -1;
    }
    
    /**
     * Writes the Paired Data Store to a paired data file.
     * 
     * @param fileName Paired Data Store File Name
     * 
     * @return 0 if successfully written; otherwise returns -1
     */
    synchronized public int writeFile( String fileName )
    {
    	// When saving is not permitted, nothing is written and 0, the success code, is returned.
    	if (savePermitted() == false)
    		return 0;

		// The current version is stamped before writing. The header then records the version that
		// load compares against 3.2 and 3.5.
		setSavedModelVersion( AppVersion.getVersionString( 3 ) );
    	
    	File file = new File( fileName );
		
		if (file.exists() == false)
		{
			try
			{
				// A failed create is caught silently, and the canWrite test below reports it as
				// error 10537.
				file.createNewFile();
			}
			catch (IOException e)
			{
				// NOTE: if the new file cannot be created the canWrite() test
				// below reports it.
			}
		}
		if (file.canWrite() == false)
		{
            ErrorProcessor.notifyError( 10537,
               	new Object[] { fileName }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
            return -1;
		}
    	
    	PrintWriter writer = null;
		try
		{
			// Only opening the FileWriter can throw IOException here; PrintWriter does not throw
			// on later writes.
			writer = new PrintWriter(new FileWriter(file));
			writer.println("Paired Data Manager: " + DataManager.getProject().name());
			writer.println("     Version: " + savedModelVersion());
			writer.println("     Filepath Separator: " + System.getProperty("file.separator"));
			writer.println("End:");
			writer.println("");
			
			// Entries are written in HashMap key order, which need not match the order of
			// getAllEntries.
			Iterator iterator = tablesByType.keySet().iterator();
			while ( iterator.hasNext() ) 
			{
				List pairedDataList = (List)tablesByType.get( iterator.next() );
				Iterator currentPairedDataTable = pairedDataList.iterator();
				while (currentPairedDataTable.hasNext())
				{
					PairedData pd = (PairedData)currentPairedDataTable.next();
					pd.writeTo(writer);
				}// end iteration through current paired data list
			}// end of iterating through the paired data table list
		}// end of try block
		catch(IOException e)
		{
		    System.out.println("File IO Exception: " + fileName);
		    System.out.println(e.getMessage());
		    e.printStackTrace();
            ErrorProcessor.notifyError( 10539,
               	new Object[] { fileName }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
            return -1;
		}//end catch block
		finally
		{
			if (writer != null)
			{
				writer.close();
			}
	   }//end finally block
	   return 0;
    }
    
    /**
     * Resolves a Paired Data Store's File Path.
     * 
     * @return Paired Data Store's Resolved File Path.
     */
    public String resolveFilePath()
    {
        String filePath1;
        if (project != null)
        {
            String filePath = project.name();
            filePath = StringUtil.buildSafeFileName(filePath, ".pdata");
            // The .pdata file is resolved in DataUtil's data directory from the project name. The
            // filePath field is used only when there is no project, and the constructor leaves it
            // empty.
            filePath1 = StringUtil.resolvePath(DataUtil.getDataDirectory(), filePath);
        }
        else
        {
            filePath1 = filePath;
        }
        return filePath1;
    }
    
    /**
     * Gets the list of DSS Filenames that are associated with paired data tables in the paired data
     * store.
     * 
     * @return List of DSS Filenames
     */
    public HashSet getDssFileNames(){
    	HashSet fileNameList = new HashSet();
    	Iterator tableList = this.tablesByType.values().iterator();
    	while ( tableList.hasNext() ) {
    		List ptList = (List)tableList.next();
    		for (int ii = 0; ii < ptList.size(); ii++) {
    			PairedData pd = (PairedData)ptList.get(ii);
    			if ( pd.isUseExternalDssFile() ) {
    				// For external entries getUnits() holds the DSS file name. The set drops
    				// duplicates, and empty names are skipped.
    				String fn = pd.getUnits();
    				if ( fn != null && fn.length() > 0 )
    					fileNameList.add(pd.getUnits());
    			}
    		}
    	}
    	return fileNameList;
    }
    
    /**
     * Saves the Paired Data Store to the .pdata file.
     * 
     * @return 0 if successfully written; otherwise returns -1
     */
    public int save() 
    {
        String filePath = resolveFilePath();
		return writeFile(filePath );
    }
    
    /**
     * Loads a Paired Data Store from the .pdata file.
     *
     * @param projectFilePath The path to the master project file.
     * @param legacyDataMap Hash map of legacy paired data passed to each entry. 
     * @param convertLegacy If true the table units of older versions are converted and the store is saved.
     * @param skipExternal Passed to each entry when its data is read.
     * 
     * @return 0 if successfully loaded; otherwise returns -1
     */
    public int load(String projectFilePath, HashMap legacyDataMap, boolean convertLegacy, boolean skipExternal)
    {
		// Entries created while reading fire modelModified. Turning acceptance off keeps a plain
		// load from marking the model as changed.
		setAcceptModelModified( false );
		
    	String fileName = resolveFilePath();
		File pdFile = new File(fileName);
    	
		// Checks if the Paired Data Store exists.
		// If it hasn't been created then just return.
    	if ( pdFile.exists() == false) { setAcceptModelModified( true ); return 0; }
		
    	if (pdFile.canRead() == false)
		{
    		ErrorProcessor.notifyError( 10538,
   				new Object[] { fileName }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
			setAcceptModelModified( true );
			return -1;
		}
		if (pdFile.canWrite() == false)
		{
			// A read-only file blocks later saves and is not read at all, so the store stays
			// empty.
			setSavePermitted( false );
    		ErrorProcessor.notifyError( 10537,
    			new Object[] { fileName }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
    		setAcceptModelModified( true );
    		return -1;
		}

        FileReader f;
		try
		{
			f = new FileReader(pdFile);
		}
		catch(FileNotFoundException e)
		{
		    System.out.println("File Not Found Exception: " + pdFile.getName());
		    System.out.println(e.getMessage());
		    e.printStackTrace();
		    setAcceptModelModified( true );
		    return -1;
		}

        // created an array of records
        List ptheader = new ArrayList(25);
        String propertyName, versionNumber = "";
        BufferedReader reader = new BufferedReader(f);
        // The first record group is either the "Paired Data Manager" header or, in files without
        // one, already a table or pattern group.
        if ( StringUtil.readRecords(reader, ptheader, false, false) == 0 )
        {
            ErrorProcessor.notifyError( 10541,
        			new Object[] { fileName }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
            try { reader.close(); } catch (IOException ex) {}
            setAcceptModelModified( true );
            return -1;
        }

        // first line has to be the keyword
        Iterator pti = ptheader.iterator();
        PropertyRecord rec = (PropertyRecord)pti.next();
        // The keys checked here lack the spaces that writeFile puts in its header lines
        // ("paireddatamanager", "FilepathSeparator"). The header text and these strings must
        // change together.
        if (rec != null && rec.key.compareToIgnoreCase("paireddatamanager") == 0)
        {
            rec.used = true;
            while ( pti.hasNext() )
            {
                rec = (PropertyRecord)pti.next();
                propertyName = rec.key;
                if ( propertyName.compareToIgnoreCase("version") == 0 )
                {
                    // format: VERSION: version_number
                    versionNumber = rec.value;
                    setSavedModelVersion( versionNumber );
                    rec.used = true;
                }
                else if ( propertyName.equalsIgnoreCase("FilepathSeparator") )
                {
                	setSavedFilepathSeparator( rec.value );
                	rec.used = true;
                }
                else if ( propertyName.compareToIgnoreCase("end") == 0 )
                {
                    rec.used = true;
                }
            }
        }
        else if ( rec == null || rec.key.compareToIgnoreCase("table") != 0 && rec.key.compareToIgnoreCase("pattern") != 0 )
        {
            ErrorProcessor.notifyError( 10541,
        			new Object[] { fileName }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
            try { reader.close(); } catch (IOException ex) {}
            setAcceptModelModified( true );
            return -1;
        }
        
        // The first pass works on the same group read above. For a header group it finds no name
        // and creates nothing; for a table group it loads that table.
        do
        {
            String tableName = "";
            PairedDataType ptableType = PairedDataType.UNKNOWN_PD;
            // read and interpret the record headers
            Iterator pit = ptheader.iterator();
            for (; pit.hasNext();)
            {
                rec = (PropertyRecord)pit.next();
                if ( rec.key.equalsIgnoreCase("Table") ||
                	     rec.key.equalsIgnoreCase("Pattern") )
                {
                	// If a group has several Table or Pattern keys, the last one wins. A group
                	// with no name or an unknown type is skipped.
                	tableName = rec.value;
                	rec.used = true;
                }
                else if (rec.key.equalsIgnoreCase("TableType") ||
                    	    rec.key.equalsIgnoreCase("DataType") )
                {
                	ptableType = PairedDataType.fromName(rec.value);
                	rec.used = true;
                }
                else if ( rec.key.equalsIgnoreCase("End") )
                {
                    // end signals the end of the current record header
                	rec.used = true;
                }
            }
            // now that we have all the preparatory information, create an instance
            // of the paired data table and hand it the records
            if ( tableName.length() > 0 && ptableType.equals(PairedDataType.UNKNOWN_PD) == false)
            {
            	// getOrCreateEntry returns null for a name already loaded under the same type, or
            	// when saving is not permitted; that group's records are then skipped.
            	PairedData pt = this.getOrCreateEntry( tableName, ptableType );
            	if ( pt != null )
            		pt.exportTo(ptheader, projectFilePath, legacyDataMap, savedFilepathSeparator(), skipExternal);
            }
            // now onto the next one
        }
        while (StringUtil.readRecords(reader, ptheader, false, false) > 0);
        try
		{
			f.close();
		}
		catch(IOException e)
		{
		    System.out.println("File IO Exception: " + fileName);
		    System.out.println(e.getMessage());
		    e.printStackTrace();
            ErrorProcessor.notifyError( 10540,
               	new Object[] { fileName }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
			setAcceptModelModified( true );
			return -1;
		}
        // Legacy conversion runs only for files saved at 3.5 or earlier, or with no version. The
        // save at the end rewrites the file with the current version, so the next load skips it.
        // Example: a 3.4 file gets only the cold-rate units, a 3.0 file gets both passes.
        if (convertLegacy && 
        	(savedModelVersion().length() == 0 || AppVersion.compareVersions(savedModelVersion(), "3.5") <= 0))
        {
	        // now convert the paired data table units
	        if (savedModelVersion().length() == 0 || AppVersion.compareVersions(savedModelVersion(), "3.2") <= 0)
	        {
		        List allTables = this.getAllEntries();
		        Iterator tIter = allTables.iterator();
		        while (tIter.hasNext())
		        {
		        	PairedData t = (PairedData)tIter.next();
		        	setTableUnits( t );
		        }
	        }
	        List allTables = this.getAllEntries();
	        Iterator tIter = allTables.iterator();
	        while (tIter.hasNext())
	        {
	        	PairedData t = (PairedData)tIter.next();
	        	setColdRateUnits( t );
	        }
	        this.save();
        }
        // Writability is checked again after loading; a file that is no longer writable blocks
        // later saves.
        if (pdFile.canWrite() == false)
        {
        	setSavePermitted( false );
        }
		setAcceptModelModified( true );
        return 0;
    }
    
    /**
     * Truncates all the paired data names that are longer than the maximum name length.
     * If the truncated name does already exist a new default paired data name is used.
     */
    synchronized public void truncateNames()
    {
        String oldName, newName;
        List allTables = getAllEntries();
        Iterator iterator = allTables.iterator();
        while(iterator.hasNext())
        {
        	PairedData e = (PairedData)iterator.next();
            // getAllEntries returns a separate list, so renaming inside the loop does not disturb
            // this iteration.
            if ( e.getXRecord().length() > NameDefaults.DEFAULT.getMaxLength() )
            {
                // A truncated name keeps max-1 characters and is trimmed. If it clashes with an
                // existing name, a default name such as "Table 4" is used instead.
                oldName = e.getXRecord().substring(0, NameDefaults.DEFAULT.getMaxLength() - 1).trim();
                if(nameExists(oldName, e.getPairedDataType()))
                {
                    newName = defaultName(e.getPairedDataType());
                } else
                {
                    newName = oldName;
                }
				ErrorProcessor.notifyError( 10542, new Object[]{
					e.getXRecord(), Integer.toString(NameDefaults.DEFAULT.getMaxLength()), newName }, 
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
                renameEntry( e.getXRecord(), newName, e.getPairedDataType() );
            }
        }
        // The store is saved even when no name was changed.
        save();
    }
    
    /**
     * Public method to correct the units and unit system for
     * a paired data table that is being added to the paired
     * data store.
     * 
     * @param table Paired Data Table
     */
    public static void convertUnits(PairedData table)
    {
    	// Both conversions run regardless of the saved version.
    	PairedDataStore.setTableUnits(table);
    	PairedDataStore.setColdRateUnits(table);
    }
    
    /**
     * Corrects the units and unit system for
     * a paired data table that is being added to the paired
     * data store.
     * 
     * @param t Paired Data Table
     */
    public static void setTableUnits( PairedData t )
    {
    	if ( t.getPairedDataType().equals( PairedDataType.ELEVATION_AREA_TABLE ) )
        {
        	PairedDataTable pdt = (PairedDataTable)t;
            HecDoubleArray xVals = new HecDoubleArray();
            HecDoubleArray yVals = new HecDoubleArray();
            pdt.readData(xVals, yVals);
            // Only the unit labels change. The values read before setUnits are written back as
            // they were, so a table in unit system 1 keeps its numbers and is relabeled FT and
            // ACRE. Tables kept in an external DSS file are read but left as they are, and so are
            // unit systems other than 1 and 2.
            if ( ! pdt.isUseExternalDssFile() && pdt.getUnitSystem() == 2 )
            {
            	pdt.setUnits("M", "THOU M2", false);
            	pdt.writeData(xVals, yVals);
            }
            else if ( ! pdt.isUseExternalDssFile() && pdt.getUnitSystem() == 1 )
            {
            	pdt.setUnits("FT", "ACRE", false);
            	pdt.writeData(xVals, yVals);
            }
        }
        else if ( t.getPairedDataType().equals( PairedDataType.STORAGE_OUTFLOW_TABLE ) )
        {
        	PairedDataTable pdt = (PairedDataTable)t;
            HecDoubleArray xVals = new HecDoubleArray();
            HecDoubleArray yVals = new HecDoubleArray();
            pdt.readData(xVals, yVals);
            if ( ! pdt.isUseExternalDssFile() && pdt.getUnitSystem() == 2 )
            {
            	pdt.setUnits("THOU M3", "M3/S", false);
            	pdt.writeData(xVals, yVals);
            }
            else if ( ! pdt.isUseExternalDssFile() && pdt.getUnitSystem() == 1 )
            {
            	pdt.setUnits("ACRE-FT", "CFS", false);
            	pdt.writeData(xVals, yVals);
            }
        }
        else if ( t.getPairedDataType().equals( PairedDataType.STAGE_FLOW_TABLE ) )
        {
        	PairedDataTable pdt = (PairedDataTable)t;
            HecDoubleArray xVals = new HecDoubleArray();
            HecDoubleArray yVals = new HecDoubleArray();
            pdt.readData(xVals, yVals);
        	// Stage-flow, elevation-storage and distance-elevation tables are relabeled only in
        	// unit system 1; tables in system 2 keep their units.
        	if ( ! pdt.isUseExternalDssFile() && pdt.getUnitSystem() == 1 )
            {
            	pdt.setUnits("FT", "CFS", false);
            	pdt.writeData(xVals, yVals);
            }
        }
        else if ( t.getPairedDataType().equals( PairedDataType.ELEVATION_STORAGE_TABLE ) )
        {
        	PairedDataTable pdt = (PairedDataTable)t;
            HecDoubleArray xVals = new HecDoubleArray();
            HecDoubleArray yVals = new HecDoubleArray();
        	pdt.readData(xVals, yVals);
            if ( ! pdt.isUseExternalDssFile() && pdt.getUnitSystem() == 1 )
            {
            	pdt.setUnits("FT", "ACRE-FT", false);
            	pdt.writeData(xVals, yVals);
            }
        }
        else if ( t.getPairedDataType().equals( PairedDataType.DISTANCE_ELEVATION_TABLE ) )
        {
        	PairedDataTable pdt = (PairedDataTable)t;
            HecDoubleArray xVals = new HecDoubleArray();
            HecDoubleArray yVals = new HecDoubleArray();
        	pdt.readData(xVals, yVals);
            if ( ! pdt.isUseExternalDssFile() && pdt.getUnitSystem() == 1 )
            {
            	pdt.setUnits("FT", "FT", false);
            	pdt.writeData(xVals, yVals);
            }
        }
        else if ( t.getPairedDataType().equals( PairedDataType.ATI_COLDRATE ) )
        {
        	PairedDataTable pdt = (PairedDataTable)t;
            HecDoubleArray xVals = new HecDoubleArray();
            HecDoubleArray yVals = new HecDoubleArray();
        	pdt.readData(xVals, yVals);
            if ( ! pdt.isUseExternalDssFile() && pdt.getUnitSystem() == 1 )
            {
            	pdt.setUnits("DEGF-D", "IN/DEG-D", false);
            	pdt.writeData(xVals, yVals);
            }
            else if ( ! pdt.isUseExternalDssFile() && pdt.getUnitSystem() == 2 )
            {
            	pdt.setUnits("DEGC-D", "MM/DEG-D", false);
            	pdt.writeData(xVals, yVals);
            }
        }
    }
    
    /**
     * Corrects the units and unit system for
     * a cold rate table that is being added to the paired
     * data store.
     * 
     * @param t Paired Data Table
     */    
    public static void setColdRateUnits( PairedData t )
    {
        if ( t.getPairedDataType().equals( PairedDataType.ATI_COLDRATE ) )
        {
        	PairedDataTable pdt = (PairedDataTable)t;
            HecDoubleArray xVals = new HecDoubleArray();
            HecDoubleArray yVals = new HecDoubleArray();
        	pdt.readData(xVals, yVals);
            if ( ! pdt.isUseExternalDssFile() && pdt.getUnitSystem() == 1 )
            {
            	pdt.setUnits("DEGF-D", "IN/DEG-D", false);
            	pdt.writeData(xVals, yVals);
            }
            else if ( ! pdt.isUseExternalDssFile() && pdt.getUnitSystem() == 2 )
            {
            	pdt.setUnits("DEGC-D", "MM/DEG-D", false);
            	pdt.writeData(xVals, yVals);
            }
        }
    }
    
    /**
     * Gets the default paired data table name for the paired data type requested.
     * 
     * @param ptableType Paired Data Table Type.
     * 
     * @return Name of the new default paired data table.
     */
    public String defaultName(PairedDataType ptableType)
    {
        String suffix = ptableType.getClassSuffix();
        String bname;
        // "Pattern" must appear after the first character of the suffix. A suffix such as
        // TimePattern yields "Pattern"; a suffix without it, or starting with it, yields "Table".
        if (suffix.indexOf("Pattern") > 0)
        {
            bname = "Pattern";
        } else
        {
            bname = "Table";
        }
        return uniqueName(ptableType, bname);
    }
    
    /**
     * Gets a unique name for a paired data table; 
     * a unique number is appended to the base name. 
     * 
     * @param ptableType Paired Data Table Type.
     * @param baseName Base Name of the paired data table.
     * 
     * @return The unique paired data table name.
     */
    public String uniqueName(PairedDataType ptableType, String baseName)
    {
    	PairedData specifiedTable;
    	String newName = "";
		// Tries "Table 1" through "Table 998" and returns the first unused name. Names are not
		// reserved, so two calls before an add return the same name.
		for (int suffixNumber = 1; suffixNumber < 999; suffixNumber++)
		{
			newName = baseName + " " + Integer.toString(suffixNumber);
			specifiedTable = this.findEntry(newName, ptableType);
			if (specifiedTable != null)
			{
				continue;
			}
			else
			{
				return newName;
			}
		}
		// When all 998 are taken, the plain bases yield an empty string; any other base retries
		// with the type's default base.
		if (baseName.compareTo("Pattern") == 0 || baseName.compareTo("Table") == 0)
			return "";
		else
			return this.defaultName(ptableType);
    }
    
    /**
     * Does the paired data table name already exist in the
     * Paired Data Store.
     *
     * @param name Name of the paired data table.
     * @param type  Paired Data Table Type.
     * 
     * @return true if the name exists; otherwise false.
     */
    private boolean nameExists(String name, PairedDataType type)
    {
        List list = getList( type );
        boolean Exists = false;
        
        if ((name == null) || (name.length() < 1))
		{
			return Exists;
		}
        
        if (list != null)
        {
        	Iterator iterator = list.iterator();
        	while ( iterator.hasNext() )
        	{
        		PairedData e = (PairedData)iterator.next();
        		if(DataUtil.getNameComparator().compare(name, e.getXRecord()) == 0)
        		{
        			Exists = true;
        			break;
        		}
        	}
        }
        return Exists;        
    }
    
    /**
     * Fires when a paired data table is added to the Paired Data Store,
     * Then a data event occurs.
     * 
     * @param table
     */
    private void fireEntryAdded( PairedData table )
    {
    	// modelModified runs before any observer is notified.
    	modelModified();
        List tmp = null;
        // Observers are copied under the lock and notified outside it, so an observer may add or
        // remove observers during its callback. Observers that are not a PairedDataObserver are
        // skipped, and a ClassCastException thrown inside a callback is swallowed as well.
        synchronized(observers)
        {
            tmp = new ArrayList(observers);
        }
        Iterator iter = tmp.iterator();
        while (iter.hasNext())
        {
            try
            {
                ((PairedDataObserver)iter.next()).onRecordAdded(table);
            }
            catch (ClassCastException cce)
            {}
        }            
    }
    
    /**
     * Fires when a paired data table is removed from the Paired Data Store.
     * Then a data event occurs.
     * 
     * @param table
     */
    private void fireEntryRemoved( PairedData table)
    {
    	modelModified();
        List tmp = null;
        // Same snapshot-then-notify scheme as fireEntryAdded.
        synchronized(observers)
        {
            tmp = new ArrayList(observers);
        }
        Iterator iter = tmp.iterator();
        while (iter.hasNext())
        {
            try
            {
                ((PairedDataObserver)iter.next()).onRecordRemoved(table);
            }
            catch (ClassCastException cce)
            {}
        }            
    }
    
    /**
     * Fires when a paired data table is renamed in the Paired Data Store.
     * Then a data event occurs.
     * 
     * @param oldName
     * @param table
     */
    private void fireEntryRenamed( String oldName, PairedData table)
    {
    	modelModified();
        List tmp = null;
        // Same snapshot-then-notify scheme as fireEntryAdded; observers receive the old name along
        // with the renamed entry.
        synchronized(observers)
        {
            tmp = new ArrayList(observers);
        }
        Iterator iter = tmp.iterator();
        while (iter.hasNext())
        {
            try
            {
                ((PairedDataObserver)iter.next()).onRecordChanged(oldName, table);
            }
            catch (ClassCastException cce)
            {}
        }            
    }

    // The forms in which the element editors and tasks ask for tables.

    public PairedDataTable createTable( String name, PairedDataType type )
    {
        return getOrCreateTable( name, type );
    }

    public String getUniqueName( PairedDataType type )
    {
        return defaultName( type );
    }

    public PairedData rename( String oldName, String newName, PairedDataType type )
    {
        return renameEntry( oldName, newName, type );
    }

    /**
     * Copies the entry of the source name, records and all, under the target name; the copy is of
     * this version, so its units are not converted again.
     */
    synchronized public PairedData copy( String sourceName, String targetName, PairedDataType type )
    {
        // A taken target name is refused before anything is copied, as in duplicateEntry.
        if ( nameExists( targetName, type ) )
        {
            ErrorProcessor.notifyError( 10532, new Object[] { targetName, null },
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
            return null;
        }
        PairedData copy = copyEntry( findEntry( sourceName, type ), true, AppVersion.getVersionString( 2 ) );
        if ( copy == null )
        {
            return null;
        }
        return renameEntry( copy.getXRecord(), targetName, type );
    }

    public List getTables( PairedDataType type )
    {
        return getList( type );
    }

    public List findPairedDatas( PairedDataType type )
    {
        return getList( type );
    }

    public List getPairedData( PairedDataType type )
    {
        return getList( type );
    }

    public PairedData findPairedData( String name, PairedDataType type )
    {
        return findEntry( name, type );
    }

    /** Creates an entry with the description given; the units start empty. */
    public PairedData createPairedData( String name, String description, PairedDataType type )
    {
        PairedData entry = createEntry( name, "", type );
        if ( entry != null && description != null )
        {
            entry.setDescription( description );
        }
        return entry;
    }

    public int deletePairedData( String name, PairedDataType type )
    {
        return removeEntry( name, type );
    }
}
