/*
 * Fills an existing ControlSpec from a control parameter file. The inherited openParamFile opens
 * the file, the lines are read into the shared entries list as PropertyRecord objects, and each
 * recognized key is applied to the spec and marked used. The first record must be a Control key.
 * applyModelProperties then takes the common model keys before this class matches the time keys.
 * Model-modified notification on the spec is off from that call until a normal return or a
 * rethrown NumberFormatException, and unrecognized keys stay unused so that reportUnusedEntries
 * would flag them.
 */
package hms.util;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.project.ControlSpec;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * Loader of simulation specifications from control files.
 */

public class ControlFileLoader extends ParamFileLoader {
    
    
    
    /**
     * Loads the time parameters from a control file
     * 
     * @param src File containing the parameters.
     * @param control Parameters used for simulation.
     * @return 0 on success, otherwise -1 when the file cannot be read or written,
     * has no entries or does not start with a control entry.
     */
    public int loadControl(String src, ControlSpec control) {
        
        // A null reader means openParamFile has already posted an error, either because the file
        // is unreadable or because it is not writable.
        BufferedReader isr = openParamFile(src);
        if (isr == null) {
            return -1;
        }
        
        // A zero record count is treated as an empty control file, and the reader is closed before
        // the failure return.
        if (StringUtil.readRecords(isr, this.entries, false, false) == 0) {
            Object[] msgDetails =  new Object[1];
            msgDetails[0] = src;
            ErrorProcessor.notifyError(12101, msgDetails,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            closeReader(isr);
            return -1;
        }
        
            // Verify that first entry is the name of control being imoprted.
        this.current = (PropertyRecord)entries.get(0);
        if (this.current == null  || this.current.key.compareToIgnoreCase("Control") != 0) {
            Object[] msgDetails =  new Object[1];
            msgDetails[0] = src;
            ErrorProcessor.notifyError(12101, msgDetails,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            closeReader(isr);
            return -1;
            
        }
        // Marking the Control record used makes the loop below skip it, and keeps it out of any
        // unused-entry report.
        this.current.used = true;
        
            // Avoid notifying the componentModified event while multiple properties are being changed.
        control.setAcceptModelModified(false);
        // This runs before the loop, so records it consumes (description, last-modified, version
        // and the like) are already marked used and are skipped below.
        this.applyModelProperties(control);
        
        
        // An empty ID means no TimeZoneID record was seen, and the spec's time zone is then left
        // untouched.
        String timeZoneID = "";
        // The GMT offset is parsed but not applied.
        int offsetTokIdx = 0;
        // A malformed integer value in any record aborts the whole load, leaving the spec partly
        // filled with the records handled before it.
        try {
        for (Iterator iter = this.entries.iterator(); iter.hasNext(); ) {
            this.current = (PropertyRecord)iter.next();
            if (this.current.used) {
                continue;
            }
            
             // Keys are matched without regard to case, so "StartDate" and "startdate" both reach
             // setStartDate with the raw value string.
             if (this.current.key.compareToIgnoreCase("startdate") == 0) {
                control.setStartDate(this.current.value);
                this.current.used = true;
                
            } else if (this.current.key.compareToIgnoreCase("starttime") == 0) {
                control.setStartTimeOfDay(this.current.value);
                this.current.used = true;
                
            } else if (this.current.key.compareToIgnoreCase("enddate") == 0) {
                control.setEndDate(this.current.value);
                this.current.used = true;
                
            } else if (this.current.key.compareToIgnoreCase("endtime") == 0) {
                control.setEndTimeOfDay(this.current.value);
                this.current.used = true;
                
            } else if (this.current.key.compareToIgnoreCase("timeinterval") == 0) {
                control.setTimeInterval(Integer.parseInt(this.current.value));
                this.current.used = true;
                
            } else if (this.current.key.equalsIgnoreCase("GridWriteInterval") ||
            this.current.key.equalsIgnoreCase("StateGridWriteInterval")) {
                // Both key spellings set the same field, so if both appear the one later in the
                // file wins.
                control.setGridWriteInterval(Integer.parseInt(this.current.value));
                this.current.used = true;
                
            } else if (this.current.key.equalsIgnoreCase("GridWriteTimeShift")) {
                control.setGridWriteTimeShift(Integer.parseInt(this.current.value));
                this.current.used = true;
                
            } else if (this.current.key.equalsIgnoreCase("TimeZoneID")) {
                timeZoneID = this.current.value;
                this.current.used = true;
                
            } else if (this.current.key.equalsIgnoreCase("TimeZoneGMTOffset")) {
                // The offset must still parse as an int, so a non-numeric value throws and aborts
                // the load even though the number is discarded.
                int offset = Integer.parseInt(this.current.value);
                offsetTokIdx = offset;
                this.current.used = true;
                
            } else if (this.current.key.compareToIgnoreCase("showintervalinhours") == 0) {
                // Keys recognized but ignored are still marked used, so they are not reported as
                // unknown.
                this.current.used = true;
                
            } else if (this.current.key.compareToIgnoreCase("usesnapshot") == 0) {
                this.current.used = true;
                
            } else if (this.current.key.compareToIgnoreCase("snapshotdate") == 0) {
                this.current.used = true;
                
            } else if (this.current.key.compareToIgnoreCase("snapshottime") == 0) {
                this.current.used = true;
                
            } else if (this.current.key.compareToIgnoreCase("snapshotrunid") == 0) {
                this.current.used = true;
                
            } else if (this.current.key.compareToIgnoreCase("savebasinstate") == 0) {
                this.current.used = true;
                
            } else if (this.current.key.compareToIgnoreCase("savestatedate") == 0) {
                this.current.used = true;
                
            } else if (this.current.key.compareToIgnoreCase("savestatetime") == 0) {
                this.current.used = true;
                
            } else if (this.current.key.compareToIgnoreCase("statedescription") == 0) {
                this.current.used = true;
                
            } else if (current.key.compareToIgnoreCase("end") == 0) {
                this.current.used = true;
                
            } else {
                // current.used is left false 
                // End of if-else-if block
            }
        }
        } catch (NumberFormatException nfe) {
            closeReader(isr);
            control.setAcceptModelModified(true);
            throw nfe;
        }
        
        if (timeZoneID != null && timeZoneID.length() > 0) {
            // TimeZone.getTimeZone returns GMT for an ID it does not recognize, so a misspelled ID
            // loads as GMT without an error.
            TimeZone tz =  TimeZone.getTimeZone(timeZoneID);
            control.setTimeZone(tz);
        }
        
        // MIN_VALUE is treated as "not set". For example, timeinterval 15 with no
        // GridWriteInterval record gives a grid write interval of 15.
        if (control.getGridWriteInterval() == Integer.MIN_VALUE) {
            control.setGridWriteInterval(control.getTimeInterval());
        }
        
        if (control.getGridWriteTimeShift() == Integer.MIN_VALUE) {
            control.setGridWriteTimeShift(0);
        }
        
        // A close failure on the success path is only logged, and the load still returns 0.
        try {
            isr.close();
        } catch (IOException ioe) {
            System.out.println("File IO Exception: "+isr.toString());
            System.out.println(ioe.getMessage());
            ioe.printStackTrace();
        }
        
            // Verify that src can be saved by HMS
        File test = new File(src);
        // The flag is only ever cleared here, never set to true, so a writable file keeps whatever
        // value the spec already had.
        if (!test.canWrite()) {
            control.setSavePermitted(false);
        }
        
            // restore signal for property change events
        control.setAcceptModelModified(true);
        
        return 0;
    }
    
    /**
     * Used on the failure paths so an IOException from closing cannot replace the -1 result or the
     * rethrown exception.
     */
    private static void closeReader(BufferedReader isr) {
        try {
            isr.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }
    
}
