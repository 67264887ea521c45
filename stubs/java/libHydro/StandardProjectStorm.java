// Stands in for the standard project storm routine of the hydrology library.
package libHydro;

import hec.heclib.util.intContainer;

/**
 * Builds a 96-hour standard project storm from the index precipitation (the 96-hour depth over 200
 * square miles), the transposition coefficient and the storm area in square kilometres. A simplified
 * layout of the criteria:
 * <ul>
 * <li>The 96-hour depth is index * transposition * (200 / area)^0.05, area in square miles, so a
 * smaller storm is deeper.</li>
 * <li>The days take 10, 15, 60 and 15 percent of it; the third is the day of the largest
 * 24 hours. Its four 6-hour periods take 15, 25, 50 and 10 percent of the day; the other days are
 * even.</li>
 * <li>Within a 6-hour period the depth is even. With the Southwestern Division option the largest
 * 6 hours take hourly shares of 6, 10, 14, 35, 20 and 15 percent.</li>
 * </ul>
 * The storm is laid out hour by hour, accumulated, and differenced at the time interval.
 */
public class StandardProjectStorm
{
	private static final double[] DAYS = { 0.10, 0.15, 0.60, 0.15 };
	private static final double[] PEAK_DAY = { 0.15, 0.25, 0.50, 0.10 };
	private static final double[] PEAK_HOURS = { 0.06, 0.10, 0.14, 0.35, 0.20, 0.15 };

	/**
	 * @param interval minutes per value
	 * @param index index precipitation
	 * @param transposition transposition coefficient
	 * @param area storm area, square kilometres
	 * @param southwest whether the largest 6 hours get the hourly shares above
	 * @param capacity length of values; values[0] is not used
	 * @param end one more than the number of values filled
	 * @param values the incremental depths from index 1 on
	 * @return 0, or a return code that Util decodes
	 */
	public static int a(int interval, double index, double transposition, double area,
		boolean southwest, int capacity, intContainer end, double[] values, StringBuffer message)
	{
		end.value = 1;
		if (interval <= 0 || area <= 0.0 || index < 0.0 || transposition < 0.0)
		{
			int code = Util.code(Util.ERROR, Util.STANDARD_PROJECT_STORM, 4);
			message.append(Util.message(code));
			return code;
		}
		double total = index * transposition * Math.pow(200.0 * 2.589988110336 / area, 0.05);

		double[] mass = new double[97];
		for (int hour = 0; hour < 96; ++hour)
		{
			int day = hour / 24;
			int period = (hour % 24) / 6;
			double depth = total * DAYS[day] / 24.0;
			if (day == 2)
			{
				double sixHours = total * DAYS[day] * PEAK_DAY[period];
				depth = sixHours / 6.0;
				if (southwest && period == 2)
				{
					depth = sixHours * PEAK_HOURS[hour % 6];
				}
			}
			mass[hour + 1] = mass[hour] + depth;
		}

		int count = Math.min(capacity - 1, (96 * 60 + interval - 1) / interval);
		double previous = 0.0;
		for (int i = 1; i <= count; ++i)
		{
			double hours = Math.min(96.0, i * interval / 60.0);
			int h = (int) Math.floor(hours);
			double cumulative = h >= 96 ? mass[96] : mass[h] + (hours - h) * (mass[h + 1] - mass[h]);
			values[i] = cumulative - previous;
			previous = cumulative;
		}
		end.value = count + 1;
		return 0;
	}
}
