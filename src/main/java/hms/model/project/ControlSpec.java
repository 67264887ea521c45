/*
 * Holds a control specification made of a start time, an end time, a time interval, a time zone, a
 * grid write interval and a grid write time shift. These values are read from and written to a
 * text file of "Key: value" records. Each setter returns early when nothing changes; for the
 * interval, grid write interval and time shift it may first delete the records of runs whose
 * control name matches this one. It then marks the model modified and notifies every
 * ProjectListener among the observers. getTimeWindow packs the values into a TimeWindow for the
 * compute side.
 */
package hms.model.project;

import hec.heclib.util.HecTime;

import hms.AppVersion;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelComponent;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.util.ControlFileLoader;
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
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class ControlSpec extends ModelComponent implements Comparable {

	private HecTime startTime = new HecTime();
	private HecTime endTime = new HecTime();
	private int timeInterval = 0;
	private TimeZone timeZone;
	private int gridWriteInterval;
	private int gridWriteTimeShift;
	private String fileName;


	public ControlSpec(String controlName) {
		super(controlName);
		timeInterval = 0;
		// Integer.MIN_VALUE marks the grid values as unset. save writes the interval only when it
		// is positive and the shift only when it is not MIN_VALUE, and setGridWriteTimeShift
		// deletes no run records when replacing MIN_VALUE.
		gridWriteInterval = Integer.MIN_VALUE;
		gridWriteTimeShift = Integer.MIN_VALUE;
	}

	public ControlSpec(String controlName, TimeZone tz) {
		this(controlName);
		// The zone is cloned so that later changes to the caller's object do not reach this spec;
		// a null tz throws NullPointerException.
		timeZone = (TimeZone)tz.clone();
	}

	/**
	 * The times are copied into this object's own HecTime instances with set, so the copy and the
	 * source never share time objects.
	 */
	public ControlSpec(ControlSpec that) {
		super(that);
		if (that.getTimeZone() != null)
			this.timeZone = (TimeZone)that.getTimeZone().clone();
		this.startTime.set(that.startTime);
		this.endTime.set(that.endTime);
		this.timeInterval = that.timeInterval;
		this.gridWriteInterval = that.getGridWriteInterval();
		this.gridWriteTimeShift = that.getGridWriteTimeShift();
		this.fileName = that.getFileName();
	}

	@Override
	public int compareTo(Object o) {
		// Ordering is by name only, through the project name comparator; an argument that is not a
		// ControlSpec throws ClassCastException.
		return compareProjects((ControlSpec)o);
	}

	/**
	 * Compares the names of two control specifications.
	 * @param control
	 * @return 0 if the names are equal, greater than 0 if this name sorts after the other one
	 * and less than zero if it sorts before.
	 */
	public int compareProjects(ControlSpec control) {
		final String thisName = this.name();
		final String thatName = control.name();
		final int cmpNames = DataUtil.getNameComparator().compare(thisName, thatName);
		return cmpNames;
	}

    /**
     * Returns null when the file is missing or ControlFileLoader reports a negative result. The
     * first pass reads only the Control and Description records and stops once both are found; a
     * missing description becomes "". The loader then reads the same file again by absolute path
     * into the new spec. If no Control record exists, the name passed to the constructor is null.
     */
    public static ControlSpec load(String controlPath) {
        ControlSpec ret = null;
        BufferedReader br = null;
        List records = null;
        File controlFile = new File(controlPath);
        String name = null;
        String description = null;
        try {
            br = new BufferedReader(new FileReader(controlFile));
        }
        catch(FileNotFoundException fnfe) {
        	return ret;
        }
		records = new ArrayList(10);
		StringUtil.readRecords(br, records, false, false);
		for(Iterator it1 = records.iterator(); it1.hasNext();) {
			PropertyRecord pr = (PropertyRecord)(it1.next());
			if (pr.key.equalsIgnoreCase("Control")) {
				name = pr.value;
			} else if (pr.key.equalsIgnoreCase("Description")) {
				description = pr.value;
			}
			if (name != null && description != null)
				break;
		}
		if (description == null)
			description = "";

        try {
            br.close();
        }
        catch(IOException ioe) {
        }

        // Load the control file contents
        ControlFileLoader cfl = new ControlFileLoader();
        ControlSpec rtCS = new ControlSpec(name);
        rtCS.setDescription(description);
        rtCS.setFileName(controlFile.getName());
        int loadRet = cfl.loadControl(controlFile.getAbsolutePath(), rtCS);
        if (loadRet < 0) {
        	try {
        		// Any NullPointerException from releasing a partly loaded spec is ignored, so load
        		// still returns null on failure.
        		rtCS.releaseReferences();
			} catch (NullPointerException e) {
			}
            rtCS = null;
        }

		return rtCS;
	}

	public void setStartTime(HecTime t) {
		if (startTime.equalTo(t)) 
			return;
		startTime.set(t);
		notifyStartTimeChanged();
	}

	public void setStartTimeOfDay(String t) {
		// The time of day is compared as text, ignoring case, before anything changes.
		if (startTime.time().compareToIgnoreCase(t) == 0) 
			return;
		startTime.setTime(t);
		notifyStartTimeChanged();
	}

	public void setStartDate(String t) {
		// The new date is parsed into a copy so that only the Julian day is compared. A date that
		// falls on the current day returns without a notice, and setDate keeps the time of day.
		HecTime st = new HecTime(startTime);
		st.set(t);
		if (startTime.julian() == st.julian()) 
			return;
		startTime.setDate(t);
		notifyStartTimeChanged();
	}

	public void setEndTime(HecTime t) {
		if (endTime.equalTo(t)) 
			return;
		endTime.set(t);
		notifyEndTimeChanged();
	}

	public void setEndTimeOfDay(String t) {
		if (endTime.time().compareToIgnoreCase(t) == 0) 
			return;
		endTime.setTime(t);
		notifyEndTimeChanged();
	}

	public void setEndDate(String t) {
		HecTime et = new HecTime(endTime);
		et.set(t);
		if (endTime.julian() == et.julian()) 
			return;
		endTime.setDate(t);
		notifyEndTimeChanged();
	}

	public void setTimeInterval(int i) {
		if (timeInterval == i)
			return;
		// Run records are deleted only when a positive interval already existed. Going from 0 to
		// 15 deletes nothing; going from 15 to 60 clears the records of every run that uses this
		// control.
		if (timeInterval > 0)
			deleteRunRecords();
		timeInterval = i;
		notifyTimeIntervalChanged();
	}
	
	public synchronized void setTimeZone(TimeZone newTimeZone) {
		// When both the current and the new zone are null, the check fails and listeners are still
		// notified.
		if (timeZone != null && timeZone.equals(newTimeZone))
			return;
		timeZone = newTimeZone;
		notifyTimeZoneChanged(timeZone);
	}
	
	public void setGridWriteInterval(int i) {
		if (gridWriteInterval == i)
			return;
		if (gridWriteInterval > 0)
			deleteRunRecords();
		gridWriteInterval = i;
		notifyGridWriteIntervalChanged(gridWriteInterval);
	}
	
	public void setGridWriteTimeShift(int i) {
		int shift = getGridWriteTimeShift();
		if (shift == i)
			return;
		if (shift != Integer.MIN_VALUE)
			deleteRunRecords();
		gridWriteTimeShift = i;
		notifyGridWriteTimeShiftChanged(gridWriteTimeShift);
	}

	/**
	 * The live HecTime is returned, so a caller that changes it goes around the equality checks
	 * and the notifications in the setters.
	 */
	public synchronized HecTime getStartTime() {
		return startTime;
	}

	public synchronized HecTime getEndTime() {
		return endTime;
	}

	public synchronized int getTimeInterval() {
		return timeInterval;
	}

	public synchronized TimeZone getTimeZone() {
		return timeZone;
	}
	
	public synchronized int getGridWriteInterval() {
		return gridWriteInterval;
	}
	
	public synchronized int getGridWriteTimeShift() {
		return gridWriteTimeShift;
	}

	@Override
	public HecTime getLastComponentModifiedTime() {
		return new HecTime();
	}

	@Override
	public HecTime getLastDependentModifiedTime() {
		return new HecTime();
	}

	/**
	 * If you load the control spec from file, getFileName() will return the file name.
	 * @param fname
	 */
	public void setFileName(String fname) {
		fileName = fname;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	/**
	 * Returns 0 on success and also when saving is not permitted (after warning 10215); returns -1
	 * when the file cannot be written. A failed createNewFile is ignored because the canWrite
	 * check that follows reports the problem as error 10953.
	 */
	public int save(String filename) {

		if (!savePermitted()) {
			ErrorProcessor.notifyError(10215, null, 
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return 0;
		}
		PrintWriter outFile = null;
		File thisFile = new File(filename);
		if (!thisFile.exists()) {
			try {
				thisFile.createNewFile();
			} catch (IOException e) {
			}
		}
		if (!thisFile.canWrite()) {
			Object[] values = new Object[1];
			values[0] = filename;
			ErrorProcessor.notifyError(10953, values, 
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		// Can create the file
		try {
			outFile = new PrintWriter(new FileWriter(thisFile));
			outFile.println("Control: " + modelName);
			if (description.length() > 0)
				outFile.println("     Description: " + description);
			super.saveValues(outFile);
			outFile.println("     Version: " + AppVersion.getVersionString(3));
			TimeZone tz = getTimeZone();
			if(tz != null) {
				outFile.println("     Time Zone ID: " + tz.getID());
				outFile.println("     Time Zone GMT Offset: " + tz.getRawOffset());
			}
			if (startTime.isDefined()) {
				outFile.println("     Start Date: " + startTime.date());
				outFile.println("     Start Time: " + startTime.time());
			}
			if (endTime.isDefined()) {
				outFile.println("     End Date: " + endTime.date());
				outFile.println("     End Time: " + endTime.time());
			}
			// The default interval of 0 is not MIN_VALUE, so it is still written.
			if (timeInterval != Integer.MIN_VALUE) {
				outFile.println("     Time Interval: " + timeInterval);
			}
			if (gridWriteInterval > 0) {
				outFile.println("     Grid Write Interval: " + gridWriteInterval);
			}
			int gridWriteTimeShift = getGridWriteTimeShift();
			if (gridWriteTimeShift != Integer.MIN_VALUE) {
				outFile.println("     Grid Write Time Shift: " + gridWriteTimeShift);
			}
			outFile.println("End:");
			// PrintWriter hides write failures, so checkError turns them into an IOException that
			// reaches the error 10954 path; the finally block closes the writer on both paths.
			if (outFile.checkError())
				throw new IOException("Error writing " + filename);
		} catch (IOException e) {
			System.out.println("File IO Exception: " + filename);
			System.out.println(e.getMessage());
			e.printStackTrace();
			Object[] values = new Object[1];
			values[0] =  filename;
			ErrorProcessor.notifyError(10954, values, 
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		} finally {
			if (outFile != null) {
				outFile.close();
			}
		}
		return 0;
	}

	/**
	 * deleteRunRecords deletes the run records of all runs that use this control.
	 */
	private void deleteRunRecords() {
		// Runs are matched by control name ignoring case, so a run whose control name differs from
		// this spec only in case is affected too.
		List allRuns = DataManager.getProject().getRunManager().getRuns();
		for(Iterator i = allRuns.iterator(); i.hasNext();) {
			Run thisRun = (Run)(i.next());
			if (modelName.compareToIgnoreCase(thisRun.getControlName()) == 0) {
				thisRun.deleteRunRecords();
			}
		}
	}

	/**
	 * The observer list is copied under its lock, and each listener gets a clone of the time, so
	 * it cannot change this spec's own object. Observers that are not ProjectListener instances
	 * are skipped by catching the ClassCastException.
	 */
	protected void notifyStartTimeChanged() {
		modelModified();
		List notifyList;
		synchronized(observers) {
			notifyList = new ArrayList(observers);
		}
		HecTime timeClone = new HecTime(startTime);
		for(Iterator i = notifyList.iterator(); i.hasNext();) {
			try {
				ProjectListener pl = (ProjectListener)i.next();
				pl.onStartTimeChanged(timeClone);
			}
			catch(ClassCastException cce) {
				// proceed quietly
			}
		}
	}

	protected void notifyEndTimeChanged() {
		modelModified();
		List notifyList;
		synchronized(observers) {
			notifyList = new ArrayList(observers);
		}
		HecTime timeClone = new HecTime(endTime);
		for(Iterator i = notifyList.iterator(); i.hasNext();) {
			try {
				ProjectListener pl = (ProjectListener)i.next();
				pl.onEndTimeChanged(timeClone);
			}
			catch(ClassCastException cce) {
				// proceed quietly
			}
		}
	}

	protected void notifyTimeIntervalChanged() {
		modelModified();
		List notifyList;
		synchronized(observers) {
			notifyList = new ArrayList(observers);
		}
		for(Iterator i = notifyList.iterator(); i.hasNext();) {
			try {
				ProjectListener pl = (ProjectListener)i.next();
				pl.onTimeIntervalChanged(timeInterval);
			}
			catch(ClassCastException cce) {
				// proceed quietly
			}
		}
	}

	private void notifyTimeZoneChanged(TimeZone newTimeZone) {
		modelModified();
		List notifyList;
		synchronized(observers) {
			notifyList = new ArrayList(observers);
		}
		for(Iterator i = notifyList.iterator(); i.hasNext();) {
			try {
				ProjectListener pl = (ProjectListener)i.next();
				pl.onTimeZoneChanged(newTimeZone);
			}
			catch(ClassCastException cce) {
				// proceed quietly
			}
		}
	}
	
	private void notifyGridWriteIntervalChanged(int seconds) {
		modelModified();
		List notifyList;
		synchronized(observers) {
			notifyList = new ArrayList(observers);
		}
		for(Iterator i = notifyList.iterator(); i.hasNext();) {
			try {
				ProjectListener pl = (ProjectListener)i.next();
				pl.onGridWriteIntervalChanged(seconds);
			}
			catch(ClassCastException cce) {
				// proceed quietly
			}
		}
	}
	
	private void notifyGridWriteTimeShiftChanged(int seconds) {
		modelModified();
		List notifyList;
		synchronized(observers) {
			notifyList = new ArrayList(observers);
		}
		for(Iterator i = notifyList.iterator(); i.hasNext();) {
			try {
				ProjectListener pl = (ProjectListener)i.next();
				pl.onGridWriteTimeShiftChanged(seconds);
			}
			catch(ClassCastException cce) {
				// proceed quietly
			}
		}
	}

	/**
	 * The TimeWindow carries the grid write interval as its first value and the time shift as its
	 * last value, both MIN_VALUE when unset.
	 */
	public TimeWindow getTimeWindow() {
		TimeWindow tw = new TimeWindow(getStartTime(), getEndTime(), getTimeInterval());
		tw.setTimeZone(getTimeZone());
		tw.setFirstValue(getGridWriteInterval());
		tw.setLastValue(getGridWriteTimeShift());
		return tw;
	}
}
