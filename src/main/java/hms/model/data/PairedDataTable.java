package hms.model.data;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDSSRecordInfo;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecPairedData;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;
import hec.heclib.util.stringContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelException2;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import libHydro.HydroInterpolator;

import java.io.File;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A PairedData table, made up of x/y pairs.  Paired data is represented here
 * as an object.  This class handles reading and writing the data to the paired data
 * records.
 */
public class PairedDataTable extends AbstractDataSet implements PairedData, Comparable {
	/**
	 * Name of the table (record B-Part)
	 */
	protected String name;
	
	/**
	 * Description of the table
	 */
	protected String description;
	
	/**
	 * PairedData type
	 */
	protected PairedDataType type;
	
	/**
	 * The HEC PairedData object used to access the paired data table.
	 */
	protected HecPairedData pairedData;

	/**
	 * Indicates whether the table is stored in its own/an external DSS file.
	 */
	protected boolean useExternalDssFile;
	
	/**
	 * Indicates the X units to use for this table
	 */
	protected String xUnits;
	
	/**
	 * Indicates the Y units to use for this table
	 */
	protected String yUnits;

    /**
     * The values from the x column, cached when read
     */
    protected HecDoubleArray xValues;
    
    /**
     * The values from the y column, cached when read
     */
    protected HecDoubleArray yValues;
    
    /**
     * The unit system of the cached values
     */
    protected int unitSystem = 0;
    
    /**
     * The number of data points
     */
    protected int valueCount;

	/**
	 * Cached x units, used when converting the cached values
	 */
    protected String cachedXUnits;
	
    /**
	 * Cached y units, used when converting the cached values
	 */
    protected String cachedYUnits;
	
	/**
	 * The storage mode of this table
	 */
	protected ModelObserver storageMode;	
	
	/**
	 * Creates a paired table with the specified name and type.
	 * @param name	name of the table.
	 * @param type	Type of table
	 */
	public PairedDataTable(String name, PairedDataType type) {
		this.name = name;
		description = null;
		this.type = type;
		pairedData = null;
		xUnits = "";
		yUnits = "";
        useExternalDssFile = false;
        xValues = null;
        yValues = null;
        
        cachedXUnits = "";
        cachedYUnits = "";
		valueCount = 0;
		
		storageMode = ModelObserver.DEFAULT;

        // Create the paired data
		pairedData = new HecPairedData();

		// Set the default DSS information
		setDefaultDssFile(true, false);
		setDefaultPathname(false);
		setDefaultUnits(DataManager.getModel().getDefaultUnitSystem());
	}
	
	/**
	 * Create a copy of the original table, using the new name, and the fileName
	 * of the destination file.  If the original table is an external file, the
	 * new table uses the same file/pathname as the original and,
	 * conversely, if the original table is an internal file, the new table's
	 * data is written to the specified file.  The new table has
	 * the same units, data and description.
	 * @param originalTable	The PairedData to copy
	 * @param name			Name of the new table
	 * @param fileName		Name of the dss file for the new table.
	 */
	public PairedDataTable(PairedDataTable originalTable, String name,
			String fileName) {
		super(originalTable);
		this.name = name;
		if (originalTable.description != null)
			description = originalTable.description;
		else
			description = "";
		type = originalTable.type;
		
		pairedData = new HecPairedData();
		
	    // The data is read from the original before the new file is set, so it can be written
	    // under the new name. External copies only point at the original record and write nothing.
	    HecDoubleArray xValues = new HecDoubleArray();
	    HecDoubleArray yValues = new HecDoubleArray();
	    valueCount = originalTable.readData(xValues, yValues);
	    if (originalTable.xUnits != null)
	    	xUnits = originalTable.xUnits;
	    else
	    	xUnits = "";
	    if (originalTable.yUnits != null)
	    	yUnits = originalTable.yUnits;
	    else
	    	yUnits = "";
	    useExternalDssFile = originalTable.useExternalDssFile;
	    storageMode = originalTable.storageMode;
	    
	    if (useExternalDssFile)
	    	setDssFile(originalTable.getDssFileName(), true, false);
	    else
	    	setDssFile(fileName, true, false);
	    
	    // Set the pathname separately, so we don't set the file twice
        pairedData.setAPart(originalTable.pairedData.aPart());
// Only internal tables take the new name as the B-part; external copies keep the original record's
// pathname.
if (useExternalDssFile)
        pairedData.setBPart(originalTable.pairedData.bPart());
else
        pairedData.setBPart(this.name);
        pairedData.setCPart(originalTable.pairedData.cPart());
        pairedData.setDPart(originalTable.pairedData.dPart());
        pairedData.setEPart(originalTable.pairedData.ePart());
        pairedData.setFPart(originalTable.pairedData.fPart());
        
if (!useExternalDssFile)
		writeData(xValues, yValues);
	}

    /**
     * Create a copy of a paired table with a new name, using the DSS file
     * of the original table.
     * @param originalTable  The source to copy data from
     * @param name  Name of the new table
     */
    public PairedDataTable(PairedDataTable originalTable, String name) {
        super(originalTable);
        this.name = name;
        if (originalTable.description != null)
            description = originalTable.description;
        else
            description = "";
        type = originalTable.type;
        
        pairedData = new HecPairedData();
        
        HecDoubleArray xValues = new HecDoubleArray();
        HecDoubleArray yValues = new HecDoubleArray();
        valueCount = originalTable.readData(xValues, yValues);
        if (originalTable.xUnits != null)
            xUnits = originalTable.xUnits;
        else
            xUnits = "";
        if (originalTable.yUnits != null)
            yUnits = originalTable.yUnits;
        else
            yUnits = "";
        useExternalDssFile = originalTable.useExternalDssFile;
        storageMode = originalTable.storageMode;
        
        // This copy keeps the original's DSS file even for internal tables, so the data is written
        // to a new B-part in the same file.
        setDssFile(originalTable.getDssFileName(), true, false);
            
        pairedData.setAPart(originalTable.pairedData.aPart());
        if (useExternalDssFile)
        	pairedData.setBPart(originalTable.pairedData.bPart());
        else
        	pairedData.setBPart(this.name);
        pairedData.setCPart(originalTable.pairedData.cPart());
        pairedData.setDPart(originalTable.pairedData.dPart());
        pairedData.setEPart(originalTable.pairedData.ePart());
        pairedData.setFPart(originalTable.pairedData.fPart());
        
	    if (!useExternalDssFile)
            writeData(xValues, yValues);
    }

	/**
	 * Creates a copy of a paired table in the destination file, using the
	 * same pathname, units and data.
	 * @see hms.model.data.PairedData#copy(java.lang.String)
	 */
	@Override
	public PairedData renamed(String destinationFile) {
		// Create a new paired data object
		PairedDataTable dataTable = new PairedDataTable(getName(), getType());
		dataTable.setDescription(getDescription());
		
		// Use the destination file for the copy
		dataTable.setDssFile(destinationFile, false, false);
		
		dataTable.setPathname(getPathname(), false);
		
		// Copy data over
		HecDoubleArray x = new HecDoubleArray();
		HecDoubleArray y = new HecDoubleArray();
		readData(x, y);
		
		dataTable.setXUnits(getXUnits());
		dataTable.setYUnits(getYUnits());
		
		dataTable.setUseExternalDssFile(false);
		dataTable.writeData(x, y);
		
		return dataTable;
	}
	
	/**
	 * Release resources (destroy paired data object)
	 */
	@Override
	public void close() {
		super.close();
		// Reads the file name before done() so that file can be closed afterwards. A second close
		// finds pairedData null and is ignored by the catch.
		try {
			String fileName = getDssFileName();
			pairedData.done();
			pairedData = null;
            HecDataManager.close(fileName, true);
		}
		catch (NullPointerException npe) {}
	}
	
	/**
	 * Set the new name of the table.  Move the data, if necessary.
	 * @param name New name of the table.
	 */
	@Override
	public void setName(String name) {
		// An external record is never moved; only the table name changes.
		if (useExternalDssFile) {
			setName2(name);
		}
		else {
			// Read the old data
			HecDoubleArray xValues = new HecDoubleArray();
			HecDoubleArray yValues = new HecDoubleArray();
			int valueCount = readData(xValues, yValues);
			
			// Delete old record
			deleteDssRecord();
			
			// Set new name
			setName2(name);
			pairedData.setBPart(this.name);
			
			// Write data
			if (valueCount > 0) {
				writeData(xValues, yValues);
				pairedData.getPathnameList(false);
			}
		}
	}

	/**
	 * Set the name of the PairedData table and notify the listeners.
	 * @see #setName(String)
	 */
	public void setName2(String name) {
		// Names equal under the application collator count as unchanged and send no notification.
		if ((this.name != null) && (name != null) && AppConfig.getNameComparator().equals(this.name, name))
			return;
		
		this.name = name;
		// Listeners that are not PairedDataListener are skipped.
		Iterator i = super.getListeners().iterator();
		while (i.hasNext()) {
			try {
				PairedDataListener dataListener = (PairedDataListener)i.next();
				dataListener.setLabel(name);
			}
			catch (ClassCastException cce) {}
		}
		
		markModified();
	}

	/**
	 * Set the description of the table
	 * @param description New description
	 */
	@Override
	public void setUnits(String description) {
		if ((this.description != null) && (description != null) && AppConfig.getNameComparator().compare(this.description, description) == 0)
			return;
		
		this.description = description;
		Iterator i = super.getListeners().iterator();
		while (i.hasNext()) {
			try {
				PairedDataListener dataListener = (PairedDataListener)i.next();
				dataListener.setTitle(this.description);
			}
			catch (ClassCastException cce) {}
		}
		
		markModified();
	}

	/**
	 * Set the X units of the table to something else
	 * @param units New X units
	 */
	private void setXUnits(String units) {
		if ((xUnits != null) && (units != null) && (xUnits.compareTo(units) == 0))
			return;
		
		xUnits = units;
		if (pairedData != null)
			pairedData.setXUnits(xUnits);
		notifyUnitSystemChanged(HecDataConversion.getUnitSystem(units));
	}
	
	/**
	 * Set the Y units of the table to something else
	 * @param units New Y units
	 */
	private void setYUnits(String units) {
		if ((yUnits != null) && (units != null) && (yUnits.compareTo(units) == 0))
			return;
		
		yUnits = units;
		if (pairedData != null)
			pairedData.setYUnits(yUnits);
		notifyUnitSystemChanged(HecDataConversion.getUnitSystem(units));
	}
	
	/**
	 * Set the units of the paired data table (this does not change the units
	 * of the data, unless convert is set to true, only the units).
	 * @param xUnits New X units
	 * @param yUnits New Y units
	 * @param convert True to actually convert data, false to leave data alone and just change the table's units.
	 */
	public void setUnits(String xUnits, String yUnits, boolean convert) {
		if ((this.xUnits != null) && (xUnits != null) && (this.xUnits.compareTo(xUnits) == 0)
			&& (this.yUnits != null) && (yUnits != null) && (this.yUnits.compareTo(yUnits) == 0))
			return;
		
		// Can't change external table
		if (isUseExternalDssFile())
			return;
		
		if (!convert) {
			this.xUnits = xUnits;
			this.yUnits = yUnits;
			if (pairedData != null) {
				pairedData.setXUnits(xUnits);
				pairedData.setYUnits(yUnits);
			}
		}

		else {
			// Read the old data
			HecDoubleArray xValues = new HecDoubleArray();
			HecDoubleArray yValues = new HecDoubleArray();
			int valueCount = readData(xValues, yValues);
			
			// Set units
			this.xUnits = xUnits;
			this.yUnits = yUnits;
			if (pairedData != null) {
				pairedData.setXUnits(xUnits);
				pairedData.setYUnits(yUnits);
			}
			
			// Write data
			if (valueCount > 0) {
				writeData(xValues, yValues);
			}
		}

		// When the x units carry no unit system (for example "%" or "HR"), the y units decide
		// which system listeners are told about.
		int unitSystem = HecDataConversion.getUnitSystem(xUnits);
		if (unitSystem == 0)	// unable to determine by x units alone
			unitSystem = HecDataConversion.getUnitSystem(yUnits);
		notifyUnitSystemChanged(unitSystem);
	}
	
	/**
	 * Set the DSS File for this paired data table to the specified value.  The
	 * DSS file should be the full path the file.
	 * @param fileName	Name/path of the file to use.
	 * @param resolvePath True to resolve the path versus the working directory (if necessary).
	 * @param setDefaultUnits True to reread the units from the file
	 */
	@Override
	public int saveTo(String fileName, boolean resolvePath, boolean setDefaultUnits) {
		if (resolvePath) {
			String separator = System.getProperty("file.separator");
			// Only a bare file name without a separator is joined to the working directory; any
			// path containing a separator is used as given.
			if ((fileName != null) && (fileName.length() > 0) && (fileName.indexOf(separator) < 0))
				fileName = StringUtil.resolvePath(AppConfig.getWorkingDirectory(), fileName);
		}
		
		int status = 0;
		if (pairedData != null) {
			// The file name is compared case-insensitively, and an unchanged file returns 0
			// without notifying. A null fileName would throw here.
			if (pairedData.DSSFileName(false).compareToIgnoreCase(fileName) == 0)
				return status;
			status = pairedData.setDSSFileName(fileName);
		}
		if (status >= 0)
			notifyDssFileChanged(fileName);
		if (setDefaultUnits)
			resetDefaultUnits();
		return status;
	}

	/**
	 * Set the dss file and pathname to the specified values.  If the file
	 * cannot be set, nothing else is changed.  Listeners are notified of the
	 * file and/or pathname changes.
	 * 
	 * @param fileName		The name/path of the dss file
	 * @param resolvePath	True to resolve the file versus the working directory
	 * @param pathname		The pathname to set
	 * @param setDefaultUnits True to reread the units from the file
	 * @return				-1 if the file is bad, -3 if the pathname is bad,
	 * 						otherwise the status of setting the pathname.
	 */
	@Override
	public int saveWithLabel(String fileName, boolean resolvePath, String pathname, boolean setDefaultUnits) {

		if (resolvePath) {
			String separator = System.getProperty("file.separator");
			if ((fileName != null) && (fileName.length() > 0) && (fileName.indexOf(separator) < 0))
				fileName = StringUtil.resolvePath(AppConfig.getWorkingDirectory(), fileName);
		}
		
		int status = 0;
		if (pairedData != null) {
			// Status here is 1 when the file is unchanged and 0 when it was switched; a negative
			// value from setDSSFileName means the file could not be set, and nothing else is
			// changed.
			if (pairedData.DSSFileName(false).compareToIgnoreCase(fileName) == 0)
				status = 1;	// new name set (same one)
			else
				status = pairedData.setDSSFileName(fileName);	// was reset
		}
		
		// Bad file
		if (status < 0)
			return -1;

		// The file was changed
		int propertyChanged = 0;
		if (status == 0)
			propertyChanged = 1;
		
		// Now reset the pathname
		DSSPathname dssPathname = new DSSPathname();
		dssPathname.setPathname(pathname);
		// A pathname with empty A, B and F parts is refused as unusable, giving -3.
		if (((dssPathname.aPart() == null) || (dssPathname.aPart().length() <= 0))
			&& ((dssPathname.bPart() == null) || (dssPathname.bPart().length() <= 0))
			&& ((dssPathname.fPart() == null) || (dssPathname.fPart().length() <= 0))) {
				status = -3;
		}
		else if (pairedData == null) {
			status = -1;
		}
		else if (pairedData.pathname().compareToIgnoreCase(pathname) == 0 && status == 1) {
			status = 1;		// file not reset, pathname not reset
		}
		else {
			status = pairedData.setPathname(dssPathname.pathname());
			if (status == 0) {
				// Empty D, E and F parts are replaced by a single space because blank parts are
				// not allowed; the E-part result becomes the returned status.
				Vector<String> v = DSSPathname.parseDssPath(pathname);
				// Disallow blank values
				if (v.get(3).length() == 0)
					pairedData.setDPart(" ");
				if (v.get(4).length() == 0)
					status = pairedData.setEPart(" ");
				if (v.get(5).length() == 0)
					pairedData.setFPart(" ");
			}
		}

		// New file?  Not set?
		if ((status == 1) && (propertyChanged != 0)) {
			notifyDssFileChanged(fileName);
		}
		else if ((status < 0) && (propertyChanged != 0)) {
			notifyDssFileChanged(fileName);
		}
		else if ((status == 0) && (propertyChanged == 0)) {
			notifyPathnameChanged(pathname);
		}
		else if ((status == 0) && (propertyChanged != 0)) {
			notifyDssFileAndPathnameChanged(fileName, pathname);
		}
		else if (status > 0)
			status = 0;
		
		if (setDefaultUnits)
			resetDefaultUnits();
		return status;
	}
	
	/**
	 * Set the pathname to the specified string.  Performs validation
	 * and returns an integer if the pathname is OK or not.  
	 * @return A negative value if the file/pathname is bad, otherwise the status of setting the pathname
	 */
	@Override
	public int deleteFrom(String pathname, boolean setDefaultUnits) {
		int status = 0;

		// Now reset the pathname
		DSSPathname dssPathname = new DSSPathname();
		dssPathname.setPathname(pathname);
		// Same validity rule as setDssFileAndPathname: at least one of A, B or F must be
		// non-empty, otherwise -3.
		if (((dssPathname.aPart() == null) || (dssPathname.aPart().length() <= 0))
			&& ((dssPathname.bPart() == null) || (dssPathname.bPart().length() <= 0))
			&& ((dssPathname.fPart() == null) || (dssPathname.fPart().length() <= 0))) {
				status = -3;
		}
		else if (pairedData == null) {
			status = -1;
		}
		else if (pairedData.pathname().compareToIgnoreCase(pathname) == 0) {
			status = 0;		// file OK (if already set)
		}
		else {
			status = pairedData.setPathname(dssPathname.pathname());
			if (status == 0) {
				Vector<String> v = DSSPathname.parseDssPath(pathname);
				// Disallow blank values
				if (v.get(3).length() == 0)
					pairedData.setDPart(" ");
				if (v.get(4).length() == 0)
					status = pairedData.setEPart(" ");
				if (v.get(5).length() == 0)
					pairedData.setFPart(" ");
			}
			// Listeners are given the pathname as stored after the blank parts are filled, not the
			// string that was passed in.
			notifyPathnameChanged(pairedData.pathname());
		}

		
		if (setDefaultUnits)
			resetDefaultUnits();
		
		return status;
	}

	/**
	 * Set the pathname, using the string containing the parts (as read from the user)  
	 * @return A negative value if the file/pathname is bad
	 */
	public int setPathnameParts(String newPath, boolean notify) {
		DSSPathname dssPathname;
		
		// Parts missing from newPath keep their current values because parsing starts from the
		// existing pathname.
		if (pairedData != null)
			dssPathname = new DSSPathname(pairedData.pathname());
		else
			dssPathname = new DSSPathname();
		dssPathname.setPathnameParts(newPath);
		return setPathname(dssPathname.pathname(), notify);
	}
	
	/**
	 * Check the dss file, record and units of this paired data
	 * table.  Errors are reported to the display list.
	 * @return 0 = all validation stages passed
	 * 		   non-zero = Number of error stages
	 */
	public int validate() {
		int status = 0;

		// Every check runs even after an earlier failure, so the user sees all errors at once; the
		// count returned is the number of failed checks, from 0 to 4.
		if (!checkDssRecordExists())
			status++;
		if (!validateDssRecord(getPairedData().cPart()))
			status++;
		if (!validateXUnits(getXUnits()))
			status++;
		if (!validateYUnits(getYUnits()))
			status++;
		
		return status;
	}
	
	/**
	 * Read from the file and set the units
	 */
	private void resetDefaultUnits() {
		readData(new HecDoubleArray(), new HecDoubleArray());
	}

	/**
	 * Unit system 1 is English; any other value, including 0, gives metric defaults. Types not
	 * listed keep their current units.
	 */
	private void setDefaultUnits(int unitSystem) {
		if (unitSystem == 1) {// English system
			if (type.equals(PairedDataType.ATI_COLDRATE))
				setUnits("DEGF-D", "IN/DEG-D", false);
			else if (type.equals(PairedDataType.ATI_MELTRATE))
				setUnits("DEGF-D", "IN/DEG-D", false);
			else if (type.equals(PairedDataType.DISTANCE_ELEVATION_TABLE))
				setUnits("FT", "FT", false);
			else if (type.equals(PairedDataType.ELEVATION_AREA_TABLE))
				setUnits("FT", "ACRE", false);
			else if (type.equals(PairedDataType.ELEVATION_CONVEYANCE_TABLE))
				setUnits("FT", "CFS", false);
			else if (type.equals(PairedDataType.ELEVATION_EVAPORATION))
				setUnits("FT", "IN/DAY", false);
			else if (type.equals(PairedDataType.ELEVATION_STORAGE_TABLE))
				setUnits("FT", "ACRE-FT", false);
			else if (type.equals(PairedDataType.INFLOW_DIVERSION_TABLE))
				setUnits("CFS", "CFS", false);
			else if (type.equals(PairedDataType.DURATION_PRECIP))
				setUnits("HR", "IN", false);
			else if (type.equals(PairedDataType.PRECIP_EVAPORATION))
				setUnits("IN", "IN/DAY", false);
			else if (type.equals(PairedDataType.STAGE_FLOW_TABLE))
				setUnits("FT", "CFS", false);
			else if (type.equals(PairedDataType.STORAGE_OUTFLOW_TABLE))
				setUnits("ACRE-FT", "CFS", false);
			else if (type.equals(PairedDataType.PERCENT_TABLE))
				setUnits("%", "%", false);
			else if (type.equals(PairedDataType.PROBABILITY_DISTRIBUTION))
				setUnits("", "", false);
			else if (type.equals(PairedDataType.TEMPERATURE_EVAPORATION))
				setUnits("DEG F", "IN/DAY", false);
		} else { // otherwise metric system
			if (type.equals(PairedDataType.ATI_COLDRATE))
				setUnits("DEGC-D", "MM/DEG-D", false);
			else if (type.equals(PairedDataType.ATI_MELTRATE))
				setUnits("DEGC-D", "MM/DEG-D", false);
			else if (type.equals(PairedDataType.DISTANCE_ELEVATION_TABLE))
				setUnits("M", "M", false);
			else if (type.equals(PairedDataType.ELEVATION_AREA_TABLE))
				setUnits("M", "THOU M2", false);
			else if (type.equals(PairedDataType.ELEVATION_CONVEYANCE_TABLE))
				setUnits("M", "M3/S", false);
			else if (type.equals(PairedDataType.ELEVATION_EVAPORATION))
				setUnits("M", "MM/DAY", false);
			else if (type.equals(PairedDataType.ELEVATION_STORAGE_TABLE))
				setUnits("M", "THOU M3", false);
			else if (type.equals(PairedDataType.INFLOW_DIVERSION_TABLE))
				setUnits("M3/S", "M3/S", false);
			else if (type.equals(PairedDataType.DURATION_PRECIP))
				setUnits("HR", "MM", false);
			else if (type.equals(PairedDataType.PRECIP_EVAPORATION))
				setUnits("MM", "MM/DAY", false);
			else if (type.equals(PairedDataType.STAGE_FLOW_TABLE))
				setUnits("M", "M3/S", false);
			else if (type.equals(PairedDataType.STORAGE_OUTFLOW_TABLE))
				setUnits("THOU M3", "M3/S", false);
			else if (type.equals(PairedDataType.PERCENT_TABLE))
				setUnits("%", "%", false);
			else if (type.equals(PairedDataType.PROBABILITY_DISTRIBUTION))
				setUnits("", "", false);
			else if (type.equals(PairedDataType.TEMPERATURE_EVAPORATION))
				setUnits("DEG C", "MM/DAY", false);
		}
	}
	
	/**
	 * Check that the x-units appropriate for the type of table.  Error
	 * for invalid units
	 * @return true if x units OK
	 */
	private boolean validateXUnits(String units) {
		boolean status = true;

		if (type.equals(PairedDataType.ATI_COLDRATE)) {
			// Unit names are matched case-insensitively, and each type accepts both its English
			// and metric spelling; a failure is reported as error 12463 with the units, name and
			// type.
			if (units.compareToIgnoreCase("DEGF-D") != 0
				&& units.compareToIgnoreCase("DEGF-DAY") != 0
				&& units.compareToIgnoreCase("DEGC-D") != 0
				&& units.compareToIgnoreCase("DEGC-DAY") != 0)
				status = false;
		}
		else if (type.equals(PairedDataType.ATI_MELTRATE)) {
			if (units.compareToIgnoreCase("DEGF-D") != 0
				&& units.compareToIgnoreCase("DEGF-DAY") != 0
				&& units.compareToIgnoreCase("DEGC-D") != 0
				&& units.compareToIgnoreCase("DEGC-DAY") != 0)
				status = false;
		}
		else if (type.equals(PairedDataType.DISTANCE_ELEVATION_TABLE)) {
			if (units.compareToIgnoreCase("FT") != 0
					&& units.compareToIgnoreCase("M") != 0)
				status = false;
		}
		else if (type.equals(PairedDataType.DURATION_PRECIP))
			status = units.equalsIgnoreCase("HR") || units.equalsIgnoreCase("HOUR");
		else if (type.equals(PairedDataType.ELEVATION_AREA_TABLE)) {
			if (units.compareToIgnoreCase("FT") != 0
					&& units.compareToIgnoreCase("M") != 0)
				status = false;
		}
		else if (type.equals(PairedDataType.ELEVATION_CONVEYANCE_TABLE)) {
			if (units.compareToIgnoreCase("FT") != 0
					&& units.compareToIgnoreCase("M") != 0)
				status = false;
		}
		else if (type.equals(PairedDataType.ELEVATION_EVAPORATION)) {
			if (units.compareToIgnoreCase("FT") != 0
					&& units.compareToIgnoreCase("M") != 0)
				status = false;
		}
		else if (type.equals(PairedDataType.ELEVATION_STORAGE_TABLE)) {
			if (units.compareToIgnoreCase("FT") != 0
					&& units.compareToIgnoreCase("M") != 0)
				status = false;
		}
		else if (type.equals(PairedDataType.INFLOW_DIVERSION_TABLE)) {
			if (units.compareToIgnoreCase("CFS") != 0
					&& units.compareToIgnoreCase("M3/S") != 0)
				status = false;
		}
		else if (type.equals(PairedDataType.PERCENT_TABLE)) {
			if (units.compareToIgnoreCase("%") != 0)
				status = false;
		}
		else if (type.equals(PairedDataType.PROBABILITY_DISTRIBUTION)) {
			// No x-units check for this type
		}
		else if (type.equals(PairedDataType.PRECIP_EVAPORATION)) {
			if (units.compareToIgnoreCase("IN") != 0
				&& units.compareToIgnoreCase("MM") != 0)
				status = false;
		}
		else if (type.equals(PairedDataType.STAGE_FLOW_TABLE)) {
			if (units.compareToIgnoreCase("FT") != 0
					&& units.compareToIgnoreCase("M") != 0)
				status = false;
		}
		else if (type.equals(PairedDataType.STORAGE_OUTFLOW_TABLE)) {
			if (units.compareToIgnoreCase("ACRE-FT") != 0
					&& units.compareToIgnoreCase("AC-FT") != 0
					&& units.compareToIgnoreCase("THOU M3") != 0)
				status = false;
		}
		else if (type.equals(PairedDataType.TEMPERATURE_EVAPORATION)) {
			if (units.compareToIgnoreCase("DEG F") != 0
					&& units.compareToIgnoreCase("DEG C") != 0)
				status = false;
		}
		else if (type.equals(PairedDataType.DIAMETER_PERCENT_TABLE)) {
			if (units.compareToIgnoreCase("IN") != 0
					&& units.compareToIgnoreCase("MM") != 0)
				status = false;
		}
		// Else no x-units for this kind
		
		if (!status) {
			Object args[] = new Object[3];
			args[0] = units;
			args[1] = name;
			args[2] = type.toString();
			ErrorProcessor.notifyError(12463,
				args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		
		return status;
	}

	/**
	 * Check that the y-units appropriate for the type of table.  Error for invalid values.
	 * @param units
	 * @return true if Y units are acceptable
	 */
	private boolean validateYUnits(String units) {
		boolean status = true;

		if (type.equals(PairedDataType.ATI_COLDRATE)) {
			String dss = units.toUpperCase();
			// For ATI types the y units are matched by prefix, so any suffix after "IN/DEG-D" or
			// "MM/DEG-D" is accepted.
			if (!dss.startsWith("IN/DEG-D") && !dss.startsWith("MM/DEG-D"))
				status = false;
		}
		else if (type.equals(PairedDataType.ATI_MELTRATE)) {
			String dss = units.toUpperCase();
			if (!dss.startsWith("IN/DEG-D") && !dss.startsWith("MM/DEG-D"))
				status = false;
		}
		else if (type.equals(PairedDataType.DISTANCE_ELEVATION_TABLE)) {
			if (units.compareToIgnoreCase("FT") != 0
					&& units.compareToIgnoreCase("M") != 0)
				status = false;
		}
		else if (type.equals(PairedDataType.DURATION_PRECIP))
			status = units.equalsIgnoreCase("IN") || units.equalsIgnoreCase("MM");
		else if (type.equals(PairedDataType.ELEVATION_AREA_TABLE)) {
			if (units.compareToIgnoreCase("ACRE") != 0
					&& units.compareToIgnoreCase("THOU M2") != 0)
				status = false;
		}
		else if (type.equals(PairedDataType.ELEVATION_CONVEYANCE_TABLE)) {
			if (units.compareToIgnoreCase("CFS") != 0
					&& units.compareToIgnoreCase("M3/S") != 0)
				status = false;
		}
		else if (type.equals(PairedDataType.ELEVATION_EVAPORATION)) {
			if (units.compareToIgnoreCase("IN") != 0
					&& units.compareToIgnoreCase("MM") != 0)
				status = false;
		}
		else if (type.equals(PairedDataType.ELEVATION_STORAGE_TABLE)) {
			if (units.compareToIgnoreCase("ACRE-FT") != 0
					&& units.compareToIgnoreCase("THOU M3") != 0)
				status = false;
		}
		else if (type.equals(PairedDataType.INFLOW_DIVERSION_TABLE)) {
			if (units.compareToIgnoreCase("CFS") != 0
					&& units.compareToIgnoreCase("M3/S") != 0)
				status = false;
		}
		else if (type.equals(PairedDataType.PERCENT_TABLE)) {
			if (units.compareToIgnoreCase("%") != 0)
				status = false;
		}
		else if (type.equals(PairedDataType.PROBABILITY_DISTRIBUTION)) {	// No units for this one
			// PROBABILITY_DISTRIBUTION must carry no y units; whitespace alone counts as none.
			if (units.trim().length() > 0)
				status = false;
		}
		else if (type.equals(PairedDataType.PRECIP_EVAPORATION)) {
			// For PRECIP_EVAPORATION only "IN" or "MM" is accepted as y units; the later branch for the
			// same type is never reached.
			if (units.compareToIgnoreCase("IN") != 0
				&& units.compareToIgnoreCase("MM") != 0)
				status = false;
		}
		else if (type.equals(PairedDataType.PRECIP_EVAPORATION)) {
			if (units.compareToIgnoreCase("IN") != 0
				&& units.compareToIgnoreCase("MM") != 0)
				status = false;
		}
		else if (type.equals(PairedDataType.STAGE_FLOW_TABLE)) {	// RATING CURVE
			if (units.compareToIgnoreCase("CFS") != 0
					&& units.compareToIgnoreCase("M3/S") != 0)
				status = false;
		}
		else if (type.equals(PairedDataType.STORAGE_OUTFLOW_TABLE)) {
			if (units.compareToIgnoreCase("CFS") != 0
					&& units.compareToIgnoreCase("M3/S") != 0)
				status = false;
		}
		else if (type.equals(PairedDataType.TEMPERATURE_EVAPORATION)) {
			if (units.compareToIgnoreCase("IN") != 0
					&& units.compareToIgnoreCase("MM") != 0)
				status = false;
		}
		else if (type.equals(PairedDataType.DIAMETER_PERCENT_TABLE)) {
			if (units.compareToIgnoreCase("%") != 0
					&& !units.equalsIgnoreCase("Percent")	// percent may also be spelled out
					)
				status = false;
		}
		// Else no y-units for this kind
		
		if (!status) {
			Object args[] = new Object[3];
			args[0] = units;
			args[1] = name;
			args[2] = type.toString();
			ErrorProcessor.notifyError(12463,
				args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		
		return status;
	}
	
	/**
	 * Check that the C-Part of the dss file matches the type of table.
	 * @param cPart	DSS C-Part
	 * @return true if C-Part OK for the type of table
	 */
	private boolean validateDssRecord(String cPart) {
		boolean status = true;
		
		String upperCPart = cPart.toUpperCase();

		if (type.equals(PairedDataType.ATI_COLDRATE)) {
			// An empty C-part passes for every type; otherwise it only has to contain one of the
			// two keywords for the type.
			if ((upperCPart.trim().length() > 0) && upperCPart.indexOf("ATI") < 0 && upperCPart.indexOf("COLD") < 0)
				status = false;
		}
		else if (type.equals(PairedDataType.ATI_MELTRATE)) {
			if ((upperCPart.trim().length() > 0) && upperCPart.indexOf("ATI") < 0 && upperCPart.indexOf("MELT") < 0)
				status = false;
		}
		else if (type.equals(PairedDataType.DISTANCE_ELEVATION_TABLE)) {
			if ((upperCPart.trim().length() > 0) && upperCPart.indexOf("DIST") < 0 && upperCPart.indexOf("ELEV") < 0)
				status = false;
		}
		else if (type.equals(PairedDataType.ELEVATION_AREA_TABLE)) {
			if ((upperCPart.trim().length() > 0) && upperCPart.indexOf("ELEV") < 0 && upperCPart.indexOf("AREA") < 0)
				status = false;
		}
		else if (type.equals(PairedDataType.ELEVATION_CONVEYANCE_TABLE)) {
			if ((upperCPart.trim().length() > 0) && upperCPart.indexOf("ELEV") < 0 && upperCPart.indexOf("CONV") < 0)
				status = false;
		}
		else if (type.equals(PairedDataType.ELEVATION_EVAPORATION)) {
			if ((upperCPart.trim().length() > 0) && upperCPart.indexOf("ELEV") < 0 && upperCPart.indexOf("EVAP") < 0)
				status = false;
		}
		else if (type.equals(PairedDataType.ELEVATION_STORAGE_TABLE)) {
			if ((upperCPart.trim().length() > 0) && upperCPart.indexOf("ELEV") < 0 && upperCPart.indexOf("STOR") < 0)
				status = false;
		}
		else if (type.equals(PairedDataType.INFLOW_DIVERSION_TABLE)) {
			if ((upperCPart.trim().length() > 0) && upperCPart.indexOf("FLOW") < 0 && upperCPart.indexOf("DIV") < 0)
				status = false;
		}
		else if (type.equals(PairedDataType.DURATION_PRECIP)) {
			if ((upperCPart.trim().length() > 0) && upperCPart.indexOf("DUR") < 0 && upperCPart.indexOf("PRECIP") < 0)
				status = false;
		}
		else if (type.equals(PairedDataType.PRECIP_EVAPORATION)) {
			if ((upperCPart.trim().length() > 0) && upperCPart.indexOf("PRECIP") < 0 && upperCPart.indexOf("EVAP") < 0)
				status = false;
		}
		else if (type.equals(PairedDataType.PERCENT_TABLE)) {
			if ((upperCPart.trim().length() > 0) && upperCPart.indexOf("S-GRAPH") < 0 && upperCPart.indexOf("PERCENT") < 0)
				status = false;
		}
		else if (type.equals(PairedDataType.PROBABILITY_DISTRIBUTION)) {
			if ((upperCPart.trim().length() > 0) && upperCPart.indexOf("CUMULATIVE") < 0 && upperCPart.indexOf("PROBABILITY") < 0)
				status = false;
		}
		else if (type.equals(PairedDataType.STAGE_FLOW_TABLE)) {
			if ((upperCPart.trim().length() > 0) && upperCPart.indexOf("STAGE") < 0 && upperCPart.indexOf("FLOW") < 0)
				status = false;
		}
		else if (type.equals(PairedDataType.STORAGE_OUTFLOW_TABLE)) {
			if ((upperCPart.trim().length() > 0) && upperCPart.indexOf("STOR") < 0 && upperCPart.indexOf("FLOW") < 0)
				status = false;
		}
		else if (type.equals(PairedDataType.TEMPERATURE_EVAPORATION)) {
			if ((upperCPart.trim().length() > 0) && upperCPart.indexOf("TEMP") < 0 && upperCPart.indexOf("EVAP") < 0)
				status = false;
		}
		else if (type.equals(PairedDataType.DIAMETER_PERCENT_TABLE)) {
			if ((upperCPart.trim().length() > 0) && upperCPart.indexOf("DIAMETER") < 0 && upperCPart.indexOf("PERCENT") < 0)
				status = false;
		}
		// Everything else has no limitation
		
		if (!status) {
			Object args[] = new Object[2];
			args[0] = cPart;
			args[1] = type.toString();
			ErrorProcessor.notifyError(12461,
				args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		
		return status;
	}

	/**
	 * Set useExternalDssFile to the specified text value
	 * @param text	"YES" or "NO"
	 */
	public void setUseExternalDssFileText(String text) {
		// Any text other than YES or NO, in any case, leaves the flag unchanged.
		if (text.compareToIgnoreCase("YES") == 0)
			setUseExternalDssFile(true);
		else if (text.compareToIgnoreCase("NO") == 0)
			setUseExternalDssFile(false);
	}
	
	/**
	 * Set useExternalDssFile to indicate whether the table is stored in the internal
	 * or an external DSS file.
	 * @param value	True:  data stored in an external dss file, False:  data stored in the project DSS file.
	 */
	@Override
	public void setVisible(boolean value) {
		if (useExternalDssFile == value)
			return;
		
		useExternalDssFile = value;
		// Switching back to internal storage moves the table to the project's DSS file and resets
		// the default pathname; switching to external keeps the current file and pathname.
		if (!useExternalDssFile) {
			String pairedName = StringUtil.buildSafeFileName(DataManager.getProject().name(), ".dss");
			setDssFile(StringUtil.resolvePath(DataManager.getProject().projectDirectory(), pairedName), true, false);
			setDefaultPathname(true);
		}
		
		notifyExternalChanged();
	}

	/**
	 * @return the name
	 */
	@Override
	public String getName() {
		return name;
	}

	/** The table is shown under its name, as PairedData names it. */
	@Override
	public String getDisplayName() {
		return getName();
	}

	/**
	 * @return the description
	 */
	@Override
	public String getDescription() {
		return description;
	}

	/**
	 * @return the type
	 */
	@Override
	public PairedDataType getType() {
		return type;
	}

	/**
	 * @return the useExternalDssFile
	 */
	@Override
	public boolean isValid() {
		return useExternalDssFile;
	}

	/**
	 * Check whether the DSS record exists.
	 * @return true if the DSS record exists within the dss file.
	 * @see hms.model.data.PairedData#checkDssRecordExists()
	 */
	@Override
	public boolean isEmpty() {
		boolean status = true;
		
		String fileName = null;
		String pathname = null;
		
		if (pairedData != null) {
			fileName = pairedData.DSSFileName(false);
			pathname = pairedData.pathname();
		}
		
		// No file or no pathname
		if ((fileName == null) || (fileName.length() < 1)
			|| (pathname == null) || (pathname.length() < 1)) {
			status = false;
		}
		else if (!HecDSSFileAccess.doesDSSFileExist(fileName))
			status = false;
		else {
			// When the file exists the result is whatever recordExists reports.
			HecDSSUtilities dssUtilities = new HecDSSUtilities();
			dssUtilities.setDSSFileName(fileName);
			status = dssUtilities.recordExists(pathname);
		}
		
		if (!status) {
			Object[] args = new Object[2];
			args[0] = name;
			args[1] = getType().toString();
			ErrorProcessor.notifyError(12466,
				args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		
		return status;
	}
	
	/**
	 * @return the latest time written to the record or the data set
	 * @see hms.model.data.PairedData#getLastWriteTime()
	 */
	@Override
	public HecTime getLastTime() {
		// The later of the data set's modification time and the record's last write time is
		// returned; a missing record or a missing pairedData leaves the modification time alone.
		HecTime writeTime = getLastModifiedTime();
		try {
			HecDSSRecordInfo recordInfo = pairedData.getRecordInfo();
			HecTime rwt = new HecTime(10);
			rwt.set(recordInfo.lastWrittenTime);
			if (!writeTime.isDefined())
				writeTime.set(rwt);
			else if (rwt.isDefined() && rwt.greaterThan(writeTime))
				writeTime.set(rwt);
		}
		catch (NullPointerException npe) {}
		catch (ModelException2 me) {}
	
		return writeTime;
	}

	/**
	 * @return The file name of the paired data table
	 */
	@Override
	public String getUnits() {
		String fileName = "";
		if (pairedData != null)
			fileName = pairedData.DSSFileName(false);
		return fileName;
	}
	
	/**
	 * @return The pathname of the paired data table
	 */
	@Override
	public String getCoordinates() {
		String pathname = "";
		if (pairedData != null)
			pathname = pairedData.pathname();
		return pathname;
	}
	
	/**
	 * Return the X units of the table.  For an external table without units,
	 * the units are read from the file first.
	 */
	public String getXUnits() {
		// An external table starts with empty units; they are filled lazily from the record by a
		// full read, which also clears the value cache.
		String units = xUnits;
		
		// If there are no units units are not initialized and need to be
		if (useExternalDssFile && (units.length() < 1)) {
			resetDefaultUnits();
			units = xUnits;
		}
		
		return units;
	}
	
	/**
	 * Return the Y units of the table.  For an external table without units,
	 * the units are read from the file first.
	 */
	public String getYUnits() {
		String units = yUnits;
		
		// If there are no units units are not initialized and need to be
		if (useExternalDssFile && (units.length() < 1)) {
			resetDefaultUnits();
			units = yUnits;
		}
		
		return units;
	}
	
    /**
     * Determine which unit system was used to store this data.
     * @return The unit system of the data.
     */
	@Override
	public int getCount() {
		// Order of fallback: x units, then y units, then the record's own unit system, and finally
		// a reread of the record. A value of 0 from getUnitSystem means the system could not be
		// decided.
		int dataUnitSystem = 0;
		if (xUnits != null)
			dataUnitSystem = HecDataConversion.getUnitSystem(xUnits);
		if (dataUnitSystem == 0 && yUnits != null)
			dataUnitSystem = HecDataConversion.getUnitSystem(yUnits);
		if (dataUnitSystem == 0 && pairedData != null)
			dataUnitSystem = pairedData.localUnitSystem();
		if (dataUnitSystem == 0) {
			// Reached with a null pairedData only if all earlier lookups gave 0.
			resetDefaultUnits();
			dataUnitSystem = pairedData.localUnitSystem();
		}
		return dataUnitSystem;
	}
	
	/**
	 * @return the pairedData
	 */
	public HecPairedData getPairedData() {
		return pairedData;
	}
    
    /**
     * Checks to see if the x and y columns of the table are in a required order.
     * @param requiredXOrder  Required order of the x column: 1 for non-decreasing,
     * 		2 for strictly increasing, any other value for no requirement
     * @param requiredYOrder  Required order of the y column: 1 for non-decreasing,
     * 		2 for strictly increasing, any other value for no requirement
     */
    public boolean isOrdered(int requiredXOrder, int requiredYOrder) {

    	if (pairedData == null)
    		return false;
    	
    	// Read values once
		if ((xValues == null) || (yValues == null)) {
	        xValues = new HecDoubleArray();
	        yValues = new HecDoubleArray();
	        valueCount = pairedData.read(xValues, yValues);
	        unitSystem = HecDataConversion.getUnitSystem(xUnits);
	        cachedXUnits = xUnits;
	        cachedYUnits = yUnits;
		}
		
		// An empty table or an unreadable record never counts as ordered.
		if ((xValues == null) || (xValues.numberElements() < 1)
			|| (yValues == null) || (yValues.numberElements() < 1))
			return false;
			
        // Check the required order
        boolean status = true;
        // Mode 1 allows equal neighbours and mode 2 rejects them. Example: {1, 2, 2} passes mode 1
        // but fails mode 2.
        if (requiredXOrder == 1) {
            for (int i = 1; i < xValues.numberElements(); i++) {
                if (xValues.element(i-1).value() > xValues.element(i).value()) {
                    status = false;
                    break;
                }
            }
        }
        else if (requiredXOrder == 2) {
            for (int i = 1; i < xValues.numberElements(); i++) {
                if (xValues.element(i-1).value() >= xValues.element(i).value()) {
                    status = false;
                    break;
                }
            }
        }
        // else no x order required

        // check the required y order
        if (requiredYOrder == 1) {
            for (int i = 1; i < yValues.numberElements(); i++) {
                if (yValues.element(i-1).value() > yValues.element(i).value())
                    return false;
            }
        }
        else if (requiredYOrder == 2) {
            for (int i = 1; i < yValues.numberElements(); i++) {
                if (yValues.element(i-1).value() >= yValues.element(i).value())
                    return false;
            }
        }
        // else no y order required
        return status;  // All tests passed
    }

	/**
	 * Interpolate a Y ordinate value, using the values in the paired data
	 * table.  Uses the LibHydro interpolation routine.
	 * @param x	The x-location for which to interpolate a Y value
	 * @param interpolationUnitSystem Unit system of the interpolation
	 * @return The corresponding y ordinate value for the specified x ordinate value.
	 */
	public double interpolate(double x, int interpolationUnitSystem) {
        // -3.4028234663852886E38 (minus the largest float) is the value this class returns for "no
        // value": no paired data, no points, x out of range, or an interpolation failure.
        if (pairedData == null)
        	return -3.4028234663852886E38;

		// Read values once
		if ((xValues == null) || (yValues == null)) {
	        xValues = new HecDoubleArray();
	        yValues = new HecDoubleArray();
	        valueCount = pairedData.read(xValues, yValues);
	        unitSystem = HecDataConversion.getUnitSystem(xUnits);
	        cachedXUnits = xUnits;
	        cachedYUnits = yUnits;
		}
		
        if (valueCount <= 0)
        	return -3.4028234663852886E38;
        
        // The cached arrays are converted in place and unitSystem is updated, so a later call in
        // the same system does not convert again; a call in the other system converts back.
        if (unitSystem != interpolationUnitSystem)
        	convertUnits(unitSystem, interpolationUnitSystem);

        // Report x values outside the table range before interpolating
        HecDouble xDouble = new HecDouble(xValues.element(0));
        if (!xDouble.precisionSet())
        	xDouble.setPrecision(4);
        HecDouble hx = new HecDouble(x);
        hx.setPrecision(xDouble.precision());
        if (hx.lessThan(xDouble)) {
        	// lessThan and equals both use the shared precision; the equal case is checked inside
        	// so a value that rounds to the end point is still accepted.
        	if (hx.equals(xDouble))
        		return yValues.element(0).value();
        	Object[] args = new Object[3];
        	DecimalFormat df = (DecimalFormat)NumberFormat.getNumberInstance(AppConfig.getLocale());
        	df.setMaximumFractionDigits(4);
        	args[0] = df.format(x);
        	args[1] = df.format(xDouble.value());
        	args[2] = name;
        	ErrorProcessor.notifyError(12464,
        		args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        	return -3.4028234663852886E38;
        }
        // The upper bound uses lastDefined() rather than valueCount-1, so trailing undefined
        // elements are ignored.
        HecDouble xLastDouble = new HecDouble(xValues.element(xValues.lastDefined()));
        if (!xLastDouble.precisionSet())
        	xLastDouble.setPrecision(4);
        hx.setPrecision(xLastDouble.precision());
        if (hx.greaterThan(xLastDouble)) {
        	if (hx.equals(xLastDouble))
        		return yValues.element(xValues.lastDefined()).value();
        	Object[] args = new Object[3];
        	DecimalFormat df = (DecimalFormat)NumberFormat.getNumberInstance(AppConfig.getLocale());
        	df.setMaximumFractionDigits(4);
        	args[0] = df.format(x);
        	args[1] = df.format(xLastDouble.value());
        	args[2] = name;
        	ErrorProcessor.notifyError(12465,
        		args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        	return -3.4028234663852886E38;
        }

		doubleContainer y = new doubleContainer();
		int[] status = new int[1];
		StringBuffer message = new StringBuffer();
		
		// valueCount limits how many elements the interpolator uses, so extra elements past it in
		// the arrays are ignored.
		HydroInterpolator.interpolate(valueCount,
			xValues.getDoubleArray(), yValues.getDoubleArray(), x,
			y, message, status);
		
		if (status[0] != 0)
			ErrorProcessor.processLibHydroError("Interpolation error for " +
			type + " data ",
				name, message.toString(), status[0]);
			
		// The status is checked again so a failed interpolation returns the no-value marker
		// instead of whatever is left in y.
		return (status[0] == 0 ? y.value : -3.4028234663852886E38);
	}
	
	/**
	 * Convert the units of the cached values from one unit system to another
	 * @param from	Starting unit system
	 * @param to	Ending unit system
	 */
	private void convertUnits(int from, int to) {
		// ATI tables convert x by hand because degree-days scale by 5/9 with no offset, and y by
		// the fixed factor 45.72. Example: 18 DEGF-D becomes 10 DEGC-DAY, and 0.1 IN/DEG-D becomes
		// 4.572 MM/DEG-D.
		if (type.equals(PairedDataType.ATI_MELTRATE)) {
			if (from == 1 && to == 2) {
				double[] xSIValues = xValues.getDoubleArray();
				for (int i = 0; i < xSIValues.length; i++)
					xSIValues[i] = xSIValues[i] * (5/9.0);
				xValues.set(xSIValues);
				cachedXUnits = "DEGC-DAY";
				
				double[] ySIValues = yValues.getDoubleArray();
				for (int i = 0; i < ySIValues.length; i++)
					ySIValues[i] = ySIValues[i] * 45.72;
				yValues.set(ySIValues);
				cachedYUnits = "MM/DEG-D";
			}
			else if (from == 2 && to == 1) {
				double[] xUSValues = xValues.getDoubleArray();
				for (int i = 0; i < xUSValues.length; i++)
					xUSValues[i] = xUSValues[i] * (9.0/5.0);
				xValues.set(xUSValues);
				cachedXUnits = "DEGF-DAY";
				
				double[] yUSValues = yValues.getDoubleArray();
				for (int i = 0; i < yUSValues.length; i++)
					yUSValues[i] = yUSValues[i] * (1/45.72);
				yValues.set(yUSValues);
				cachedYUnits = "IN/DEG-D";
			}
		}
		else if (type.equals(PairedDataType.ATI_COLDRATE)) {
			if (from == 1 && to == 2) {
				double[] xSIValues = xValues.getDoubleArray();
				for (int i = 0; i < xSIValues.length; i++)
					xSIValues[i] = xSIValues[i] * (5/9.0);
				xValues.set(xSIValues);
				cachedXUnits = "DEGC-DAY";

				
				double[] ySIValues = yValues.getDoubleArray();
				for (int i = 0; i < ySIValues.length; i++)
					ySIValues[i] = ySIValues[i] * 45.72;
				yValues.set(ySIValues);
				cachedYUnits = "MM/DEG-D";
			}
			else if (from == 2 && to == 1) {
				double[] xUSValues = xValues.getDoubleArray();
				for (int i = 0; i < xUSValues.length; i++)
					xUSValues[i] = xUSValues[i] * (9.0/5.0);
				xValues.set(xUSValues);
				cachedXUnits = "DEGF-DAY";
				
				double[] yUSValues = yValues.getDoubleArray();
				for (int i = 0; i < yUSValues.length; i++)
					yUSValues[i] = yUSValues[i] * (1/45.72);
				yValues.set(yUSValues);
				cachedYUnits = "IN/DEG-D";
			}
		}
		else {
        	// Other types let HecDataConversion convert x using the cached unit label, which it
        	// replaces with the converted label.
        	stringContainer realUnits = new stringContainer();
        	realUnits.string = cachedXUnits;
    		double[] xData = xValues.getDoubleArray();
            HecDataConversion.convertUnits(xData, valueCount, from, to, realUnits);
            xValues.set(xData);
            cachedXUnits = realUnits.string;
		}
        // Y is also passed to the generic converter for ATI types after the manual scaling, using
        // the new label just set above.
        stringContainer realUnits = new stringContainer();
        realUnits.string = cachedYUnits;
		double[] yData = yValues.getDoubleArray();
        HecDataConversion.convertUnits(yData, valueCount, from, to, realUnits);
        yValues.set(yData);
        cachedYUnits = realUnits.string;
        unitSystem = to;
	}

	/**
	 * @return Return the last x ordinate value for the paired data
	 */
	public double getMaxX() {
        if (pairedData != null) {
    		// getMaxX and getMaxY return the element at valueCount-1, which is the last ordinate,
    		// not necessarily the largest; they record the units of the cache as the other
    		// readers do.
    		if (xValues == null) {
                xValues = new HecDoubleArray();
                yValues = new HecDoubleArray();
                valueCount = pairedData.read(xValues, yValues);
                unitSystem = HecDataConversion.getUnitSystem(xUnits);
                cachedXUnits = xUnits;
                cachedYUnits = yUnits;
    		}
    		
    		if (valueCount > 0)
    			return xValues.element(valueCount-1).value();
        }
        return -3.4028234663852886E38;
	}
	
	/**
	 * @return Return the last y ordinate value for the paired data
	 */
	public double getMaxY() {
        if (pairedData != null) {
    		if (yValues == null) {
                xValues = new HecDoubleArray();
                yValues = new HecDoubleArray();
                valueCount = pairedData.read(xValues, yValues);
                unitSystem = HecDataConversion.getUnitSystem(xUnits);
                cachedXUnits = xUnits;
                cachedYUnits = yUnits;
    		}
    		
    		if (valueCount > 0)
    			return yValues.element(valueCount-1).value();
        }
        return -3.4028234663852886E38;
	}

    /**
	 * Read the paired data into the arrays.  Depending on the table type and
	 * the record's C-Part, the record's ordinates may be read swapped.
	 * @param x Array for the X ordinate values
	 * @param y Array for the Y ordinate values
	 * @return The result of the read
	 */
	public synchronized int readData(HecDoubleArray x, HecDoubleArray y) {
		// Readers never see record order: for rating-type tables whose C-part prefix (text before
		// the first '-') names the y quantity, the record is read with its ordinates swapped, so x
		// and y here always match the table type. Example: a STAGE_FLOW_TABLE whose C-part starts
		// "FLOW-" is read into (y, x).
		int valueCount = 0;
		if (pairedData != null) {
			// Rating curve types
			boolean inOrder = true;	// start assuming the dss record is in x/y order
			String prefix = getTypePrefix(pairedData.cPart()).toLowerCase();
			if (this.type.equals(PairedDataType.STAGE_FLOW_TABLE)) {
				if (prefix.indexOf("flow") != -1)
					inOrder = false;
			}
			else if (this.type.equals(PairedDataType.STORAGE_OUTFLOW_TABLE)) {
				if (prefix.indexOf("flow") != -1)
					inOrder = false;
			}
			else if (this.type.equals(PairedDataType.ELEVATION_STORAGE_TABLE)) {
				if (prefix.indexOf("stor") != -1)
					inOrder = false;
			}
			else if (this.type.equals(PairedDataType.ELEVATION_AREA_TABLE)) {
				if (prefix.indexOf("area") != -1)
					inOrder = false;
			}
			else if (this.type.equals(PairedDataType.INFLOW_DIVERSION_TABLE)) {
				if (prefix.indexOf("div") != -1)
					inOrder = false;
			}
			else if (this.type.equals(PairedDataType.ELEVATION_CONVEYANCE_TABLE)) {
				if (prefix.indexOf("con") != -1)
					inOrder = false;
			}
			else if (this.type.equals(PairedDataType.DISTANCE_ELEVATION_TABLE)) {
				if (prefix.indexOf("elev") != -1)
					inOrder = false;
			}
			else {
				// other types are read in x/y order
			}

			boolean unitsChanged = false;
			if (inOrder) {
				// Read normal order
				valueCount = pairedData.read(x, y);
				{
					// Reset our units to the record's units if they differ
					if (x.numberValidElements() > 0) {
						// Only reset units when the record returned values, so an empty or
						// unreadable record never blanks out the units this table already holds.
						if (xUnits.compareToIgnoreCase(pairedData.unitsX()) != 0) {
							xUnits = pairedData.unitsX();
							unitsChanged = true;
						}
					}
					if (y.numberValidElements() > 0) {
						if (yUnits.compareToIgnoreCase(pairedData.unitsY()) != 0) {
							yUnits = pairedData.unitsY();
							unitsChanged = true;
						}
					}
				}
			}
			else {
				// Read swapped
				valueCount = pairedData.read(y, x);
				{
					// Reset our units to the record's units if they differ
					if (y.numberValidElements() > 0) {
						// In the swapped read the record's X units belong to this table's Y column
						// and the record's Y units to its X column.
						if (yUnits.compareToIgnoreCase(pairedData.unitsX()) != 0) {
							yUnits = pairedData.unitsX();
							unitsChanged = true;
						}
					}
					if (x.numberValidElements() > 0) {
						if (xUnits.compareToIgnoreCase(pairedData.unitsY()) != 0) {
							xUnits = pairedData.unitsY();
							unitsChanged = true;
						}
					}
				}
			}
			
			// For percent table, x and y units should both be percent
			if (type.equals(PairedDataType.PERCENT_TABLE)) {
				// A percent table is forced to "%" on both axes and rewritten at once;
				// unitsChanged is cleared because the rewrite already carries the corrected units.
				if (xUnits.compareTo("%") != 0 || yUnits.compareTo("%") != 0) {
					xUnits = "%";
					yUnits = "%";
					writeData(x, y);
					unitsChanged = false;
				}
			}
			
			// If units changed, notify everything that we had to change them
			if (unitsChanged) {
             	notifyUnitSystemChanged(HecDataConversion.getUnitSystem(xUnits));
			}
		}
		
		// Clear the cache, we have new values
		xValues = null;
		yValues = null;
		
		return valueCount;
	}

	/**
     * Write the paired data table to the file.
     * @param x X ordinates
     * @param y	Y ordinates (sized the same as x)
	 * @return the write status, -1 for an external table, -2 without paired data
	 */
	public int writeData(HecDoubleArray x, HecDoubleArray y) {
		int status = 0;

		// Can't write to external file
		if (useExternalDssFile)
			return -1;
		if (pairedData == null)
			return -2;
		
		// The type is taken from getType() because subclasses may override it, and its C-part is
		// what writeData stamps on the record.
		PairedDataType type = getType();

		// write the b, c, d, e, f parts
		pairedData.setBPart(name);
		pairedData.setCPart(type.getCPart());
		// Blank parts are written as a single space rather than an empty string, matching
		// setPathname, which also refuses empty D, E and F parts.
		pairedData.setDPart(" ");
		pairedData.setEPart(" ");
		pairedData.setFPart("TABLE");


		// Did the data change?
		HecDoubleArray xTest = new HecDoubleArray();
		HecDoubleArray yTest = new HecDoubleArray();
        // The current record is read back only to decide whether listeners hear about a write; the
        // write itself happens whether or not the values differ.
        int valueCount = pairedData.read(xTest, yTest);
        
        boolean write = false;
        // The read-back copies take the precision of the new arrays so equals() compares both at
        // the same rounding and tiny float noise does not count as a change.
        xTest.setPrecision(x.precision());
        yTest.setPrecision(y.precision());
        // A negative count means the record could not be read (for instance it does not exist
        // yet), which always counts as changed.
        if (valueCount >= 0) {	// ask for values to be read
        	if (xTest.numberValidElements() != x.numberValidElements()
        		|| yTest.numberValidElements() != y.numberValidElements())
        		write = true;
        	else {
        		for (int i = 0; i < x.numberElements(); i++) {
        			if (!xTest.value(i).equals(x.value(i))) {
        				write = true;
        				break;
        			}
        		}
        		for (int i = 0; i < y.numberElements(); i++) {
        			if (!yTest.value(i).equals(y.value(i))) {
        				write = true;
        				break;
        			}
        		}
        	}
        }
        else
        	write = true;
        
        // Set the types of the data *before* the write
        pairedData.setXType("UNT");
        pairedData.setYType("UNT");
        if (type.equals(PairedDataType.DIAMETER_PERCENT_TABLE))
        	pairedData.setXType("LOG");	// array is diameters
        // Probability values are scaled down in place so the largest y is 1; the caller's array is
        // modified. Example: y = {0.5, 2} becomes {0.25, 1}.
        if (type.equals(PairedDataType.PROBABILITY_DISTRIBUTION))
        	scaleToLimit(y, 1);
        
        // Write the x units and the y units
        {
        	// Null units are normalised to "" here so later compareToIgnoreCase calls in readData
        	// never meet a null.
        	if (xUnits == null)
        		xUnits = "";
        	if (yUnits == null)
        		yUnits = "";
        	pairedData.setXUnits(xUnits);
        	pairedData.setYUnits(yUnits);
        }
		
		// Now write the values
        xValues = null;	// clear cache
        yValues = null;
        if (x != null && y != null)
        	status = pairedData.write(x, y, true);
        
		if (write)
			notifyRecordWritten();
		
		return status;
	}
	
	/**
	 * Scale the input array to the specified limit/maximum value
	 * @param array Array to scale
	 * @param limit Limit to scale to.
	 */
	private void scaleToLimit(HecDoubleArray array, double limit) {
		double maximum = array.maximum().value();
		// Only scales down; arrays whose maximum is at or below the limit, including all-zero
		// arrays, are left unchanged, so there is no division by zero.
		if (maximum > limit) {
			double factor = limit / maximum;
			int num = array.numberElements();
			for (int i = 0; i < num; i++) {
					double value = factor * array.element(i).value();
					array.element(i).set(value);
			}
		}
	}

	/**
	 * Compare the name of the table to another table.
	 * @see hms.model.data.PairedData#compareToTable(hms.model.data.PairedData)
	 */
	@Override
	public int compareByValue(PairedData table) throws ClassCastException {
		PairedDataTable dataTable = (PairedDataTable)table;
		String n = getName();
		String o = dataTable.getName();
		// Ordering and equality both use the application collator, so names that it treats as
		// equal compare equal.
		return AppConfig.getNameComparator().compare(n, o);
	}

	@Override
	public void writeTo(PrintWriter stream) {
	 	stream.println("Table: " + name);
	 	stream.println("     Table Type: " + this.type.toString());
	 	if ((description != null) && (description.length() > 0))
	 		stream.println("     Description: " + description);
	 	super.writeCommonProperties(stream);
	 	if (pairedData != null) {
	 		if (xUnits != null && xUnits.length() > 0)
	 			stream.println("     X-Units: " + xUnits);
	 		if (yUnits != null && yUnits.length() > 0)
	 			stream.println("     Y-Units: " + yUnits);
	 	}

        if (useExternalDssFile)
	 		stream.println("     Use External DSS File: YES");
	 	else
	 		stream.println("     Use External DSS File: NO");
	 		
	 	if (pairedData != null) {
 			String fileName = pairedData.DSSFileName(false);
	 		stream.println("     DSS File: " + StringUtil.relativePath(AppConfig.getWorkingDirectory(), fileName));
	 		stream.println("     Pathname: " + pairedData.pathname());
	 	}
	 	stream.println("End:");
	 	stream.println();
	}
	
	@Override
	public int exportTo(List tableProperties, String startDir, HashMap replacementMap, String dssFileName, boolean importing) {
	 	// Synchronisation is switched off while properties are applied one by one, and back on at
	 	// the end.
	 	setSynchronized(false);

	 	// Read common properties
	 	super.readCommonProperties(tableProperties);

	 	int size = tableProperties.size();
	 	for (int i = 0; i < size; i++) {
	 		PropertyRecord record = (PropertyRecord)tableProperties.get(i);
	 		if (!record.used) {

	 			// Table description
	 			if (record.key.compareToIgnoreCase("Description") == 0) {
	 				setDescription(record.value);
	 				record.used = true;
	 			}

	 			else if (record.key.compareToIgnoreCase("UseExternalDssFile") == 0) {
	 				setUseExternalDssFileText(record.value);
	 				record.used = true;
	 			}

		 		// DSS file
	 			else if (record.key.compareToIgnoreCase("DssFile") == 0) {
	 				// Table must use external file or importing.
	 				if (!isUseExternalDssFile() && !importing) {
	 						setDefaultDssFile(true, false);	// using local dss file
	 				}

					else if (record.value.length() > 0) {
			 			// Translate the dss file name
						String udf;
						// The replacement map translates stored file names; a "*" entry names an
						// older file to fall back on when the resolved file does not exist, and
						// that fallback is reported as warning 12467.
						String translatedFileName = (String)replacementMap.get(record.value);
						
						if (translatedFileName != null) {	// translated file name found
							if (translatedFileName.indexOf(".dss") < 0)
								translatedFileName = StringUtil.buildSafeFileName(translatedFileName,"dss");
							udf = StringUtil.resolvePath(startDir, translatedFileName);
						}
						else	// Not translated, use dss file name
							udf = StringUtil.resolvePath(startDir, StringUtil.replaceWithSeparator(record.value, dssFileName));
						
						// Try old name if new one not found
						File f = new File(udf);
						if (!f.exists()) {
							Object[] args = new Object[3];
							args[0] = name;
							args[1] = udf;
							
							// If there is an old name record, see if we can use the old stuff
							String oldName = (String)replacementMap.get("*");
							if (oldName != null && oldName.length() > 0) {
								if (oldName.indexOf(".dss") < 0)
									oldName = StringUtil.buildSafeFileName(oldName,"dss");
								udf = StringUtil.resolvePath(startDir, oldName);
								args[2] = udf;
								ErrorProcessor.notifyError(
									12467, args,
									ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							}
						}

						// resolveDssFile replaces a missing file for an internal table with the
						// project's DSS file.
						setDssFile(resolveDssFile(udf), true, false);
					}
					
	 				record.used = true;
	 			}
	 			else if (record.key.compareToIgnoreCase("DssPath") == 0) {
					setPathnameParts(record.value, false);
	 				record.used = true;
	 			}

	 			else if (record.key.compareToIgnoreCase("Pathname") == 0) {
					setPathname(record.value, false);
	 				record.used = true;
	 			}

	 			else if (record.key.compareToIgnoreCase("xunits") == 0
                                || record.key.compareToIgnoreCase("x-units") == 0) {
	 				setXUnits(record.value);
	 				record.used = true;
	 			}

				else if (record.key.compareToIgnoreCase("yunits") == 0
					|| record.key.compareToIgnoreCase("y-units") == 0) {
					setYUnits(record.value);
					record.used = true;
				}
	 		}
	 	}

	 	setSynchronized(true);

	 	return 0;	// Success
 	}

	/* (non-Javadoc)
	 * @see hms.model.data.PairedData#deleteDssRecord()
	 */
	@Override
	public void reset() {
		String fileName = getDssFileName();
		String pathname = getPathname();
		if ((fileName != null) && (pathname != null) && (fileName.length() > 0) &&
			(pathname.length() > 0)) {
			Vector<String> paths = new Vector<String>();
			paths.add(pathname);
			HecDSSUtilities dssUtilities = new HecDSSUtilities();
			dssUtilities.setDSSFileName(fileName);
			// Nothing is deleted once the table has been closed.
			if (pairedData != null)
				dssUtilities.delete(paths);
		}
	}

   /**
    * Check to see if paired data tables are equal.  Tables are equal when
    * the table name and type match.
    * @param table
    * @return true if equal
    */
   @Override
   public boolean equals(Object table) {
      if (table == null)
         return false;

      try {
         PairedDataTable gTable = (PairedDataTable)table;
         // Equal when the names match under the collator and the types match. A non-table falls
         // back to identity.
         if (!AppConfig.getNameComparator().equals(name, gTable.name)
            || !type.equals(gTable.type))
            return false;

         return true;
      }
      catch (ClassCastException cce) {
         return super.equals(table);
      }
   }

	private void notifyDssFileChanged(String newDssFile) {
		markModified();
		Iterator i = super.getListeners().iterator();
		while (i.hasNext()) {
			try {
				PairedDataListener dataListener = (PairedDataListener)i.next();
				dataListener.setPath(newDssFile);
			}
			catch (ClassCastException cce) {}
		}
	}
	
	private void notifyRecordWritten() {
		markModified();
		Iterator i = super.getListeners().iterator();
		while (i.hasNext()) {
			try {
				PairedDataListener dataListener = (PairedDataListener)i.next();
				dataListener.reload();
			}
			catch (ClassCastException cce) {}
		}
	}
	
	private void notifyPathnameChanged(String newPathname) {
		markModified();
		Iterator i = super.getListeners().iterator();
		while (i.hasNext()) {
			try {
				PairedDataListener dataListener = (PairedDataListener)i.next();
				dataListener.setDescription(newPathname);
			}
			catch (ClassCastException cce) {}
		}
	}

	private void notifyDssFileAndPathnameChanged(String newDssFile, String newPathname) {
		markModified();
		Iterator i = super.getListeners().iterator();
		while (i.hasNext()) {
			try {
				PairedDataListener dataListener = (PairedDataListener)i.next();
				dataListener.setKeyValue(newDssFile, newPathname);
			}
			catch (ClassCastException cce) {}
		}
	}

	private void notifyExternalChanged() {
		markModified();
		Iterator i = super.getListeners().iterator();
		while (i.hasNext()) {
			try {
				PairedDataListener dataListener = (PairedDataListener)i.next();
				dataListener.setEnabled(useExternalDssFile);
			}
			catch (ClassCastException cce) {}
		}
	}

	private void notifyUnitSystemChanged(int newUnitSystem) {
		markModified();
		Iterator i = super.getListeners().iterator();
		while (i.hasNext()) {
			try {
				PairedDataListener dataListener = (PairedDataListener)i.next();
				dataListener.setCount(newUnitSystem);
			}
			catch (ClassCastException cce) {}
		}
	}
	
	/**
	 * Set the initial dss pathname
	 * @param notify true to reread the units from the file, else false
	 */
	public void setDefaultPathname(boolean notify) {
		DSSPathname pathname = new DSSPathname();
		if (pairedData != null) {
			// Set any blank parts
			pathname.setAPart(" ");
			// Default pathname is /blank/name/type C-part/blank/blank/TABLE/, matching what
			// writeData stamps.
			pathname.setBPart(name);
			pathname.setCPart(type.getCPart());
			pathname.setDPart(" ");
			pathname.setEPart(" ");
			pathname.setFPart("TABLE");
		}
		setPathname(pathname.pathname(), notify);
	}

	/**
	 * Set the initial dss file name
	 */
	@Override
	public void setEditable(boolean resolvePath, boolean notify) {
		String fileName = StringUtil.buildSafeFileName(DataManager.getProject().name(), ".dss");
		setDssFile(fileName, resolvePath, notify);
	}

	/**
	 * Parse the record type part/prefix of the cPart
	 * @param cPart
	 * @return the part before the first '-', or an empty string
	 */
    protected String getTypePrefix(String cPart) {
        if (cPart == null)
            return "";

        // Example: "STAGE-FLOW" gives "STAGE"; a C-part with no '-' gives "", which is read in x/y
        // order.
        int index = cPart.indexOf('-');
        if (index < 0)
            return "";

        return cPart.substring(0, index);
    }

	/****************************************************
	 * Private methods
	 ****************************************************/
	
	/**
	 * Check to see if the specified dss file exists.  For a table stored in
	 * the project file, a missing file is replaced by the project's dss file.
	 * @param fileName	DSS file name/path name to check.
	 * @return original file name or project file name, depending on whether use external
	 * 	flag is set and the result of the test for the dss file
	 */
	private String resolveDssFile(String fileName) {

		String result = fileName;

		if (!useExternalDssFile) {
			File file = new File(fileName);
			if (!file.exists()) {
				// The replacement is a bare project file name; setDssFile later joins it to the
				// working directory.
				result = StringUtil.buildSafeFileName(DataManager.getProject().name(), ".dss");
				Object[] args = new Object[3];
				args[0] = name;
				args[1] = fileName;
				args[2] = result;
				ErrorProcessor.notifyError(12462,
					args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}
		}

		return result;
	}


	@Override
	public int compareTo(Object o) {
		return compareToTable((PairedData)o);
	}

	/** The units of the x and y values; with convert the values are converted to them. */
	public void setAxisUnits(String xUnits, String yUnits, boolean convert) {
		setUnits(xUnits, yUnits, convert);
	}

	/** Writes the x and y values of the table. */
	public int setData(HecDoubleArray x, HecDoubleArray y) {
		return writeData(x, y);
	}

	/** The same as compareByValue. */
	public int compareToTable(PairedData p0) {
		return compareByValue(p0);
	}

	/** The same as getLastTime. */
	public HecTime getLastWriteTime() {
		return getLastTime();
	}

	public PairedDataType getPairedDataType() {
		return getType();
	}

	/** The same as setUseExternalDssFile. */
	public void setUseExternalDss(boolean p0) {
		setUseExternalDssFile(p0);
	}

	/** readData, writeData and isOrdered under the names the basin methods call. */
	public int getData(HecDoubleArray x, HecDoubleArray y) {
		return readData(x, y);
	}

	public int getValues(HecDoubleArray x, HecDoubleArray y) {
		return readData(x, y);
	}

	public int setValues(HecDoubleArray x, HecDoubleArray y) {
		return writeData(x, y);
	}

	public boolean isMonotonic(int requiredXOrder, int requiredYOrder) {
		return isOrdered(requiredXOrder, requiredYOrder);
	}
}
