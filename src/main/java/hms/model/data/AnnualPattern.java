package hms.model.data;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDSSRecordInfo;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.doubleContainer;
import hec.heclib.util.intArrayContainer;
import hec.io.TimeSeriesContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelException2;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import libHydro.HydroInterpolator;

import java.io.File;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/** 
 * This class manages the data for objects of the following PairedDataTypes:
 *  
 *    - PairedDataType.EVAPORATION_PATTERN
 *    - PairedDataType.GROUNDMELT_PATTERN
 *    - PairedDataType.INTERCEPTION_PATTERN
 *    - PairedDataType.PERCENT_PATTERN
 *  
 */
public class AnnualPattern extends ItemRegistry implements PairedData, Comparable {

    /** A short name for the <code> AnnualPattern </code>
     */
    protected String name;

    /** A description of the <code> AnnualPattern </code>
     */
    protected String description;

    /** The <code> PairedDataType </code> of <code> AnnualPattern </code> object.
     */
    protected PairedDataType dataType;

    /** The data for the format pattern is stored by means of an internal <code> HecTimeSeries </code>. 
     */
    protected HecTimeSeries timeSeries;

    /** Whether the data of an <code>AnnualPattern</code> object are kept in an external DSS file. 
     */
    protected boolean useExternalDssFile;

    /** A string describing the  units of the data.
     */
    protected String units;

    /** The unit system (English or metric) of the <code>AnnualPattern</code> data.
     */
    protected int unitSystem = 0;

    /** Used to automatically create an annual pattern time series data set
     */
    protected static final String[] monthNames = new String[] { "Jan", "Feb",
            "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov",
            "Dec" };

    /** The time values of time series if an interpolation of data for a particular time is requested. 
     */
    protected double[] times = null;

    /** The time series values for interpolation if an interpolation of data for a particular time is requested. 
     */
    protected double[] values = null;

    /** Creates an annual pattern object
     * 
     * @param name String: The name of the annual pattern. 
     * @param dataType PairedDataType: The type of the annual pattern.
     */
    public AnnualPattern(String name, PairedDataType dataType) {
        this.name = name;
        this.description = "";
        this.dataType = dataType;
        useExternalDssFile = false;
        units = "";

        timeSeries = new HecTimeSeries();
        // The window starts at 23:59 on 31Dec1899, so it includes the 31Dec1899 24:00 point that
        // setTimes keeps.
        HecTime startTime = new HecTime("31Dec1899", "2359");
        HecTime endTime = new HecTime("31Dec1900", "2400");
        timeSeries.setStartTime(startTime);
        timeSeries.setEndTime(endTime);

        // name and dataType must be set before these calls, because resetPathname builds the B and
        // C parts from them and setUnitSystem picks units by data type.
        setEditable(true, false);

        resetPathname(false);

        // The initial units follow the model's unit system setting.
        setUnitSystem(DataManager.getModel().getDefaultUnitSystem());
    }

    /** Copy constructor for <code>AnnualPattern</code>: builds an <code>AnnualPattern</code> object
     * by copying all an existing <code>AnnualPattern</code> object to a new <code>AnnualPattern</code> 
     * object.
     * 
     * @param annualPattern AnnualPattern: The <code>AnnualPattern</code> object that is copied.
     * @param name String: The name of the new <code>AnnualPattern</code> object  
     * @param dssFileName String: The name with physical path of the DSS-file where the data
     * of the new <code>AnnualPattern</code> are stored.
     */
    public AnnualPattern(AnnualPattern annualPattern, String name,
            String dssFileName) {

        // Copy the base item state
        super(annualPattern);

        this.name = name;
        this.description = annualPattern.description;
        dataType = annualPattern.dataType;
        useExternalDssFile = annualPattern.useExternalDssFile;
        units = new String(annualPattern.units);
        unitSystem = annualPattern.unitSystem;

        timeSeries = new HecTimeSeries();
        timeSeries.setTimeWindow(annualPattern.getTimeSeries().startTime(),
                annualPattern.getTimeSeries().endTime());
        timeSeries.setInterval(annualPattern.getTimeSeries().interval());

        // getUnits() returns the DSS file name, so an external copy keeps reading the source's
        // file; otherwise the data go to dssFileName.
        if (useExternalDssFile)
            setDssFileName(annualPattern.getUnits());
        else
            setDssFileName(dssFileName);

        setAPart(annualPattern.getTimeSeries().aPart());
        if (useExternalDssFile)
            setBPart(annualPattern.getTimeSeries().bPart());
        else
            setBPart(this.name);
        setCPart(annualPattern.getTimeSeries().cPart());
        setDPart(annualPattern.getTimeSeries().dPart());
        setEPart(annualPattern.getTimeSeries().ePart());
        setFPart(annualPattern.getTimeSeries().fPart());

        HecDoubleArray values = new HecDoubleArray();
        HecTimeArray times = new HecTimeArray();
        annualPattern.readData(times, values);

        timeSeries.setLocalUnitSystem(annualPattern.getCount());
        setUnits(annualPattern.getUnits2(), false);

        // "INST-VAL" etc.
        timeSeries.setType(annualPattern.getTimeSeries().type());
        // Make the data doubles
        timeSeries.setStoreDoubles(true);

        // For a pattern kept in the project file, writeData replaces the pathname parts set above
        // with the defaults for the new name. For an external pattern writeData writes nothing, so
        // the copy only points at the source's file and pathname.
        writeData(times, values);
    }

    /** Copy constructor for <code>AnnualPattern</code>: builds an <code>AnnualPattern</code> object
     * by copying all an existing <code>AnnualPattern</code> object to a new <code>AnnualPattern</code> 
     * object.
     * The new <code>AnnualPattern</code> uses the DSS-file of the copied <code>AnnualPattern</code>.
     * 
     * @param annualPattern AnnualPattern: The <code>AnnualPattern</code> object that is copied.
     * @param name String: The name of the new <code>AnnualPattern</code> object  
     */
    public AnnualPattern(AnnualPattern annualPattern, String name) {

        // Copy the base item state
        super(annualPattern);

        this.name = name;
        this.description = annualPattern.description;
        dataType = annualPattern.dataType;
        useExternalDssFile = annualPattern.useExternalDssFile;
        units = new String(annualPattern.units);
        unitSystem = annualPattern.unitSystem;

        timeSeries = new HecTimeSeries();
        timeSeries.setTimeWindow(annualPattern.getTimeSeries().startTime(),
                annualPattern.getTimeSeries().endTime());
        timeSeries.setInterval(annualPattern.getTimeSeries().interval());

        // This copy always uses the source's DSS file, whether external or not.
        setDssFileName(annualPattern.getUnits());

        setAPart(annualPattern.getTimeSeries().aPart());
        if (useExternalDssFile)
            setBPart(annualPattern.getTimeSeries().bPart());
        else
            setBPart(this.name);
        setCPart(annualPattern.getTimeSeries().cPart());
        setDPart(annualPattern.getTimeSeries().dPart());
        setEPart(annualPattern.getTimeSeries().ePart());
        setFPart(annualPattern.getTimeSeries().fPart());

        HecDoubleArray values = new HecDoubleArray();
        HecTimeArray times = new HecTimeArray();
        annualPattern.readData(times, values);

        timeSeries.setLocalUnitSystem(annualPattern.getCount());
        setUnits(annualPattern.getUnits2(), false);

        // "INST-VAL" etc.
        timeSeries.setType(annualPattern.getTimeSeries().type());
        // Make the data doubles
        timeSeries.setStoreDoubles(true);

        // The pathname outcome is the same as in the other copy constructor: defaults for the new
        // name, or nothing written for an external pattern.
        writeData(times, values);
    }

    /** Returns a copy of this pattern whose data are stored in the given DSS file.
     */
    @Override
    public PairedData renamed(String rName) {

        // The copy takes this pattern's name and, through setUnits(String), its description. rName
        // becomes its DSS file, and deleteFrom copies the current pathname. writeData then resets
        // the pathname parts to the defaults for the name.
        AnnualPattern dummy = new AnnualPattern(this.getXRecord(),
                this.getPairedDataType());
        dummy.setUnits(this.getDescription());
        dummy.saveTo(rName, false, false);
        dummy.deleteFrom(this.getCoordinates(), false);

        HecDoubleArray values = new HecDoubleArray();
        HecTimeArray times = new HecTimeArray();
        this.readData(times, values);

        dummy.setVisible(false);
        dummy.getTimeSeries().setLocalUnitSystem(this.getCount());
        dummy.setUnits(this.getUnits2(), false);

        // "INST-VAL" etc.
        dummy.getTimeSeries().setType(this.getTimeSeries().type());
        // Make the data doubles
        dummy.getTimeSeries().setStoreDoubles(true);

        dummy.writeData(times, values);

        return dummy;
    }

    /** The purpose of this function is to release (free) all the resources that 
     * an object has. Before an object is deleted this function has to be called.
     * 
     */
    @Override
    public void dispose() {

        super.dispose();

        try {
            String dssFName = getUnits();
            timeSeries.done();
            HecDataManager.close(dssFName, true);
        } catch (NullPointerException e) {
            // Do nothing since the time series might not be defined
        }
    }

    protected HecTimeSeries getTimeSeries() {
        return timeSeries;
    }

    /** Determines whether two AnnualPattern objects are equal or not.
     * 
     * @param obj Object: The other object must be of <code>AnnualPattern</code> class.
     * 
     * @return boolean: True or false depending on whether the two AnnualPattern objects
     * are equal or not.
     */
    @Override
    public boolean equals(Object obj) {
        AnnualPattern cmp;

        // Two patterns are equal when their names match under the collator and their data types
        // are equal; any other object falls back to the base class comparison.
        if (obj == null)
            return false;
        else
            try {
                cmp = (AnnualPattern) obj;
                if (!DataUtil.getNameComparator().equals(name, cmp.name))
                    return false;
                else if (!dataType.equals(cmp.dataType))
                    return false;
                else
                    return true;
            } catch (ClassCastException e) {
                return super.equals(obj);
            }
    }

    /** Compares the names of two AnnualPattern objects.
     * 
     * @param obj PairedData: The other object must be of <code>AnnualPattern</code> class.
     * 
     * @return int: 0 if the two names are equal, otherwise a positive or negative value. 
     * @exception ClassCastException: This exception is thrown if the other object is
     * not of AnnualPattern class.
     */
    @Override
    public int compareByValue(PairedData obj) throws ClassCastException {
        AnnualPattern cmp;
        String xRecord;
        String cmpXRecord;

        cmp = (AnnualPattern) obj;
        xRecord = getXRecord();
        cmpXRecord = cmp.getXRecord();
        return DataUtil.getNameComparator().compare(xRecord, cmpXRecord);
    }

    /** Returns the type of data of this AnnualPattern object as an enumerated variable. 
     * It returns a value of either PairedDataType.EVAPORATION_PATTERN,  
     * PairedDataType.GROUNDMELT_PATTERN, PairedDataType.INTERCEPTION_PATTERN or 
     * PairedDataType.PERCENT_PATTERN.
     * 
     * @return PairedDataType: The type of the AnnualPattern data. 
     */
    @Override
    public PairedDataType getPairedDataType() {
        return dataType;
    }

    /** Returns the description of this AnnualPattern object. 
     * 
     * @return String: The description of the AnnualPattern object
     */
    @Override
    public String getDescription() {
        return description;
    }

    /** Returns the value of the DSSFilename parameter of the HecTimeSeries object used
     * by this AnnualPattern object to manage the time series data.
     * 
     * @return String: The DSSFilename parameter of the HecTimeSeries object 
     */
    @Override
    public String getUnits() {
        return timeSeries.DSSFileName(false);
    }

    /** Returns the value of the Pathname parameter of the HecTimeSeries object used
     * by this AnnualPattern object to manage the time series data.
     * 
     * @return String: The Pathname parameter of the HecTimeSeries object 
     */
    @Override
    public String getCoordinates() {
        return timeSeries.pathname();
    }

    /** This function resets the data, that is, it discards all the data. 
     * The pattern's record is deleted from the DSSFile.
     */
    @Override
    public void reset() {

        // Deletes only the record whose D part is 01JAN1900; records under other D parts stay.
        // Does nothing when the file name or the pathname is blank.
        String fName = getUnits();
        DSSPathname path = new DSSPathname(timeSeries.pathname());
        path.setDPart("01JAN1900");

        String pathName = path.pathname();
        if (fName == null || pathName == null || fName.length() <= 0
                || pathName.length() <= 0)
            return;

        Vector pathList = new Vector();
        pathList.add(pathName);
        HecDSSUtilities dssFile = new HecDSSUtilities();
        dssFile.setDSSFileName(fName);
        dssFile.delete(pathList);
    }

    /**
     * Creates the tables necessary to use the <code>interpolate</code>
     * function.
     * @param unitSystem - Pass in the unit system of the user
     * @return Returns 0 on success, or -1 if no data values could be read.
     */
    private int buildInterpolationTables(int unitSystem) {

        int i;
        String units;
        int year;
        doubleArrayContainer ad;
        intArrayContainer ai1;

        ai1 = new intArrayContainer();
        ad = new doubleArrayContainer();

        timeSeries.getTimes(ai1);
        getValues(ad, unitSystem);
        // Only a null array ends the build with -1, and the tables are then left as they were.
        if (ad.array == null) {
            return -1;
        }

        int length = ad.array.length;
        units = getUnits2();

        // Each table gets one extra slot at each end so that interpolation wraps across the year
        // boundary. With 12 monthly points the tables hold 14 entries. Slot 0 is the last point
        // moved back into 1899, slots 1 to 12 are the stored points, and slot 13 is the first
        // point moved forward a year.
        times = new double[length + 2];
        values = new double[length + 2];
        for (i = 0; i < length; i++) {
            times[i + 1] = ai1.array[i];
            values[i + 1] = ad.array[i];
        }

        HecTime time = new HecTime(1);
        time.set(ai1.array[length - 1]);
        String s1 = time.date(4);
        time.set(s1.substring(0, 5) + "1899");
        times[0] = time.value();
        values[0] = ad.array[length - 1];

        time.set(ai1.array[0]);
        String s = time.date(4);
        // The wrapped copy of the first point is dated 1901 when its time value exceeds 1440, and
        // 1900 otherwise.
        if (time.value() > 1440) {
            year = 1901;
            s = s.substring(0, 5) + year;
        } else {
            year = 1900;
            s = s.substring(0, 5) + year;
        }
        time.set(s);
        times[length + 1] = time.value();
        values[length + 1] = ad.array[0];

        // Units reported by the stored data replace the cached units, and listeners are told the
        // resulting unit system. The unitSystem parameter is reused as a local here and does not
        // affect the tables already filled.
        if (units != null && units.length() > 0
                && units.compareToIgnoreCase(this.units) != 0) {
            this.units = units;

            unitSystem = HecDataConversion.getUnitSystem(this.units);
            notifyUnitSystemChanged(unitSystem);
        }

        return 0;
    }

    /** Interpolates the intensity, evaporation, or snow melt data for the time
     *  specified.
     *
     * @param   time   time specified for the desired data point
     * @param   unitSystem   unit system in which the value is wanted
     *
     * @return  The value of the data point
     */
    public double interpolate(HecTime time, int unitSystem) {
        doubleContainer dc;
        StringBuffer msg;
        int hourMn;
        HecTime hecTime;
        int day = time.day();
        int month = time.month();
        String s;

        hecTime = new HecTime();
        // Map the requested day onto the pattern year
        int year = 1900;
        s = Integer.toString(day) + monthNames[month - 1] + year;
        hecTime.set(s, time.time());
        hourMn = hecTime.value();

        // Build the interpolation tables on first use or when the unit system differs
        if (times == null || getCount() != unitSystem)
            buildInterpolationTables(unitSystem);
        // When no tables could be built, -Float.MAX_VALUE is returned instead of an exception.
        if (times != null && values != null) {
            dc = new doubleContainer();
            msg = new StringBuffer();
            int[] error = new int[1];
            HydroInterpolator.interpolate(times.length, times, values, hourMn, dc,
                    msg, error);
            return dc.value;
        } else
            return -3.4028234663852886E+38D;
    }

    /** Reads the pattern data for the annual pattern, converting them to the
     *  given unit system if needed.
     *
     * @param   adataarraycontainer   Array container for the data values
     * @param   unitSystem   unit system in which the values are wanted
     *
     * @return The result of reading the data
     */
    public int getValues(doubleArrayContainer adataarraycontainer,
            int unitSystem) {
        // When the stored unit system differs from the requested one, the time series is converted
        // and read again, and the first read's result is discarded.
        int length = readValues(adataarraycontainer);
        if (getCount() != unitSystem) {
            timeSeries.convertUnitSystem(unitSystem);
            length = readValues(adataarraycontainer);
        }
        return length;
    }

    /** Reads the pattern data for the annual pattern.
     *
     * @param   dataarray   Array container for the data values
     *
     * @return The result of reading the data
     */
    public int readValues(doubleArrayContainer dataarray) {
        // If loadTimeWindow fails it has already reported an error, and the read goes ahead with
        // whatever window was set before.
        loadTimeWindow();
        return timeSeries.getData(dataarray);
    }

    /** Returns the time values of the annual pattern curve.
     *
     * @param   timesarray   Array container for the times
     */
    public void getTimes(intArrayContainer timesarray) {
        timeSeries.getTimes(timesarray);
    }

    public int getPrecision() {
        return timeSeries.precision();
    }

    public String getSeriesType() {
        return timeSeries.type();
    }

    /**
     * Folds every time into the year 1900 so the record always spans a single pattern year; for
     * example 15Mar1987 12:00 is stored as 15Mar1900 12:00. A point at 24:00 on day 365 of 1899 is
     * kept as it is. That is the 31Dec1899 24:00 point, which lies inside the window the
     * constructor sets. 31Dec 24:00 of any year, such as 31Dec1900 24:00, is that same point.
     */
    public int setTimes(HecTimeArray hectimearray) {
        int count = hectimearray.numberElements();
        int[] ai = new int[count];
        HecTime hectime = new HecTime(1);

        for (int i = 0; i < count; i++) {
            hectime.set(hectimearray.element(i));
            if (hectime.month() == 12 && hectime.day() == 31 && hectime.secondsSinceMidnight() == 86400)
                hectime.set("31Dec1899", "2400");
            int year = hectime.year();
            int dayOfYear = hectime.dayOfYear();
            int seconds = hectime.secondsSinceMidnight();
            if (year == 1900)
                ai[i] = hectime.value();
            else if (year == 1899 && dayOfYear == 365 && seconds == 86400)
                ai[i] = hectime.value();
            else {
                // This assumes the date text starts with a five-character day and month, such as
                // 15Mar, which is kept while the year is replaced.
                String s = hectime.date(4);
                hectime.set(s.substring(0, 5) + "1900");
                ai[i] = hectime.value();
            }
        }

        return timeSeries.setTimes(ai);
    }

    @Override
    public boolean isValid() {
        // Reports the use-external-DSS-file flag, which saveUnits and exportTo check.
        return useExternalDssFile;
    }

    @Override
    public boolean isEmpty() {

        // Returns false, after reporting an error, when the file name or pathname is blank, the
        // DSS file does not exist or the record is missing. countErrors counts a false result as an error.
        boolean flag = true;
        String fName = timeSeries.DSSFileName(false);
        String pathName = timeSeries.pathname();
        if (fName == null || fName.length() < 1)
            flag = false;
        else if (pathName == null || pathName.length() < 1)
            flag = false;
        else if (!HecDSSFileAccess.doesDSSFileExist(fName))
            flag = false;
        else {
            HecDSSUtilities dssFile = new HecDSSUtilities();
            dssFile.setDSSFileName(fName);
            flag = dssFile.recordExists(pathName);
        }

        if (!flag)
            ErrorProcessor
                    .notifyError(
                            13553,
                            new Object[] {
                                    name,
                                    getPairedDataType()
                                            .toString() },
                            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        return flag;
    }

    @Override
    public HecTime getLastTime() {

        //Check whether data has been modified recently:
        HecTime last = getLastModified();

        // The later of the last-modified time and the record's last write time is returned. If the
        // record information cannot be read, the last-modified time is returned on its own.
        HecDSSRecordInfo recordInfo;
        HecTime htime;
        try {
            //Get record information:
            recordInfo = timeSeries.getRecordInfo();
            htime = new HecTime(10);
            htime.set(recordInfo.lastWrittenTime);

            if (!last.isDefined())
                last.set(htime);
            else if (htime.isDefined() && htime.greaterThan(last))
                last.set(htime);
        } catch (NullPointerException e) {
            // Do nothing
        } catch (ModelException2 e) {
            //Do nothing
        }
        return last;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void writeTo(PrintWriter metaOut) {
        metaOut.println("Pattern: " + name);

        metaOut.println("     Data Type: " + dataType.toString());

        if (description != null && description.length() > 0)
            metaOut.println("     Description: " + description);

        super.writeLastModified(metaOut);

        if (units != null && units.length() > 0)
            metaOut.println("     Units: " + units);

        if (useExternalDssFile)
            metaOut.println("     Use External DSS File: YES");
        else
            metaOut.println("     Use External DSS File: NO");
        String fName = timeSeries.DSSFileName(false);

        String projetDirectory = DataUtil.getProjectDirectory();
        String relativePath = StringUtil.relativePath(projetDirectory, fName);
        metaOut.println("     DSS File: " + relativePath);

        metaOut.println("     Pathname: " + getCoordinates());

        metaOut.println("End:");
        metaOut.println();
    }

    /**
     * This reads the pattern's settings from parsed metadata records and marks each record it
     * consumes as used. Listener updates stay disabled until every record has been processed, and
     * the result is always 0.
     */
    @Override
    public int exportTo(List recs, String absoluteBasePath,
            HashMap keyNameMap, String oldFileSep, boolean relink) {

        setUpdatesEnabled(false);

        // Let the base class read the common records.
        super.parseMetadata(recs);

        // Walk through each record, trying to make sense of the key.
        // If we find a valid key, 'use' the record and set its flag
        // to true.
        int num = recs.size();
        for (int i = 0; i < num; ++i) {
            PropertyRecord curRec = (PropertyRecord) (recs.get(i));
            if (!curRec.used) {
                // The one-argument setUnits stores the description in this class.
                if (curRec.key.equalsIgnoreCase("Description")) {
                    setUnits(curRec.value);
                    curRec.used = true;
                } else if (curRec.key.equalsIgnoreCase("UseExternalDssFile")) {
                    setUseExternalDssFile(curRec.value);
                    curRec.used = true;
                } else if (curRec.key.equalsIgnoreCase("DssFile")) {
                    // DssFile is honoured only when the external flag is already set or relink is
                    // requested, so a UseExternalDssFile record must come before it in recs.
                    // Otherwise the pattern is pointed at the project DSS file.
                    if (isValid() || relink) {
                        if (curRec.value.length() > 0) {
                            // Does this path map to a new name? If so, use new name, otherwise
                            // use the name as given.

                            // Now resolve the path and save it
                            String otherFilePath = (String) keyNameMap
                                    .get(curRec.value);
                            // keyNameMap maps an old file name to a new one. A name without .dss
                            // gets the extension added before it is resolved against
                            // absoluteBasePath.
                            String otherFileName = "";
                            if (otherFilePath != null) {
                                if (otherFilePath.indexOf(".dss") < 0)
                                    otherFileName = StringUtil
                                            .buildSafeFileName(
                                                    otherFilePath,
                                                    "dss");
                                else
                                    otherFileName = otherFilePath;

                                // Prepend the current project path.
                                otherFileName = StringUtil.resolvePath(
                                        absoluteBasePath,
                                        otherFileName);
                            } else {
                                // Use the value given in the file, but perform
                                // a replace on the separator if different.
                                otherFileName = curRec.value;
                                otherFileName = StringUtil
                                        .replaceWithSeparator(
                                                otherFileName,
                                                oldFileSep);
                                otherFileName = StringUtil.resolvePath(
                                        absoluteBasePath,
                                        otherFileName);
                            }
							
							/*
							 * Since the dss file might not have been created yet check to
							 * see if exists. If not spit out some warnings and use the
							 * project name as the dss file.
							 */
                            File otherDssFile = new File(otherFileName);
                            // The "*" entry of keyNameMap holds the project file name used as the
                            // fallback. If that entry is missing or empty, no warning is issued
                            // here and the name stays as resolved.
                            if (!otherDssFile.exists()) {
                                Object[] values = new Object[3];
                                values[0] = name;
                                values[1] = otherFileName;
                                String projectFileName = (String) keyNameMap.get("*");
                                if (projectFileName != null
                                        && projectFileName.length() > 0) {

                                    // If the dss extension is not on the
                                    // project name, then append it.
                                    if (projectFileName.indexOf(".dss") < 0)
                                        projectFileName = StringUtil
                                                .buildSafeFileName(
                                                        projectFileName,
                                                        "dss");

                                    // Now resolve the path and save it
                                    otherFileName = StringUtil.resolvePath(
                                            absoluteBasePath,
                                            projectFileName);
                                    values[2] = otherFileName;

                                    ErrorProcessor.notifyError(
                                            13554,
                                            values, ErrorLevel.WARNING,
                                            ErrorDestination.DISPLAYLIST);
                                }
                            }
                            // resolveDssFile may return a bare project file name. saveTo with
                            // newFile true resolves such a name against the project directory
                            // because it contains no separator.
                            saveTo(
                                    resolveDssFile(otherFileName),
                                    true,
                                    false);
                        }
                    } else
                        setEditable(true, false);
                    curRec.used = true;
                } else if (curRec.key.equalsIgnoreCase("DssPath")) {
                    // DssPath sets pathname parts and Pathname sets the whole pathname; whichever
                    // comes later in recs wins.
                    timeSeries.setPathnameParts(curRec.value);
                    curRec.used = true;
                } else if (curRec.key.equalsIgnoreCase("Pathname")) {
                    timeSeries.setPathname(curRec.value);
                    curRec.used = true;
                } else if (curRec.key.equalsIgnoreCase("Units")) {
                    setUnits(curRec.value, false);
                    curRec.used = true;
                }
            }
        }

        setUpdatesEnabled(true);
        return 0;
    }

    @Override
    public void setUnits(String value) {
        // This overload sets the description, and listeners receive it through setPath. Text equal
        // under the collator is ignored.
        if (description != null && value != null
                && DataUtil.getNameComparator().compare(description, value) == 0)
            return;
        description = value;

        Iterator i = super.copyListeners().iterator();
        while (i.hasNext()) {
            try {
                PairedDataListener listener = (PairedDataListener) i.next();
                listener.setPath(description);
            } catch (ClassCastException e) {
                // The listener was not a pattern data listener.
                // Ignore it.
            }
        }

        notifyListeners();
    }

    /** Sets the DSSFileName parameter of the time series that is used to manage
     * the data belonging to this AnnualPattern object. A file name without a
     * directory is resolved against the project directory when <code>newFile</code>
     * is true.
     * 
     * @return int: 0 if the file name is unchanged, otherwise the result of setting it.
     */
    @Override
    public int saveTo(String newFilePath, boolean newFile, boolean overwrite) {
        int result = 0;
        // A name without a file separator is taken relative to the project directory, but only
        // when newFile is true. A case-insensitive match with the current file returns 0 without
        // notifying listeners.
        if (newFile && newFilePath.indexOf(System.getProperty("file.separator")) < 0)
            newFilePath = StringUtil.resolvePath(DataUtil.getProjectDirectory(), newFilePath);

        if (timeSeries.DSSFileName(false).compareToIgnoreCase(newFilePath) == 0)
            return result;
        result = timeSeries.setDSSFileName(newFilePath);
        if (result >= 0)
            notifyDssFileChanged(newFilePath);
        return result;
    }

    /** Sets the DSS file and the pathname of the pattern data.   
     * 
     * @param fullPath String: The value of the DSSFileName pathname
     * @param isNewFile boolean: Whether a file name without a directory is
     * resolved against the project directory.
     * @param infoPath String: The value of the pathname parameter of the 
     * HecTimeseries object that is embedded in the internal variable 
     * timeSeries. At least one of the A-, B- or F- part must be set.
     * @param isVisible boolean: This parameter has no impact whatsoever. 
     * 
     * @return int: Success or failure of the setting of the DSS file and
     * pathname.  
     */
    @Override
    public int saveWithLabel(String fullPath, boolean isNewFile,
            String infoPath, boolean isVisible) {

        int result = 0;
        if (isNewFile && fullPath.indexOf(System.getProperty("file.separator")) < 0)
            fullPath = StringUtil.resolvePath(DataUtil.getProjectDirectory(), fullPath);

        // Start by the setting the DSSFile name
        if (timeSeries.DSSFileName(false).compareToIgnoreCase(fullPath) == 0)
            result = 1;
        else
            result = timeSeries.setDSSFileName(fullPath);

        // Return any failures. Remember that -1 means failure and 0 means success
        if (result < 0)
            return -1;

        // Here result is 1 if the file name already matched, ignoring case, and 0 if it was
        // changed. alteredFile captures that before result is reused for the pathname step.
        boolean alteredFile = (result == 0);

        // Prepare a pathname object for processing
        DSSPathname path = new DSSPathname();
        path.setPathname(infoPath);

        // Check if the pathname parts to be updated are empty
        if ((path.aPart() != null && path.aPart().length() > 0)
                || (path.bPart() != null && path.bPart().length() > 0)
                || (path.fPart() != null && path.fPart().length() > 0)) {
            // At least one of the parts to be updated is valid
            if (getCoordinates().compareToIgnoreCase(infoPath) == 0)
                // The pathname is the same as the current pathname.
                // Don't change it.
                result = 1;
            else
                result = timeSeries.setPathname(path.pathname());

            // After a successful pathname change the D part is blanked, and an empty E or F part
            // becomes IR-YEAR or a blank. Indexes 4 and 5 of the parsed path are the E and F
            // parts.
            if (result == 0) {
                // Restore the the default values for the time series
                setDPart(" ");
                // Fill in defaults for empty parts
                Vector parts = DSSPathname.parseDssPath(infoPath);
                if (((String) parts.get(4)).length() == 0)
                    setEPart("IR-YEAR");
                if (((String) parts.get(5)).length() == 0)
                    setFPart(" ");
            }
        } else {
            // No pathname parts were specified
            result = -3; // An invalid pathname specified
        }

        // Now, notify any listeners as appropriate by the result code
        // Success changing pathname and changing file
        if (result == 1 && alteredFile)
            notifyDssFileChanged(fullPath);
        else if (result < 0 && alteredFile)
            // Pathname int bad (did not change), file changed
            notifyDssFileChanged(fullPath);
        else if (result == 0 && !alteredFile)
            // Pathname change successful, file same
            notifyPathnameChanged(infoPath);
        else if (result == 0 && alteredFile)
            // Each file and pathname changed, but no failures
            notifyDssFileAndPathChanged(fullPath, infoPath);
        else if (result > 0)
            // No actual change was made (no effect on listeners)
            result = 0;

        // The result is -1 when setting the file fails, and 1 when the file changed but the
        // pathname already matched. It is negative when the pathname was rejected, and 0 in
        // every other case.
        return result;
    }

    public void setUseExternalDssFile(String value) {
        // Only Yes or No, ignoring case, have an effect; any other text leaves the flag unchanged.
        if (value.equalsIgnoreCase("Yes"))
            setVisible(true);
        else if (value.equalsIgnoreCase("No"))
            setVisible(false);
    }

    @Override
    public void setVisible(boolean value) {

        // In this class the visible flag is the use-external-DSS-file flag. Turning it off points
        // the data back at the project DSS file and resets the default pathname with notification.
        // Turning it on leaves the file and pathname as they are.
        if (useExternalDssFile == value)
            return;
        useExternalDssFile = value;
        if (!useExternalDssFile) {

            // We have turned off the use of the external DSS file,
            // so switch back to the project DSS file.
            setEditable(true, false);

            // Reset the pathname to a basic, editable one
            resetPathname(true);
        }

        // Notify the listeners of the change
        notifyUseExternalChanged();
    }

    @Override
    public void setName(String value) {

        // For data in the project file, the record's B part is the pattern name, so the record has
        // to move with the name. The steps are: read the data, delete the old record, rename, then
        // write it back under the new B part. In any other order the read would hit the deleted
        // record, or the write would go under the old name. For an external file only the name
        // changes and the record stays where it is.
        if (useExternalDssFile)
            setName2(value);
        else {
            // This is a change to a DSS record, so save the data and
            // time array, reset the data, set the name, and rewrite
            // the data.
            HecTimeArray timeArray = new HecTimeArray();
            HecDoubleArray valueArray = new HecDoubleArray();
            readData(timeArray, valueArray);
            reset();
            setName2(value);
            writeData(timeArray, valueArray);
        }
    }

    public void setName2(String value) {
        // Names equal under the collator are ignored. Unlike setName, this does not move the DSS
        // record.
        if (name != null && value != null
                && DataUtil.getNameComparator().equals(name, value))
            return;
        name = value;

        Iterator i = super.copyListeners().iterator();
        while (i.hasNext()) {
            try {
                PairedDataListener listener = (PairedDataListener) i.next();
                listener.setTitle(value);
            } catch (ClassCastException e) {
                // The listener was not a pattern data listener.
                // Ignore it.
            }
        }

        notifyListeners();
    }

    /**
     * Sets the units attribute, and optionally writes the change to disk.
     * @param unitText the new unit attribute
     * @param writeToDisk when true, write the change to disk.
     */
    public void setUnits(String unitText, boolean writeToDisk) {

        // Text equal to the current units (compared case-sensitively) or empty text changes
        // nothing. The unit system is derived again from the new text. Listeners hear of it only
        // when the text differs by more than letter case.
        if (units != null && unitText != null && units.compareTo(unitText) == 0)
            return;
        if (unitText.length() < 1)
            return;

        String oldText = units;
        units = unitText;
        timeSeries.setUnits(units);
        unitSystem = HecDataConversion.getUnitSystem(units);

        // saveUnits writes the new units into the stored record unless the data are in an external
        // file.
        if (writeToDisk)
            saveUnits(units);
        if (oldText.toLowerCase().compareTo(units.toLowerCase()) != 0)
            notifyUnitSystemChanged(unitSystem);
    }

    /**
     * Sets the units attribute without writing the change to disk.
     * 
     * @param unitText
     */
    public void setUnits2(String unitText) {
        setUnits(unitText, false);
    }

    /**
     * Returns the units of the pattern data.
     * 
     * @return units of pattern data.
     */
    public String getUnits2() {
        return units;
    }

    /**
     * getValues and interpolate compare this value with the requested unit system. For percent
     * data, a request for any system other than 2 triggers a conversion.
     */
    @Override
    public int getCount() {

        // A percentage pattern always uses unit system 2.
        if (getPairedDataType().equals(PairedDataType.PERCENT_PATTERN)) {
            return 2;
        } else
            return unitSystem;
    }

    /**
     * Reads the time series data values, placing them in the time and value arrays.
     * 
     * @param timeArray Array to put the time values in.  A new array is created if
     *                  the value is null.
     * 
     * @param valueArray Array to put the corresponding values in.  A new array
     *                  is created if the value for the array is null.
     * 
     * @return the result of reading the time series
     */
    public synchronized int readData(HecTimeArray timeArray,
            HecDoubleArray valueArray) {

        // The window is fixed to all of 1900 whatever D part the file holds, matching the year
        // that setTimes folds every point into.
        TimeSeriesContainer tscontainer = new TimeSeriesContainer();
        HecTime startDate = new HecTime("01JAN1900", "00:00", 1);
        HecTime endDate = new HecTime("31DEC1900", "24:00", 1);
        timeSeries.setTimeWindow(startDate, endDate);
        int result = timeSeries.read(tscontainer, false);

        if (timeArray == null) {
            timeArray = new HecTimeArray();
        }
        timeArray.set(tscontainer.times);

        if (valueArray == null) {
            valueArray = new HecDoubleArray();
        }
        valueArray.set(tscontainer.values);

        return result;
    }

    /**
     * Writes the time series data to the DSS file.
     * 
     * @param timeArray
     * @param valueArray
     * @return
     */
    public int writeData(HecTimeArray timeArray, HecDoubleArray valueArray) {

        int record = 0;
        // A pattern kept in an external DSS file is never written: callers get -1 and the file is
        // left untouched.
        if (useExternalDssFile)
            return -1;
        // The pathname is forced to the default parts before every write. Any pathname set through
        // deleteFrom or saveWithLabel is replaced by a blank A and D part, the name as B, the data
        // type's C part, IR-YEAR and TABLE.
        setAPart(" ");
        setBPart(name);
        setCPart(dataType.getDssCPart());
        setDPart(" ");
        setEPart("IR-YEAR");
        setFPart("TABLE");
        timeSeries.setType("INST-VAL");

        HecTimeArray existingTimeArray = new HecTimeArray();
        HecDoubleArray existingValueArray = new HecDoubleArray();
        int result = readData(existingTimeArray, existingValueArray);
        
        // Aligning the precision first lets values that differ only in stored precision compare
        // equal.
        existingValueArray.setPrecision(valueArray.precision());

        // The comparison only decides whether the cached tables are cleared and listeners
        // notified. The record is deleted and rewritten in every case.
        boolean differs = true;
        if (result >= -1
                && existingValueArray.numberValidElements() == valueArray
                        .numberValidElements()
                && existingTimeArray.numberDefinedElements() == timeArray
                        .numberDefinedElements()) {
            differs = false;
            for (int i = 0; i < valueArray.numberElements(); ++i) {
                if (!valueArray.value(i).equals(existingValueArray.value(i))
                        || !timeArray.element(i).equalTo(
                                existingTimeArray.element(i))) {
                    differs = true;
                    break;
                }
            }
        }
        
        // The old record is deleted first, so the written record holds only the points passed in.
        reset();
        timeSeries.setData(valueArray);
        setTimes(timeArray);
        timeSeries.setUnits(units);
        timeSeries.setStoreDoubles(true);
        record = timeSeries.write();

        if (differs) {
            times = null;
            values = null;
            notifyDataChanged();
        }
        return record;

    }

    /**
     * Sets the DSSFileName parameter for the HecTimeSeries object that
     * handles this pattern data
     * @param value name of the DSS file, full path.
     */
    private void setDssFileName(String value) {
        timeSeries.setDSSFileName(value);
    }

    /**
     * Sets the A part of the pathname for the HecTimeSeries object that
     * handles this pattern data.
     * @param value part of the pathname to set.
     */
    private void setAPart(String value) {
        timeSeries.setAPart(value);
    }

    /**
     * Sets the B part of the pathname for the HecTimeSeries object that
     * handles this pattern data.
     * @param value part of the pathname to set.
     */
    private void setBPart(String value) {
        timeSeries.setBPart(value);
    }

    /**
     * Sets the C part of the pathname for the HecTimeSeries object that
     * handles this pattern data.
     * @param value part of the pathname to set.
     */
    private void setCPart(String value) {
        timeSeries.setCPart(value);
    }

    /**
     * Sets the D part of the pathname for the HecTimeSeries object that
     * handles this pattern data.
     * @param value part of the pathname to set.
     */
    private void setDPart(String value) {
        timeSeries.setDPart(value);
    }

    /**
     * Sets the E part of the pathname for the HecTimeSeries object that
     * handles this pattern data.
     * @param value part of the pathname to set.
     */
    private void setEPart(String value) {
        timeSeries.setEPart(value);
    }

    /**
     * Sets the F part of the pathname for the HecTimeSeries object that
     * handles this pattern data.
     * @param value part of the pathname to set.
     */
    private void setFPart(String value) {
        timeSeries.setFPart(value);
    }

    /**
     * Points the pattern data at the DSS file of the current project.
     */
    @Override
    public void setEditable(boolean initializingProject, boolean abort) {
        // Both arguments are ignored. Every call points the data at the project's DSS file in the
        // project directory, and listeners hear of it only if the file name actually changed.
        String newName = StringUtil.buildSafeFileName(DataManager.getProject().name(), ".dss");
        saveTo(StringUtil.resolvePath(DataManager.getProject().projectDirectory(), newName), true, false);
    }

    /**
     * Sets the pathname to the default pathname for this pattern.
     */
    public void resetPathname(boolean notify) {

        // Set the default pathname
        DSSPathname path = new DSSPathname();
        path.setAPart(" ");
        path.setBPart(name);
        path.setCPart(dataType.getDssCPart());
        path.setDPart(" ");
        path.setEPart("IR-YEAR");
        path.setFPart("TABLE");
        // deleteFrom is what sets this default pathname on the time series.
        deleteFrom(path.pathname(), notify);
    }

    /** Sets the pathname of the current pattern curve within the DSS file.
     * The variable notifyListeners is not used.
     * 
     * @param dssPath String: A valid DSS pathname
     * @param notifyListeners boolean: This parameter is not used.
     * 
     * @return int: 0 on success, -3 if no pathname parts were specified,
     * otherwise the result of setting the pathname. 
     */
    @Override
    public int deleteFrom(String dssPath, boolean notifyListeners) {
        // This sets the pathname; nothing is removed from the DSS file. At least one of the A, B
        // or F parts must be non-empty, otherwise the result is -3. Listeners hear of the pathname
        // whenever a change was attempted, even if setPathname failed.
        int result = 0;

        DSSPathname path = new DSSPathname();
        path.setPathname(dssPath);

        // Check if the pathname parts to be updated are empty
        if ((path.aPart() != null && path.aPart().length() > 0)
                || (path.bPart() != null && path.bPart().length() > 0)
                || (path.fPart() != null && path.fPart().length() > 0)) {
            // At least one of the parts to be updated is valid
            if (getCoordinates().compareToIgnoreCase(dssPath) == 0)
                // The pathname is the same as the current pathname.
                // Don't change it.
                result = 0;
            else {
                // Update the pathname to the specified value
                result = timeSeries.setPathname(path.pathname());

                if (result == 0) {
                    // Restore the default values for the time series
                    setDPart(" ");
                    // Fill in defaults for empty parts
                    Vector parts = DSSPathname.parseDssPath(dssPath);
                    if (((String) parts.get(4)).length() == 0)
                        setEPart("IR-YEAR");
                    if (((String) parts.get(5)).length() == 0)
                        setFPart(" ");
                }
                notifyPathnameChanged(getCoordinates());
            }
        } else
            // No pathname parts were specified
            result = -3; // An invalid pathname specified

        return result;
    }

    /** Counts the number of errors there are in an AnnualPattern object. The 
     * errors that are counted are:
     *  
     *    - isEmpty()
     *    - checkCPart(timeSeries.cPart())
     *    - checkUnits(getUnits2())
     * 
     * @return int: The number of errors detected
     */
    public int countErrors() {

        int errCount = 0;
        if (!isEmpty())
            errCount++;
        if (!checkCPart(timeSeries.cPart()))
            errCount++;
        if (!checkUnits(getUnits2()))
            errCount++;

        return errCount;
    }

    private boolean checkUnits(String unitsString) {
        // Units are compared ignoring case. Each type accepts one inch-based and one
        // millimetre-based unit, and percent patterns accept only %.
        boolean result = true;
        if (dataType.equals(PairedDataType.EVAPORATION_PATTERN)) {
            if (unitsString.compareToIgnoreCase("IN/DAY") != 0
                    && unitsString.compareToIgnoreCase("MM/DAY") != 0)
                result = false;
        } else if (dataType.equals(PairedDataType.GROUNDMELT_PATTERN)) {
            if (unitsString.compareToIgnoreCase("IN/DAY") != 0
                    && unitsString.compareToIgnoreCase("MM/DAY") != 0)
                result = false;
        } else if (dataType.equals(PairedDataType.INTERCEPTION_PATTERN)) {
            if (unitsString.compareToIgnoreCase("IN") != 0
                    && unitsString.compareToIgnoreCase("MM") != 0)
                result = false;
        } else if (dataType.equals(PairedDataType.PERCENT_PATTERN)) {
            if (unitsString.compareToIgnoreCase("%") != 0)
                result = false;
        }
        if (!result)
            ErrorProcessor
                    .notifyError(
                            13555,
                            new Object[] {
                                    unitsString,
                                    name,
                                    dataType.toString() },
                            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return result;
    }

    private boolean checkCPart(String pathNamePart) {
        boolean result = true;
        // A blank C part is accepted for every type. Otherwise the upper-cased part must contain
        // the type's keyword, and percent patterns accept either PERCENT or MELTRATE.
        String upperPart = pathNamePart.toUpperCase();
        if (dataType.equals(PairedDataType.EVAPORATION_PATTERN)) {
            if (upperPart.trim().length() > 0
                    && upperPart.indexOf("EVAP") < 0)
                result = false;
        } else if (dataType.equals(PairedDataType.GROUNDMELT_PATTERN)) {
            if (upperPart.trim().length() > 0
                    && upperPart.indexOf("GROUNDMELT") < 0)
                result = false;
        } else if (dataType.equals(PairedDataType.INTERCEPTION_PATTERN)) {
            if (upperPart.trim().length() > 0
                    && upperPart.indexOf("INTERCEPTION") < 0)
                result = false;
        } else if (dataType.equals(PairedDataType.PERCENT_PATTERN)) {
            if (upperPart.trim().length() > 0
                    && upperPart.indexOf("PERCENT") < 0
                    && upperPart.indexOf("MELTRATE") < 0)
                result = false;
        }
        if (!result)
            ErrorProcessor
                    .notifyError(
                            12461,
                            new Object[] {
                                    pathNamePart,
                                    dataType.toString() },
                            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return result;
    }

    /** Loads the time window into which the data that belong to the specified
     * annual interval lie.
     * 
     * @return int: 0 in case of success, -1 in case of failure. Right now there
     * are two types of failures, i.e. 1) the DSS file does not exist, or
     * 2) no IR-YEAR record matches the pathname of this pattern
     */
    private int loadTimeWindow() {

        File dssFile = new File(timeSeries.DSSFileName());

        if (dssFile.exists() == false) {
            Object[] values = new Object[] {
                    dataType.toString(),
                    name, };
            ErrorProcessor.notifyError(
                    13551, values,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }

        HecDSSUtilities dss = null;
        dss = new HecDSSUtilities();
        dss.setDSSFileName(timeSeries.DSSFileName());
        Vector pathnames = new Vector(java.util.Arrays.asList(dss.getPathnameList(false)));

        // The D and E parts are left empty in the filter, so records of any start date and
        // interval match. The loop then takes the first one whose E part is IR-YEAR.
        Vector filterPathnames = StringUtil.filterDssPathList(pathnames,
                timeSeries.aPart(), timeSeries.bPart(), timeSeries.cPart(),
                "", "", timeSeries.fPart());

        if (filterPathnames.size() > 0) {
            DSSPathname dssPathName = new DSSPathname();
            for (int i = 0, size = filterPathnames.size(); i < size; i++) {
                dssPathName.setPathname((String) filterPathnames.get(i));
                // Take the first IR-YEAR interval it finds
                if (dssPathName.ePart().equalsIgnoreCase("IR-YEAR")) {
                    // The window covers the whole calendar year of the record's D part; a D part
                    // of 01JAN1900 gives 01Jan1900 0000 to 31Dec1900 2400.
                    HecTime startTime = new HecTime(dssPathName.dPart());
                    String year = Integer.toString(startTime.year());
                    startTime.set("01Jan" + year, "0000");
                    HecTime endTime = new HecTime();
                    endTime.set("31Dec" + year, "2400");
                    timeSeries.setTimeWindow(startTime, endTime);
                    return 0;
                }
            }
        }
        Object[] values = new Object[] {
                dataType.toString(),
                name,
                getCoordinates(), };
        ErrorProcessor.notifyError(
                13550, values,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        return -1;
    }

    /** Notifies all listeners about the fact that the DSS-file of the specific 
     * <code>AnnualPattern</code> record has changed. This function first notifies
     * all records listeners to execute their appropriate command in the case of 
     * a change in the DSS-file. Then allPairedDataListeners are found and also
     * notified. 
     * 
     * @param newFile String: The pathname to the new dss files of this <code>
     * AnnualPattern</code record.
     * 
     */
    private void notifyDssFileChanged(String newFile) {
        // Each notify helper first calls notifyListeners for every listener, then passes the
        // specific value to PairedDataListener instances. Other listener types are skipped through
        // the ClassCastException. Here the new DSS file goes to setLabel.
        notifyListeners();

        Iterator i = super.copyListeners().iterator();
        while (i.hasNext()) {
            try {
                PairedDataListener listener = (PairedDataListener) i.next();
                listener.setLabel(newFile);
            } catch (ClassCastException e) {
                // The listener was not a pattern data listener.
                // Ignore it.
            }
        }
    }

    private void notifyPathnameChanged(String newPath) {
        // The new pathname is passed to setDescription.
        notifyListeners();

        Iterator i = super.copyListeners().iterator();
        while (i.hasNext()) {
            try {
                PairedDataListener listener = (PairedDataListener) i.next();
                listener.setDescription(newPath);
            } catch (ClassCastException e) {
                // The listener was not a pattern data listener.
                // Ignore it.
            }
        }
    }

    private void notifyDataChanged() {
        notifyListeners();

        Iterator i = super.copyListeners().iterator();
        while (i.hasNext()) {
            try {
                PairedDataListener listener = (PairedDataListener) i.next();
                // reload is sent only from writeData, when the written data differ from what was
                // stored.
                listener.reload();
            } catch (ClassCastException e) {
                // The listener was not a pattern data listener.
                // Ignore it.
            }
        }
    }

    /** Notifies all listeners about the change in the DSS-file of the specific 
     * <code>AnnualPattern</code> record as well as the change in its pathname.
     * This function first notifies all records listeners to execute their appropriate 
     * command in the case of a change in the DSS-file. Then allPairedDataListeners 
     * are found and also notified. 
     * 
     * @param newDssFile String: The new DSS-file associated with this <code>AnnualPattern
     * record. 
     * @param newPath String: The new pathname of this <code>AnnualPattern</code> record.
     * 
     */
    private void notifyDssFileAndPathChanged(String newDssFile, String newPath) {
        notifyListeners();

        Iterator i = super.copyListeners().iterator();
        while (i.hasNext()) {
            try {
                PairedDataListener listener = (PairedDataListener) i.next();
                // File and pathname reach listeners together through setKeyValue.
                listener.setKeyValue(newDssFile, newPath);
            } catch (ClassCastException e) {
                // The listener was not a pattern data listener.
                // Ignore it.
            }
        }
    }

    private void notifyUseExternalChanged() {
        notifyListeners();

        Iterator i = super.copyListeners().iterator();
        while (i.hasNext()) {
            try {
                PairedDataListener listener = (PairedDataListener) i.next();
                listener.setEnabled(useExternalDssFile);
            } catch (ClassCastException e) {
                // The listener was not a pattern data listener.
                // Ignore it.
            }
        }
    }

    private void notifyUnitSystemChanged(int newUnitSystem) {
        notifyListeners();

        Iterator i = super.copyListeners().iterator();
        while (i.hasNext()) {
            try {
                PairedDataListener listener = (PairedDataListener) i.next();
                // setCount receives the new unit system.
                listener.setCount(newUnitSystem);
            } catch (ClassCastException e) {
                // The listener was not a pattern data listener.
                // Ignore it.
            }
        }
    }

    /** This function is used to set the unit system of this <code>AnnualPattern</code> record.
     * 
     * @param system: The unit system.
     * If the unit system has <code> int </code> value 1 then it is English, otherwise it
     * is Metric.
     */
    private void setUnitSystem(int system) {

        // Metric units are loaded if the unit system is not English units
        unitSystem = system;
        // Percent patterns get % in either unit system. setUnits is called with false, so nothing
        // is written to disk.
        if (unitSystem == 1) {        	
            if (dataType.equals(PairedDataType.EVAPORATION_PATTERN))
                setUnits("IN/DAY", false);
            else if (dataType.equals(PairedDataType.GROUNDMELT_PATTERN))
                setUnits("IN/DAY", false);
            else if (dataType.equals(PairedDataType.INTERCEPTION_PATTERN))
                setUnits("IN", false);
            else if (dataType.equals(PairedDataType.PERCENT_PATTERN))
                setUnits("%", false);
        } else {
            if (dataType.equals(PairedDataType.EVAPORATION_PATTERN))
                setUnits("MM/DAY", false);
            else if (dataType.equals(PairedDataType.GROUNDMELT_PATTERN))
                setUnits("MM/DAY", false);
            else if (dataType.equals(PairedDataType.INTERCEPTION_PATTERN))
                setUnits("MM", false);
            else if (dataType.equals(PairedDataType.PERCENT_PATTERN))
                setUnits("%", false);
        }
    }
    /** Copies the User interface units to the units of the DSS time series data */
    protected void saveUnits(String value) {

        // External DSS files are not modified
        if (isValid())
            return;

        // The whole record is read, its units replaced, and the record written back.
        TimeSeriesContainer ts_cont = new TimeSeriesContainer();
        timeSeries.read(ts_cont, false);
        ts_cont.units = value;
        timeSeries.write(ts_cont);
    }

    private String resolveDssFile(String path) {
        String fName = path;
        // For data in the project file, a missing file is replaced by the project's DSS file name
        // without a directory, and a warning names both. An external file name is returned
        // unchanged even if the file does not exist.
        if (!useExternalDssFile && !new File(path).exists()) {
            fName = StringUtil.buildSafeFileName(DataManager.getProject()
                    .name(), ".dss");
            Object[] values = new Object[3];
            values[0] = name;
            values[1] = path;
            values[2] = fName;
            ErrorProcessor.notifyError(
                    13552, values,
                    ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return fName;
        }
        return fName;
    }

    @Override
    public int compareTo(Object o) {
        return compareByValue((PairedData) o);
    }

    /** countErrors, interpolate, getTimes and readValues under the names the methods call. */
    public int validate() {
        return countErrors();
    }

    public int validatePattern() {
        return countErrors();
    }

    public double getValue(HecTime time, int unitSystem) {
        return interpolate(time, unitSystem);
    }

    public double valueAt(HecTime time, int unitSystem) {
        return interpolate(time, unitSystem);
    }

    public void fillTimes(intArrayContainer times) {
        getTimes(times);
    }

    public int fillValues(doubleArrayContainer values) {
        return readValues(values);
    }
}
