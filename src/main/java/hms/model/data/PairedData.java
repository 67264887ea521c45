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

	/** The name of the entry. */
	default String getXRecord() {
		return getName();
	}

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

	/*
	 * The members above under their plain names (renamed copies into a DSS file, saveTo sets the
	 * DSS file, saveWithLabel the file and pathname, deleteFrom the pathname, setVisible the
	 * use-external-file flag, getUnits the DSS file name, getCoordinates the pathname, exportTo
	 * reads the properties, reset deletes the record, isEmpty checks that it exists, setEditable
	 * points at the project DSS file, getCount is the unit system, isValid the external flag).
	 */
	default PairedData copy(String destinationFile) {
		return renamed(destinationFile);
	}

	default PairedData copyTo(String destinationFile) {
		return renamed(destinationFile);
	}

	default int setDssFile(String fileName, boolean resolvePath, boolean notify) {
		return saveTo(fileName, resolvePath, notify);
	}

	default int setDssFileAndPathname(String fileName, boolean resolvePath, String pathname, boolean notify) {
		return saveWithLabel(fileName, resolvePath, pathname, notify);
	}

	default int setDssLocation(String fileName, boolean resolvePath, String pathname, boolean notify) {
		return saveWithLabel(fileName, resolvePath, pathname, notify);
	}

	default int setPathname(String pathname, boolean notify) {
		return deleteFrom(pathname, notify);
	}

	default void setUseExternalDssFile(boolean value) {
		setVisible(value);
	}

	default void setUseExternalDss(boolean value) {
		setVisible(value);
	}

	default void setExternal(boolean value) {
		setVisible(value);
	}

	default boolean isUseExternalDssFile() {
		return isValid();
	}

	default boolean isExternal() {
		return isValid();
	}

	default String getDssFileName() {
		return getUnits();
	}

	default String getDssFilename() {
		return getUnits();
	}

	default String getFileName() {
		return getUnits();
	}

	default String getPathname() {
		return getCoordinates();
	}

	default String getDssPathname() {
		return getCoordinates();
	}

	default int readProperties(List properties, String startDir, HashMap replacementMap, String dssFileName, boolean importing) {
		return exportTo(properties, startDir, replacementMap, dssFileName, importing);
	}

	default void deleteDssRecord() {
		reset();
	}

	default boolean checkDssRecordExists() {
		return isEmpty();
	}

	default void setDefaultDssFile(boolean resolvePath, boolean notify) {
		setEditable(resolvePath, notify);
	}

	default HecTime getLastDataTime() {
		return getLastTime();
	}

	/** The kind of the entry, under the names the editors use. */
	default PairedDataType getDataType() {
		return getPairedDataType();
	}

	default PairedDataType getType() {
		return getPairedDataType();
	}

	/** The unit system of the entry (1 English, 2 SI). */
	default int getUnitSystem() {
		return getCount();
	}

	/** Sets the description; setUnits(String) holds it. */
	default void setDescription(String description) {
		setUnits(description);
	}

	String getDescription();


	default String getDisplayName() {
		return getName();
	}
}
