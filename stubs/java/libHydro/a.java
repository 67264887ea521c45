// Stands in for the short-named table lookups of the hydrology library.
package libHydro;

import hec.heclib.util.doubleContainer;

/**
 * Short names of the table lookups in HydroInterpolator: a looks up one value or an array of
 * values, b looks up one value; both interpolate linearly.
 */
public class a
{
	public static void a(int n, double[] x, double[] y, double value, doubleContainer result,
		StringBuffer message, int[] status)
	{
		HydroInterpolator.interpolate(n, x, y, value, result, message, status);
	}

	public static void a(int n, double[] x, double[] y, int m, double[] values, double[] results,
		StringBuffer message, int[] status)
	{
		HydroInterpolator.interpolateArray(n, x, y, m, values, results, message, status);
	}

	public static void b(int n, double[] x, double[] y, double value, doubleContainer result,
		StringBuffer message, int[] status)
	{
		HydroInterpolator.interpolate(n, x, y, value, result, message, status);
	}
}
