package hms.model.data;

import hec.heclib.util.HecTime;

import java.io.PrintWriter;
import java.util.List;

/**
 * Base of the named data sets of a project (gages, grids and paired data tables): the registry of
 * their listeners, their last-modified time and the records common to all of them in the data
 * files, under the names the data sets use.
 */
public abstract class AbstractDataSet extends ItemRegistry {

	protected AbstractDataSet() {
		super();
	}

	protected AbstractDataSet(AbstractDataSet source) {
		super(source);
	}

	/** The name shown for the data set; a data set names itself by one of these two. */
	public String getDisplayName() {
		return getName2();
	}

	public String getName2() {
		return "";
	}

	/** A snapshot of the registered listeners. */
	protected List getListeners() {
		return copyListeners();
	}

	/** Stamps the data set modified now and tells its listeners. */
	public void setModified() {
		notifyListeners();
	}

	public void markModified() {
		notifyListeners();
	}

	public void notifyParametersChanged() {
		notifyListeners();
	}

	/** While notifications are off, changes are neither stamped nor announced. */
	public void setNotificationsEnabled(boolean enabled) {
		setUpdatesEnabled(enabled);
	}

	public void setSynchronized(boolean enabled) {
		setUpdatesEnabled(enabled);
	}

	public boolean isDisabled() {
		return !isUpdatesEnabled();
	}

	public HecTime getLastModifiedTime() {
		return getLastModified();
	}

	public HecTime getModifiedTime() {
		return getLastModified();
	}

	/** Lets go of what the data set holds open; the listeners stay registered. */
	public void close() {
	}

	public int writeCommonProperties(PrintWriter out) {
		return writeLastModified(out);
	}

	public int writeCommonFields(PrintWriter out) {
		return writeLastModified(out);
	}

	public void readCommonProperties(List records) {
		parseMetadata(records);
	}

	public void readCommonFields(List records) {
		parseMetadata(records);
	}
}
