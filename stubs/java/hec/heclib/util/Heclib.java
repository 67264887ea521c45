// Stand-in for an outside data library: shared constants and helpers.
package hec.heclib.util;

import hec.heclib.dss.HecTimeSeriesBase;

public class Heclib
{
	/** The marker for a missing value. */
	public static final double UNDEFINED_DOUBLE = -3.4028234663852886E38;
	public static final float UNDEFINED_FLOAT = -3.4028234663852886E38f;
	public static final int UNDEFINED_INT = Integer.MIN_VALUE;

	private static final java.util.Map<String, String> SETTINGS = new java.util.HashMap<String, String>();

	public static boolean isUndefined(double v) {
		return v == UNDEFINED_DOUBLE || Double.isNaN(v);
	}

	/** Keeps a library setting (key, text, number); returns 0. */
	public static int zset(String key, String text, int number) {
		SETTINGS.put(key.toUpperCase(), text + ":" + number);
		return 0;
	}

	/** The E part for an interval in minutes; status[0] is 0, or -1 when there is none. */
	public static String getEPartFromInterval(int minutes, int[] status) {
		String e = HecTimeSeriesBase.getEPartFromInterval(minutes);
		if (status != null && status.length > 0)
			status[0] = e.length() > 0 ? 0 : -1;
		return e;
	}
}
