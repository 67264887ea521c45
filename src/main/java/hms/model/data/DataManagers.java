package hms.model.data;

import hms.model.Project;

/**
 * The managers of the open project's data, as the create and delete tasks reach them.
 */
public class DataManagers {

	private DataManagers() {
	}

	public static TimeSeriesGageManager gageManager() {
		return DataManager.getTimeSeriesGageManager();
	}

	public static DataSet gridManager() {
		return DataManager.getParameterGridManager();
	}

	public static PairedDataManager pairedDataManager() {
		return DataManager.getPairedDataManager();
	}

	/** The project, which keeps the basin, meteorologic and control models. */
	public static Project modelManager() {
		return DataManager.getProject();
	}
}
