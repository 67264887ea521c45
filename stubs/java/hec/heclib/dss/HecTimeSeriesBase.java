// Stand-in for an outside data library: interval names of time-series records.
package hec.heclib.dss;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HecTimeSeriesBase extends HecDataManager
{
	private static final int MONTH = 43200;
	private static final int YEAR = 525600;

	/** The E part for an interval in minutes, such as 15MIN, 1HOUR, 1DAY; empty if not positive. */
	public static String getEPartFromInterval(int minutes) {
		if (minutes <= 0)
			return "";
		if (minutes == YEAR)
			return "1YEAR";
		if (minutes == MONTH)
			return "1MON";
		if (minutes == 10080)
			return "1WEEK";
		if (minutes % 1440 == 0)
			return (minutes / 1440) + "DAY";
		if (minutes % 60 == 0)
			return (minutes / 60) + "HOUR";
		return minutes + "MIN";
	}

	/** Minutes of an E part such as 15MIN or 1HOUR; 0 for an irregular or unknown one. */
	public static int getIntervalFromEPart(String ePart) {
		if (ePart == null)
			return 0;
		Matcher m = Pattern.compile("(\\d+)\\s*([A-Z]+)").matcher(ePart.trim().toUpperCase(Locale.ROOT));
		if (!m.matches())
			return 0;
		int n = Integer.parseInt(m.group(1));
		String u = m.group(2);
		if (u.startsWith("MIN"))
			return n;
		if (u.startsWith("HOUR"))
			return n * 60;
		if (u.startsWith("DAY"))
			return n * 1440;
		if (u.startsWith("WEEK"))
			return n * 10080;
		if (u.startsWith("MON"))
			return n * MONTH;
		if (u.startsWith("YEAR"))
			return n * YEAR;
		return 0;
	}
}
