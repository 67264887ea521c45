// Stand-in for an outside data library: the version and write time of a stored record.
package hec.heclib.dss;

import hec.heclib.util.HecTime;

public class HecDSSRecordInfo
{
	/** 0 when there is no record. */
	public int version;
	/** Undefined when there is no record. */
	public HecTime lastWrittenTime = new HecTime(0);
	public int recordType;
}
