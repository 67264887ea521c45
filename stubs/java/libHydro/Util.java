// Stands in for the utility routines of the hydrology library.
package libHydro;

import hec.heclib.util.intContainer;

/**
 * A nonzero return code of this library packs three parts: level * 1000000 + function * 1000 +
 * number. The level is 1 for a note, 2 for a warning and 3 for an error; the function names the
 * routine that failed; the number tells what went wrong in it. Numbers 11 and 12 are a value
 * below and above the range of a table.
 */
public class Util
{
	public static final int NOTE = 1;
	public static final int WARNING = 2;
	public static final int ERROR = 3;

	static final int INTERPOLATE = 1;
	static final int COMPUTE_STORAGE = 2;
	static final int RESAMPLE = 3;
	static final int ROUTE_KINEMATIC_WAVE = 4;
	static final int FREQUENCY_STORM = 5;
	static final int STANDARD_PROJECT_STORM = 6;

	private static final String[] FUNCTIONS = { "", "interpolate", "computeStorage", "resample",
		"routeKinematicWave", "frequencyBasedStorm", "standardProjectStorm" };

	/** Earth's mean radius in miles. */
	private static final double EARTH_RADIUS = 3958.8;

	/** Packs a level, function and number into a return code. */
	static int code(int level, int function, int number)
	{
		return level * 1000000 + function * 1000 + number;
	}

	/** Returns the text of a return code. */
	static String message(int retVal)
	{
		int function = (retVal / 1000) % 1000;
		int number = retVal % 1000;
		switch (number)
		{
		case 1:
			return "the table has fewer than two points";
		case 2:
			return "the table's first column is not in order";
		case 3:
			return "a value is missing";
		case 4:
			return "an argument is out of range";
		case 5:
			return "the computation did not converge";
		case 11:
			return "the value lies below the range of the table";
		case 12:
			return "the value lies above the range of the table";
		default:
			return "error " + number + " in " + functionName(function);
		}
	}

	private static String functionName(int function)
	{
		return function > 0 && function < FUNCTIONS.length ? FUNCTIONS[function] : "unknown";
	}

	/** Splits a return code into the name of its function, its number and its level. */
	public static void getReturnValueInfo(int retVal, StringBuffer function, intContainer number,
		intContainer level)
	{
		int value = Math.abs(retVal);
		function.setLength(0);
		function.append(functionName((value / 1000) % 1000));
		number.value = value % 1000;
		level.value = value / 1000000;
	}

	/** Splits a return code into its message, its number and its level. */
	public static void decodeError(int retVal, StringBuffer message, intContainer number,
		intContainer level)
	{
		int value = Math.abs(retVal);
		message.setLength(0);
		message.append(message(value));
		number.value = value % 1000;
		level.value = value / 1000000;
	}

	/** Same as decodeError. */
	public static void translateError(int retVal, StringBuffer message, intContainer number,
		intContainer level)
	{
		decodeError(retVal, message, number, level);
	}

	/** Same as decodeError. */
	public static void getErrorInfo(int retVal, StringBuffer message, intContainer number,
		intContainer level)
	{
		decodeError(retVal, message, number, level);
	}

	/** Same as decodeError. */
	public static void a(int retVal, StringBuffer message, intContainer number, intContainer level)
	{
		decodeError(retVal, message, number, level);
	}

	/**
	 * Great-circle distance in miles between two points given by latitude and longitude in
	 * radians (haversine formula).
	 */
	public static void computeDistance(double lat1, double lon1, double lat2, double lon2,
		double[] distance)
	{
		double sinLat = Math.sin((lat2 - lat1) / 2.0);
		double sinLon = Math.sin((lon2 - lon1) / 2.0);
		double h = sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLon * sinLon;
		distance[0] = 2.0 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
	}

	/** Same as computeDistance. */
	public static void a(double lat1, double lon1, double lat2, double lon2, double[] distance)
	{
		computeDistance(lat1, lon1, lat2, lon2, distance);
	}

	/**
	 * Fills storage from an elevation-area table, zero at the first elevation, adding for each
	 * step the volume of a frustum: h / 3 * (A1 + A2 + sqrt(A1 * A2)).
	 */
	public static void computeStorage(int n, double[] elevation, double[] area, double[] storage,
		StringBuffer message, int[] status)
	{
		status[0] = 0;
		if (n < 2)
		{
			status[0] = code(ERROR, COMPUTE_STORAGE, 1);
			message.append(message(status[0]));
			return;
		}
		storage[0] = 0.0;
		for (int i = 1; i < n; ++i)
		{
			double h = elevation[i] - elevation[i - 1];
			if (h < 0.0 || area[i] < 0.0 || area[i - 1] < 0.0)
			{
				status[0] = code(ERROR, COMPUTE_STORAGE, 2);
				message.append(message(status[0]));
				return;
			}
			storage[i] = storage[i - 1]
				+ h / 3.0 * (area[i - 1] + area[i] + Math.sqrt(area[i - 1] * area[i]));
		}
	}

	/**
	 * Resamples a series of nIn values at interval inStep onto nOut values at interval outStep,
	 * both starting at the same time, by linear interpolation in time. Times past the last input
	 * keep its value.
	 */
	public static void resample(double inStep, double outStep, int nIn, int nOut, double[] in,
		double[] out)
	{
		for (int j = 0; j < nOut; ++j)
		{
			double position = j * outStep / inStep;
			int i = (int) Math.floor(position);
			if (i >= nIn - 1)
			{
				out[j] = in[nIn - 1];
			}
			else
			{
				double fraction = position - i;
				out[j] = in[i] + fraction * (in[i + 1] - in[i]);
			}
		}
	}
}
