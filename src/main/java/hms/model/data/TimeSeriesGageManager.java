package hms.model.data;

import hec.heclib.util.HecTime;
import hms.model.Project;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The time-series gages of the open project. The gage lists, their file and the change notices
 * are those of DssProject; this class adds the forms in which the model and the tasks ask for
 * gage data over a time window.
 */
public class TimeSeriesGageManager extends DssProject {

	public TimeSeriesGageManager(Project project, String name, HashMap properties) {
		super(project, name, properties);
	}

	public List findTimeSeriesGages(TimeSeriesGageType type) {
		return getGages(type);
	}

	public TimeSeriesGage rename(String oldName, String newName, TimeSeriesGageType type) {
		return renameGage(oldName, newName, type);
	}

	/** Loads the gage's data for the window from its source, unless it is held already. */
	public TimeSeriesGage fetchRecords(String name, TimeSeriesGageType type, String recordName, HecTime startTime, HecTime endTime) {
		return updateGageData(name, type, recordName, startTime, endTime);
	}

	public TimeSeriesGage fillMissingData(String name, TimeSeriesGageType type, String recordName, HecTime startTime, HecTime endTime) {
		return updateGageData(name, type, recordName, startTime, endTime);
	}

	public TimeSeriesGage fillMissing(String name, TimeSeriesGageType type, String recordName, HecTime startTime, HecTime endTime) {
		return updateGageData(name, type, recordName, startTime, endTime);
	}

	public TimeSeriesGage loadSeries(String name, TimeSeriesGageType type, String recordName, HecTime startTime, HecTime endTime) {
		return updateGageData(name, type, recordName, startTime, endTime);
	}

	public TimeSeriesGage loadData(String name, TimeSeriesGageType type, String recordName, HecTime startTime, HecTime endTime) {
		return updateGageData(name, type, recordName, startTime, endTime);
	}

	public TimeSeriesGage readFromDss(String name, TimeSeriesGageType type, String recordName, HecTime startTime, HecTime endTime) {
		return updateGageData(name, type, recordName, startTime, endTime);
	}

	/** A window of data was stored for the gage: it is read in and listeners are told. */
	public TimeSeriesGage addTimeWindow(String name, TimeSeriesGageType type, String recordName, HecTime startTime, HecTime endTime) {
		return updateGageData(name, type, recordName, startTime, endTime);
	}

	/** A window of data was removed from the gage: its data is read again and listeners are told. */
	public TimeSeriesGage removeTimeWindow(String name, TimeSeriesGageType type, String recordName, HecTime startTime, HecTime endTime) {
		return replaceGageData(name, type, recordName, startTime, endTime);
	}

	/** Loads the window for a gage found by name whatever its type; the record is named by its units. */
	public TimeSeriesGage addGage(String name, TimeSeriesGageType type, String units, HecTime startTime, HecTime endTime) {
		return updateGageData(name, type, units, startTime, endTime);
	}

	/** Takes in a gage of another project as a copy with its records; returns the copy. */
	public TimeSeriesGage addGage(TimeSeriesGage gage, boolean resolvePaths, Object savedVersion) {
		return saveCopyOfGage(gage, true, null);
	}

	/** Loads the window for the gage of this name, whatever its type. */
	public TimeSeriesGage download(String name, String dataPath, String units, HecTime startTime, HecTime endTime) {
		Iterator iter = getAllGages().iterator();
		while (iter.hasNext()) {
			TimeSeriesGage gage = (TimeSeriesGage) iter.next();
			if (DataUtil.getNameComparator().equals(gage.getGageName(), name)) {
				return updateGageData(name, gage.getGageType(), units, startTime, endTime);
			}
		}
		return null;
	}

	public String defaultName(TimeSeriesGageType type) {
		return generateGageName(type);
	}

	public TimeSeriesGage copy(String sourceName, String newName, TimeSeriesGageType type) {
		return duplicateGage(sourceName, newName, type);
	}

	public TimeSeriesGage createGage(String name, String description, TimeSeriesGageType type) {
		return addGage(name, description, type);
	}

	public int deleteGage(String name, TimeSeriesGageType type) {
		return removeGage(name, type);
	}
}
