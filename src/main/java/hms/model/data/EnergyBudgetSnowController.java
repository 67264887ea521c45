package hms.model.data;

import hms.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * What the variants of a data file need to know while they are read: the file they come from,
 * the map from stored names to DSS files, the separator the file was saved with and whether the
 * loaded entries start out modified.
 */
public class EnergyBudgetSnowController {
	private String filePath = "";
	private Map pathMap = new HashMap();
	private boolean dirty = false;
	private String filepathSeparator = File.separator;

	public EnergyBudgetSnowController() {
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath == null ? "" : filePath;
	}

	public String getFilePath() {
		return this.filePath;
	}

	/** The map from a stored DSS name to the file it now stands for; "*" maps every other name. */
	public void setPathMap(Map pathMap) {
		this.pathMap = pathMap == null ? new HashMap() : pathMap;
	}

	public Map getNameMap() {
		return this.pathMap;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public boolean isDirty() {
		return this.dirty;
	}

	public void setFilepathSeparator(String separator) {
		this.filepathSeparator = separator;
	}

	public String getFilepathSeparator() {
		return this.filepathSeparator;
	}

	/** The folder of the file being read; DSS names are resolved against it. */
	public String getDirectory() {
		String dir = StringUtil.getDirectory(this.filePath);
		return dir == null || dir.length() == 0 ? DataUtil.getProjectDirectory() : dir;
	}

	/** A DSS file named by a variant is the variant's name with the DSS extension. */
	public String getPattern() {
		return "%s.dss";
	}

	/** Entries keep their own DSS files only when read from a file of the project. */
	public boolean isProjectRelative() {
		return this.filePath.length() > 0;
	}
}
