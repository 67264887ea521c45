package hms.model.data;

import hec.heclib.util.HecTime;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the raw Comparable, so compareTo takes an Object.
 */
public interface PairedData extends Comparable {

	PairedDataType getPairedDataType ();

	/**
	 * PairedDataNameComparator calls this only when both records have the same PairedDataType.
	 */
	int compareByValue (PairedData compareTo);

	void reset ();

	String getName ();
	String getUnits();
	int saveTo(String storagePath, boolean overwriteOK, boolean notifyMonitor);
	int saveWithLabel(String storagePath, boolean overwriteOK, String userString, boolean notifyMonitor);
	boolean isValid();
	boolean isEmpty();
	HecTime getLastTime();

	String getXRecord();
	String getCoordinates();
	int deleteFrom(String dssFilePathname, boolean deep);

	int exportTo(List calls, String dssFilePathname, HashMap locations, String interval, boolean writeToPathNames);

	void writeTo(PrintWriter output);

	void setEditable(boolean isEditable, boolean forceChange);
	void setUnits(String newUnits);
	void setVisible(boolean isVisible);

	void setName(String newName);
	int getCount();
	void dispose();

	/**
	 * Returns a PairedData carrying the new name.
	 */
	PairedData renamed(String newName);


	/** The kind of the entry, under the names the editors use. */
	default PairedDataType getDataType() {
		return getPairedDataType();
	}

	default PairedDataType getType() {
		return getPairedDataType();
	}

	/** The unit system of the entry's units (1 English, 2 SI, 0 unknown). */
	default int getUnitSystem() {
		return hec.heclib.dss.HecDataConversion.getUnitSystem(getUnits());
	}

	void setDescription(String description);

	/** Whether the entry's records live in a DSS file of the user's rather than the project's. */
	boolean isUseExternalDssFile();

	default String getDisplayName() {
		return getName();
	}
}
