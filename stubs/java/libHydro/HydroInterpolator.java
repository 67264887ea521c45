// Stands in for the table interpolation routines of the hydrology library.
package libHydro;

import hec.heclib.util.doubleContainer;

/**
 * Looks up y for x in a table of n (x, y) pairs whose x values are in ascending or descending
 * order. A missing x (-Float.MAX_VALUE) gives a missing y and no error. An x outside the table
 * gives the y at the nearer end of the table with a warning, number 11 below and 12 above the
 * range. A status of zero means success; otherwise it holds a return code that Util decodes.
 */
public class HydroInterpolator
{
	static final double MISSING = -Float.MAX_VALUE;

	/** Linear interpolation. */
	public static void interpolate(int n, double[] x, double[] y, double value,
		doubleContainer result, StringBuffer message, int[] status)
	{
		status[0] = lookup(n, x, y, value, false, result);
		if (status[0] != 0)
		{
			message.append(Util.message(status[0]));
		}
	}

	/** Same as interpolate. */
	public static void interpolateValue(int n, double[] x, double[] y, double value,
		doubleContainer result, StringBuffer message, int[] status)
	{
		interpolate(n, x, y, value, result, message, status);
	}

	/**
	 * Interpolation on logarithms of x and y, as for a rating curve (y = a * x^b between two
	 * points). Segments where a value is not positive are interpolated linearly.
	 */
	public static void interpolateNonlinear(int n, double[] x, double[] y, double value,
		doubleContainer result, StringBuffer message, int[] status)
	{
		status[0] = lookup(n, x, y, value, true, result);
		if (status[0] != 0)
		{
			message.append(Util.message(status[0]));
		}
	}

	/**
	 * Linear interpolation of m values. The status holds the first nonzero code met; every value
	 * is still computed.
	 */
	public static void interpolateArray(int n, double[] x, double[] y, int m, double[] values,
		double[] results, StringBuffer message, int[] status)
	{
		status[0] = 0;
		doubleContainer result = new doubleContainer();
		for (int i = 0; i < m; ++i)
		{
			int code = lookup(n, x, y, values[i], false, result);
			results[i] = result.value;
			if (code != 0 && status[0] == 0)
			{
				status[0] = code;
			}
		}
		if (status[0] != 0)
		{
			message.append(Util.message(status[0]));
		}
	}

	private static int lookup(int n, double[] x, double[] y, double value, boolean logarithmic,
		doubleContainer result)
	{
		result.value = MISSING;
		if (n < 1)
		{
			return Util.code(Util.ERROR, Util.INTERPOLATE, 1);
		}
		if (value == MISSING)
		{
			return 0;
		}
		if (n == 1)
		{
			result.value = y[0];
			return value == x[0] ? 0 : Util.code(Util.WARNING, Util.INTERPOLATE,
				value < x[0] ? 11 : 12);
		}
		double sign = x[n - 1] >= x[0] ? 1.0 : -1.0;
		for (int i = 1; i < n; ++i)
		{
			if (sign * (x[i] - x[i - 1]) < 0.0)
			{
				return Util.code(Util.ERROR, Util.INTERPOLATE, 2);
			}
		}
		if (sign * (value - x[0]) < 0.0)
		{
			result.value = y[0];
			return Util.code(Util.WARNING, Util.INTERPOLATE, 11);
		}
		if (sign * (value - x[n - 1]) > 0.0)
		{
			result.value = y[n - 1];
			return Util.code(Util.WARNING, Util.INTERPOLATE, 12);
		}
		int i = 1;
		while (i < n - 1 && sign * (value - x[i]) > 0.0)
		{
			++i;
		}
		double x0 = x[i - 1];
		double x1 = x[i];
		double y0 = y[i - 1];
		double y1 = y[i];
		if (x1 == x0)
		{
			result.value = y1;
		}
		else if (logarithmic && x0 > 0.0 && x1 > 0.0 && y0 > 0.0 && y1 > 0.0 && value > 0.0)
		{
			double fraction = Math.log(value / x0) / Math.log(x1 / x0);
			result.value = y0 * Math.exp(fraction * Math.log(y1 / y0));
		}
		else
		{
			result.value = y0 + (value - x0) / (x1 - x0) * (y1 - y0);
		}
		return 0;
	}
}
