package hms.model.data;

import hms.model.Project;

import java.util.HashMap;

/**
 * The paired data tables and patterns of the open project, kept and announced by
 * PairedDataStore.
 */
public class PairedDataManager extends PairedDataStore {

	public PairedDataManager(Project project, String filePath, HashMap legacyDataMap) {
		super(project, filePath, legacyDataMap);
	}

	/** The same as getPairedData. */
	public java.util.List getPairedDataList(PairedDataType p0) {
		return getPairedData(p0);
	}
}
