/*
 * Describes one named gridded parameter kept in a DSS file, and reads its grids at an instant or
 * over a time window, converting values to a requested unit system. The file name and pathname
 * live in the first variant of a data source, which is either an external or a modifiable DSS
 * source. Before data is accepted, the setters and readers check the pathname's C part, the units
 * and the data type against the grid type. Grid reads share one GriddedData handle, a sorted
 * GridRecord list loaded lazily from the file's pathnames, and one-entry caches of the last record
 * and window read, so clearCache must run whenever the file, pathname or window changes. Window
 * reads pick period-average, period-cumulative or instantaneous aggregation from the first
 * matching record's data type. They keep a record index between calls so the next window resumes
 * scanning near where the last one stopped. Changes mark the grid modified and reach
 * GridEventListener instances.
 */
package hms.model.data;

import hec.data.Parameter;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDSSDataAttributes;
import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDSSRecordInfo;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecDataManager;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.GriddedData;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;
import hec.heclib.util.stringContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelException2;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Equality uses the name held in bPart2, compared with the data-name comparator, together with the
 * grid type; ordering uses the name alone, so both depend on bPart2 rather than on the owner
 * stored in bPart.
 */
public class ParameterGrid extends AbstractDataSet implements DataSourceOwner, Comparable {
	
	/** bPart of pathname */
	private String bPart2;
	
	/** user supplied description */
	private String description;
	
	/** Enum type used to generate C part of pathname */
	private ParameterGridType gridType;
	/**
	 * Starts at 10.0 in system 2 from the first constructor; writeTo prints system 1 as Feet and
	 * any other system as Meters, and loadFields maps Feet and Meters back to 1 and 2.
	 */
	private ParameterValue referenceHeight;
	/**
	 * Shared DSS grid handle, created lazily by openGriddedData and dropped by releaseGriddedData
	 * or close; every grid read reuses it, so its file, pathname and time settings carry over from
	 * one call to the next.
	 */
	private GriddedData griddedData;
	/**
	 * getDssLocation takes this source's first variant, so every file and pathname getter and
	 * setter acts on whichever source is installed here; setSourceType replaces it.
	 */
	private DataSource2 dataSource;
	/**
	 * Only rebuilt by setSourceType, and only when one already exists, so that it follows the
	 * newly converted source.
	 */
	private GridRetriever retriever;
	/**
	 * Capacity-one queue of GridQueueItem entries; takeQueuedGrid blocks on it until an item is
	 * available.
	 */
	BlockingQueue gridQueue;
	private GridLoader loader;
	/**
	 * Serializes convertUnits, which rewrites grid arrays in place and is reached both from
	 * synchronized getters and from takeQueuedGrid, which is not synchronized.
	 */
	private ReentrantLock unitsLock;
	/**
	 * Grid and its info served by getValue and getConvertedValue; a null grid makes the next call
	 * fetch the grid for the current window, and getDataUnits2 reads the info directly.
	 */
	private GridData cachedGrid = null;
	private GridInfo cachedGridInfo = null;
	/**
	 * Owning DataSet, passed in as the constructor's last argument; onVariantAdded tells it about
	 * updates when it is not null.
	 */
	private DataSet bPart;		//Owner that contains this object
	
	/*
	 * for retrieving and caching data from the dss grid time windows
	 */
	private HecTime windowStart = new HecTime( );
	/**
	 * Together with windowStart, this chooses the read in fetchGrid: both defined give a window
	 * aggregate, only the start gives an instant, and neither gives the current grid.
	 */
	private HecTime windowEnd = new HecTime( );
	/**
	 * GridRecord entries for this file and pathname, sorted with GridRecordComparator; loadRecords
	 * fills the list only when it is empty, so clearCache emptying it forces a rescan of the file.
	 */
	private List records = new ArrayList( );
	/**
	 * Index into records at which the window aggregators start scanning; they advance it so
	 * consecutive windows do not rescan earlier records.
	 */
	private int currentIndex = 0;
	/**
	 * Position stored by saveIndex and put back into currentIndex by restoreIndex.
	 */
	private int markIndex = 0;
	/**
	 * GridInfo of the record found at or around the first window start, retrieved once by
	 * readWindowGrid and used as the template for every later window until clearCache nulls it.
	 */
	private GridInfo windowGrid = null;
	private HecTime lastMissingTime = new HecTime( );		//the last missing time warning message was produced for

	
	/**
	 * Keys for the shared cachedData buffer: cachedTime marks a single-record read by
	 * readSingleGrid, and cachedStart and cachedEnd mark a window read by readGridWindowData; each
	 * read clears the other key because both write into the same buffer.
	 */
	private HecTime cachedStart = new HecTime( );
	private HecTime cachedEnd = new HecTime( );
	private HecTime cachedTime = new HecTime( );
	/**
	 * Buffer for the last DSS retrieval; readers copy its values into the caller's GridData rather
	 * than handing this object out.
	 */
	private GridData cachedData = null;
	
	
	
	/**
	 * The first argument becomes the name (bPart2) and the last the owning DataSet (bPart).
	 * dataSource must be created before setFilePath and setPathname, because both act on its first
	 * variant. Each instance gets its own one-slot queue, loader and units lock.
	 */
	public ParameterGrid(String bPart, String description, ParameterGridType gridType, DataSet bPart2) {
		super( );
		this.bPart = bPart2;
		this.bPart2 = bPart;
		this.description = description;
		this.gridType = gridType;
		referenceHeight = new ParameterValue( hms.Constants.REFERENCE_HEIGHT_TYPE, 2 );
		referenceHeight.parseValue( "10.0" );
		dataSource = createSource( DataSourceType.EXTERNAL_DSS );

		setFilePath( "", true );
		setPathname( "///" + getCPartCode( ) + "////" );
		
		gridQueue = new ArrayBlockingQueue(1);
		loader = new GridLoader( this );
		unitsLock = new ReentrantLock( );
	}
	
	/**
	 * Copies the description, grid type and reference height from source under a new name and
	 * owner, and builds a new source of the same type bound to this grid. The window, record list,
	 * caches and gridded handle start empty and are not taken from source.
	 */
	public ParameterGrid( ParameterGrid source, String name, DataSet bPart2 ) {
		super( source );
		this.bPart = bPart2;
		this.bPart2 = name;
		this.description = source.description;
		this.gridType = source.gridType;
		this.referenceHeight = new ParameterValue( source.referenceHeight );
		this.dataSource = copySource( source.getDataSource( ) );
		
		gridQueue = new ArrayBlockingQueue(1);
		loader = new GridLoader( this );
		unitsLock = new ReentrantLock( );
	}
	
	/**
	 * Reads the file name before done() so that HecDataManager can still close that file. When no
	 * handle was ever opened, done() throws a NullPointerException, which skips both the release
	 * and the file close. The listeners are then closed while holding the data source's monitor,
	 * whether or not the handle existed.
	 */
	@Override
	public void close() {
		super.close( );
		try { 
			String fileName = getFileName( );
			griddedData.done( );
			griddedData = null;
			HecDataManager.close( fileName, true );
		} catch ( NullPointerException e ) {
			;
		}
		synchronized ( dataSource ) {
			dataSource.closeListeners( );
		}
	}
	
	/**
	 * Builds a new grid with this grid's name, description and type under the given owner,
	 * pointing at fileName with this pathname. It then copies into that file every record of this
	 * grid that the window keeps, reading from this grid's file through HecDSSUtilities, and
	 * returns the new grid.
	 */
	public ParameterGrid copyRecordsInWindow( String fileName, DataSet bPart, HecTime start, HecTime end ) {
		ParameterGrid grid = new ParameterGrid( getBPart( ), getDescription( ), getGridType( ), bPart );
		grid.setDataSource( copySource( getDataSource( ) ) );
		grid.setFilePath( fileName, false );
		grid.setPathname( getPathname( ) );
		String fromName = getFileName( );
		HecDSSUtilities dss = new HecDSSUtilities( );
		dss.setDSSFileName( fileName, false );
		
		/*
		 * determine records in window and copy them to the new dss file
		 */
		loadRecords( );
		int s, e;
		boolean recrd;
		Vector records2 = new Vector( );
		Iterator it = records.iterator( );
		// A record is kept unless it starts after end, ends before start, or has only one bound
		// (the other is -777777) lying outside the window. With start=100 and end=200: (50,150)
		// and (150,-777777) are kept; (250,300), (50,-777777), (-777777,90) and (-777777,250) are
		// dropped.
		while ( it.hasNext( ) ) {
			recrd = true;
			GridRecord r = ( GridRecord ) it.next( );
			s = r.getStart( );
			e = r.getEnd( );
			if (s != -777777) {
				if (s > end.value( ))
					recrd = false;
				else if ((e == -777777) && (s < start.value( )))
					recrd = false;
			}
			if (e != -777777) {
				if (e < start.value( ))
					recrd = false;
				else if (s == -777777 && e > end.value( ))
					recrd = false;
			}
			if (recrd)
				records2.add( r.getPathname( ).toString( ) );
		}
		// The kept pathnames are copied from this grid's file into the target file, and done()
		// then releases the utility.
		dss.copyRecordsInto( fromName, records2 );
		dss.done( );
 		return grid;
	}
	
	@Override
	public boolean isActive() {
		boolean result = true;
		if ( isDisabled( ) ) {
			result = false;
		}
		return result;
	}
	
	@Override
	public String getName2() {
		return getBPart( );
	}
	
	public String getBPart( ) { return bPart2; }
	public String getName( ) { return bPart2; }
	public String getDescription( ) { return description; }
	public ParameterGridType getGridType( ) { return gridType; }
	
	/**
	 * The update and notification are skipped when the old and new text compare equal under the
	 * name comparator; a null on either side skips the comparison, so the value is stored and
	 * listeners are notified.
	 */
	public void setDescription( String description ) {
		if ( this.description != null && description != null && DataUtil.getNameComparator().compare( this.description, description ) == 0 ) return;
		this.description = description;
		notifyDescriptionChanged( description );
	}
	
	/**
	 * Stores and notifies only when the name comparator reports a difference; listeners then
	 * receive the new name through setLabel.
	 */
	public void setBPart( String bPart ) {
		if ( DataUtil.getNameComparator().compare( bPart2, bPart ) == 0 ) return;
		bPart2 = bPart;
		notifyBPartChanged( bPart );
	}

	/**
	 * Returns a new ParameterValue built from the stored one rather than the field itself, so
	 * changes go through setReferenceHeight and its notification.
	 */
	public ParameterValue getReferenceHeight() {
		return new ParameterValue( referenceHeight );
	}
	
	/**
	 * An unchanged value returns 0 without notifying. Otherwise setHecValue's code is returned,
	 * and listeners are told only when that code is 0.
	 */
	public int setReferenceHeight( HecDouble height ) {
		if ( referenceHeight.getValue( ).equals( height ) ) return 0;
		int result = referenceHeight.setHecValue( height );
		if ( result == 0 ) {
			notifyReferenceChanged( referenceHeight );
		}
		return result;
	}

	
	/**
	 * Returns 0 without storing anything when the pathname already matches (ignoring case) or when
	 * its A, B and F parts are all empty, and returns -1 when the C part fails checkCPart. Indexes
	 * 0 to 5 of the parsed vector are checked as parts A to F, and each empty part is set to a
	 * single space before storing. For //BASIN/PRECIP///GRID/ the A, D and E parts become a space.
	 * The cache is cleared because records and grids depend on the pathname.
	 */
	public int setPathname( String pathname ) {
		int result = 0;
		ModelVariant var = getDssLocation( );
		if ( var.getDssPathnameString( ).equalsIgnoreCase( pathname ) ) return result;
		DSSPathname path = new DSSPathname( );
		path.setPathname( pathname );
		//Check for valid pathname parts
		if ((path.aPart( ) != null && path.aPart( ).length( ) > 0)
		|| (path.bPart( ) != null && path.bPart( ).length( ) > 0)
		|| (path.fPart( ) != null && path.fPart( ).length( ) > 0)) {
			//Check for CPart consistent with Grid Type
			if ( checkCPart( path.cPart( ) ) ) {
				Vector v = DSSPathname.parseDssPath(pathname);
				String str = (String)v.get(0);
				if (str.length() == 0) path.setAPart(" ");
				str = (String)v.get(1);
				if (str.length() == 0) path.setBPart(" ");
				str = (String)v.get(2);
				if (str.length() == 0) path.setCPart(" ");
				str = (String)v.get(3);
				if (str.length() == 0) path.setDPart(" ");
				str = (String)v.get(4);
				if (str.length() == 0) path.setEPart(" ");
				str = (String)v.get(5);
				if (str.length() == 0) path.setFPart(" ");
				var.setDssPathname( path.pathname( ) );
				clearCache( );
			} else {
				result = -1;
			}
		}
		return result;
	}
	
	/**
	 * Accepts only the DSS data types allowed for this grid type. Precipitation needs
	 * period-cumulative data and albedo period-average data. Temperature, solar radiation,
	 * humidity, wind speed, air pressure and crop coefficient take period-average or instantaneous
	 * data, and the other listed types need instantaneous data. UNKNOWN rejects everything, and a
	 * type with no case keeps the initial true. A rejection is reported to the display list with
	 * the data type, name and grid type.
	 */
	private boolean checkDataType( DssDataType dataType ) {
		boolean result = true;
		switch ( gridType ) {
			case UNKNOWN:
				result = false;
				break;
			case PRECIPITATION:
				if (dataType.equals( DssDataType.PER_CUM ))
					result = true;
				else
					result = false;
				break;
			case TEMPERATURE:
				if (dataType.equals( DssDataType.PER_AVER ) || dataType.equals( DssDataType.INST_VAL ))
					result = true;
				else
					result = false;
				break;
			case SOLAR_RADIATION:
				if (dataType.equals( DssDataType.PER_AVER ) || dataType.equals( DssDataType.INST_VAL ))
					result = true;
				else
					result = false;
				break;
			case ALBEDO:
				if (dataType.equals( DssDataType.PER_AVER ))
					result = true;
				else
					result = false;
				break;
			case HUMIDITY:
				if (dataType.equals( DssDataType.PER_AVER ) || dataType.equals( DssDataType.INST_VAL ))
					result = true;
				else
					result = false;
				break;
			case ENERGY:
				if (dataType.equals( DssDataType.INST_VAL ))
					result = true;
				else
					result = false;
				break;
			case WIND_SPEED:
				if (dataType.equals( DssDataType.INST_VAL ) || dataType.equals( DssDataType.PER_AVER ))
					result = true;
				else
					result = false;
				break;
			case AIR_PRESSURE:
				if (dataType.equals( DssDataType.PER_AVER ) || dataType.equals( DssDataType.INST_VAL ))
					result = true;
				else
					result = false;
				break;
			case SNOW_DEPTH:
				if (dataType.equals( DssDataType.INST_VAL ))
					result = true;
				else
					result = false;
				break;
			case SNOW_WATER_EQUIVALENT:
				if (dataType.equals( DssDataType.INST_VAL ))
					result = true;
				else
					result = false;
				break;
			case ELEVATION:
				if (dataType.equals( DssDataType.INST_VAL ))
					result = true;
				else
					result = false;
				break;
			case COLD_CONTENT:
				if (dataType.equals( DssDataType.INST_VAL ))
					result = true;
				else
					result = false;
				break;
			case COLD_CONTENT_ATI:
				if (dataType.equals( DssDataType.INST_VAL ))
					result = true;
				else
					result = false;
				break;
			case LIQUID_WATER_CONTENT:
				if (dataType.equals( DssDataType.INST_VAL ))
					result = true;
				else
					result = false;
				break;
			case MELT_RATE_ATI:
				if (dataType.equals( DssDataType.INST_VAL ))
					result = true;
				else
					result = false;
				break;
			case WATER_CONTENT:
				if (dataType.equals( DssDataType.INST_VAL ))
					result = true;
				else
					result = false;
				break;
			case WATER_POTENTIAL:
				if (dataType.equals( DssDataType.INST_VAL ))
					result = true;
				else
					result = false;
				break;
			case CROP_COEFFICIENT:
				if (dataType.equals( DssDataType.PER_AVER ) || dataType.equals( DssDataType.INST_VAL ))
					result = true;
				else
					result = false;
				break;
			case IMPERVIOUS_AREA:
				if (dataType.equals( DssDataType.INST_VAL ))
					result = true;
				else
					result = false;
				break;
			case MOISTURE_DEFICIT:
				if (dataType.equals( DssDataType.INST_VAL ))
					result = true;
				else
					result = false;
				break;
			case PERCOLATION_RATE:
				if (dataType.equals( DssDataType.INST_VAL ))
					result = true;
				else
					result = false;
				break;
			case POROSITY:
				if (dataType.equals( DssDataType.INST_VAL ))
					result = true;
				else
					result = false;
				break;
			case SCS_CURVE_NUMBER:
				if (dataType.equals( DssDataType.INST_VAL ))
					result = true;
				else
					result = false;
				break;
			case SATURATION:
				if (dataType.equals( DssDataType.INST_VAL ))
					result = true;
				else
					result = false;
				break;
			case STORAGE_CAPACITY:
				if (dataType.equals( DssDataType.INST_VAL ))
					result = true;
				else
					result = false;
				break;
			case STORAGE_COEFFICIENT:
				if (dataType.equals( DssDataType.INST_VAL ))
					result = true;
				else
					result = false;
				break;
			case SLOPE:
				if (dataType.equals( DssDataType.INST_VAL ))
					result = true;
				else
					result = false;
				break;
			case FLOW_LENGTH:
				if (dataType.equals( DssDataType.INST_VAL ))
					result = true;
				else
					result = false;
				break;
		}
		if ( !result ) {
			Object [] args = { dataType.toString( ), bPart2, gridType.toString( ) };
			ErrorProcessor.notifyError( 12515, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
		}
		return result;
	}
	
	/**
	 * Matches the units string, ignoring case, against the names listed for the grid type; for
	 * example, TEMPERATURE accepts DEGF, DEG F, DEGC or DEG C. Albedo, porosity and saturation
	 * accept a blank string, and albedo also accepts UNDEF. UNKNOWN fails, and a type with no case
	 * passes. Each failure is reported again, so repeated reads of badly labelled data report on
	 * every call.
	 */
	private boolean checkUnits( String units ) {
		boolean result = true;
		switch ( gridType ) {
			case UNKNOWN:
				result = false;
				break;
			case PRECIPITATION:
				if ((units.compareToIgnoreCase( "IN" ) == 0) || 
					(units.compareToIgnoreCase( "INCHES" ) == 0) ||
					(units.compareToIgnoreCase( "MM" ) == 0))
					result = true;
				else 
					result = false;
				break;
			case TEMPERATURE:
				if ((units.compareToIgnoreCase( "DEGF" ) == 0) || 
						(units.compareToIgnoreCase( "DEG F" ) == 0) ||
						(units.compareToIgnoreCase( "DEGC" ) == 0) ||
						(units.compareToIgnoreCase( "DEG C" ) == 0))
						result = true;
					else 
						result = false;
				break;
			case SOLAR_RADIATION:
				if ((units.compareToIgnoreCase( "LANG/MIN" ) == 0) || 
						(units.compareToIgnoreCase( "WATT/M2" ) == 0 ||
						(units.compareToIgnoreCase( "W/M2" ) == 0)))
						result = true;
					else 
						result = false;
				break;
			case ALBEDO:
				if ((units.trim( ).length( ) == 0) || (units.equalsIgnoreCase( "UNDEF" )))
						result = true;
					else 
						result = false;
				break;
			case HUMIDITY:
				if (units.equalsIgnoreCase( "%" ) )
						result = true;
					else 
						result = false;
				break;
			case ENERGY:
				if ((units.equalsIgnoreCase( "J/M2" ) ) || (units.equalsIgnoreCase( "JOULE/M2" ) 
					|| (units.equalsIgnoreCase( "BTU/FT2" ))))
						result = true;
					else 
						result = false;
				break;
			case WIND_SPEED:
				if ((units.equalsIgnoreCase( "KPH" ) ) || (units.equalsIgnoreCase( "MPH" ) ))
					result = true;
				else 
					result = false;
				break;
			case AIR_PRESSURE:
				if ((units.equalsIgnoreCase( "KPA" ) ) || (units.equalsIgnoreCase( "INHG" ) ) || (units.equalsIgnoreCase( "IN HG" ) ))
					result = true;
				else 
					result = false;
				break;
			case SNOW_DEPTH:
				if ((units.equalsIgnoreCase( "FT" ) ) || (units.equalsIgnoreCase( "FEET" ) ) || (units.equalsIgnoreCase( "M" ) ) || (units.equalsIgnoreCase( "METER" ) ))
					result = true;
				else 
					result = false;
				break;
			case SNOW_WATER_EQUIVALENT:
				if ((units.compareToIgnoreCase( "IN" ) == 0) || 
					(units.compareToIgnoreCase( "INCHES" ) == 0) ||
					(units.compareToIgnoreCase( "MM" ) == 0))
					result = true;
				else 
					result = false;
				break;
			case ELEVATION:
				if ((units.compareToIgnoreCase( "FT" ) == 0) || 
					(units.compareToIgnoreCase( "FEET" ) == 0) ||
					(units.compareToIgnoreCase( "M" ) == 0) ||
					(units.compareToIgnoreCase( "METER" ) == 0))
					result = true;
				else 
					result = false;
				break;
			case COLD_CONTENT:
				if ((units.compareToIgnoreCase( "IN" ) == 0) || 
					(units.compareToIgnoreCase( "INCHES" ) == 0) ||
					(units.compareToIgnoreCase( "MM" ) == 0))
					result = true;
				else 
					result = false;
				break;
			case COLD_CONTENT_ATI:
				if ((units.compareToIgnoreCase( "DEGF" ) == 0) || 
					(units.compareToIgnoreCase( "DEG F" ) == 0) ||
					(units.compareToIgnoreCase( "DEGC" ) == 0) || 
					(units.compareToIgnoreCase( "DEG C" ) == 0))
					result = true;
				else 
					result = false;
				break;
			case LIQUID_WATER_CONTENT:
				if ((units.compareToIgnoreCase( "IN" ) == 0) || 
					(units.compareToIgnoreCase( "INCHES" ) == 0) ||
					(units.compareToIgnoreCase( "MM" ) == 0))
					result = true;
				else 
					result = false;
				break;
			case MELT_RATE_ATI:
				if ((units.equalsIgnoreCase( "DEGF-D" ) ) || (units.equalsIgnoreCase( "DEGF-DAY" ) ) || (units.equalsIgnoreCase( "DEG F-D" ) )
						 || (units.equalsIgnoreCase( "DEG F-DAY" ) ) || (units.equalsIgnoreCase( "DEGC-D" ) ) || (units.equalsIgnoreCase( "DEGC-DAY" ) )
						 || (units.equalsIgnoreCase( "DEG C-D" ) ) || (units.equalsIgnoreCase( "DEG C-DAY" ) ))
						result = true;
					else 
						result = false;
				break;
			case WATER_CONTENT:
				if (units.compareToIgnoreCase( "UNDEF" ) == 0)
					result = true;
				else 
					result = false;
				break;
			case WATER_POTENTIAL:
				if ((units.compareToIgnoreCase( "IN" ) == 0) || 
					(units.compareToIgnoreCase( "MM" ) == 0))
					result = true;
				else 
					result = false;
				break;
			case CROP_COEFFICIENT:
				if (units.compareToIgnoreCase( "UNDEF" ) == 0)
					result = true;
				else 
					result = false;
				break;
			case IMPERVIOUS_AREA:
				if (units.compareToIgnoreCase( "%" ) == 0)
					result = true;
				else 
					result = false;
				break;
			case MOISTURE_DEFICIT:
				if ((units.compareToIgnoreCase( "IN" ) == 0) || 
					(units.compareToIgnoreCase( "INCHES" ) == 0) ||
					(units.compareToIgnoreCase( "MM" ) == 0))
					result = true;
				else 
					result = false;
				break;
			case PERCOLATION_RATE:
				if ((units.compareToIgnoreCase( "IN/HR" ) == 0) || 
					(units.compareToIgnoreCase( "MM/HR" ) == 0))
					result = true;
				else 
					result = false;
				break;
			case POROSITY:
				if (units.trim( ).length( ) == 0)
					result = true;
				else 
					result = false;
				break;
			case SCS_CURVE_NUMBER:
				if (units.compareToIgnoreCase( "UNDEF" ) == 0)
					result = true;
				else 
					result = false;
				break;
			case SATURATION:
				if (units.trim( ).length( ) == 0)
					result = true;
				else 
					result = false;
				break;
			case STORAGE_CAPACITY:
				if ((units.compareToIgnoreCase( "IN" ) == 0) || 
					(units.compareToIgnoreCase( "INCHES" ) == 0) ||
					(units.compareToIgnoreCase( "MM" ) == 0))
					result = true;
				else 
					result = false;
				break;
			case STORAGE_COEFFICIENT:
				if ((units.compareToIgnoreCase( "HR" ) == 0) || 
					(units.compareToIgnoreCase( "HOUR" ) == 0))
					result = true;
				else 
					result = false;
				break;
			case SLOPE:
				if ( (units.equalsIgnoreCase( "%" ) ) || (units.equalsIgnoreCase( "M/M" ) ) || (units.equalsIgnoreCase( "FT/FT" ) ))
					result = true;
				else 
					result = false;
				break;
			case FLOW_LENGTH:
				if ((units.compareToIgnoreCase( "FT" ) == 0) || 
					(units.compareToIgnoreCase( "FEET" ) == 0) ||
					(units.compareToIgnoreCase( "M" ) == 0) ||
					(units.compareToIgnoreCase( "METER" ) == 0))
					result = true;
				else 
					result = false;
				break;
		}
		if ( !result ) {
			Object [] args = { units, bPart2, gridType.toString( ) };
			ErrorProcessor.notifyError( 12513, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
		}
		return result;
	}
	
	/**
	 * Trims and upper-cases the C part, then requires the keyword for the grid type anywhere in
	 * it, so PRECIP-INC and TOTAL PRECIP both pass for precipitation. Some types accept either of
	 * two keywords (SOLAR or RAD, STOR or CAP). Snow depth needs both SNOW and DEPTH, and wind
	 * speed needs the unbroken WINDSPEED, so WIND SPEED fails. A blank C part or the UNKNOWN type
	 * fails, and the error quotes the C part as given, untrimmed.
	 */
	private boolean checkCPart( String cPart ) {
		boolean result = true;
		String s = cPart.trim( ).toUpperCase( );
		if ( s.length( ) == 0 ) {
			result = false;
		} else {
			switch ( gridType ) {
				case UNKNOWN:
					result = false;
					break;
				case PRECIPITATION:
					if (s.indexOf( "PRECIP" ) < 0) result = false;
					break;
				case TEMPERATURE:
					if (s.indexOf( "TEMP" ) < 0) result = false;
					break;
				case SOLAR_RADIATION:
					if ((s.indexOf( "SOLAR" ) < 0) && (s.indexOf( "RAD" ) < 0) ) result = false;
					break;
				case ALBEDO:
					result = s.contains( "ALBEDO" );
					break;
				case HUMIDITY:
					result = s.contains( "HUMIDITY" );
					break;
				case ENERGY:
					result = s.contains( "ENERGY" );
					break;
				case AIR_PRESSURE:
					result = s.contains( "PRESSURE" );
					break;
				case SNOW_DEPTH:
					result = s.contains( "DEPTH" ) && s.contains( "SNOW" );
					break;
				case SNOW_WATER_EQUIVALENT:
					result = (s.indexOf( "SWE" ) >= 0 || s.indexOf( "EQUIV" ) >= 0 );
					break;
				case ELEVATION:
					if (s.indexOf( "ELEV" ) < 0) result = false;
					break;
				case COLD_CONTENT:
					if (s.indexOf( "COLD" ) < 0) result = false;
					break;
				case COLD_CONTENT_ATI:
					if ((s.indexOf( "COLD" ) < 0) && (s.indexOf( "ATI" ) < 0)) result = false;
					break;
				case LIQUID_WATER_CONTENT:
					if (s.indexOf( "LIQUID" ) < 0) result = false;
					break;
				case MELT_RATE_ATI:
					if ((s.indexOf( "MELT" ) < 0) && (s.indexOf( "ATI" ) < 0)) result = false;
					break;
				case WATER_CONTENT:
					if ((s.indexOf( "WATER" ) < 0) && (s.indexOf( "CONTENT" ) < 0)) result = false;
					break;
				case WATER_POTENTIAL:
					if ((s.indexOf( "WATER" ) < 0) && (s.indexOf( "POTENTIAL" ) < 0)) result = false;
					break;
				case CROP_COEFFICIENT:
					if (s.indexOf( "CROP" ) < 0) result = false;
					break;
				case IMPERVIOUS_AREA:
					if (s.indexOf( "IMPERVIOUS" ) < 0) result = false;
					break;
				case MOISTURE_DEFICIT:
					if (s.indexOf( "DEFICIT" ) < 0) result = false;
					break;
				case PERCOLATION_RATE:
					if (s.indexOf( "PERCOLATION" ) < 0) result = false;
					break;
				case POROSITY:
					if (s.indexOf( "POR" ) < 0) result = false;
					break;
				case SCS_CURVE_NUMBER:
					if (s.indexOf( "CURVE" ) < 0) result = false;
					break;
				case SATURATION:
					if (s.indexOf( "SAT" ) < 0) result = false;
					break;
				case STORAGE_CAPACITY:
					if ((s.indexOf( "STOR" ) < 0) && (s.indexOf( "CAP" ) < 0) ) result = false;
					break;
				case STORAGE_COEFFICIENT:
					if ((s.indexOf( "STOR" ) < 0) && (s.indexOf( "COEF" ) < 0) ) result = false;
					break;
				case SLOPE:
					result = s.contains( "SLOPE" );
					break;
				case WIND_SPEED:
					result = s.contains( "WINDSPEED" );
					break;
				case FLOW_LENGTH:
					result = s.contains( "LENGTH" );
					break;
			}
		}
		if ( !result ) {
			Object [] args = { cPart, bPart2, gridType.toString() };
			ErrorProcessor.notifyError( 12509, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
		}
		return result;
	}
	
	/**
	 * Builds the same project-named .dss file name that checkFileExists falls back to when a
	 * configured file is missing.
	 */
	public String getDefaultFileName( ) {
		return StringUtil.buildSafeFileName( DataManager.getProject( ).name( ), ".dss" );
	}
	
	/**
	 * Assembles a pathname with a blank A part, the grid name as B, blank D and E parts and GRID
	 * as F. The C part keyword comes from the type branches below; a type with no branch leaves
	 * setCPart uncalled.
	 */
	public String buildPathname( ) {
		DSSPathname path = new DSSPathname( );
		path.setAPart( " " );
		path.setBPart( bPart2 );
		if ( gridType.equals( ParameterGridType.PRECIPITATION ) ) {
			path.setCPart( "PRECIP" );
		} else if ( gridType.equals( ParameterGridType.TEMPERATURE ) ) {
			path.setCPart( "TEMP" );
		} else if ( gridType.equals( ParameterGridType.SOLAR_RADIATION ) ) {
			path.setCPart( "SOLAR-RAD" );
		} else if ( gridType.equals( ParameterGridType.SNOW_WATER_EQUIVALENT) ) {
			path.setCPart( "SWE-EQUIV" );
		} else if ( gridType.equals( ParameterGridType.ELEVATION) ) {
			path.setCPart( "ELEV" );
		} else if ( gridType.equals( ParameterGridType.COLD_CONTENT) ) {
			path.setCPart( "COLD" );
		} else if ( gridType.equals( ParameterGridType.COLD_CONTENT_ATI) ) {
			path.setCPart( "COLD-ATI" );
		} else if ( gridType.equals( ParameterGridType.LIQUID_WATER_CONTENT) ) {
			path.setCPart( "LIQUID" );
		} else if ( gridType.equals( ParameterGridType.MELT_RATE_ATI) ) {
			path.setCPart( "MELT-ATI" );
		} else if ( gridType.equals( ParameterGridType.WATER_CONTENT) ) {
			path.setCPart( "WATER CONTENT" );
		} else if ( gridType.equals( ParameterGridType.WATER_POTENTIAL) ) {
			path.setCPart( "WATER POTENTIAL" );
		} else if ( gridType.equals( ParameterGridType.CROP_COEFFICIENT) ) {
			path.setCPart( "CROP" );
		} else if ( gridType.equals( ParameterGridType.IMPERVIOUS_AREA) ) {
			path.setCPart( "IMPERVIOUS" );
		} else if ( gridType.equals( ParameterGridType.MOISTURE_DEFICIT) ) {
			path.setCPart( "DEFICIT" );
		} else if ( gridType.equals( ParameterGridType.PERCOLATION_RATE) ) {
			path.setCPart( "PERCOLATION" );
		} else if ( gridType.equals( ParameterGridType.SCS_CURVE_NUMBER) ) {
			path.setCPart( "CURVE" );
		} else if ( gridType.equals( ParameterGridType.STORAGE_CAPACITY) ) {
			path.setCPart( "STOR-CAP" );
		} else if ( gridType.equals( ParameterGridType.STORAGE_COEFFICIENT) ) {
			path.setCPart( "STOR-COEF" );
		}
		path.setDPart( " " );
		path.setEPart( " " );
		path.setFPart( "GRID" );
		return path.pathname( );
	}
	
	/**
	 * Maps the grid type to a C part keyword. Every keyword returned here contains the text that
	 * checkCPart looks for with that type. A type with no branch gets an empty string, which
	 * checkCPart rejects as blank.
	 */
	private String getCPartCode( ) {
		String result = "";
		if ( gridType.equals( ParameterGridType.PRECIPITATION ) ) {
			result = "PRECIP";
		} else if ( gridType.equals( ParameterGridType.TEMPERATURE ) ) {
			result = "TEMP";
		} else if ( gridType.equals( ParameterGridType.SOLAR_RADIATION ) ) {
			result = "SOLAR-RAD";
		} else if ( gridType.equals( ParameterGridType.SNOW_WATER_EQUIVALENT) ) {
			result = "SWE-EQUIV";
		} else if ( gridType.equals( ParameterGridType.ELEVATION) ) {
			result = "ELEV";
		} else if ( gridType.equals( ParameterGridType.COLD_CONTENT) ) {
			result = "COLD";
		} else if ( gridType.equals( ParameterGridType.COLD_CONTENT_ATI) ) {
			result = "COLD-ATI";
		} else if ( gridType.equals( ParameterGridType.LIQUID_WATER_CONTENT) ) {
			result = "LIQUID";
		} else if ( gridType.equals( ParameterGridType.MELT_RATE_ATI) ) {
			result = "MELT-ATI";
		} else if ( gridType.equals( ParameterGridType.WATER_CONTENT) ) {
			result = "WATER CONTENT";
		} else if ( gridType.equals( ParameterGridType.WATER_POTENTIAL) ) {
			result = "WATER POTENTIAL";
		} else if ( gridType.equals( ParameterGridType.CROP_COEFFICIENT) ) {
			result = "CROP";
		} else if ( gridType.equals( ParameterGridType.IMPERVIOUS_AREA) ) {
			result = "IMPERVIOUS";
		} else if ( gridType.equals( ParameterGridType.MOISTURE_DEFICIT) ) {
			result = "DEFICIT";
		} else if ( gridType.equals( ParameterGridType.PERCOLATION_RATE) ) {
			result = "PERCOLATION";
		} else if ( gridType.equals( ParameterGridType.POROSITY) ) {
			result = "POROSITY";
		} else if ( gridType.equals( ParameterGridType.SCS_CURVE_NUMBER) ) {
			result = "CURVE";
		} else if ( gridType.equals( ParameterGridType.SATURATION) ) {
			result = "SATURATION";
		} else if ( gridType.equals( ParameterGridType.STORAGE_CAPACITY) ) {
			result = "STOR-CAP";
		} else if ( gridType.equals( ParameterGridType.STORAGE_COEFFICIENT) ) {
			result = "STOR-COEF";
		}
		return result;
	}
	
	public synchronized DataSource2 getDataSource() { return dataSource; }
	private synchronized void setDataSource( DataSource2 source ) {
		dataSource = source;
	}
	/**
	 * Every file and pathname accessor goes through this first variant, so they follow whatever
	 * source setSourceType installs.
	 */
	public ModelVariant getDssLocation() { 
		return getDataSource().getFirstVariant(); 
	}
	public DataSourceType getSourceType() { return getDataSource().getType(); }
	/**
	 * Does nothing when the type already matches. Otherwise it converts the current source,
	 * rebuilds an existing retriever against the new source, and notifies listeners; that
	 * notification also releases the gridded handle, so the next read reopens at the new source's
	 * location.
	 */
	public synchronized void setSourceType( DataSourceType sourceType ) {
		if ( dataSource.getType() == sourceType ) return;
		dataSource = convertSource( dataSource, sourceType );
		if ( retriever != null ) {    
			retriever.detach( );
			retriever = new GridRetriever( dataSource, this );
		}
		notifySourceChanged( dataSource.getType() );
	}
	
	/**
	 * Returns the same object when the type already matches. An external DSS source can be built
	 * from either existing kind, while a modifiable source can be built only from a DataSource3;
	 * any other combination throws UnsupportedOperationException, and any other target type throws
	 * IllegalArgumentException.
	 */
	private DataSource2 convertSource( DataSource2 source, DataSourceType sourceType ) {
		DataSource2 result;
		if ( source.getType() == sourceType ) {
			result = source;
		} else {
			switch ( sourceType ) {
				case EXTERNAL_DSS : {
					if ( source instanceof DataSource3 ) {
						result = new DataSource3( (DataSource3)source, sourceType, this );
					} else if ( source instanceof ModifiableDataSource ) {
						result = new DataSource3( (ModifiableDataSource)source, sourceType, this );
					} else {
						throw new UnsupportedOperationException( "Cannot convert " + source.getClass().getName()
							+ " to FixedDataSource"
						);
					}
					break;
				}
				case MODIFIABLE_DSS : {
					if ( source instanceof DataSource3 ) {
						result = new ModifiableDataSource( (DataSource3)source, this );
					} else {
						throw new UnsupportedOperationException( "CAnnot convert "
							+ source.getClass().getName() + " to ModifiableDataSource"
						);
					}
					break;
				}
				default: {
					throw new IllegalArgumentException( "Invalid data source type: " + sourceType );
				}
			}
		}
		return result;
	}
	
	/**
	 * Creates an empty source of the requested kind with this grid as owner; any type other than
	 * the two DSS kinds throws IllegalArgumentException.
	 */
	private DataSource2 createSource( DataSourceType sourceType ) {
		DataSource2 result;
		switch ( sourceType ) {
			case EXTERNAL_DSS : {
				result = new DataSource3( sourceType, false, this );
				break;
			}
			case MODIFIABLE_DSS: {
				result = new ModifiableDataSource( false, this );
				break;
			}
			default: {
				throw new IllegalArgumentException( "Invalid data source type: " + sourceType );
			}
		}
		return result;
	}
	
	/**
	 * Builds a new source of the same type with this grid as owner. The casts assume EXTERNAL_DSS
	 * goes with DataSource3 and MODIFIABLE_DSS with ModifiableDataSource; any other pairing throws
	 * ClassCastException.
	 */
	private DataSource2 copySource( DataSource2 source ) {
		DataSourceType sourceType = source.getType( );
		DataSource2 result;
		switch ( sourceType ) {
			case EXTERNAL_DSS : {
				result = new DataSource3( (DataSource3)source, this );
				break;
			}
			case MODIFIABLE_DSS: {
				result = new ModifiableDataSource( (ModifiableDataSource)source, this );
				break;
			}
			default: {
				throw new IllegalArgumentException( "Invalid data source type: " + sourceType );
			}
		}
		return result;
	}
	
	/**
	 * Finds a variant of a modifiable data source; null for other source types.
	 */
	public ModelVariant findRecord( String cPart, String date, String time) {
		ModelVariant result = null;
		DataSource2 s = getDataSource();
		if ( s instanceof ModifiableDataSource ) {
			result = ((ModifiableDataSource)s).setVariant( cPart, date, time );
		}
		return result;
	}
	
	public void setWindow(HecTime startTime, HecTime endTime,
			boolean updateObject) {
		applyWindow( startTime, endTime, updateObject );
	}

	/**
	 * Runs when forced or when either bound differs from the stored window. It stores the bounds
	 * in the existing windowStart and windowEnd objects, clears the cached records and grids, and
	 * sets the handle's time window. An undefined bound blanks the pathname part that the window
	 * setter filled in.
	 */
	public void applyWindow(HecTime startTime, HecTime endTime,
			boolean updateObject) {
		if ( updateObject || (! startTime.equalTo( windowStart ) || ! endTime.equalTo( windowEnd ) ) ) {
			windowStart.set( startTime );
			windowEnd.set( endTime );
			clearCache( );
			GriddedData g = getGriddedData( );
			g.setGriddedTimeWindow( startTime, endTime );
			if ( ! startTime.isDefined( ) ) {
				g.setDPart( " " ); //time windows sets DPart so clear if undefined
			}
			if ( ! endTime.isDefined( ) ) {
				g.setEPart( " " ); //time windows sets EPart so clear if undefined
			}
		}
	}

	/**
	 * Switches to single-instant reads: the end is always made undefined, so fetchGrid then routes
	 * getValue through readInstantGrid. The handle time, stored start and cache change only when
	 * the time differs or a window end was still defined.
	 */
	public void setTime(HecTime time) {
		if ( ! time.equalTo( windowStart ) || windowEnd.isDefined( ) ) {
			getGriddedData( ).setGridTime( time );
			windowStart.set( time );
			clearCache( );
		}
		windowEnd.setUndefined( );
	}
	
	
	/**
	 * Looks fileKey up in the record's properties. When an entry is found, .dss is appended if
	 * missing and the name is resolved against the record's name; otherwise fileKey is combined
	 * with the record's path and then with its name. If that file does not exist but a non-empty *
	 * entry is present, that entry is used instead and a warning names both paths. Returns true
	 * when a property entry supplied the name; an empty key does nothing and returns false.
	 */
	private boolean resolveFile( String fileKey, DataSourceRecord r ) {
		boolean fileResolved = false;
		if ( fileKey.length( ) > 0 ) {
			String fileName = (String) r.getProperties( ).get( fileKey );
			String filePath = "";
			if ( fileName != null ) {
				//Add file extension if missing.
				if ( fileName.indexOf( ".dss" ) < 0 ) {
					fileName = StringUtil.buildSafeFileName( fileName, "dss" );
				}
				filePath = StringUtil.resolvePath( r.getName( ), fileName );
				fileResolved = true;
			} else { //Try relative to path
				fileName = StringUtil.resolvePath( fileKey, r.getPath( ) );
				filePath = StringUtil.resolvePath( r.getName( ), fileName );
			}
			//Check for existence of file.
			File f = new File( filePath );
			if ( ! f.exists( ) ) {
				Object [] err = { bPart2, filePath, null };
				fileName = (String) r.getProperties( ).get( "*" );
				if ( fileName != null && fileName.length( ) > 0 ) {
					if ( fileName.indexOf( ".dss" ) < 0 ) {
						fileName = StringUtil.buildSafeFileName( fileName, "dss" );
					}
					filePath= StringUtil.resolvePath( r.getName( ), fileName );
					err[2] = filePath;
					ErrorProcessor.notifyError( 12516, err,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
					fileResolved = true;
				}
			}
			// checkFileExists may swap a missing path for the project-named file, which
			// setFilePath then places in the project directory because it has no separator.
			setFilePath( checkFileExists( filePath ), true );
		}
		return fileResolved;
	}
	/**
	 * With resolve set, a non-empty name containing no platform file separator is placed in the
	 * project directory, so DATA.dss becomes the project directory plus DATA.dss. A name equal to
	 * the stored one, ignoring case, returns before the cache is cleared. The return value is
	 * always 0.
	 */
	public int setFilePath( String fileName, boolean resolve ) {
		if ( resolve ) {
			//prefix the project directory when the name has no file separator
			String fileSep = System.getProperty( "file.separator" );
			if ( fileName != null && fileName.length( ) > 0 && fileName.indexOf( fileSep ) < 0 ) {
				fileName = StringUtil.resolvePath( DataUtil.getProjectDirectory( ), fileName );
			}
		}
		int result = 0;
		ModelVariant var = getDssLocation( );
		if ( var.getDssFileName( ).compareToIgnoreCase( fileName ) == 0 ) return result;
		var.setDssFileName( fileName );
		clearCache( );
		return result;
	}
	
	/**
	 * Changes file and pathname together on the external source's definition or the modifiable
	 * source's current variant, then sends one notification for the outcome. fileNameSet is 1 when
	 * the file changed. Returns -2 when the pathname fails to parse or its C part fails
	 * checkCPart, and otherwise the result of setDssPathname. After a failure only the file change
	 * is reported, through notifyCPartChanged. A new pathname alone goes out through
	 * notifyDPartChanged, and a change of both through notifyDssChanged.
	 */
	public int setFileAndPathname( String fileName, boolean resolve, String dssPathname ) {
		if ( resolve ) {
			//prefix the project directory when the name has no file separator
			String fileSep = System.getProperty( "file.separator" );
			if ( fileName != null && fileName.length( ) > 0 && fileName.indexOf( fileSep ) < 0 ) {
				fileName = StringUtil.resolvePath( DataUtil.getProjectDirectory( ), fileName );
			}
		}
		int fileNameSet = 0;
		int result = 0;
		ModelVariant var = null;
		if ( getSourceType( ).equals( DataSourceType.EXTERNAL_DSS ) ) {
			var = ((DataSource3)getDataSource( )).getDefinition( );
		} else if ( getSourceType( ).equals( DataSourceType.MODIFIABLE_DSS ) )  {
			var = ((ModifiableDataSource)getDataSource( )).getCurrentVariant( );
		}
		if ( var.getDssFileName( ).compareToIgnoreCase( fileName ) == 0 ) {
			fileNameSet = 0;
		} else {
			var.setDssFileName( fileName );
			fileNameSet = 1;
		}
		if ( fileNameSet < 0 ) return -1;
		clearCache( );
		DSSPathname path = new DSSPathname( );
		result = path.setPathname( dssPathname );
		if ( result < 0 ) {
			Object [] err = {bPart2, dssPathname};
			ErrorProcessor.notifyError( 12512, err,
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
			if (fileNameSet == 1)
				this.notifyCPartChanged( fileName );
			return -2;
		}
		// An unchanged pathname ends here with 0, reporting the file name only if it changed.
		if (var.getDssPathnameString( ).equalsIgnoreCase( dssPathname ) ) {
			if (fileNameSet == 1)
				this.notifyCPartChanged( fileName );
			return 0;
		}
		if ((path.aPart( ) != null && path.aPart( ).length( ) > 0)
		|| (path.bPart( ) != null && path.bPart( ).length( ) > 0)
		|| (path.fPart( ) != null && path.fPart( ).length( ) > 0)) {
			//Check for CPart consistent with Grid Type
			if ( ! checkCPart( path.cPart( ) ) ) {
				result = -2;
			}
		}
		// A stored pathname also releases the gridded handle, so that openGriddedData rebuilds it
		// against the new parts.
		if ( result == 0 ) {
			result = var.setDssPathname( path.pathname( ) );
			clearCache( );
			releaseGriddedData( );
		}
		if (result < 0 ) {
			if ( fileNameSet == 1 ) //notify that file has changed with original pathname
				this.notifyCPartChanged( var.getDssFileName( ) );
		} else if ( result == 0 && fileNameSet == 0 ) {
			this.notifyDPartChanged(var.getDssPathnameString( ) );
		} else if ( result == 0 && fileNameSet == 1 ) {
			this.notifyDssChanged( var.getDssFileName( ), var.getDssPathnameString( ) );
		}
		return result;
	}

	public String getFileName() {
		return getDssLocation().getDssFileName();
	}

	public String getPathname() {
		return getDssLocation().getDssPathnameString();
	}

	/**
	 * These four getters return the location's A, B, C and F parts in that order; loadRecords
	 * passes them in the same order as its pathname filter.
	 */
	public String getDPart() {
		return getDssLocation().getAPart();
	}

	public String getEPart() {
		return getDssLocation().getBPart();
	}

	public String getFPart() {
		return getDssLocation().getCPart();
	}

	public String getRecordTimes() {
		return getDssLocation().getFPart();
	}

	/**
	 * Returns false when the file name or pathname is empty, the file does not exist, or
	 * HecDSSDataAttributes cannot open it. With checkRecord set, the pathname must also exist as a
	 * record in the file.
	 */
	public boolean isDataAvailable( boolean checkRecord ) {
		boolean result = true;
		String fileLoc = getFileName( );
		String pathname = getPathname( );
		if ( fileLoc == null || fileLoc.length( ) < 1 ) {
			result = false;
		} else if ( pathname == null || pathname.length( ) < 1 ) {
			result = false;
		} else if ( !HecDSSFileAccess.doesDSSFileExist( fileLoc ) ) {
			result = false;
		} else {
			HecDSSDataAttributes f = new HecDSSDataAttributes( );
			if ( f.setDSSFileName( fileLoc, true ) < 0 ) {
				result = false;
			} else if ( checkRecord && ! f.recordExists( pathname ) ) {
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * Retrieves the latest of the DSS file and the record write times
	 * @return HecTime of latest write update to the dss file or record
	 */
	public HecTime getLastWriteTime( String fileName ) {
		// The variant for fileName may be null; the NullPointerException from getLastModified is
		// then caught below, and only the object's own modified time is returned.
		ModelVariant v = getDataSource( ).getVariant( fileName );
		// Starts from the object's modified time. The file time and then the record's last-written
		// time each replace the result when the result is undefined, or when they are defined and
		// later.
		HecTime result = getModifiedTime( );
		try {
			HecTime ftime = v.getLastModified( );
			if ( ! result.isDefined( ) ) {
				result.set( ftime );
			} else { //Use latest write time
				if ( ftime.isDefined( ) && ftime.greaterThan( result ) ) {
					result.set( ftime );
				}
			}
			// Opening the shared handle on this variant also points griddedData's file and
			// pathname at it, and later reads start from that state.
			HecDSSRecordInfo info = openGriddedData( v ).getRecordInfo( );
			HecTime rTime = new HecTime( 10 );
			rTime.set( info.lastWrittenTime );
			if ( ! result.isDefined( ) ) {
				result.set( rTime );
			} else { //Use latest write time
				if ( rTime.isDefined( ) && rTime.greaterThan( result ) ) {
					result.set( rTime );
				}
			}
		} catch ( NullPointerException ex ) {
			//Cannot get write date. Variant does not exist.
		} catch ( ModelException2 e ) {
			;
		}
		return result;
	}
	
	/**
	 * Drops every cached read result: the value grid and its info, the window template, and the
	 * record list, which loadRecords reloads on the next read. It also undefines the keys of the
	 * single-record and window caches, so readSingleGrid and readGridWindowData fetch again.
	 * currentIndex and markIndex are left unchanged; resetIndices clears them.
	 */
	final void clearCache() {
		cachedGrid = null;
		cachedGridInfo = null;
		windowGrid = null;
		if ( records != null ) {
			records.clear( );
		}
		if ( cachedTime != null ) {
			cachedTime.setUndefined( );
		}
		if ( cachedStart != null ) {
			cachedStart.setUndefined( );
		}
		if ( cachedEnd != null ) {
			cachedEnd.setUndefined( );
		}
	}
	
	/**
	 * On first use it fetches and caches the grid for the current window. A negative error clears
	 * the cache and returns -Float.MAX_VALUE, the same value that marks a missing cell. The units
	 * are checked again on every call, and cell (i, j) is returned in the stored units without
	 * conversion.
	 */
	public synchronized double getValue( int i, int j ) {
		double result = -Float.MAX_VALUE;
		if ( cachedGrid == null ) {
			intContainer err = new intContainer( );
			cachedGrid = fetchGrid( windowStart, windowEnd, err );
			if ( err.value < 0 ) {
				clearCache( );
				return result;
			}
			cachedGridInfo = cachedGrid.getGridInfo( );
		}
		if ( ! checkUnits( cachedGridInfo.getDataUnits( ) ) ) {
			return result;
		}
		return cachedGrid.getValueAt( i, j );
	}
	
	/**
	 * Works like getValue, then converts this single value from the grid's unit system to units
	 * when the two differ. A missing cell is returned before conversion so its marker is not
	 * altered.
	 */
	public synchronized double getConvertedValue( int i, int j, int units ) {
		double result = -Float.MAX_VALUE;
		if ( cachedGrid == null ) {
			intContainer err = new intContainer( );
			cachedGrid = fetchGrid( windowStart, windowEnd, err );
			if ( err.value < 0 ) {
				clearCache( );
				return result;
			}
			cachedGridInfo = cachedGrid.getGridInfo( );
		}
		if ( ! checkUnits( cachedGridInfo.getDataUnits( ) ) ) {
			return result;
		}
		result = cachedGrid.getValueAt( i, j );
		if ( result == -Float.MAX_VALUE ) {
			return result;
		}
		stringContainer paramUnits = new stringContainer( );
		paramUnits.string = cachedGridInfo.getDataUnits( );
		int currentUnits = HecDataConversion.getUnitSystem( paramUnits.string );
		if ( currentUnits != units ) {
			double [] vals = new double[1];
			vals[0] = result;
			HecDataConversion.convertUnits( vals, 1, currentUnits, units, paramUnits );
			result = vals[0];
		}
		return result;
	}

	
	/**
	 * Blocks until gridQueue holds an item, then takes its grid and error code. If the grid's info
	 * spans exactly the requested start and end, it is converted in place when its unit system
	 * differs. Any other span is discarded and the window is read again through getGridWindow. A
	 * null grid or null info is returned as is with the item's code. An interrupt sets the code to
	 * -99 and returns null.
	 */
	public GridData takeQueuedGrid( HecTime startTime, HecTime endTime, int units, intContainer errVal ) {
		GridData oldGrid = null;
		try {
			GridQueueItem item = ( GridQueueItem ) gridQueue.take( );
			oldGrid = item.grid;
			errVal.value = item.container.value;
			if ( oldGrid == null ) return oldGrid;
			GridInfo gridInfo = oldGrid.getGridInfo( );
			if ( gridInfo == null ) return oldGrid;
			if ( gridInfo.getStartTime( ).equals( startTime )
				&& gridInfo.getEndTime( ).equals( endTime )
			) {
				//Check units
				if ( HecDataConversion.getUnitSystem( gridInfo.getDataUnits( ) ) != units ) {
					convertUnits( oldGrid, units );
				}
			} else {
				oldGrid = getGridWindow( startTime, endTime, units, errVal );
			}
		} catch ( InterruptedException ex ) {
			errVal.value = -99;
		}
		return oldGrid;
	}
	
	/**
	 * Sets the handle's grid time to a new, undefined HecTime before retrieving. A successful read
	 * whose units do not suit the grid type is turned into -1.
	 */
	private GridData readCurrentGrid( intContainer errVal ) {
		GridData gridData = new GridData( );
		int [] err = new int[1];
		GriddedData g = getGriddedData( );
		g.setGridTime( new HecTime( ) );
		g.retrieveGriddedData( true, gridData, err );
		errVal.value = err[0];
		if ( errVal.value == 0 ) {
			if ( ! checkUnits( gridData.getGridInfo( ).getDataUnits( ) ) ) {
				errVal.value = -1;
			}
		}
		return gridData;
	}

	/**
	 * Converts only after a successful read; on failure the GridData is returned in whatever state
	 * the reader left it.
	 */
	public synchronized GridData getGrid( int units, intContainer errVal ) {
		GridData gridData = readCurrentGrid( errVal );
		if ( errVal.value == 0 ) {
			convertUnits( gridData, units );
		}
		return gridData;
	}
	
	/**
	 * A defined time reads or interpolates at that instant; an undefined time reads the current
	 * grid.
	 */
	private GridData readGridAt( HecTime startTime, intContainer errVal ) {
		if ( startTime.isDefined( ) ) return readInstantGrid( startTime, errVal );
		return readCurrentGrid( errVal );
	}
	
	public synchronized GridData getGridAtTime( HecTime time, int units, intContainer errVal ) {
		GridData gridData = readGridAt( time, errVal );
		if ( errVal.value == 0 )
			convertUnits( gridData, units );
		return gridData;
	}
	
	/**
	 * An end without a start is treated like no window at all and reads the current grid.
	 */
	private GridData fetchGrid( HecTime startTime, HecTime endTime, intContainer errVal ) {
		if ( startTime.isDefined( ) && endTime.isDefined( ) ) {
			return readWindowGrid( startTime, endTime, errVal );
		} else if ( startTime.isDefined( ) ) {
			return readInstantGrid( startTime, errVal );
		} else {
			return readCurrentGrid( errVal );
		}
	}
	
	/**
	 * Each call builds and returns a new GridData, which is converted only when the read
	 * succeeded.
	 */
	public synchronized GridData getGridWindow( HecTime startTime, HecTime endTime, int units, intContainer errVal ) {
		GridData gridData = fetchGrid( startTime, endTime, errVal );
		if ( errVal.value == 0 )
			convertUnits( gridData, units );
		return gridData;
	}
	

	/**
	 * Converts the grid values in place to the target unit system.
	 */
	private void convertUnits( GridData gridData, int targetUnitsSystem ) {
		// The lock serializes every conversion for this parameter grid, and the finally block
		// releases it on each early return as well.
		unitsLock.lock( );
		try {
			stringContainer dataUnits = new stringContainer( );
			dataUnits.string = gridData.getGridInfo( ).getDataUnits( );
	
			//All data Units Must be set in Grids but Just in case...
			if ( dataUnits.string.trim( ).length( ) == 0 ) return;
			// Units equal to the string that Parameter.getParamString gives for -1 are left
			// unconverted.
			String paramString = Parameter.getParamString( -1 );
			if ( gridData.getGridInfo( ).getDataUnits( ).compareToIgnoreCase( paramString ) == 0 ) {
				return;
			}
			// A percent sign, or any units starting with per, is never converted.
			if ( dataUnits.string.equals( "%" )
			|| dataUnits.string.toLowerCase( ).startsWith( "per" ) ) return;
			int currentUnitsSystem = HecDataConversion.getUnitSystem( dataUnits.string );
			// Unrecognized units, giving a unit system of 0, produce a warning and leave the data
			// untouched.
			if ( currentUnitsSystem == 0 ) {
				Object[] msg = { gridType, bPart2 ,dataUnits.string };
				ErrorProcessor.notifyError( 12510, msg
					, ErrorLevel.WARNING
					, ErrorDestination.DISPLAYLIST 
				);
				return; //fail.
			}
			if ( currentUnitsSystem == targetUnitsSystem ) return;
			// Values are widened to doubles for HecDataConversion, converted, and narrowed back
			// into the same float array. The grid info then takes dataUnits.string, which
			// convertUnits may have updated. On a negative result code the grid keeps its original
			// values and units.
			float [] grid = gridData.getData( );
			int size = grid.length;
			double [] vals = new double[size];
			int i;
			for ( i=0; i<size; i++ ) {
				vals[i] = grid[i];
			}
			int resultCode = HecDataConversion.convertUnits( vals, size, currentUnitsSystem, targetUnitsSystem, dataUnits );
			if ( resultCode < 0 ) {
				Object[] msg = { gridType, bPart2 ,dataUnits.string };
				ErrorProcessor.notifyError( 12511, msg
					, ErrorLevel.WARNING
					, ErrorDestination.DISPLAYLIST 
					);
			} else {
				for ( i=0; i<size; i++ ) {  
					grid[i] = ( float ) vals[i];
				}
				gridData.getGridInfo( ).setDataUnits( dataUnits.string );
			}
		} finally {
			unitsLock.unlock( );
		}
	}
	
	/**
	 * Calls done() on the handle and nulls it, so the next openGriddedData creates a new one; when
	 * there is no handle, the NullPointerException is swallowed.
	 */
	private void releaseGriddedData( ) {
		try {
			griddedData.done( );
			griddedData = null;
		} catch ( NullPointerException e ) {;}
	}
	
	private GriddedData getGriddedData( ) {
		return openGriddedData( getDssLocation( ) );
	}
	
	/**
	 * Creates the shared handle on first use and repoints its file only when it differs. It copies
	 * only the A, B, C and F parts of the variant's pathname, so the D and E parts that the
	 * time-window and grid-time setters placed on the handle are kept.
	 */
	GriddedData openGriddedData( ModelVariant var ) {
		if ( griddedData == null ) {
			griddedData = new GriddedData( );
		}
		if ( ! var.getDssFileName( ).equals( griddedData.DSSFileName( ) ) ) {
			griddedData.setDSSFileName( var.getDssFileName( ) );
		}
		DSSPathname varPathname = new DSSPathname( var.getDssPathnameString() );
		DSSPathname gPathname = new DSSPathname( griddedData.pathname( ) );
		gPathname.setAPart( varPathname.aPart( ) );
		gPathname.setBPart( varPathname.bPart( ) );
		gPathname.setCPart( varPathname.cPart( ) );
		gPathname.setFPart( varPathname.fPart( ) );
		griddedData.setPathname( gPathname.toString( ) );
		return griddedData;
	}
	
	/**
	 * Returns the GridInfo from the handle's no-argument retrieveGriddedData, using its current
	 * file, pathname and time settings.
	 */
	public GridInfo retrieveGrid( ) {
		return getGriddedData( ).retrieveGriddedData( );
	}
	
	/**
	 * Reads the cached info, so it needs an earlier successful getValue or getConvertedValue;
	 * clearCache sets that info to null.
	 */
	public String getDataUnits2( ) {
		return cachedGridInfo.getDataUnits( );
	}

	/**
	 * A non-ParameterGrid argument triggers the ClassCastException path and falls back to the
	 * superclass comparison.
	 */
	@Override
	public boolean equals( Object aObject ) {
		if (aObject == null) return false;
		try {
			ParameterGrid aGrid = ( ParameterGrid ) aObject;
			if (! DataUtil.getNameComparator().equals( bPart2, aGrid.bPart2 )
			|| ! gridType.equals( aGrid.gridType ) )
				return false;
		} catch (ClassCastException e) {
			return super.equals( aObject );
		}
		return true;
	}
	
	/**
	 * Uses the same comparator as equals, so two grids of different types with the same name
	 * compare as 0 here.
	 */
	public int compareByName( ParameterGrid other ) {
		String myName = getBPart( );
		String comparisonName = other.getBPart( );
		return DataUtil.getNameComparator().compare( myName, comparisonName );
	}

	/**
	 * Writes one text block: the name, the type, the description when it is non-empty, the common
	 * fields, and the reference height with its unit word when defined. The source's variants
	 * follow, then End: and a blank line.
	 */
	public void writeTo(PrintWriter w) {
		w.println( "Grid: " + bPart2 );
		w.println( "     Grid Type: " + gridType.toString( ) );
		if ( description.length( ) > 0 ) {
			w.println( "     Description: " + description );
		}
		super.writeCommonFields( w );
		if ( referenceHeight != null && referenceHeight.isDefined( ) ) {
			if ( referenceHeight.getSystem( ) == 1 ) {
				w.println( "     Reference Height Units: Feet" );
			} else {
				w.println( "     Reference Height Units: Meters" );
			}
			w.println( "     Reference Height: "
				+ referenceHeight.format( 2 )
			);
		}
		getDataSource( ).writeVariants( w );
		w.println( "End:" );
		w.println( );
	}


	/**
	 * Applies each property record in aList that is not yet used, in list order, marking it used,
	 * while notifications are disabled. Order matters: DataSourceType replaces the source and
	 * reads its variants from the whole list, so a DssFile or Pathname entry appearing later acts
	 * on the new source. ReferenceHeightUnits changes only the unit system, while ReferenceHeight
	 * is parsed in mode 2 and applied through setReferenceHeight.
	 */
	public void loadFields(List aList, DataSourceRecord r) {
		setNotificationsEnabled( false );
		super.readCommonFields( aList );
		String key;
		int i;
		int size = aList.size( );
		for ( i=0; i<size; i++ ) {
			PropertyRecord pr = ( PropertyRecord ) aList.get( i );
			if ( pr.used ) continue;
			key = pr.key;
			if (key.compareToIgnoreCase( "Description" ) == 0 ) {
				setDescription( pr.value );
				pr.used = true;
			} else if (key.equalsIgnoreCase( "ReferenceHeightUnits" ) ) {
				if ( pr.value.equalsIgnoreCase( "Feet") ) {
					referenceHeight.setSystem( 1 );
				} else if ( pr.value.equalsIgnoreCase( "Meters" ) ) {
					referenceHeight.setSystem( 2 );
				}
				pr.used = true;
			} else if (key.compareToIgnoreCase( "ReferenceHeight" ) == 0 ) {
				ParameterValue p = new ParameterValue( );
				p.setParseMode( 2 );
				p.parseValue( pr.value );
				setReferenceHeight( p.getValue( ) );
				pr.used = true;
			} else if ( key.equalsIgnoreCase( "DataSourceType" ) ) {
				setSourceType( DataSourceType.fromInternalString( pr.value ) );
				pr.used = true;
				getDataSource( ).readVariants( aList, r );
			} else if ( key.compareToIgnoreCase( "DssFile" ) == 0 ) {
				resolveFile( pr.value, r );
				pr.used = true;
			} else if ( key.compareToIgnoreCase( "Pathname" ) == 0 ) {
				setPathname( pr.value );
				pr.used = true;
			}
		}
		setNotificationsEnabled( true );
	}
	
	/**
	 * Returns the path unchanged when the file exists. Otherwise it warns and returns the bare
	 * project-named .dss name, which resolveFile then hands to setFilePath with resolve on.
	 */
	private String checkFileExists( String fileName ) {
		//If file path does not exist, replace it with model dss file name.
		String canonPath = fileName;
		File f = new File( fileName );
		if ( ! f.exists( ) ) {
			canonPath = StringUtil.buildSafeFileName( DataManager.getProject( ).name( ), ".dss" );
			Object [] err = { this.bPart2, fileName, canonPath };
			ErrorProcessor.notifyError( 12517, err,
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
		}
		return canonPath;
	}
	
	
	//Grid Retrieving and Caching Methods
	private void loadRecords( ) {
		// Loads only when the list is empty. A file with no matching pathnames therefore leaves
		// the list empty, and each later read scans the file again.
		if ( records.size( ) == 0 ) {
			HecDSSFileAccess f = new HecDSSFileAccess( getFileName( ) );
			if ( f != null ) {
				Vector allPathnames = StringUtil.getDssPathnames( f );
				// The window readers stop at the first record starting at or after the window end,
				// which relies on the order produced by this sort.
				Vector gridPathnames = StringUtil.filterDssPathList( allPathnames, getDPart( ), getEPart( ), getFPart( ), "", "", getRecordTimes( ) );
				Iterator it = gridPathnames.iterator( );
				while ( it.hasNext( ) ) {
					GridRecord rec = new GridRecord( ( String )it.next( ) );
					records.add( rec );
				}
				Collections.sort( records, new GridRecordComparator() );
			}
		}
	}
	
	/**
	 * Sends the next window scan back to the first record; useful after the file or pathname
	 * changes, since clearCache leaves the indices alone.
	 */
	public void resetIndices( ) {
		currentIndex = 0;
		markIndex = 0;
	}
	
	/**
	 * Rewinds scanning to the index last stored by saveIndex.
	 */
	public void restoreIndex( ) {
		currentIndex = markIndex;
	}
	
	public void saveIndex( ) {
		markIndex = currentIndex;
	}

	
	private DataSet getOwner( ) {
		return bPart;
	}

	
	
	/**
	 * Marks the grid modified and passes the new name to every listener that is a
	 * GridEventListener through setLabel; any other listener is skipped by the caught
	 * ClassCastException. The other notify methods follow the same pattern.
	 */
	private void notifyBPartChanged( String bPart ) {
		setModified( );
		Iterator it = getListeners( ).iterator( );
		while ( it.hasNext( ) ) {
			try { 
				( ( GridEventListener )it.next( ) ).setLabel( bPart );
			} catch ( ClassCastException e ) {;}
		}
	}

	private void notifyDescriptionChanged( String description ) {
		setModified( );
		Iterator it = getListeners( ).iterator( );
		while ( it.hasNext( ) ) {
			try { 
				( ( GridEventListener )it.next( ) ).setDescription( description );
			} catch ( ClassCastException e ) {;}
		}
		
	}
	
	/**
	 * Also releases the gridded handle, so the next read opens at the location of the new source.
	 */
	private void notifySourceChanged( DataSourceType sourceType ) {
		setModified( );
		releaseGriddedData( );
		Iterator it = getListeners( ).iterator( );
		while ( it.hasNext( ) ) {
			try {
				( ( GridEventListener )it.next( ) ).setSourceType( sourceType );
			} catch ( ClassCastException e ) {;}
		}
	}

	@Override
	public void onVariantAdded( String srcId ) {
		setModified( );
		if (getOwner( ) != null)
			getOwner( ).notifyUpdated( this, getName( ) );
		Iterator it = getListeners( ).iterator( );
		while ( it.hasNext( ) ) {
			try {
				( ( GridEventListener )it.next( ) ).setTitle( srcId );
			} catch ( ClassCastException e ) {;}
		}
	}

	@Override
	public void onPathnameChanged( String oldPath, String newPath ) {
		setModified( );
		clearCache( );
		releaseGriddedData( );
		Iterator it = getListeners( ).iterator( );
		while ( it.hasNext( ) ) {
			try {
				( ( GridEventListener )it.next( ) ).setKeyValue( oldPath, newPath );
			} catch ( ClassCastException e ) {;}
		}
	}
	
	@Override
	public void onDssFileChanged( String srcId, String oldFile ) {
		setModified( );
		clearCache( );
		releaseGriddedData( );
		Iterator it = getListeners( ).iterator( );
		while ( it.hasNext( ) ) {
			try {
				( ( GridEventListener )it.next( ) ).setRange( srcId, oldFile );
			} catch ( ClassCastException e ) {;}
		}
	}
	
	/**
	 * Passes the new reference height to listeners through setWindow.
	 */
	private void notifyReferenceChanged( ParameterValue referenceHeight ) {
		setModified( );
		Iterator it = getListeners( ).iterator( );
		while ( it.hasNext( ) ) {
			try {
				( ( GridEventListener )it.next( ) ).setWindow( referenceHeight );
			} catch ( ClassCastException e ) {;}
		}
	}
	
	/**
	 * Public, because setFileAndPathname uses it to report a file-name change on its own; the
	 * handle is released first so that the new file is opened on the next read.
	 */
	public void notifyCPartChanged( String cPart ) {
		setModified( );
		releaseGriddedData( );
		Iterator it = getListeners( ).iterator( );
		while ( it.hasNext( ) ) {
			try {
				( ( GridEventListener )it.next( ) ).setPath( cPart );
			} catch ( ClassCastException e ) {;}
		}
	}
	
	/**
	 * Used by setFileAndPathname when only the pathname changed; listeners get the new pathname
	 * string through setUnits.
	 */
	public void notifyDPartChanged( String dPart ) {
		setModified( );
		releaseGriddedData( );
		Iterator it = getListeners( ).iterator( );
		while ( it.hasNext( ) ) {
			try {
				( ( GridEventListener )it.next( ) ).setUnits( dPart );
			} catch ( ClassCastException e ) {;}
		}
	}
	
	/**
	 * Reports a change of both file and pathname in one call, through setPair.
	 */
	private void notifyDssChanged( String fileName, String pathname ) {
		setModified( );
		releaseGriddedData( );
		Iterator it = getListeners( ).iterator( );
		while ( it.hasNext( ) ) {
			try {
				( ( GridEventListener )it.next( ) ).setPair( fileName, pathname );
			} catch ( ClassCastException e ) {;}
		}
	}
	
	
	
	/**
	 * Returns the grid at startTime, using each sorted record's start as its time. An exact match
	 * is read directly. A time between two consecutive starts is interpolated linearly, cell by
	 * cell. A time before the first record or after the last gives a warning and -1. Each grid
	 * read is checked for data type and units and gives -2 when either is wrong, -3 when its info
	 * is missing, or the reader's code when the read fails.
	 */
	private GridData readInstantGrid( HecTime startTime, intContainer errVal ) {
		GridData grid = new GridData( );

		int [] err = new int[1];
		loadRecords( );
		int startTimeVal = startTime.value( );
		int s = 0;
		int e = 0;
		
		Iterator it = records.iterator( );
		//read first start date
		if ( it.hasNext( ) ) {
			GridRecord r = ( GridRecord ) it.next( );
			s = r.getStart( );
			e = s;
			//look at startTime
			if ( s > startTimeVal ) {
				// lastMissingTime limits the warning to once per requested time across calls,
				// while -1 is still returned every time.
				if ( ! lastMissingTime.equalTo( startTime ) ) {
					Object [] args = { getGridType( ).toString( ), startTime.toString( ), new HecTime( s, 1 ).toString( ) };
					ErrorProcessor.notifyError( 12502, args,  ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
					lastMissingTime.set( startTime );
				}
				errVal.value = -1;
				return grid; //expecting a dss file record for earlier date
			}
			if ( s == startTimeVal ) { //return single date
				readSingleGrid( new HecTime( s, 1 ), grid, err );
				errVal.value = err[0];
				if ( grid != null ) {
					GridInfo info = grid.getGridInfo( ); 
					if ( info != null ) {
						boolean ok = checkDataType( DssDataType.fromInt( info.getDataType( ) ) );
						ok = checkUnits( info.getDataUnits( ) ) && ok;
						if ( ! ok ) {
							errVal.value = -2; 
							return grid;
						}
					} else {
						errVal.value = -3;
					}
				}
				return grid;
			}
			
			//read next date to check Grid Start and End Times
			while ( it.hasNext() ) {
				r = ( GridRecord ) it.next( );
				e = r.getStart( ); 
				if ( e == startTimeVal ) {
					readSingleGrid( new HecTime( e, 1 ), grid, err );
					errVal.value = err[0];
					if ( grid != null ) {
						GridInfo info = grid.getGridInfo( ); 
						if ( info != null ) {
							boolean ok = checkDataType( DssDataType.fromInt( info.getDataType( ) ) );
							ok = checkUnits( info.getDataUnits( ) ) && ok;
							if ( ! ok ) {
								errVal.value = -2; 
								return grid;
							}
						} else {
							errVal.value = -3;
						}
					}
					return grid;
				} else if ( e > startTimeVal ) {
					//read a single grid and interpolate
					GridData before = new GridData( );
					// The earlier grid is read first. A data type or units failure there returns
					// -2 with the still-empty result grid.
					readSingleGrid( new HecTime( s, 1 ), before, err );
					if ( before != null ) {
						GridInfo info = before.getGridInfo( ); 
						if ( info != null ) {
							boolean ok = checkDataType( DssDataType.fromInt( info.getDataType( ) ) );
							ok = checkUnits( info.getDataUnits( ) ) && ok;
							if ( ! ok ) {
								errVal.value = -2; 
								return grid;
							}
						} else {
							errVal.value = -3;
						}
					}
					if ( err[0] < 0 ) {
						Object [] args = { getGriddedData( ).pathname( ) };
						ErrorProcessor.notifyError( 12501, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
						errVal.value = err[0];
						return grid;
					}
					GridData after = new GridData( );
					readSingleGrid( new HecTime( e, 1 ), after, err );
					if ( after != null ) {
						GridInfo info = after.getGridInfo( ); 
						if ( info != null ) {
							boolean ok = checkDataType( DssDataType.fromInt( info.getDataType( ) ) );
							ok = checkUnits( info.getDataUnits( ) ) && ok;
							if ( ! ok ) {
								errVal.value = -2; 
								return grid;
							}
						}
					}
					if ( err[0] < 0 ) {
						Object [] args = { getGriddedData( ).pathname( ) };
						ErrorProcessor.notifyError( 12501, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
						errVal.value = err[0];
						return grid;
					}
					//generate missing grid times
					GridInfo afterInfo = new GridInfo( after.getGridInfo( ) );
					afterInfo.setGridTimes( startTime, startTime );
					int data_x = afterInfo.getNumberOfCellsX( );
					int data_y = afterInfo.getNumberOfCellsY( );
					float [] val = new float[ ( data_x ) * ( data_y ) ];		
					grid.initGridData( val, afterInfo );
					
					//interpolate data
					int xStart = afterInfo.getLowerLeftCellX( );
					int yStart = afterInfo.getLowerLeftCellY( );
					int i, j, a, b; 
					double vA, vB, v;
					// With s=600, e=660 and startTimeVal=615, f=0.25, so cells 2.0 and 6.0 give
					// 2.0+4.0*0.25=3.0; a missing cell on either side gives -Float.MAX_VALUE.
					double f = ((double)(startTimeVal-s))/((double)(e-s));
					for ( i=0; i<data_x; i++ ) {
						a = i + xStart;
						for ( j=0; j<data_y; j++ ) {
							b = j + yStart;
							vA = before.getValueAt( a, b );
							vB = after.getValueAt( a, b );
							if ( vA != -Float.MAX_VALUE && vB != -Float.MAX_VALUE ) {
								v = vA + (vB - vA)*f;
							} else {
								v = -Float.MAX_VALUE;
							}
							grid.setValueAt( a, b, v );
						}
					}
					errVal.value = 0;
					return grid;
				}
				// Moves the earlier bound forward so the next iteration tests the following pair.
				s = e;
			}
			// Reached when every record starts before startTime.
			if ( ! lastMissingTime.equalTo( startTime ) ) {
				Object [] args = { getGridType( ).toString( ), startTime.toString( ), new HecTime( e, 1 ).toString( ) };
				ErrorProcessor.notifyError( 12503, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
				lastMissingTime.set( startTime );
			}
			errVal.value = -1;
			return grid;
		}
		Object [] args = { getGridType( ).toString( ) };
		ErrorProcessor.notifyError( 12506, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
		errVal.value = -1;
		return grid;
	}
	

	
	/**
	 * Aggregates records over the window from startTime to endTime. The first record must start at
	 * or before startTime, otherwise -1 is returned. The template's data type chooses averaging,
	 * cumulative summing or instantaneous integration. No record at the start gives -2, an
	 * unsupported type -3, and an empty record list -4.
	 */
	private GridData readWindowGrid( HecTime startTime, HecTime endTime, intContainer errVal ) {
		GridData grid = new GridData( );
		new GridData( );
		GriddedData g = getGriddedData( );

		loadRecords( );
		int startTimeVal = startTime.value( );
		int s = 0;
		int e = 0;
		
		
		Iterator it = records.iterator( );
		//read first start date
		if ( it.hasNext( ) ) {
			GridRecord r = ( GridRecord ) it.next( );
			s = r.getStart( );
			e = r.getEnd( );
			if ( s > startTimeVal ) {
				Object [] args = { getGridType( ).toString( ), startTime.toString( ), endTime.toString( ), new HecTime( s, 1 ).toString( ), new HecTime( e, 1 ).toString( ) };
				ErrorProcessor.notifyError( 12504, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
				errVal.value = -1;
				return grid;
			}
			// Runs only after clearCache, and finds the first record that starts at startTime or
			// spans it. Every grid later read for a window must match this template, or the
			// aggregators report a mismatch.
			if ( windowGrid == null ) {
				HecTime start, end;
				int i = 0;
				while ( i < records.size( ) ) {
					r = ( GridRecord ) records.get( i );
					s = r.getStart( );
					e = r.getEnd( );
					if ( s == startTimeVal ) {
						// A record with a defined end is retrieved over its own window; one whose
						// end is -777777 is retrieved at startTime as an instant.
						if ( e != -777777 ) {
							start = new HecTime( s, 1 ); end = new HecTime( e, 1 );
							g.setGriddedTimeWindow( start, end );
						} else {
							g.setGridTime( startTime );
						}
						windowGrid = g.retrieveGriddedData( );
						break;
					} else if ( e != -777777 && s < startTimeVal && e > startTimeVal ) {
						if ( e != -777777 ) {
							start = new HecTime( s, 1 ); end = new HecTime( e, 1 );
							g.setGriddedTimeWindow( start, end );
						} else {
							g.setGridTime( startTime );
						}
						windowGrid = g.retrieveGriddedData( );
						break;
					}
					i++;
				}
				if (windowGrid == null) {
					Object [] args = { bPart2, gridType.toString( ), startTime.dateAndTime( 7 ) };
					ErrorProcessor.notifyError( 12520, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
					errVal.value = -2;
					return grid;
				}
			}
			// The template is wrapped in a new GridInfo and given the requested times before being
			// handed to the aggregator.
			GridInfo givenGrid = new GridInfo( windowGrid );
			givenGrid.setGridTimes( startTime, endTime );
			DssDataType dataType = DssDataType.fromInt( givenGrid.getDataType( ) );
			if ( dataType.equals( DssDataType.PER_AVER ) )
				return readAveragedGrid( startTime, endTime, givenGrid, errVal );
			else if ( dataType.equals( DssDataType.PER_CUM ) )
				return readCumulativeGrid( startTime, endTime, givenGrid, errVal );
			else if ( dataType.equals( DssDataType.INST_VAL ) )
				return readInstantaneousGrid( startTime, endTime, givenGrid, errVal );
			else {
				//else wrong type set error
				Object [] args = { getGridType( ).toString( ) };
				ErrorProcessor.notifyError( 12507, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
				errVal.value = -3;
				return grid;
			}
		}
		Object [] args = { getGridType( ).toString( ) };
		ErrorProcessor.notifyError( 12506, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
		errVal.value = -4;
		return grid;
	}
	
	
	/**
	 * Gives the time-weighted average of period-average records. Scanning starts at currentIndex
	 * and skips records with a -777777 bound. A record exactly matching the window is returned on
	 * its own. Overlapping records are added with a weight equal to their overlap, and the sum is
	 * then divided by the total weight. For window 0-60 with records 0-30 of 2.0 and 30-60 of 4.0,
	 * the result is (2*30+4*30)/60=3.0.
	 */
	private GridData readAveragedGrid( HecTime startTime, HecTime endTime, GridInfo givenGrid, intContainer errVal ) {
		GridData grid = new GridData( );
		GridData gridData = new GridData( );
		int [] err = new int[1];
		int weight = 0;
		boolean finished = false;
		int data_x = givenGrid.getNumberOfCellsX( ), data_y = givenGrid.getNumberOfCellsY( );
		int xStart = givenGrid.getLowerLeftCellX( ), yStart = givenGrid.getLowerLeftCellY( );
		float [] val = new float[data_x * data_y];	
		gridData.initGridData( val, givenGrid );
		
		int startTimeVal = startTime.value( );
		int endTimeVal = endTime.value( );
		
		int s = 0;
		int e = 0;
		
		int i;
		int records_size = records.size( );
		i = this.currentIndex;
		
		while ( ! finished ) {
			GridRecord r = ( GridRecord ) records.get( i );
			s = r.getStart( );
			e = r.getEnd( );
			
			if ( s == -777777 || e == -777777 ) {
				i++;
				if ( i > records_size - 1 )
					finished = true;
				continue;
			} else if ( s == startTimeVal && e == endTimeVal ) {
				//read grid for new window
				readGridWindowData( new HecTime( s, 1 ), new HecTime( e, 1 ), gridData, err );
				errVal.value = err[0];
				if ( gridData != null ) {
					GridInfo info = gridData.getGridInfo( ); 
					if ( info != null ) {
						// A grid whose info differs from the template ends the read with -2.
						if ( !givenGrid.equals( info ) ) {
							Object [] args = { getBPart( ), info.getStartTime( ), info.getEndTime( ) };
							ErrorProcessor.notifyError( 12518, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
							errVal.value = -2;
							return gridData;
						}
						boolean ok = checkDataType( DssDataType.fromInt( info.getDataType( ) ) );
						ok = checkUnits( info.getDataUnits( ) ) && ok;
						if ( ! ok ) {
							errVal.value = -2;
						}
						this.currentIndex = i; 
						return gridData;
					} else {
						HecTime sTime = new HecTime( );
						sTime.set( s );
						HecTime eTime = new HecTime( );
						eTime.set( e );
						Object [] args = { getBPart( ), sTime.toString( ), eTime.toString( ) };
						ErrorProcessor.notifyError( 12519, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
						errVal.value = -3;
						return gridData;
					}
				} else { //give warning grid does not exist
					HecTime sTime = new HecTime( );
					sTime.set( s );
					HecTime eTime = new HecTime( );
					eTime.set( e );
					Object [] args = { getBPart( ), sTime.toString( ), eTime.toString( ) };
					ErrorProcessor.notifyError( 12519, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
					errVal.value = -3;
					return gridData;
				}
			} else	if ( s < endTimeVal && e > startTimeVal ) { //check for time overlaps
				readGridWindowData( new HecTime( s, 1 ), new HecTime( e, 1 ), grid, err );
				if ( grid != null ) {
					GridInfo info = grid.getGridInfo( ); 
					if ( info != null ) {
						if ( !givenGrid.equals( info ) ) {
							Object [] args = { getBPart( ), info.getStartTime( ), info.getEndTime( ) };
							ErrorProcessor.notifyError( 12518, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
							errVal.value = -2;
							return gridData;
						}
						boolean ok = checkDataType( DssDataType.fromInt( info.getDataType( ) ) );
						ok = checkUnits( info.getDataUnits( ) ) && ok;
						if ( ! ok ) {
							errVal.value = -2; 
							return gridData;
						}
					} else {
						HecTime sTime = new HecTime( );
						sTime.set( s );
						HecTime eTime = new HecTime( );
						eTime.set( e );
						Object [] args = { getBPart( ), sTime.toString( ), eTime.toString( ) };
						ErrorProcessor.notifyError( 12519, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
						errVal.value = -3;
						return gridData;
					}
				} else { //give warning grid does not exist
					HecTime sTime = new HecTime( );
					sTime.set( s );
					HecTime eTime = new HecTime( );
					eTime.set( e );
					Object [] args = { getBPart( ), sTime.toString( ), eTime.toString( ) };
					ErrorProcessor.notifyError( 12519, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
					errVal.value = -3;
					return gridData;
				}
			} else if ( s >= endTimeVal ) {
				finished = true; //none of the other records will be in the window
				continue;
			} else {
				i++;
				if ( i > records_size -1 )
					finished = true;
				continue;
			}
			
			if ( err[0] < 0 ) {
				Object [] args = { getGriddedData( ).pathname( ) };
				ErrorProcessor.notifyError( 12501, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
				errVal.value = err[0];
				return gridData;
			}
			//calculate the weight of the grid
			int w = 0;
			// A record spanning the window start contributes from startTimeVal to the earlier of
			// its end and the window end, and sets currentIndex so the next window resumes there.
			// A record spanning the window end contributes from its start to the window end, and
			// one lying wholly inside contributes its full length.
			if ( s <= startTimeVal && startTimeVal < e ) {
				if ( e < endTimeVal )
					w = e - startTimeVal;
				else
					w = endTimeVal - startTimeVal;
				currentIndex = i;
			} else if ( s < endTimeVal && endTimeVal <= e ) {
				w = endTimeVal - s;
			} else {
				w = e - s;
			}
			for ( int k=0; k<data_x; k++ ) {
				int a = k + xStart;
				for ( int j=0; j<data_y; j++ ) {
					int f = j + yStart;
					double v = grid.getValueAt( a, f );
					// A missing source cell writes its marker into the sum, and a missing sum cell
					// stays missing, so one gap leaves that cell missing for the whole window.
					if ( v != -Float.MAX_VALUE ) {
						double vA = v * ( double )w;
						double vB = gridData.getValueAt( a, f ) ;
						if ( vB != -Float.MAX_VALUE ) { //if value is not undefined, then add it in
							v = vA + vB; 
						} else {
							v = -Float.MAX_VALUE;
						}
					}
					gridData.setValueAt( a, f, v );
				}
			}
			
			weight = weight + w;
			i++;
			if ( i > records_size - 1 )
				finished = true;
		}
		
		// The division leaves missing-cell markers as they are.
		if ( weight > 0 ) {
			for ( int k=0; k<data_x; k++ ) {
				int a = k + xStart;
				for ( int j=0; j<data_y; j++ ) {
					int f = j + yStart;
					double v = gridData.getValueAt( a, f );
					if ( v != -Float.MAX_VALUE )
						v = v / weight;
					gridData.setValueAt( a, f, v );
				}
			}
			
			errVal.value = 0;
			return gridData;
		} else {
			// With no weight, the warning depends on whether the window ends after the end of the
			// last record scanned.
			if ( endTimeVal > e ) {
				Object [] args = { getGridType( ).toString( ), startTime.toString( ), endTime.toString( ), new HecTime( s, 1 ).toString( ), new HecTime( e, 1 ).toString( ) };
				ErrorProcessor.notifyError( 12505, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
				errVal.value = -1;
				return new GridData( ); 
			} else {
				Object [] args = { getGridType( ).toString( ), startTime.toString( ), endTime.toString( ) };
				ErrorProcessor.notifyError( 12508, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
				errVal.value = -1;
				return new GridData( );
			}
		}
	}

	
	/**
	 * Sums period-cumulative records over the window, scaling each overlapping record by the share
	 * of its own period that lies inside the window. For window 0-60 with records 0-30 of 3.0 and
	 * 30-90 of 6.0, the result is 3.0*1+6.0*(30/60)=6.0. No division follows, and success needs at
	 * least one overlapping record.
	 */
	private GridData readCumulativeGrid( HecTime startTime, HecTime endTime, GridInfo givenGrid, intContainer errVal ) {
		GridData grid = new GridData( );
		GridData gridData = new GridData( );
		int [] err = new int[1];
		boolean gridLoaded = false, finished = false;
		int data_x = givenGrid.getNumberOfCellsX( ), data_y = givenGrid.getNumberOfCellsY( );
		int xStart = givenGrid.getLowerLeftCellX( ), yStart = givenGrid.getLowerLeftCellY( );
		float [] val = new float[data_x * data_y];	
		gridData.initGridData( val, givenGrid );
		
		int startTimeVal = startTime.value( );
		int endTimeVal = endTime.value( );
		
		int s = 0;
		int e = 0;
		
		int i;
		int records_size = records.size( );
		i = this.currentIndex;
		
		while ( ! finished ) {
			GridRecord r = ( GridRecord ) records.get( i );
			s = r.getStart( );
			e = r.getEnd( );
			
			if ( s == -777777 || e == -777777 ) {
				i++;
				if ( i > records_size - 1 )
					finished = true;
				continue;
			} else if ( s == startTimeVal && e == endTimeVal ) {
				//read grid for new window
				readGridWindowData( new HecTime( s, 1 ), new HecTime( e, 1 ), gridData, err );
				errVal.value = err[0];
				if ( gridData != null ) {
					GridInfo info = gridData.getGridInfo( ); 
					if ( info != null ) {
						if ( !givenGrid.equals( info ) ) {
							Object [] args = { getBPart( ), info.getStartTime( ), info.getEndTime( ) };
							ErrorProcessor.notifyError( 12518, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
							errVal.value = -2;
							return gridData;
						}
						boolean ok = checkDataType( DssDataType.fromInt( info.getDataType( ) ) );
						ok = checkUnits( info.getDataUnits( ) ) && ok;
						if ( ! ok ) {
							errVal.value = -2;
						}
						this.currentIndex = i; 
						return gridData;
					} else {
						HecTime sTime = new HecTime( );
						sTime.set( s );
						HecTime eTime = new HecTime( );
						eTime.set( e );
						Object [] args = { getBPart( ), sTime.toString( ), eTime.toString( ) };
						ErrorProcessor.notifyError( 12519, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
						errVal.value = -3;
						return gridData;
					}
				} else { //give warning grid does not exist
					HecTime sTime = new HecTime( );
					sTime.set( s );
					HecTime eTime = new HecTime( );
					eTime.set( e );
					Object [] args = { getBPart( ), sTime.toString( ), eTime.toString( ) };
					ErrorProcessor.notifyError( 12519, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
					errVal.value = -3;
					return gridData;
				}
			} else	if ( s < endTimeVal && e > startTimeVal ) { //check for time overlaps
				readGridWindowData( new HecTime( s, 1 ), new HecTime( e, 1 ), grid, err );
				if ( grid != null ) {
					GridInfo info = grid.getGridInfo( ); 
					if ( info != null ) {
						if ( !givenGrid.equals( info ) ) {
							Object [] args = { getBPart( ), info.getStartTime( ), info.getEndTime( ) };
							ErrorProcessor.notifyError( 12518, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
							errVal.value = -2;
							return gridData;
						}
						boolean ok = checkDataType( DssDataType.fromInt( info.getDataType( ) ) );
						ok = checkUnits( info.getDataUnits( ) ) && ok;
						if ( ! ok ) {
							errVal.value = -2; 
							return gridData;
						}
					} else {
						HecTime sTime = new HecTime( );
						sTime.set( s );
						HecTime eTime = new HecTime( );
						eTime.set( e );
						Object [] args = { getBPart( ), sTime.toString( ), eTime.toString( ) };
						ErrorProcessor.notifyError( 12519, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
						errVal.value = -3;
						return gridData;
					}
				} else { //give warning grid does not exist
					HecTime sTime = new HecTime( );
					sTime.set( s );
					HecTime eTime = new HecTime( );
					eTime.set( e );
					Object [] args = { getBPart( ), sTime.toString( ), eTime.toString( ) };
					ErrorProcessor.notifyError( 12519, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
					errVal.value = -3;
					return gridData;
				}
			} else if ( s >= endTimeVal ) {
				finished = true; //none of the other records will be in the window
				continue;
			} else {
				i++;
				if ( i > records_size -1 )
					finished = true;
				continue;
			}
			
			if ( err[0] < 0 ) {
				Object [] args = { getGriddedData( ).pathname( ) };
				ErrorProcessor.notifyError( 12501, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
				errVal.value = err[0];
				return gridData;
			}
			//calculate the weight of the grid
			double w = 0.0;
			// A record spanning the window start is scaled by its share after startTimeVal and
			// sets currentIndex. One spanning the window end is scaled by its share before
			// endTimeVal, and one wholly inside counts in full.
			if ( s <= startTimeVal && startTimeVal < e ) {
				if ( e < endTimeVal )
					w = (double)(e - startTimeVal) / (double)(e - s);
				else
					w = (double)(endTimeVal - startTimeVal) / (double)(e - s);
				currentIndex = i;
			} else if ( s < endTimeVal && endTimeVal <= e ) {
				w = (double)(endTimeVal - s) / (double)(e - s);
			} else {
				w = 1.0;
			}
			for ( int k=0; k<data_x; k++ ) {
				int a = k + xStart;
				for ( int j=0; j<data_y; j++ ) {
					int f = j + yStart;
					double v = grid.getValueAt( a, f );
					if ( v != -Float.MAX_VALUE ) {
						double vA = v * w;
						double vB = gridData.getValueAt( a, f ) ;
						if ( vB != -Float.MAX_VALUE ) { //if value is not undefined, then add it in
							v = vA + vB; 
						} else {
							v = -Float.MAX_VALUE;
						}
					}
					gridData.setValueAt( a, f, v );
				}
			}
			gridLoaded = true;
			i++;
			if ( i > records_size - 1 )
				finished = true;
		}
		
		if ( gridLoaded ) {
			errVal.value = 0;
			return gridData;
		} else {
			if ( endTimeVal > e ) {
				Object [] args = { getGridType( ).toString( ), startTime.toString( ), endTime.toString( ), new HecTime( s, 1 ).toString( ), new HecTime( e, 1 ).toString( ) };
				ErrorProcessor.notifyError( 12505, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
				errVal.value = -1;
				return new GridData( );
			} else {
				Object [] args = { getGridType( ).toString( ), startTime.toString( ), endTime.toString( ) };
				ErrorProcessor.notifyError( 12508, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
				errVal.value = -1;
				return new GridData( );
			}
		}
	}

	
	/**
	 * Time-average of instantaneous records using trapezoids. Each pair of consecutive record
	 * starts s and e bounds a segment whose values are linearly trimmed to the part inside the
	 * window. The area 0.5*(vC+vD)*w1 is added to the sum, which is finally divided by the total
	 * covered time. For window 0-60 with values 2.0 at 0 and 4.0 at 60, the area is 0.5*6*60=180,
	 * and 180/60 gives 3.0.
	 */
	private GridData readInstantaneousGrid( HecTime startTime, HecTime endTime, GridInfo givenGrid, intContainer errVal ) {
		GridData grid = new GridData( );
		GridData grid1 = new GridData( );
		GridData grid2 = new GridData( );
		int [] err = new int[1];
		int weight = 0;
		boolean finished = false;
		int data_x = givenGrid.getNumberOfCellsX( ), data_y = givenGrid.getNumberOfCellsY( );
		int xStart = givenGrid.getLowerLeftCellX( ), yStart = givenGrid.getLowerLeftCellY( );
		float [] val2 = new float[ ( data_x ) * ( data_y ) ];		
		grid2.initGridData( val2, givenGrid );
		Arrays.fill( val2, 0 );
		
		int startTimeVal = startTime.value( );
		int endTimeVal = endTime.value( );
		
		int s = 0;
		int e = 0;
		
		int i, k;
		int records_size = records.size( );
		i = this.currentIndex;
		
		// The record at currentIndex supplies the first segment start; when it is the last record,
		// the loop never runs and the warning path follows.
		if ( records_size > 0 ) {
			GridRecord r = ( GridRecord ) records.get( i );
			s = r.getStart( );	
			i = i + 1;
			
			if ( i > records_size - 1 )
				finished = true;
			
			valueLoop:
			while ( ! finished ) {
				r = ( GridRecord ) records.get( i );
				e = r.getStart( );
				
				if ( s == -777777 || e == -777777 ) {
					i++;
					if ( i > records_size - 1 )
						finished = true;
					continue;
				} else if ( s == endTimeVal ) {
					currentIndex = i - 1;
					break valueLoop; //none of the remaining records will be in the window
				} else if ( s > endTimeVal ) {
					currentIndex = i - 2;
					break valueLoop; //none of the remaining records will be in the window
				} else if ( e == startTimeVal ) {
					s = e;
					i++;
					if ( i > records_size - 1 )
						finished = true;
					continue;
				} else if ( e > startTimeVal ) {
					//read grid
					readSingleGrid( new HecTime( s, 1 ), grid1, err );
					if ( grid1 != null ) {
						GridInfo info = grid1.getGridInfo( ); 
						if ( info != null ) {
							if ( !givenGrid.equals( info ) ) {
								Object [] args = { getBPart( ), info.getStartTime( ), info.getEndTime( ) };
								ErrorProcessor.notifyError( 12518, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
								errVal.value = -2;
								return grid2;
							}
							boolean ok = checkDataType( DssDataType.fromInt( info.getDataType( ) ) );
							ok = checkUnits( info.getDataUnits( ) ) && ok;
							if ( ! ok ) {
								errVal.value = -2; 
								return grid2;
							}
						} else {
							err[0] = -3;
						}
					} else {
						err[0] = -3;
					}
					if ( err[0] < 0 ) {
						Object [] args = { getGriddedData( ).pathname( ) };
						ErrorProcessor.notifyError( 12501, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
						errVal.value = err[0];
						return grid2;
					}
					
					readSingleGrid( new HecTime( e, 1 ), grid, err );
					if ( grid != null ) {
						GridInfo info = grid.getGridInfo( ); 
						if ( info != null ) {
							if ( !givenGrid.equals( info ) ) {
								Object [] args = { getBPart( ), info.getStartTime( ), info.getEndTime( ) };
								ErrorProcessor.notifyError( 12518, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
								errVal.value = -2;
								return grid2;
							}
							boolean ok = checkDataType( DssDataType.fromInt( info.getDataType( ) ) );
							ok = checkUnits( info.getDataUnits( ) ) && ok;
							if ( ! ok ) {
								errVal.value = -2; 
								return grid2;
							}
						}
					}
					if ( err[0] < 0 ) {
						Object [] args = { getGriddedData( ).pathname( ) };
						ErrorProcessor.notifyError( 12501, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
						errVal.value = err[0];
						return grid2;
					}
					
					int w1 = 0;
					boolean needFlag1 = false, needFlag2 = false;
					// w1 is the part of the segment inside the window, and the flags show which
					// end must be cut. Segment 0-60 inside window 15-45 gives w1=30 and sets both
					// flags.
					if ( s <= startTimeVal && startTimeVal < e ) {
						if ( e < endTimeVal ) {
							w1 = e - startTimeVal;
							if ( s != startTimeVal )
								needFlag1 = true;
						} else {
							w1 = endTimeVal - startTimeVal;
							if ( s != startTimeVal )
								needFlag1 = true;
							if ( e != endTimeVal )
								needFlag2 = true;
						}
						// Stores the index of the segment's first record, so the next window
						// resumes at this segment.
						this.currentIndex = i - 1;
					} else if ( s < endTimeVal && endTimeVal <= e ) { //endTime is in the middle of time period
						w1 = endTimeVal - s;
						if ( e != endTimeVal )
							needFlag2 = true;
					} else {
						w1 = e - s;
					}
					int w2 = e - s;
					//if s<startTime, needFlag1 must be true, if e>endTime, needFlag2 must be true
					
					for ( k=0; k<data_x; k++ ) {
						int a = k + xStart;
						for ( int j=0; j<data_y; j++ ) {
							int f = j + yStart;
							double vA = grid1.getValueAt( a, f );
							double vB = grid.getValueAt( a, f );
							double v, vC, vD;
							
							if ( vA == -Float.MAX_VALUE || vB == -Float.MAX_VALUE ) { //if either value is undefined, then the average value must be undefined
								v = -Float.MAX_VALUE;
							} else {
								// Trimming with values 0 at s=0 and 60 at e=60 over window 15-45
								// gives vC=15 and vD=15+30=45, so the area is 0.5*(15+45)*30=900
								// and the average is 900/30=30.
								double vDelta = vB - vA;
								if ( needFlag1 && w2 > 0 )
									vC = vA + (startTimeVal - s)*vDelta/w2; //need to cut off beginning
								else
									vC = vA;
								if ( needFlag2 && w2 > 0 )
									vD = vC + w1*vDelta/w2; //need to cut off end
								else
									vD = vB;
								v = 0.5*( vC+vD)*(double)w1;
							}
							
							// A missing cell in either grid, or in the running sum, keeps the cell
							// missing for the whole window.
							if ( v != -Float.MAX_VALUE ) {
								double vSum = grid2.getValueAt( a, f );
								if ( vSum != -Float.MAX_VALUE ) {
									v = v + vSum;
								} else {
									v = -Float.MAX_VALUE;
								}
							}
							grid2.setValueAt( a, f, v );
						}
					}
					weight = weight + w1;
					s = e;
					i++;
					if ( i > records_size - 1 )
						finished = true;
				} else {
					s = e; //record is before start time
					i++;
					if ( i > records_size - 1 )
						finished = true;
					continue;
				}
			}
		}
		
		if ( weight > 0 ) {
			for ( k=0; k<data_x; k++ ) {
				int a = k + xStart;
				for ( int j=0; j<data_y; j++ ) {
					int f = j + yStart;
					double v = grid2.getValueAt( a, f );
					if ( v != -Float.MAX_VALUE )
						v = v / weight;
					grid2.setValueAt( a, f, v );
				}
			}
			
			errVal.value = 0;
			return grid2;
		} else {
			if ( endTimeVal > e ) {
				Object [] args = { getGridType( ).toString( ), startTime.toString( ), endTime.toString( ), new HecTime( s, 1 ).toString( ), new HecTime( e, 1 ).toString( ) };
				ErrorProcessor.notifyError( 12505, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
				errVal.value = -1;
				return new GridData( ); 
			} else {
				Object [] args = { getGridType( ).toString( ), startTime.toString( ), endTime.toString( ) };
				ErrorProcessor.notifyError( 12508, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
				errVal.value = -1;
				return new GridData( );
			}
		}
	}
	
	
	/**
	 * One-entry cache keyed by cachedTime: a time equal to the key reuses cachedData. A new time
	 * is retrieved into cachedData and clears the window keys, because the buffer now holds a
	 * different read. The values are copied into grid, reusing its array when the lengths match,
	 * so callers never share cachedData's array. Units are checked on every copy.
	 */
	private GridData readSingleGrid( HecTime time, GridData grid, int [] err ) {
		if ( time.equalTo( cachedTime ) ) {
			if ( cachedTime.isDefined() ) {
				err[0] = 0;
			} else {
				err[0] = -1;
			}
		} else {
			if ( cachedData == null ) {
				cachedData = new GridData( );
			}
			GriddedData g = getGriddedData( );
			g.setGridTime( time, Boolean.valueOf( false ));
			g.retrieveGriddedData( true, cachedData, err );
			// A failed read at a time whose minutesSinceMidnight is 1440, the 24:00 form, is
			// retried once with setGridTime's flag set to true.
			if ( err[0] < 0 
			&& time.minutesSinceMidnight( ) == 1440 ) {
				g.setGridTime( time, Boolean.valueOf( true ) );
				g.retrieveGriddedData( true, cachedData, err );
			}
			// A failed read leaves the key undefined, so the next request for the same time tries
			// the file again.
			if ( err[0] < 0 ) {
				cachedTime.setUndefined();
			} else {
				cachedTime.set( time );
			}
			cachedStart.setUndefined( );
			cachedEnd.setUndefined( );
		}
		if ( err[0] >= 0 ) {
			float [] dst =  grid.getData( ); 
			float [] src = cachedData.getData( );
			if ( dst == null || dst.length != src.length ) {
				dst = new float[src.length];
			}
			System.arraycopy( src, 0, dst, 0, src.length );
			grid.initGridData( dst, cachedData.getGridInfo( ) );
			if ( ! checkUnits( grid.getGridInfo( ).getDataUnits( ) ) ) {
				err[0] = -1;
			}
		}
		return grid;
	}

	
	/**
	 * Same caching as readSingleGrid, but keyed by the start and end pair. A new window clears
	 * cachedTime, because cachedData is overwritten with window data.
	 */
	private GridData readGridWindowData( HecTime startTime, HecTime endTime, GridData grid, int [] err ) {
		if ( startTime.equalTo( cachedStart )
			&& endTime.equalTo( cachedEnd ) ) {
			if ( cachedStart.isDefined() && cachedEnd.isDefined() ) {
				err[0] = 0;
			} else {
				err[0] = -1;
			}
		} else {
			if ( cachedData == null ) {
				cachedData = new GridData( );
			}
			GriddedData g = getGriddedData( );
			g.setGriddedTimeWindow( startTime, endTime );
			g.retrieveGriddedData( true, cachedData, err );
			if ( err[0] < 0 ) {
				cachedStart.setUndefined();
				cachedEnd.setUndefined();
			} else {
				cachedStart.set( startTime );
				cachedEnd.set( endTime );
			}
			cachedTime.setUndefined( );
		}
		if ( err[0] >= 0 ) {
			float [] dst =  grid.getData( ); 
			float [] src = cachedData.getData( );
			if ( dst == null || dst.length != src.length ) {
				dst = new float[src.length];
			}
			System.arraycopy( src, 0, dst, 0, src.length );
			grid.initGridData( dst, cachedData.getGridInfo( ) );
			if ( ! checkUnits( grid.getGridInfo( ).getDataUnits( ) ) ) {
				err[0] = -1;
			}
		}
		return grid;
	}
	
	
	/**
	 * Casts without a check, so comparing with anything other than a ParameterGrid throws
	 * ClassCastException; the order depends only on the name.
	 */
	@Override
	public int compareTo(Object aObject) {
		return compareByName( ( ParameterGrid ) aObject );
	}
		

	/** Whether the grid has a DSS file and record to read from. */
	public boolean isValid( boolean checkRecord ) {
		return isDataAvailable( checkRecord );
	}

	/**
	 * Runs the same check as isValid and isDataAvailable.
	 */
	public boolean isAvailable( boolean checkRecord ) {
		return isDataAvailable( checkRecord );
	}
}
