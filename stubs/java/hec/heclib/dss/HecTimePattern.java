// Stand-in for an outside data library: a pattern of values at an interval, with no dates.
package hec.heclib.dss;

public class HecTimePattern extends HecTimeSeries
{
	/** A pattern read with no file named comes from the file last opened. */
	String defaultFileName() {
		return DssFile.lastOpened == null ? "" : DssFile.lastOpened;
	}
}
