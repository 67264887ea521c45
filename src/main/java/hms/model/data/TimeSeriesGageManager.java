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

	/** Loads the window for the gage of this name whose record is at dataPath. */
	public TimeSeriesGage download(String name, String dataPath, String units, HecTime startTime, HecTime endTime) {
		Iterator iter = getAllGages().iterator();
		while (iter.hasNext()) {
			TimeSeriesGage gage = (TimeSeriesGage) iter.next();
			if (DataUtil.getNameComparator().equals(gage.getGageName(), name) && gage.getPathname().equals(dataPath)) {
				return updateGageData(name, gage.getGageType(), units, startTime, endTime);
			}
		}
		return null;
	}
}
