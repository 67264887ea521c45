package hms.analysis;

import hms.model.data.DataUtil;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeModifierEnum;
import hms.util.StringUtil;

import java.io.File;

import org.jdom.Element;

/**
 * Records the type, DSS file and pathname of a time series used by a compute run.
 */
public class TimeSeriesBinding {
	private String dssFileName;
	private String pathname;
	private TimeSeriesType type;
/**
 * The file and path names start empty and the type starts as UNKNOWN, so the getters return
 * non-null values until a setter is given null.
 */
protected TimeSeriesBinding() {
	super();
	this.dssFileName = "";
	this.pathname = "";
	this.type = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.UNKNOWN);
}
/**
 * DSS file from which data were taken for the compute run.
 */
protected String getDssFileName() {
	return this.dssFileName;
}
/**
 * DSS file from which data were taken for the compute run.
 */
protected void setDssFileName(String fileName) {
	this.dssFileName = fileName;
}
/**
 * Pathname of time series data taken for the compute run.
 */
protected String getPathname() {
	return this.pathname;
}
/**
 * Pathname of time series data taken for the compute run.
 */
protected void setPathname(String path) {
	this.pathname = path;
}
/**
 * Type of time series data taken for the compute run.
 */
protected TimeSeriesType getType() {
	return this.type;
}
/**
 * Type of time series data taken for the compute run.
 */
protected void setType(TimeSeriesType value) {
	this.type = value;
}
/**
 * Writes this object as an XML element that can be re-loaded later.
 */
protected void saveXml(Element element) {
	Element tsc = new Element("TimeSeries");
	Element child = new Element("TimeSeriesType");
	TimeSeriesType type = this.getType();
	child.setAttribute("type", type.getTypeEnum().toString());
	child.setAttribute("displayString", type.displayString());
	child.setAttribute("modifier", type.getModifierEnum().toString());
	tsc.addContent(child);
	child = new Element("DssFileName");
	String temp = this.getDssFileName();
	String parent = DataUtil.getProjectDirectory();
	// The file is saved relative to the project directory, and loadXml resolves it against that
	// same directory.
	temp = StringUtil.relativePath(parent, temp);
	child.addContent(temp);
	tsc.addContent(child);
	child = new Element("DssPathname");
	child.addContent(this.getPathname());
	tsc.addContent(child);
	element.addContent(tsc);
}
/**
 * Loads this object from an XML element.
 */
protected void loadXml(Element element) {
	// The TimeSeriesType child is required. Without it, getAttributeValue is called on null.
	Element child = element.getChild("TimeSeriesType");
	String value = child.getAttributeValue("type");
	String displayString = child.getAttributeValue("displayString");
	TimeSeriesType type = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.fromString(value));
	type.setDisplayString(displayString);
	type.setTypeModifier(TimeSeriesTypeModifierEnum.fromString(child.getAttributeValue("modifier")));
	this.setType(type);
	value = element.getChildText("DssFileName");
	String parent = DataUtil.getProjectDirectory();
	this.setDssFileName(this.resolveDssPath(parent, value));
	value = element.getChildText("DssPathname");
	this.setPathname(value);
}
/*
 * Makes sure that if the DSS file is in the same directory as the project, then we can
 * still "find" it even if the relative path is invalid.
 */
private String resolveDssPath(String parent, String fileName) {
	String resolved = "";
	if (fileName != null) {
		String temp = fileName;
		String sep = System.getProperty("file.separator");
		// Either slash style becomes the platform separator. A name that contains backslashes
		// keeps its forward slashes.
		if (fileName.contains("\\"))
			temp = fileName.replace("\\", sep);
		else if (fileName.contains("/"))
			temp = fileName.replace("/", sep);
		int index = temp.toLowerCase().indexOf(".dss");
		// Only names with no ".dss" anywhere, in any letter case, get the dss extension.
		if (index < 0)
			temp = StringUtil.buildSafeFileName(temp, "dss");
		resolved = StringUtil.resolvePath(parent, temp);
		File file = new File(resolved);
		// A path that does not exist is retried as the bare file name inside the project
		// directory. A null name yields an empty path.
		if (!file.exists()) {
			temp = StringUtil.getFileName(resolved);
			resolved = StringUtil.resolvePath(parent, temp);
		}
	}
	return resolved;
}

}
