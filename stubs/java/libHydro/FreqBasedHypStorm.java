// Stands in for the frequency-based hypothetical storm routine of the hydrology library.
package libHydro;

import hec.heclib.util.intContainer;

import java.util.Arrays;

/**
 * Builds a hypothetical storm from point depths of one exceedance frequency for the standard
 * durations 5, 15 and 60 minutes, 2, 3, 6 and 12 hours, 1, 2, 4, 7 and 10 days. Depths are in
 * millimetres and the storm area in square kilometres. The steps:
 * <ol>
 * <li>With a return period of 2, 5 or 10 years, partial-duration depths become annual-series
 * depths by the factors 0.88, 0.96 and 0.99.</li>
 * <li>Each point depth becomes an areal depth by the reduction factor of the storm area and the
 * duration, ARF = 1 - exp(-1.1 t^0.25) + exp(-1.1 t^0.25 - 0.01 A), t in hours and A in square
 * miles (a fit of the Weather Bureau's depth-area curves).</li>
 * <li>The cumulative depth at each multiple of the time interval is interpolated between the
 * durations on logarithms of duration and depth, and differenced into increments.</li>
 * <li>The largest increment is placed at the peak position (a percent of the storm's duration),
 * and the others in decreasing order alternately after and before it.</li>
 * </ol>
 * Durations shorter than the storm's intensity duration have no depth (missing or not positive);
 * the curve starts at the first duration given. The result holds 0 at the first point and one
 * increment per interval after it.
 */
public class FreqBasedHypStorm
{
	private static final double[] DURATIONS = { 5, 15, 60, 120, 180, 360, 720, 1440, 2880, 5760,
		10080, 14400 };
	private static final double SQUARE_KM_PER_SQUARE_MILE = 2.589988110336;

	/**
	 * @param interval minutes per point
	 * @param returnPeriod years, or 0 to keep the depths as given
	 * @param area storm area, square kilometres
	 * @param count number of depths given
	 * @param depths depths for the first count durations, millimetres
	 * @param peakPercent position of the peak, percent of the storm's duration
	 * @param points number of points wanted in values
	 * @param filled number of points filled
	 * @param values the incremental depths
	 * @return 0, or a return code that Util decodes
	 */
	public static int a(int interval, int returnPeriod, double area, int count, double[] depths,
		int peakPercent, int points, intContainer filled, double[] values, StringBuffer message)
	{
		filled.value = 0;
		int n = Math.min(count, DURATIONS.length);
		if (interval <= 0 || points < 2 || n < 1)
		{
			int code = Util.code(Util.ERROR, Util.FREQUENCY_STORM, 4);
			message.append(Util.message(code));
			return code;
		}
		double annual = 1.0;
		if (returnPeriod == 2)
		{
			annual = 0.88;
		}
		else if (returnPeriod == 5)
		{
			annual = 0.96;
		}
		else if (returnPeriod == 10)
		{
			annual = 0.99;
		}
		double squareMiles = Math.max(0.0, area) / SQUARE_KM_PER_SQUARE_MILE;
		int first = 0;
		while (first < n - 1 && (depths[first] == HydroInterpolator.MISSING || depths[first] <= 0.0))
		{
			++first;
		}
		double[] logDuration = new double[n - first];
		double[] logDepth = new double[n - first];
		for (int i = first; i < n; ++i)
		{
			if (depths[i] == HydroInterpolator.MISSING || depths[i] <= 0.0
				|| (i > first && depths[i] < depths[i - 1]))
			{
				int code = Util.code(Util.ERROR, Util.FREQUENCY_STORM, 3);
				message.append(Util.message(code));
				return code;
			}
			double e = Math.exp(-1.1 * Math.pow(DURATIONS[i] / 60.0, 0.25));
			double reduction = 1.0 - e + e * Math.exp(-0.01 * squareMiles);
			logDuration[i - first] = Math.log(DURATIONS[i]);
			logDepth[i - first] = Math.log(depths[i] * annual * reduction);
		}

		int steps = points - 1;
		double[] increments = new double[steps];
		double previous = 0.0;
		for (int j = 0; j < steps; ++j)
		{
			double total = cumulative(n - first, logDuration, logDepth, (j + 1) * (double) interval);
			increments[j] = Math.max(0.0, total - previous);
			previous = Math.max(previous, total);
		}
		Arrays.sort(increments);

		int peak = (int) Math.round(peakPercent / 100.0 * steps) - 1;
		peak = Math.max(0, Math.min(steps - 1, peak));
		int after = peak + 1;
		int before = peak - 1;
		values[0] = 0.0;
		values[1 + peak] = increments[steps - 1];
		boolean placeAfter = true;
		for (int k = steps - 2; k >= 0; --k)
		{
			if ((placeAfter && after < steps) || before < 0)
			{
				values[1 + after++] = increments[k];
			}
			else
			{
				values[1 + before--] = increments[k];
			}
			placeAfter = !placeAfter;
		}
		filled.value = points;
		return 0;
	}

	/** Cumulative depth at time t, log-log interpolated and extended from the end segments. */
	private static double cumulative(int n, double[] logDuration, double[] logDepth, double t)
	{
		if (n == 1)
		{
			return Math.exp(logDepth[0]) * t / Math.exp(logDuration[0]);
		}
		double logT = Math.log(t);
		int i = 1;
		while (i < n - 1 && logT > logDuration[i])
		{
			++i;
		}
		double slope = (logDepth[i] - logDepth[i - 1]) / (logDuration[i] - logDuration[i - 1]);
		if (logT > logDuration[n - 1])
		{
			// Past the longest duration given, the depth stays at its last value.
			return Math.exp(logDepth[n - 1]);
		}
		return Math.exp(logDepth[i - 1] + slope * (logT - logDuration[i - 1]));
	}
}
