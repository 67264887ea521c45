// Stand-in for an outside data library: one stored record (time series, paired data or grid).
package hec.heclib.dss;

import java.io.Serializable;

public class DssRecord implements Serializable
{
	private static final long serialVersionUID = 1L;
	public static final int REGULAR_SERIES = 100;
	public static final int IRREGULAR_SERIES = 110;
	public static final int PAIRED = 200;
	public static final int GRID = 420;

	public String pathname;
	public int recordType;
	public int version;
	/** Milliseconds since 1970 of the last write. */
	public long lastWritten;

	// time series: regular values start at start and step by interval minutes; irregular have times
	public int start;
	public int interval;
	public int[] times;
	public double[] values;
	public String units = "";
	public String type = "";
	public int precision = -1;

	// paired data, grid
	public Object content;
	public float[] gridData;

	public boolean isSeries() {
		return recordType == REGULAR_SERIES || recordType == IRREGULAR_SERIES;
	}

	/** A copy under another pathname. */
	public DssRecord copy(String newPathname) {
		try {
			java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
			java.io.ObjectOutputStream o = new java.io.ObjectOutputStream(b);
			o.writeObject(this);
			o.close();
			DssRecord r = (DssRecord) new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(b.toByteArray())).readObject();
			r.pathname = newPathname;
			return r;
		}
		catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
