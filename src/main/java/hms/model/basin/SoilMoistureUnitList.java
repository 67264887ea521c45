/*
 * Keeps the project's soil moisture units (SoilDataTable objects) in memory and persists them to a
 * ".smu" file in the project directory. The constructor loads that file through loadUnits, which
 * builds units through getOrAddUnit and then clears the change flags. Later edits set the
 * list-level modified flag or unit validity flags, which hasChanges reads so that save writes the
 * file only when something changed. Registered SoilMoistureUnitListener objects are told when a
 * unit is added or the unit system changes, and clear detaches them all.
 */
package hms.model.basin;

import hec.heclib.util.HecTime;

import hms.AppVersion;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class contains and manages a list of Soil Moisture Units.
 */
public class SoilMoistureUnitList {
    ///
    /// Attributes
    //
    protected Project project;
    /**
     * Unit system code: 1 is written as English, and any other value is written as Metric.
     */
    protected int unitSystem;
    protected HecTime lastModified;
    /**
     * Set when a unit is added or the whole list is marked dirty; setModified(false) clears it
     * after a successful load or write.
     */
    protected boolean modified;
    /**
     * Stays null until the first unit is added; every reader checks for null first.
     */
    protected Vector units = new Vector();
    protected Vector listeners = new Vector();

    ///
    /// Ctors
    //
    public SoilMoistureUnitList(Project project) {
        // The list starts null and marked modified, and loadUnits then fills it from disk and
        // clears the flag on success.
        super();
        this.project = project;
        this.unitSystem = DataManager.getModel().getDefaultUnitSystem();
        this.units = null;
        this.modified = true;

        loadUnits();
    }

    ///
    /// Misc Methods
    //
    public void release() {
        // Releasing empties the units and detaches every listener through clear.
        clear();
    }

    public void clear() {
        if (this.units != null) {
            this.units.clear();
            this.units = null;
        }

        // Walks a copy, because each listener's detach calls removeListener and would otherwise
        // change the vector being enumerated.
        Enumeration e = ((Vector)(this.listeners.clone())).elements();
        while (e.hasMoreElements()) {
            SoilMoistureUnitListener listener =
                    (SoilMoistureUnitListener)e.nextElement();
            listener.detach();
        }
        this.listeners.clear();
    }

    public void setModified(boolean modified) {
        // With no units there is nothing to flag, so the list-level flag is also left unchanged.
        if (this.units == null) {
            return;
        }

        this.modified = modified;

        // Each unit's valid flag is set to the same value, so hasChanges sees true for any of them
        // after setModified(true).
        int count = this.units.size();
        for (int i = 0; i < count; i++) {
            SoilDataTable unit = (SoilDataTable)this.units.elementAt(i);
            unit.setValid(modified);
        }
    }

    public void setUnitSystemByName(String name) {
        // Matching is by substring in lower case, so "SI" gives "si" and selects 2, while a name
        // containing neither keyword leaves the current system unchanged.
        String unitSystemName = name.toLowerCase();

        // English is tested first, so a name containing both keywords selects 1.
        if (unitSystemName.indexOf("english") != -1) {
            setUnitSystem(1);
        }
        else if ((unitSystemName.indexOf("si") != -1) ||
                (unitSystemName.indexOf("metric") != -1)) {
            setUnitSystem(2);
        }
    }

    public void setUnitSystem(int unitSystem) {
        applyUnitSystem(unitSystem);
    }

    ///
    /// Access Methods
    //
    public Vector getUnits() {
        // Returns the live vector, which is null when no units exist.
        return this.units;
    }

    /**
     * A null list counts as zero units.
     */
    public int getUnitCount() {
        int count = 0;
        if (this.units != null) {
            count += this.units.size();
        }
        return count;
    }

    public SoilDataTable findUnit(String unitName) {
        SoilDataTable unit;

        // Returns the first unit whose name the shared name comparator reports equal, or null when
        // no unit matches or the list is empty.
        if (this.units == null) {
            return null;
        }

        int count = this.units.size();
        for (int i = 0; i < count; i++) {
            unit = (SoilDataTable)this.units.elementAt(i);
            if (DataUtil.getNameComparator().compare(unitName, unit.getName()) == 0) {
                return unit;
            }
        }

        return null;
    }

    public boolean hasChanges() {
        // A null list reports no changes, so save writes nothing.
        if (this.units == null) {
            return false;
        }

        if (this.modified) {
            return true;
        }

        // The list is unchanged as a whole, but one unit whose valid flag is set still counts as a
        // change.
        int count = this.units.size();
        for (int i = 0; i < count; i++)	{
            SoilDataTable unit = (SoilDataTable)this.units.elementAt(i);
            if (unit.isValid()) {
                return true;
            }
        }

        return false;
    }

    ///
    /// Modification Methods
    //
    public SoilDataTable getOrAddUnit(String unitName) {
        SoilDataTable unit = null;

        // An empty name is reported as an error and yields null without adding anything, while a
        // null name fails on the length call.
        if (unitName.length() == 0) {
            ErrorProcessor.notifyError(
                    42120,
                    null,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);

            return null;
        }

        // The vector is created lazily, because the constructor and clear leave it null.
        if (this.units == null) {
            this.units = new Vector();
        }

        // An existing unit with a matching name is returned as is, so adding the same name twice
        // keeps one unit.
        int count = this.units.size();
        for (int i = 0; i < count; i++) {
            unit = (SoilDataTable)this.units.elementAt(i);
            if (DataUtil.getNameComparator().compare(unitName, unit.getName()) == 0)	{
                return unit;
            }
        }

        // A new unit takes the list's current unit system.
        unit = new SoilDataTable(this.unitSystem);

        unit.setName(unitName);
        this.units.add(unit);
        // Adding a unit dirties the list and notifies listeners through a copy of the listener
        // vector.
        this.modified = true;

        Enumeration e = ((Vector)(this.listeners.clone())).elements();
        while (e.hasMoreElements()) {
            SoilMoistureUnitListener listener =
                    (SoilMoistureUnitListener)e.nextElement();
            listener.onUnitChanged(unit);
        }
        return unit;
    }

    public void applyUnitSystem(int unitSystem) {
        SoilDataTable unit;

        // Setting the same system again returns early, with no unit changes and no listener calls.
        if (this.unitSystem == unitSystem) {
            return;
        }

        if (this.units != null) {
            int count = this.units.size();
            for (int i = 0; i < count; i++) {
                unit = (SoilDataTable)this.units.elementAt(i);
                // Each unit is converted before the list's own field changes, and listeners hear
                // of the change last.
                unit.setCount(unitSystem);
            }
        }

        this.unitSystem = unitSystem;

        Enumeration e = ((Vector)(this.listeners.clone())).elements();
        while (e.hasMoreElements()) {
            SoilMoistureUnitListener listener =
                    (SoilMoistureUnitListener)e.nextElement();

            listener.onUnitSystemChanged(unitSystem);
        }
    }

    ///
    /// IO Methods
    //
    public int writeUnitFile(String filePath) {
        SoilDataTable unit = null;
        PrintWriter out = null;

        // Returns 0 both when there is nothing to write and on success, and -1 on any error.
        if (this.units == null || !hasChanges()) {
            return 0;
        }

        File file = new File(filePath);
        // canWrite is false for a file that does not exist yet, so only an existing file must be
        // writable.
        if (file.exists() && !file.canWrite()) {
            Object[] objs = new Object[1];
            objs[0] = filePath;

            ErrorProcessor.notifyError(
                    42129,
                    objs,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);

            return -1;
        }

        try {
            // FileWriter truncates any existing file, so the header and every unit are rewritten
            // each time.
            out = new PrintWriter(new FileWriter(file));

            // The timestamp is created on the first write and set to the current time on every
            // write.
            if (this.lastModified == null) {
                this.lastModified = new HecTime();
                this.lastModified.setCurrent();
            }
            else {
                this.lastModified.setCurrent();
            }

            // Header
            out.println("Soil Moisture Unit List:");
            if (this.lastModified.isDefined()) {
                out.println("     Last Modified Date: " + this.lastModified.date());
                out.println("     Last Modified Time: " + this.lastModified.time());
            }
            out.println("     Hms Version: " + AppVersion.getVersionString(3));

            out.print("     Unit System: ");
            // Only code 1 is written as English, and setUnitSystemByName reads this name back when
            // the file is loaded.
            if (this.unitSystem == 1) {
                out.println("English");
            }
            else {
                out.println("Metric");
            }

            out.println("End:");

            // Units
            if (this.units.size() > 0) {
                // Each unit writes its own block after the header's End line.
                for (Enumeration e = this.units.elements(); e.hasMoreElements();) {
                    unit = (SoilDataTable)e.nextElement();

                    unit.writeReport(out);
                }
            }
        }
        catch (IOException e) {
            // The failure is printed to the console and also sent to the error display list; the
            // finally block still closes the writer.
            System.out.println("File IO Exception: " + filePath);
            System.out.println(e.getMessage());
            e.printStackTrace();

            Object[] objs = new Object[1];
            objs[0] = filePath;

            ErrorProcessor.notifyError(
                    42130,
                    objs,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);

            return -1;
        }
        finally {
            if (out != null) {
                out.close();
            }
        }

        // Reached only after a successful write, so the list and all units are marked unchanged.
        setModified(false);

        return 0;
    }

    public String getFilePath() {
        // The file name comes from the project name plus ".smu", resolved against the project
        // directory.
        String fileName =
                StringUtil.buildSafeFileName(this.project.name(), ".smu");
        return StringUtil.resolvePath(
                DataUtil.getProjectDirectory(), fileName);
    }

    public int save() {
        // Returns 0 without touching the file when nothing changed; otherwise returns the write
        // result.
        if (!hasChanges()) {
            return 0;
        }

        return writeUnitFile(getFilePath());
    }

    public int loadUnits() {
        String filePath = getFilePath();
        int result = 0;

        File unitFile = new File(filePath);
        // A missing file is not an error: the list stays empty and returns 0.
        if (!unitFile.exists()) {
            return 0;
        }

        if (!unitFile.canRead()) {
            Object[] objs = new Object[1];
            objs[0] = filePath;

            ErrorProcessor.notifyError(
                    42131,
                    objs,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);

            return -1;
        }

        // The file must also be writable, because a later save overwrites it; a read-only file
        // fails the load with -1.
        if (!unitFile.canWrite()) {
            Object[] objs = new Object[1];
            objs[0] = filePath;

            ErrorProcessor.notifyError(
                    42129,
                    objs,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);

            return -1;
        }

        FileReader reader = null;
        try {
            reader = new FileReader(unitFile);
        }
        catch (FileNotFoundException e) {
            System.out.println("File Not Found Exception: " +
                    unitFile.getName());
            System.out.println(e.getMessage());
            e.printStackTrace();

            return -1;
        }

        ArrayList recordList = new ArrayList(25);

        BufferedReader in = new BufferedReader(reader);
        // The first group of records is read to decide the file layout.
        int rcount =
                StringUtil.readRecords(in, recordList, false, false);

        // A file that yields no records gets a warning and -1.
        if (rcount == 0) {
            try {
                reader.close();
            }
            catch (IOException e) {
            }

            Object[] objs = new Object[1];
            objs[0] = unitFile.getName();

            ErrorProcessor.notifyError(
                    42132,
                    objs,
                    ErrorLevel.WARNING,
                    ErrorDestination.DISPLAYLIST);

            return -1;
        }

        Iterator itr = recordList.iterator();
        PropertyRecord rec = (PropertyRecord)itr.next();

        // A file can begin with a list header whose unit-system entry is applied before any unit
        // is read; the date, time and version entries are only marked used.
        if (rec != null &&
                rec.key.compareToIgnoreCase("soilmoistureunitlist") == 0) {
            rec.used = true;
            // Header
            while (itr.hasNext()) {
                rec = (PropertyRecord)itr.next();

                if (rec.key.compareToIgnoreCase("lastmodifieddate") == 0) {
                    rec.used = true;
                }
                else if (rec.key.compareToIgnoreCase("lastmodifiedtime") == 0) {
                    rec.used = true;
                }
                else if (rec.key.compareToIgnoreCase("hmsversion") == 0) {
                    rec.used = true;
                }
                else if (rec.key.compareToIgnoreCase("unitsystem") == 0) {
                    setUnitSystemByName(rec.value);
                    rec.used = true;
                }
                else if (rec.key.compareToIgnoreCase("end") == 0) {
                    rec.used = true;
                }
            }

            // After the header, the next record group holds the first unit.
            rcount = StringUtil.readRecords(in, recordList, false, false);
        }
        else if (rec == null ||
                 rec.key.compareToIgnoreCase("soilmoistureunit") != 0) {
            // Without a header, the first group must start a unit; any other key gets a warning
            // and -1.
            try {
                reader.close();
            }
            catch (IOException e) {
            }

            Object[] objs = new Object[1];
            objs[0] = filePath;

            ErrorProcessor.notifyError(
                    42132,
                    objs,
                    ErrorLevel.WARNING,
                    ErrorDestination.DISPLAYLIST);

            return -1;
        }

        // Loop unit records
        do {
            // The name comes from the group's "soilmoistureunit" record; a group without one adds
            // no unit.
            String unitName = "";
            for (Iterator it = recordList.iterator(); it.hasNext();) {
                rec = (PropertyRecord)it.next();

                if (rec.key.compareToIgnoreCase("soilmoistureunit") == 0) {
                    unitName = rec.value;
                    rec.used = true;
                }
                else if (rec.key.compareToIgnoreCase("end") == 0) {
                    rec.used = true;
                }
            }

            if (unitName.length() > 0) {
                // Load unit parameters
                SoilDataTable unit = getOrAddUnit(unitName);
                // Loaded values go into the unit, which is then converted to the list's system
                // when that system is non-zero.
                if (unit != null) {
                    unit.loadParameters(recordList);
                    if (this.unitSystem != 0) {
                        unit.setCount(this.unitSystem);
                    }
                }
            }

            // The loop continues until readRecords returns 0.
            rcount = StringUtil.readRecords(in, recordList, false, false);
        } while (rcount > 0);


        // A close failure after reading is logged, reported as a warning, and returns -1 before
        // the change flags are cleared.
        try {
            reader.close();
        }
        catch (IOException e) {
            System.out.println("File IO Exception: " + filePath);
            System.out.println(e.getMessage());
            e.printStackTrace();

            Object[] objs = new Object[1];
            objs[0] = filePath;

            ErrorProcessor.notifyError(
                    42133,
                    objs,
                    ErrorLevel.WARNING,
                    ErrorDestination.DISPLAYLIST);

            return -1;
        }

        // getOrAddUnit marked the list modified for each loaded unit, so the flags are cleared
        // here to show the memory matches the file.
        setModified(false);

        return result;
    }

    ///
    /// Listener Methods
    //
    public void addListener(SoilMoistureUnitListener listener) {
        // The vector accepts duplicates, so a listener added twice is notified twice.
        this.listeners.add(listener);
    }

    public void removeListener(SoilMoistureUnitListener listener) {
        // Removes one registration; SoilMoistureUnitListener.detach calls this and then drops its
        // reference to the list.
        this.listeners.remove(listener);
    }
}
