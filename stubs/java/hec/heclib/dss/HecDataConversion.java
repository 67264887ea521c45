// Stand-in for an outside data library: unit systems and unit conversion.
package hec.heclib.dss;

import hec.heclib.util.Heclib;
import hec.heclib.util.stringContainer;
import hec.io.TimeSeriesContainer;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Unit system 1 is English, 2 is SI and 0 unknown. Unit codes are 1xx for an English unit and
 * 2xx for its SI counterpart.
 */
public class HecDataConversion
{
	/** English name, SI name, size of the English unit in SI units. */
	private static final Object[][] PAIRS = {
		{ "IN", "MM", 25.4 }, { "FT", "M", 0.3048 / 1.0 }, { "MI", "KM", 1.609344 },
		{ "CFS", "M3/S", 0.028316846592 }, { "AC-FT", "1000 M3", 1.23348183754752 },
		{ "ACRE", "THOU M2", 4.0468564224 }, { "ACRE", "HA", 0.40468564224 },
		{ "MI2", "KM2", 2.589988110336 }, { "FT2", "M2", 0.09290304 }, { "FT3", "M3", 0.028316846592 },
		{ "FT/S", "M/S", 0.3048 }, { "MPH", "KPH", 1.609344 }, { "MPH", "M/S", 0.44704 },
		{ "IN/HR", "MM/HR", 25.4 }, { "IN/DAY", "MM/DAY", 25.4 }, { "IN/IN", "MM/MM", 1.0 },
		{ "FT3/FT3", "M3/M3", 1.0 }, { "LB", "KG", 0.45359237 }, { "TONS", "TONNES", 0.90718474 },
		{ "TON", "TONNE", 0.90718474 }, { "LB/FT3", "KG/M3", 16.018463373960138 },
		{ "BTU/FT2", "J/M2", 11356.526682221133 }, { "LANG/MIN", "WATT/M2", 697.3333333333334 },
		{ "LANG/DAY", "WATT/M2", 0.48425925925925924 }, { "LANG/MIN", "W/M2", 697.3333333333334 }, { "IN HG", "KPA", 3.386389 },
		{ "DEGF-DAY", "DEGC-DAY", 5.0 / 9.0 }, { "DEGF-D", "DEGC-D", 5.0 / 9.0 },
		{ "IN/DEGF-DAY", "MM/DEGC-DAY", 45.72 }, { "DEG F", "DEG C", 0.0 }, { "F", "C", 0.0 }, { "MG/L", "MG/L", 1.0 } };

	/**
	 * Size of each coded unit in SI units; codes 130 and 230 are temperatures, 161 and 261 degree-days
	 * (F and C), 180 and 280 pressures (IN HG and KPA). The wind speed codes
	 * that the gages convert by (190 kph, 191 m/s, 290 mph, 291 ft/s) hold how many of the unit
	 * make 1 m/s, so the same ratio converts them from the first code to the second. The reservoir
	 * tables convert acres (211) to m2 (110), acre-feet (222) to m3 (120) and 1000 m3 (122) to
	 * acre-feet, so those codes are sized to give these ratios, the others between them kept.
	 */
	private static final Map<Integer, Double> CODES = new HashMap<Integer, Double>();
	static {
		double[][] c = { { 100, 0.3048 }, { 200, 1 }, { 101, 0.0254 }, { 201, 0.001 }, { 103, 1609.344 },
			{ 203, 1000 }, { 110, 40468564.224 }, { 210, 435600000 }, { 111, 4046.8564224 }, { 211, 10000 },
			{ 112, 2589988.110336 }, { 212, 1e6 }, { 120, 0.028316846592 }, { 220, 1 },
			{ 121, 1233.48183754752 }, { 221, 1000 }, { 122, 0.028316846592e-3 }, { 222, 1 / 43560.0 },
			{ 161, 5.0 / 9.0 }, { 261, 1 }, { 180, 3.386389 }, { 280, 1 }, { 170, 0.45359237 }, { 270, 1 }, { 171, 907.18474 },
			{ 271, 1000 }, { 130, 1 }, { 230, 1 }, { 150, 697.3333333333334 }, { 250, 1 }, { 190, 3.6 }, { 191, 1 }, { 290, 1 / 0.44704 },
			{ 291, 1 / 0.3048 } };
		for (double[] p : c)
			CODES.put((int) p[0], p[1]);
	}

	private static String norm(String units) {
		return units == null ? "" : units.trim().toUpperCase(Locale.ROOT).replaceAll("\\s+", " ");
	}

	/** 1 for English units, 2 for SI units, 0 if the name is not known. */
	public static int getUnitSystem(String units) {
		String u = norm(units);
		for (Object[] p : PAIRS) {
			if (p[0].equals(u))
				return 1;
			if (p[1].equals(u))
				return 2;
		}
		return 0;
	}

	/** Multiplying a value in unit code to gives its size in unit code from. */
	public static double conversionFactor(int from, int to) {
		Double f = CODES.get(from);
		Double t = CODES.get(to);
		if (f == null || t == null)
			return 1.0;
		if (from % 100 == 30 && to % 100 == 30)
			return from == to ? 1.0 : (from < to ? 1.8 : 5.0 / 9.0);
		return t / f;
	}

	/** Converts the first n values to unit code to from unit code from, in place. */
	public static void convertDoubleUnits(double[] values, int n, int to, int from) {
		if (values == null || from == to)
			return;
		boolean temperature = from % 100 == 30 && to % 100 == 30;
		double factor = conversionFactor(to, from);
		for (int i = 0; i < n && i < values.length; i++) {
			if (Heclib.isUndefined(values[i]))
				continue;
			if (temperature)
				values[i] = from < to ? (values[i] - 32.0) / 1.8 : values[i] * 1.8 + 32.0;
			else
				values[i] *= factor;
		}
	}

	/**
	 * Converts the first n values from one unit system to the other; units names their unit and
	 * is set to the new unit. Returns 0, or -1 if the unit has no counterpart.
	 */
	public static int convertUnits(double[] values, int n, int fromSystem, int toSystem, stringContainer units) {
		if (fromSystem == toSystem)
			return 0;
		String u = norm(units.string);
		for (Object[] p : PAIRS) {
			int side = p[0].equals(u) ? 1 : (p[1].equals(u) ? 2 : 0);
			if (side == 0 || side != fromSystem || (toSystem != 1 && toSystem != 2))
				continue;
			double size = (Double) p[2];
			boolean temperature = size == 0.0;
			for (int i = 0; values != null && i < n && i < values.length; i++) {
				if (Heclib.isUndefined(values[i]))
					continue;
				if (temperature)
					values[i] = side == 1 ? (values[i] - 32.0) / 1.8 : values[i] * 1.8 + 32.0;
				else
					values[i] = side == 1 ? values[i] * size : values[i] / size;
			}
			units.string = (String) p[side == 1 ? 1 : 0];
			return 0;
		}
		return -1;
	}

	/** Converts the series' values and units to the unit system; returns 0, or -1 if it cannot. */
	public static int convertUnits(TimeSeriesContainer tsc, int toSystem) {
		int from = getUnitSystem(tsc.units);
		if (from == 0)
			return -1;
		stringContainer u = new stringContainer(tsc.units);
		int status = convertUnits(tsc.values, tsc.numberValues, from, toSystem, u);
		tsc.units = u.string;
		return status;
	}
}
