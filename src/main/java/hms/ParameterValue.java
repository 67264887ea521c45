/*
 * Holds one model parameter as an HecDouble value together with its legal range, stored precision,
 * dimension and metric and English unit labels, all drawn from a static table keyed by parameter
 * type. configure looks a type up with tableIndex and copies that row's range, precision, units
 * and dimension into the instance. checkStatus and clampToRange then compare the value, taken in
 * SI form, against the metric range. Text comes in through parseValue under one of three parse
 * modes and goes out through format under one of three display modes, and every instance shares
 * the static locale symbols used by both. getValueInSystem converts between unit systems, using
 * built-in factors or an injected converter for OTHER_DIMENSION types, while the arithmetic
 * helpers change the value in place and the static sum, difference and scaled forms work on a
 * copy.
 */
package hms;

import hec.heclib.util.HecDouble;

import hms.model.ParameterType;
import hms.model.UndefinedParameter;
import hms.model.data.DataUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Holds a parameter value together with its parameter type, legal range, precision and units.
 * 
 * <p>
 * Values can be set from and formatted to strings, either with the current locale symbols, with US symbols
 * or with plain <code>Double</code> parsing and formatting.
 * </p>
 */

public class ParameterValue extends ParameterValue2 {	

	//-- ivars --//
	private Constants paramType;
	/**
	 * Parameter type this value belongs to; configure always resets it to UNDEFINED, and in this
	 * class it is only copied and used in the conversion error message.
	 */
	private ParameterType model;
	/**
	 * Lower bound in metric units, as taken from the spec table; checkStatus and clampToRange
	 * compare it against the SI value, not the value held in the current system.
	 */
	private double minimum;
	/**
	 * Upper bound in metric units; withMaximum hands it to setValueInSystem as a system 2 value.
	 */
	private double maximum;
	/**
	 * Stored precision from the spec row, kept apart from the HecDouble's own precision;
	 * setPrecision changes only the latter, while withMaximum and withMinimum apply this one to
	 * their clones.
	 */
	private int precision;
	/**
	 * Null by default; getValueInSystem consults it only for OTHER_DIMENSION types that have no
	 * built-in factor, and copyFrom hands the same object to copies.
	 */
	private Parameterized converter = null;	
	// 0 = plain Double parsing, 1 = locale format, 2 = exact string
	private int parseMode = 1;
	// 0 = plain Double formatting, 1 = locale format, 2 = US format
	private int displayMode = 1;
	/**
	 * Kept within 0..7 by setDisplayPrecision; precisions outside that range, such as -2 for
	 * exponent input, leave the previous display precision in place.
	 */
	private int displayPrecision;
	/**
	 * Fixed US symbols, used by format mode 2 regardless of the current locale.
	 */
	private static DecimalFormatSymbols usSymbols = new DecimalFormatSymbols(Locale.US);
	/**
	 * Static, so every instance shares it; setDecimalSeparator and setLocaleSymbols change parsing
	 * and formatting for all values at once, including the static formatValue and parseNumber.
	 */
	private static DecimalFormatSymbols localSymbols = new DecimalFormatSymbols(DataUtil.getLocale());
	/**
	 * Label for the metric system (system 2), returned by getUnits and also for non-dimensional
	 * types in any other system.
	 */
	private String metricUnit;
	/**
	 * Label for the English system (system 1).
	 */
	private String englishUnit;
	
	/**
	 * Each row holds the type, minimum and maximum in metric units, stored precision, dimension,
	 * metric label and English label. Row order matters because tableIndex and lookupUnit stop at
	 * the first match, and tableIndex falls back to index 0. GENERIC must therefore stay first: an
	 * unmatched type gets the range -1E06..1E08, precision 4, NON_DIMENSIONAL and empty unit
	 * labels.
	 */
	public static final ParameterSpec[] paramSpecs = 
	{
		new ParameterSpec(Constants.GENERIC, -1E06, 1E08, 4, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.AREA, 1e-07, 1E08, 2, DimensionType.AREA_LARGE, "KM2", "MI2"),
		new ParameterSpec(Constants.AREA_MAXIMUM, 0.0, 600000.0, 2, DimensionType.AREA_LARGE, "KM2", "MI2"),
		new ParameterSpec(Constants.PERCENT_IMPERVIOUS, 0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%"),
		new ParameterSpec(Constants.INITIAL_LOSS, 0.0, 1500.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"),
		new ParameterSpec(Constants.PERCENT_IMPERVIOUS_SECONDARY, 0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%"),
		new ParameterSpec(Constants.INITIAL_LOSS_SECONDARY, 0.0, 1500.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"),
		new ParameterSpec(Constants.CONSTANT_LOSS_RATE, 0.01, 250.0, 4, DimensionType.LENGTH_SHORT, "MM/HR", "IN/HR"),
		new ParameterSpec(Constants.MOISTURE_INITIAL, 0.001, 0.5, 4, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.MOISTURE_SATURATED, 0.001, 0.5, 4, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.MOISTURE_RESIDUAL, 0.001, 0.5, 4, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.WETTING_FRONT_SUCTION, 0.001, 1000.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"),
		new ParameterSpec(Constants.SOIL_RATIO, 0.001, 0.999, 4, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.TEMPERATURE_LOWER_LIMIT, -1000.0, -200.0, 2, DimensionType.TEMPERATURE, "C", "F"),
		new ParameterSpec(Constants.DEFICIT_MAXIMUM, 0.0, 1000.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"),
		new ParameterSpec(Constants.DEFICIT_INITIAL, 0.0, 1000.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"),
		new ParameterSpec(Constants.LOSS_EXPONENT, 0.1, 5.0, 4, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.RECOVERY_RATE_DAILY, 0.01, 7200.0, 4, DimensionType.LENGTH_SHORT, "MM/DAY", "IN/DAY"),
		new ParameterSpec(Constants.DEPTH_ADJUSTMENT, -500.0, 500.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"),
		new ParameterSpec(Constants.ADJUSTMENT_FACTOR, 0.0, 10.0, 4, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.LOSS_RATE_HOURLY, 0.0, 300.0, 4, DimensionType.LENGTH_SHORT, "MM/HR", "IN/HR"),
		new ParameterSpec(Constants.LOSS_DEPTH, 0.0, 300.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"),
		new ParameterSpec(Constants.RUNOFF_FRACTION, 0.0, 1.0, 2, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.RATE_EXPONENT, 0.95, 3.0, 3, DimensionType.OTHER_DIMENSION, "", ""),
		new ParameterSpec(Constants.RATE_COEFFICIENT, 0.0, 100.0, 3, DimensionType.OTHER_DIMENSION, "(MM/HR)^(1-x)", "(IN/HR)^(1-x)"),
		new ParameterSpec(Constants.INFILTRATION_RATE, 0.01, 250.0, 4, DimensionType.LENGTH_SHORT, "MM/HR", "IN/HR"),
		new ParameterSpec(Constants.INFILTRATION_FRACTION, 0.0, 1.0, 4, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.SOIL_DEPTH, 1.0, 4000.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"),
		new ParameterSpec(Constants.STORAGE_DEPTH, 0.0, 1000.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"),
		new ParameterSpec(Constants.MOISTURE_DEFICIT, 0.001, 0.5, 4, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.MOISTURE_CAPACITY, 0.001, 0.5, 4, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.SURFACE_STORAGE, 0.0, 500.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"),
		new ParameterSpec(Constants.SURFACE_RATE, 0.0, 300.0, 4, DimensionType.LENGTH_SHORT, "MM/HR", "IN/HR"),
		new ParameterSpec(Constants.CURVE_NUMBER, 1.0, 99.0, 2, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.INITIAL_ABSTRACTION, 0.0, 500.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"),
		new ParameterSpec(Constants.ABSTRACTION_RATIO, 0.0, 1.0, 4, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.RECOVERY_FACTOR, 0.0, 10.0, 4, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.DEFICIT_MAXIMUM_FACTOR, 0.01, 100.0, 4, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.DEFICIT_INITIAL_FACTOR, 0.01, 100.0, 4, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.LOSS_RATE_FACTOR, 0.01, 100.0, 4, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.RECOVERY_RATE_FACTOR, 0.01, 100.0, 4, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.SMA_SOIL_PERCENT, 0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%"),
		new ParameterSpec(Constants.SMA_GROUNDWATER_UPPER_PERCENT, 0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%"),
		new ParameterSpec(Constants.SMA_GROUNDWATER_LOWER_PERCENT, 0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%"),
		new ParameterSpec(Constants.SMA_SOIL_STORAGE, 0.0, 1500.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"),
		new ParameterSpec(Constants.SMA_TENSION_STORAGE, 0.0, 1500.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"),
		new ParameterSpec(Constants.SMA_GROUNDWATER_UPPER_STORAGE, 0.0, 1500.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"),
		new ParameterSpec(Constants.SMA_GROUNDWATER_LOWER_STORAGE, 0.0, 1500.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"),
		new ParameterSpec(Constants.SMA_MAX_INFILTRATION, 0.0, 500.0, 4, DimensionType.LENGTH_SHORT, "MM/HR", "IN/HR"),
		new ParameterSpec(Constants.SMA_SOIL_PERCOLATION, 0.0, 500.0, 4, DimensionType.LENGTH_SHORT, "MM/HR", "IN/HR"),
		new ParameterSpec(Constants.SMA_GROUNDWATER_UPPER_PERCOLATION, 0.0, 500.0, 4, DimensionType.LENGTH_SHORT, "MM/HR", "IN/HR"),
		new ParameterSpec(Constants.SMA_GROUNDWATER_LOWER_PERCOLATION, 0.0, 500.0, 4, DimensionType.LENGTH_SHORT, "MM/HR", "IN/HR"),
		new ParameterSpec(Constants.SMA_GROUNDWATER_UPPER_COEFFICIENT, 0.0, 10000.0, 4, DimensionType.NON_DIMENSIONAL, "HR", "HR"),
		new ParameterSpec(Constants.SMA_GROUNDWATER_LOWER_COEFFICIENT, 0.0, 10000.0, 4, DimensionType.NON_DIMENSIONAL, "HR", "HR"),
		new ParameterSpec(Constants.SMA_DEEP_STORAGE, 0.0, 1500.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"),
		new ParameterSpec(Constants.SMA_DEEP_PERCOLATION, 0.0, 500.0, 4, DimensionType.LENGTH_SHORT, "MM/HR", "IN/HR"),
		new ParameterSpec(Constants.STORAGE_COEFFICIENT, 0.0, 10000.0, 4, DimensionType.NON_DIMENSIONAL, "HR", "HR"),
		new ParameterSpec(Constants.LAG_TIME, 0.01666667, 1000.0, 4, DimensionType.NON_DIMENSIONAL, "HR", "HR"),
		new ParameterSpec(Constants.TIME_OF_CONCENTRATION, 0.01666667, 1000.0, 4, DimensionType.NON_DIMENSIONAL, "HR", "HR"),
		new ParameterSpec(Constants.PEAKING_TIME, 0.1, 500.0, 4, DimensionType.NON_DIMENSIONAL, "HR", "HR"),
		new ParameterSpec(Constants.PEAKING_COEFFICIENT, 0.1, 1.0, 4, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.CENTROID_LENGTH, 0.01, 100.0, 2, DimensionType.LENGTH_LONG, "KM", "MI"),
		new ParameterSpec(Constants.WATERCOURSE_LENGTH, 0.01, 100.0, 2, DimensionType.LENGTH_LONG, "KM", "MI"),
		new ParameterSpec(Constants.WATERCOURSE_SLOPE, 0.1, 200.0, 4, DimensionType.OTHER_DIMENSION, "M/KM", "FT/MI"),
		new ParameterSpec(Constants.PERCENT_URBAN, 0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%"),
		new ParameterSpec(Constants.PERCENT_FOREST, 0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%"),
		new ParameterSpec(Constants.PERCENT_OPEN, 0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%"),
		new ParameterSpec(Constants.RECESSION_TIME, 0.01, 500.0, 4, DimensionType.NON_DIMENSIONAL, "HR", "HR"),
		new ParameterSpec(Constants.DURATION_MINUTES, 0.1, 30000.0, 4, DimensionType.NON_DIMENSIONAL, "MIN", "MIN"),
		new ParameterSpec(Constants.RECESSION_RATIO, 1e-05, 1.0, 4, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.INITIAL_FLOW, 0.0, 100000.0, 4, DimensionType.VOLUME_SMALL, "M3/S", "CFS"),
		new ParameterSpec(Constants.INITIAL_FLOW_PER_AREA, 0.0, 500.0, 4, DimensionType.VOLUME_PER_AREA, "M3/S /KM2", "CFS/MI2"),
		new ParameterSpec(Constants.THRESHOLD_FLOW, 0.0, 100000.0, 4, DimensionType.VOLUME_SMALL, "M3/S", "CFS"),
		new ParameterSpec(Constants.THRESHOLD_RATIO, 0.0, 1.0, 4, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.FLOW, 0.0, 100000.0, 4, DimensionType.VOLUME_SMALL, "M3/S", "CFS"),
		new ParameterSpec(Constants.MONTHLY_RATE, 0.0, 100000.0, 4, DimensionType.VOLUME_SMALL, "M3/S", "CFS"),
		new ParameterSpec(Constants.MONTHLY_LIMIT, 0.0, 100000.0, 4, DimensionType.VOLUME_SMALL, "M3/S", "CFS"),
		new ParameterSpec(Constants.EROSION_FLOW_RATE_THRESHOLD, 0.0, 100000.0, 4, DimensionType.VOLUME_SMALL, "M3/S", "CFS"),
		new ParameterSpec(Constants.REACH_LENGTH, 0.01, 50000.0, 0, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.LOSS_RATE, 0.01, 250.0, 4, DimensionType.LENGTH_SHORT, "MM/HR", "IN/HR"),
		new ParameterSpec(Constants.ROUTING_COEFFICIENT, 0.001, 1.0, 2, DimensionType.NON_DIMENSIONAL, "", ""),
		// duplicate entry; tableIndex() returns the first match
		new ParameterSpec(Constants.STORAGE_COEFFICIENT, 0.0, 10000.0, 4, DimensionType.NON_DIMENSIONAL, "HR", "HR"),
		new ParameterSpec(Constants.BASE_FLOW, 0.0, 100000.0, 4, DimensionType.VOLUME_SMALL, "M3/S", "CFS"),
		new ParameterSpec(Constants.BASE_FLOW_PER_AREA, 0.0, 500.0, 4, DimensionType.VOLUME_PER_AREA, "M3/S /KM2", "CFS/MI2"),
		new ParameterSpec(Constants.SUBREACH_COUNT, 1.0, 100.0, 0, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.ANNUAL_SEDIMENT_LOAD, 1.0, 1E08, 1, DimensionType.OTHER_DIMENSION, "TONNE/YR", "TON/YR"),
		new ParameterSpec(Constants.SEDIMENT_FACTOR, 0.1, 1000.0, 1, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.SEDIMENT_THICKNESS, 0.0001, 1000.0, 2, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.SEDIMENT_BED_DEPTH, 0.0, 1000.0, 2, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.SEDIMENT_BED_WIDTH, 0.0, 1000.0, 2, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.AVERAGE_WATER_TEMP, -100.0, 45.0, 4, DimensionType.TEMPERATURE, "C", "F"),
		new ParameterSpec(Constants.WATER_TEMPERATURE_DISPLAY_IDENTIFIER, -100.0, 45.0, 4, DimensionType.TEMPERATURE, "C", "F"),
		new ParameterSpec(Constants.DISPERSION_COEFFICIENT, 0.0, 1000.0, 3, DimensionType.AREA_SMALL, "M2/S", "FT2/S"),
		new ParameterSpec(Constants.AIR_TEMPERATURE, -100.0, 60.0, 4, DimensionType.TEMPERATURE, "C", "F"),
		new ParameterSpec(Constants.SEDIMENT_DEPTH, 0.01, 10000.0, 2, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.SEDIMENT_DIFFUSIVITY, 0.0, 1000.0, 3, DimensionType.AREA_SMALL, "M2/S", "FT2/S"),
		new ParameterSpec(Constants.SEDIMENT_MASS_PER_AREA, 0.0, 1000.0, 3, DimensionType.OTHER_DIMENSION, "KG/M2", "LB/FT2"),
		new ParameterSpec(Constants.GRAIN_DIAMETER, 0.0001, 10000.0, 4, DimensionType.NON_DIMENSIONAL, "MM", "MM"),
		new ParameterSpec(Constants.SEDIMENT_DURATION, 0.01666667, 10000.0, 1, DimensionType.NON_DIMENSIONAL, "HR", "HR"),
		new ParameterSpec(Constants.SEDIMENT_MASS_LIMIT, 0.0, 1000.0, 3, DimensionType.OTHER_DIMENSION, "KG/M2", "LB/FT2"),
		new ParameterSpec(Constants.SEDIMENT_EXPONENT, 0.1, 5.0, 2, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.WATER_TEMPERATURE, -100.0, 45.0, 4, DimensionType.TEMPERATURE, "C", "F"),
		new ParameterSpec(Constants.SEDIMENT_TIME, 0.0, 10000.0, 2, DimensionType.NON_DIMENSIONAL, "HR", "HR"),
		new ParameterSpec(Constants.SEDIMENT_DENSITY, 0.1, 3000.0, 2, DimensionType.OTHER_DIMENSION, "KG/M3", "LB/FT3"),
		new ParameterSpec(Constants.UNITS_UNIT_WEIGHT, 0.1, 3000.0, 2, DimensionType.OTHER_DIMENSION, "KG/M3", "LB/FT3"),
		new ParameterSpec(Constants.SEDIMENT_SHAPE_FACTOR, 0.1, 10.0, 2, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.EROSION_FACTOR_SOIL, 0.0, 10.0, 2, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.EROSION_FACTOR_COVER, 0.0, 10.0, 2, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.EROSION_FACTOR_PRACTICE, 0.0, 10.0, 2, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.EROSION_FACTOR_TOPOGRAPHY, 0.0, 20.0, 2, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.CURB_LENGTH_DENSITY, 0.0, 4000.0, 2, DimensionType.OTHER_DIMENSION, "M/HA", "FT/ACRE"),
		new ParameterSpec(Constants.DRY_DAYS, 0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "DAYS", "DAYS"),
		new ParameterSpec(Constants.BUILDUP_LIMIT, 0.0, 1000.0, 2, DimensionType.OTHER_DIMENSION, "KG/KM", "LB/MI"),
		new ParameterSpec(Constants.BUILDUP_INITIAL, 0.0, 1000.0, 2, DimensionType.OTHER_DIMENSION, "KG/KM", "LB/MI"),
		new ParameterSpec(Constants.WASHOFF_PERCENT, 0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%"),
		new ParameterSpec(Constants.BUILDUP_PERCENT, 0.1, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%"),
		new ParameterSpec(Constants.WASHOFF_COEFFICIENT, 0.0, 10.0, 2, DimensionType.OTHER_DIMENSION, "1/MM", "1/IN"),
		new ParameterSpec(Constants.DAY_OF_YEAR, 0.0, 364.0, 2, DimensionType.NON_DIMENSIONAL, "DAYS", "DAYS"),
		new ParameterSpec(Constants.BUILDUP_DAYS, 0.1, 30.0, 1, DimensionType.NON_DIMENSIONAL, "DAYS", "DAYS"),
		new ParameterSpec(Constants.TRAVEL_TIME, 0.016, 150.0, 4, DimensionType.NON_DIMENSIONAL, "HR", "HR"),
		new ParameterSpec(Constants.ROUTING_WEIGHT, 0.0, 0.5, 4, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.ROUTING_STEPS, 1.0, 100.0, 0, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.LAG_MINUTES, 0.0, 30000.0, 4, DimensionType.NON_DIMENSIONAL, "MIN", "MIN"),
		new ParameterSpec(Constants.TIME_MINIMUM_MINUTES, 1.0, 30000.0, 4, DimensionType.NON_DIMENSIONAL, "MIN", "MIN"),
		new ParameterSpec(Constants.TIME_MAXIMUM_MINUTES, 1.0, 30000.0, 4, DimensionType.NON_DIMENSIONAL, "MIN", "MIN"),
		new ParameterSpec(Constants.ITERATION_COUNT, 0.0, 100.0, 0, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.POOL_ELEVATION, -500.0, 10000.0, 0, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.POOL_DEPTH, 0.0, 100.0, 0, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.DURATION_LIMIT_MINUTES, 0.0, 100000.0, 0, DimensionType.NON_DIMENSIONAL, "MIN", "MIN"),
		new ParameterSpec(Constants.ELEVATION_LIMIT, -500.0, 10000.0, 0, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.CHANNEL_FLOW, 0.0, 200000.0, 4, DimensionType.VOLUME_SMALL, "M3/S", "CFS"),
		new ParameterSpec(Constants.FLOW_FRACTION, 0.0, 1.0, 2, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.FLOW_PER_AREA, 0.0, 1000.0, 4, DimensionType.OTHER_DIMENSION, "M3/S/1000 M2", "CFS/ACRE"),
		new ParameterSpec(Constants.CHANNEL_LENGTH, 0.1, 200000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.CHANNEL_SLOPE, 1e-05, 0.8, 4, DimensionType.NON_DIMENSIONAL, "M/M", "FT/FT"),
		new ParameterSpec(Constants.CHANNEL_WIDTH, 0.0, 10000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.SIDE_SLOPE, 0.0, 10000.0, 4, DimensionType.NON_DIMENSIONAL, "xH:1V", "xH:1V"),
		new ParameterSpec(Constants.BANK_WIDTH, 0.0, 20000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.CHANNEL_DEPTH, 0.0, 10000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.MANNING_N, 0.0001, 1.0, 4, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.ROUGHNESS_FACTOR, 0.01, 10.0, 4, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.SEGMENT_COUNT, 1.0, 100.0, 0, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.ROUTING_FRACTION, 0.0, 1.0, 4, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.CROSS_SECTION_AREA, 0.0, 1000.0, 4, DimensionType.AREA_SMALL, "M2", "FT2"),
		new ParameterSpec(Constants.INVERT_ELEVATION, -500.0, 10000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.POINT_COUNT, 0.0, 25.0, 0, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.SECTION_WIDTH, 0.0, 100.0, 3, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.SECTION_ROUGHNESS, 0.001, 1.0, 3, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.SECTION_POINT_COUNT, 1.0, 61.0, 0, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.SECTION_DEPTH, 0.0, 100.0, 3, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.SECTION_BANK_HEIGHT, 0.0, 100.0, 3, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.SECTION_ELEVATION, -500.0, 10000.0, 3, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.SECTION_STATION, 0.0, 1000.0, 3, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.SECTION_FRACTION, 0.0, 1.0, 3, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.SECTION_COEFFICIENT, 0.001, 1.0, 3, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.SECTION_OFFSET, 0.0, 100.0, 3, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.SECTION_SHAPE_INDEX, 1.0, 5.0, 0, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.SECTION_HEIGHT, 0.0, 100.0, 3, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.BOTTOM_WIDTH, 0.0, 10000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.BANK_SIDE_SLOPE, 0.0, 10000.0, 4, DimensionType.NON_DIMENSIONAL, "xH:1V", "xH:1V"),
		new ParameterSpec(Constants.BOTTOM_ELEVATION, -500.0, 10000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.TRAVEL_HOURS, 0.0, 500.0, 2, DimensionType.NON_DIMENSIONAL, "HR", "HR"),
		new ParameterSpec(Constants.CHANNEL_LOSS_FRACTION, 0.0, 1.0, 2, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.UPPER_WIDTH, 0.0, 10000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.UPPER_ELEVATION, -500.0, 10000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.LOWER_WIDTH, 0.0, 10000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.LOWER_ELEVATION, -500.0, 10000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.CHEZY_COEFFICIENT, 0.0, 100.0, 4, DimensionType.OTHER_DIMENSION, "M^0.5/S", "FT^0.5/S"),
		new ParameterSpec(Constants.PLANE_LENGTH, 0.01, 10000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.PLANE_ELEVATION, -500.0, 10000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.PLANE_WIDTH, 0.01, 10000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.PLANE_DEPTH, 0.0, 10000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.PLANE_OFFSET, 0.0, 10000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.PLANE_TYPE, 0.0, 2.0, 0, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.PLANE_COUNT, 0.0, 100.0, 0, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.ROUGHNESS_COEFFICIENT, 0.0, 10.0, 3, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.ROUGHNESS_EXPONENT, 0.0, 2.0, 3, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.FLOW_DEPTH, 0.0, 100.0, 3, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.DEPTH_EXPONENT, 0.0, 2.0, 3, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.SLOPE_EXPONENT, 0.0, 2.0, 3, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.MINIMUM_DEPTH, 0.0, 100.0, 3, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.MAXIMUM_DEPTH, 0.0, 100.0, 3, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.DETRITUS_CONCENTRATION, 0.0, 1000.0, 3, DimensionType.NON_DIMENSIONAL, "MG/L", "MG/L"),
		new ParameterSpec(Constants.ALGAE_CONCENTRATION, 0.0, 1000.0, 3, DimensionType.NON_DIMENSIONAL, "MG/L", "MG/L"),
		new ParameterSpec(Constants.BACTERIA_CONCENTRATION, 0.0, 1000.0, 3, DimensionType.NON_DIMENSIONAL, "MG/L", "MG/L"),
		new ParameterSpec(Constants.ZOOPLANKTON_CONCENTRATION, 0.0, 1000.0, 3, DimensionType.NON_DIMENSIONAL, "MG/L", "MG/L"),
		new ParameterSpec(Constants.ORGANIC_NITROGEN_CONCENTRATION, 0.0, 1000.0, 3, DimensionType.NON_DIMENSIONAL, "MG/L", "MG/L"),
		new ParameterSpec(Constants.NITROGEN_CONCENTRATION, 0.0, 1000.0, 3, DimensionType.NON_DIMENSIONAL, "MG/L", "MG/L"),
		new ParameterSpec(Constants.PHOSPHORUS_CONCENTRATION, 0.0, 1000.0, 3, DimensionType.NON_DIMENSIONAL, "MG/L", "MG/L"),
		new ParameterSpec(Constants.CBOD_CONCENTRATION, 0.0, 1000.0, 3, DimensionType.NON_DIMENSIONAL, "MG/L", "MG/L"),
		new ParameterSpec(Constants.CHLOROPHYLL_A_CONCENTRATION, 0.0, 1000.0, 3, DimensionType.NON_DIMENSIONAL, "MG/L", "MG/L"),
		new ParameterSpec(Constants.DISSOLVED_OXYGEN_CONCENTRATION, 0.0, 1000.0, 3, DimensionType.NON_DIMENSIONAL, "MG/L", "MG/L"),
		new ParameterSpec(Constants.CHLOROPHYLL_RATIO, 0.0, 1000.0, 3, DimensionType.NON_DIMENSIONAL, "UG-CHL-A/MG-A", "UG-CHL-A/MG-A"),
		new ParameterSpec(Constants.NITROGEN_ALGAE_RATIO, 0.0, 1000.0, 3, DimensionType.NON_DIMENSIONAL, "MG-N/MG-A", "MG-N/MG-A"),
		new ParameterSpec(Constants.NUTRIENT_ALGAE_RATIO, 0.0, 1000.0, 3, DimensionType.NON_DIMENSIONAL, "MG-N/MG-A", "MG-N/MG-A"),
		new ParameterSpec(Constants.OXYGEN_GROWTH_RATIO, 0.0, 1000.0, 3, DimensionType.NON_DIMENSIONAL, "MG-O/MG-A", "MG-O/MG-A"),
		new ParameterSpec(Constants.OXYGEN_RESPIRATION_RATIO, 0.0, 1000.0, 3, DimensionType.NON_DIMENSIONAL, "MG-O/MG-A", "MG-O/MG-A"),
		new ParameterSpec(Constants.OXYGEN_AMMONIA_RATIO, 0.0, 1000.0, 3, DimensionType.NON_DIMENSIONAL, "MG-O/MG-NH3", "MG-O/MG-NH3"),
		new ParameterSpec(Constants.OXYGEN_NITRITE_RATIO, 0.0, 1000.0, 3, DimensionType.NON_DIMENSIONAL, "MG-O/MG-NO2", "MG-O/MG-NO2"),
		new ParameterSpec(Constants.GROWTH_RATE, 0.0, 1000.0, 3, DimensionType.NON_DIMENSIONAL, "1/DAY", "1/DAY"),
		new ParameterSpec(Constants.RESPIRATION_RATE, 0.0, 1000.0, 3, DimensionType.NON_DIMENSIONAL, "1/DAY", "1/DAY"),
		new ParameterSpec(Constants.MORTALITY_RATE, 0.0, 1000.0, 3, DimensionType.NON_DIMENSIONAL, "1/DAY", "1/DAY"),
		new ParameterSpec(Constants.DECAY_RATE, 0.0, 1000.0, 3, DimensionType.NON_DIMENSIONAL, "1/DAY", "1/DAY"),
		new ParameterSpec(Constants.SETTLING_RATE, 0.0, 1000.0, 3, DimensionType.NON_DIMENSIONAL, "1/DAY", "1/DAY"),
		new ParameterSpec(Constants.HYDROLYSIS_RATE, 0.0, 1000.0, 3, DimensionType.NON_DIMENSIONAL, "1/DAY", "1/DAY"),
		new ParameterSpec(Constants.OXIDATION_RATE, -1000.0, 1000.0, 3, DimensionType.NON_DIMENSIONAL, "1/DAY", "1/DAY"),
		new ParameterSpec(Constants.SEDIMENT_OXYGEN_DEMAND, 0.0, 1000.0, 3, DimensionType.OTHER_DIMENSION, "MG-O/M2-DAY", "MG-O/FT2-DAY"),
		new ParameterSpec(Constants.GRAZING_RATE, 0.0, 1000.0, 3, DimensionType.NON_DIMENSIONAL, "1/DAY", "1/DAY"),
		new ParameterSpec(Constants.ZOOPLANKTON_DEATH_RATE, 0.0, 1000.0, 3, DimensionType.NON_DIMENSIONAL, "1/DAY", "1/DAY"),
		new ParameterSpec(Constants.SETTLING_VELOCITY, 0.0, 1000.0, 3, DimensionType.LENGTH_MEDIUM, "M/DAY", "FT/DAY"),
		new ParameterSpec(Constants.BENTHIC_SOURCE_RATE, 0.0, 1000.0, 3, DimensionType.OTHER_DIMENSION, "MG/M2-DAY", "MG/FT2-DAY"),
		new ParameterSpec(Constants.BENTHIC_RELEASE_RATE, 0.0, 1000.0, 3, DimensionType.OTHER_DIMENSION, "MG/M2-DAY", "MG/FT2-DAY"),
		new ParameterSpec(Constants.ACCLIMATION_RATE, 0.0, 1000.0, 4, DimensionType.NON_DIMENSIONAL, "1/DAY", "1/DAY"),
		new ParameterSpec(Constants.MAXIMUM_GROWTH_RATE, 0.0, 1000.0, 4, DimensionType.NON_DIMENSIONAL, "1/DAY", "1/DAY"),
		new ParameterSpec(Constants.OPTIMUM_TEMPERATURE, -100.0, 45.0, 4, DimensionType.TEMPERATURE, "C", "F"),
		new ParameterSpec(Constants.MAXIMUM_TEMPERATURE, -100.0, 45.0, 4, DimensionType.TEMPERATURE, "C", "F"),
		new ParameterSpec(Constants.TEMPERATURE_COEFFICIENT, 0.8, 1.2, 3, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.LIGHT_SATURATION, 0.0, 1000.0, 3, DimensionType.OTHER_DIMENSION, "CAL/(M2-MIN)", "BTU/(FT2-MIN)"),
		new ParameterSpec(Constants.NITROGEN_HALF_SATURATION, 0.0, 1000.0, 3, DimensionType.NON_DIMENSIONAL, "MG-N/L", "MG-N/L"),
		new ParameterSpec(Constants.PHOSPHORUS_HALF_SATURATION, 0.0, 1000.0, 3, DimensionType.NON_DIMENSIONAL, "MG-P/L", "MG-P/L"),
		new ParameterSpec(Constants.LIGHT_CONSTANT, 0.0, 1000.0, 3, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.EXTINCTION_COEFFICIENT, 0.0, 1000.0, 3, DimensionType.OTHER_DIMENSION, "1/M", "1/FT"),
		new ParameterSpec(Constants.EXTINCTION_LINEAR, 0.0, 1000.0, 3, DimensionType.NON_DIMENSIONAL, "(1/M)/(UG CHL-A/L)", "(1/FT)/(UG CHL-A/L)"),
		new ParameterSpec(Constants.EXTINCTION_NONLINEAR, 0.0, 1000.0, 3, DimensionType.NON_DIMENSIONAL, "(1/M)/(UG CHL-A/L)^(2/3)", "(1/FT)/(UG CHL-A/L)^(2/3)"),
		new ParameterSpec(Constants.TRANSPORT_VELOCITY, 0.0, 1000.0, 3, DimensionType.LENGTH_MEDIUM, "M/DAY", "FT/DAY"),
		new ParameterSpec(Constants.WATER_QUALITY_FACTOR, 0.0, 1000.0, 3, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.PERCENT_SATURATION, 0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%"),
		new ParameterSpec(Constants.PERCENT_EFFECTIVE, 0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%"),
		new ParameterSpec(Constants.PERCENT_RUNOFF, 0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%"),
		new ParameterSpec(Constants.PEAK_FLOW, 0.0, 200000.0, 4, DimensionType.VOLUME_SMALL, "M3/S", "CFS"),
		new ParameterSpec(Constants.TIME_WINDOW_MINUTES, 0.0, 30000.0, 4, DimensionType.NON_DIMENSIONAL, "MIN", "MIN"),
		new ParameterSpec(Constants.REFERENCE_ELEVATION, -500.0, 10000.0, 2, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.MEAN_PRECIPITATION, 0.0, 5000.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"),
		new ParameterSpec(Constants.MEAN_EVAPOTRANSPIRATION, 1.0, 20000.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"),
		new ParameterSpec(Constants.PAN_EVAPORATION, -1E06, 1E08, 4, DimensionType.LENGTH_SHORT, "MM", "IN"),
		new ParameterSpec(Constants.PARAM_TOTAL_PRECIP, -1E06, 1E08, 4, DimensionType.LENGTH_SHORT, "MM", "IN"),
		new ParameterSpec(Constants.INDEX_PRECIPITATION, -1E06, 1E08, 4, DimensionType.LENGTH_SHORT, "MM", "IN"),
		new ParameterSpec(Constants.LENGTH_PARAMETER, -1E06, 1E08, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.MEAN_INTERCEPTION_RATE, 0.0, 6000.0, 4, DimensionType.LENGTH_SHORT, "MM/DAY", "IN/DAY"),
		new ParameterSpec(Constants.STORM_DISTANCE, 0.0, 1000.0, 1, DimensionType.LENGTH_LONG, "KM", "MI"),
		new ParameterSpec(Constants.FREQUENCY_FACTOR, 1.0, 1.5, 2, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.VARIATION_RATIO, 0.1, 0.4, 2, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.SKEW_RATIO, 1.0, 1.5, 2, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.TARGET_YEAR, 2000.0, 2050.0, 0, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.PEAK_TOLERANCE, 0.0, 100.0, 4, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.VOLUME_TOLERANCE, 0.0, 10.0, 4, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.STORAGE_VOLUME, 0.0, 1E08, 4, DimensionType.VOLUME_LARGE, "1000 M3", "AC-FT"),
		new ParameterSpec(Constants.LAYER_DEPTH, 0.0, 100.0, 2, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.RESERVOIR_OUTFLOW, 0.0, 200000.0, 4, DimensionType.VOLUME_SMALL, "M3/S", "CFS"),
		new ParameterSpec(Constants.RESERVOIR_SURFACE_AREA, 0.0, 1E06, 4, DimensionType.AREA_MEDIUM, "1000 M2", "ACRE"),
		new ParameterSpec(Constants.RESERVOIR_STORAGE, 0.0, 1E08, 4, DimensionType.VOLUME_LARGE, "1000 M3", "AC-FT"),
		new ParameterSpec(Constants.RESERVOIR_CAPACITY, 0.0, 1E08, 4, DimensionType.VOLUME_LARGE, "1000 M3", "AC-FT"),
		new ParameterSpec(Constants.RESERVOIR_ELEVATION, -500.0, 10000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.RESERVOIR_INFLOW, 0.0, 200000.0, 4, DimensionType.VOLUME_SMALL, "M3/S", "CFS"),
		new ParameterSpec(Constants.RESERVOIR_DEPTH, 0.0, 1000.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"),
		new ParameterSpec(Constants.WIND_SPEED, 0.0, 200.0, 1, DimensionType.LENGTH_LONG, "KM/HR", "MI/HR"),
		new ParameterSpec(Constants.ABSTRACTION_DEPTH, 0.0, 1500.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"),
		new ParameterSpec(Constants.ABSTRACTION_FACTOR, 0.0, 10.0, 4, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.RESERVOIR_FACTOR, 0.01, 100.0, 4, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.RESERVOIR_WEIGHT, 0.01, 100.0, 4, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.RESERVOIR_PERCENT, 0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%"),
		new ParameterSpec(Constants.SPILLWAY_CREST_ELEVATION, -500.0, 10000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.SPILLWAY_CREST_LENGTH, 0.0, 100000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.STORAGE_VALUE, 0.0, 1E08, 4, DimensionType.VOLUME_LARGE, "1000 M3", "AC-FT"),
		new ParameterSpec(Constants.DEFAULT_INITIAL_STORAGE, 0.0, 1E08, 4, DimensionType.VOLUME_LARGE, "1000 M3", "AC-FT"),
		new ParameterSpec(Constants.HEAD_LOSS_TYPE, 0.0, 1000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.PUMP_ELEVATION, -500.0, 10000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.PUMP_SWITCH_ELEVATION, -500.0, 10000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.WEIR_ELEVATION, -500.0, 10000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.WEIR_LENGTH, 0.0, 100000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.VOLUME, 0.0, 1E08, 4, DimensionType.VOLUME_LARGE, "1000 M3", "AC-FT"),
		new ParameterSpec(Constants.DESIGN_HEAD, 0.0, 1000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.APRON_ELEVATION, -500.0, 10000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.APRON_WIDTH, 0.0, 100000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.APPROACH_DEPTH, 0.0, 10000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.APPROACH_LOSS, 0.0, 1000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.PARAM_GATE_WIDTH, 0.0, 10000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.GATE_OPENING_TYPE, 0.0, 1000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.TAILWATER_STAGE, -500.0, 10000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.WEIR_COEFFICIENT, 0.0, 100.0, 4, DimensionType.OTHER_DIMENSION, "M^0.5/S", "FT^0.5/S"),
		new ParameterSpec(Constants.SEARCH_INTERVAL_MINUTES, 0.0, 30000.0, 4, DimensionType.NON_DIMENSIONAL, "MIN", "MIN"),
		new ParameterSpec(Constants.SNOW_FRACTION, 0.0, 1.0, 4, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.ALBEDO, 0.0, 1.0, 4, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.ALBEDO_EXPONENT, 1.0, 4.0, 3, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.TEMPERATURE_SPAN, 0.0, 60.0, 3, DimensionType.TEMPERATURE_RANGE, "DEG C", "DEG F"),
		new ParameterSpec(Constants.WIND_FACTOR, 0.0, 1.0, 3, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.WIND_SPEED_HOURLY, 0.0, 500.0, 3, DimensionType.LENGTH_MEDIUM, "M/HR", "FT/HR"),
		new ParameterSpec(Constants.LAPSE_RATE, -15.0, 15.0, 4, DimensionType.OTHER_DIMENSION, "DEG C/1000 M", "DEG F/1000 FT"),
		new ParameterSpec(Constants.SNOW_WATER_EQUIVALENT, 0.0, 10000.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"),
		new ParameterSpec(Constants.SNOW_WATER_LIMIT, 0.0, 20000.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"),
		new ParameterSpec(Constants.BASE_TEMPERATURE, -100.0, 45.0, 4, DimensionType.TEMPERATURE, "C", "F"),
		new ParameterSpec(Constants.COLD_CONTENT, -10000.0, 0.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"),
		new ParameterSpec(Constants.RAIN_TEMPERATURE, -100.0, 45.0, 4, DimensionType.TEMPERATURE, "C", "F"),
		new ParameterSpec(Constants.LIQUID_WATER_CAPACITY, 0.0, 1.0, 4, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.GROUND_MELT, -100.0, 100.0, 4, DimensionType.LENGTH_SHORT, "MM/DAY", "IN/DAY"),
		new ParameterSpec(Constants.LIQUID_WATER_DEPTH, 0.0, 200.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"),
		new ParameterSpec(Constants.MELT_RATE, 0.0, 100.0, 4, DimensionType.OTHER_DIMENSION, "MM/DEG C-DAY", "IN/DEG F-DAY"),
		new ParameterSpec(Constants.DEGREE_DAY_INDEX, 0.0, 1000.0, 4, DimensionType.OTHER_DIMENSION, "DEGC-DAY", "DEGF-DAY"),
		new ParameterSpec(Constants.RADIATION_FRACTION, 0.0, 1.0, 3, DimensionType.NON_DIMENSIONAL, "", ""),
		new ParameterSpec(Constants.SNOW_ELEVATION, 0.0, 20000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.ELEVATION, -1E06, 1E08, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"),
		new ParameterSpec(Constants.ENERGY_FLUX, 0.0, 50000.0, 4, DimensionType.OTHER_DIMENSION, "J/M2", "BTU/FT2"),
		new ParameterSpec(Constants.SNOW_TEMPERATURE, -100.0, 45.0, 4, DimensionType.TEMPERATURE, "C", "F"),
		new ParameterSpec(Constants.SNOW_DEPTH, 0.0, 10.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT")
	};
	
	//-- constructor --//
	
	/**
	 * Creates a parameter value of an undefined parameter type.
	 * 
	 * @param minimum
	 * @param maximum
	 * @param precision 
	 * @param dimension
	 * @param metricUnit
	 * @param englishUnit
	 */
	public ParameterValue(double minimum, double maximum, int precision, DimensionType dimension, 
		String metricUnit, String englishUnit)
	{
		// Uses UNDEFINED as the parent, so values built this way report no owning parameter type.
		this(UndefinedParameter.UNDEFINED, minimum, maximum, precision, dimension, metricUnit, 
			englishUnit);
	}
	
	/**
	 * Creates a parameter value belonging to the given parameter type.
	 * 
	 * @param parent
	 * @param minimum
	 * @param maximum
	 * @param precision 
	 * @param dimension
	 * @param metricUnit
	 * @param englishUnit
	 */
	public ParameterValue(ParameterType parent, double minimum, double maximum, int precision, 
		DimensionType dimension, String metricUnit, String englishUnit)
	{
		// The base class is given the dimension first; the range, precision and units below are
		// taken from the arguments rather than from the spec table.
		super(dimension);
		setMinimum(minimum);
		setMaximum(maximum);
		setStoredPrecision(precision);
		setMetricUnit(metricUnit);
		setEnglishUnit(englishUnit);
		// paramType is forced to GENERIC, so the LAPSE_RATE, CHEZY_COEFFICIENT and
		// WEIR_COEFFICIENT cases in getValueInSystem never match here; an OTHER_DIMENSION value
		// built this way converts only through setConverter.
		setParamType(Constants.GENERIC);
		// Recorded after the other fields; it plays no part in range checks or conversion.
		setModel(parent);
	}
	
	/**
	 * Gives a GENERIC value in system 0, with the fallback range -1E06..1E08 and precision 4.
	 */
	public ParameterValue()
	{
		// Delegates to the typed constructor, which picks system 0.
		this(Constants.GENERIC);
	}
	
	/**
	 * System 0 matches neither branch of getUnits, so only non-dimensional types report a unit
	 * until the system changes.
	 */
	public ParameterValue(Constants type)
	{
		// Uses system 0 as the default unit system.
		this(type, 0);
	}
	
	/**
	 * All setup, including the table lookup, happens in configure; the value itself is left as the
	 * base class initialised it.
	 */
	public ParameterValue(Constants type, int sys)
	{
		// Sets type, system, range, precision, units and dimension in one pass.
		configure(type, sys);
	}
	
	/**
	 * configure must run first so the range and dimension exist; the number is stored as is in
	 * system sys, with no conversion and no change of precision.
	 */
	public ParameterValue(Constants type, int sys, double value)
	{
		configure(type, sys);
		// Writes the number straight into the held HecDouble.
		this.value.set(value);
	}
	
	/**
	 * The copy constructor.
	 * 
	 * @param aParam
	 */
	public ParameterValue(ParameterValue aParam)
	{
		// The base class copies its own state first; copyFrom then carries the type, model,
		// converter, range, units and precision.
		super(aParam);
		setMetricUnit(aParam.getMetricUnit());
		setEnglishUnit(aParam.getEnglishUnit());
		// parseMode and displayMode are not copied, so the copy keeps the defaults (locale parsing
		// and locale display).
		copyFrom(aParam);
	}
	
	//-- operations --//
	
	/**
	 * Checks the status of the value of the parameter.
	 * 
	 * @return -1 if the precision is undefined, -2 if the dimension is undefined, -3 if the value is
	 * infinite or NaN, 1 if the value is below the minimum, 2 if it is above the maximum and 0 if it
	 * is within the legal range
	 */
	public int checkStatus()
	{
		// check to see if it is a valid param
		if(value.precision() == -3)
			return -1;
		
		// A value with no dimension cannot be converted to SI, so it is rejected before the range
		// test.
		if (dimension.equals(DimensionType.UNDEFINED_DIMENSION))
		{
			// Reached only when the precision is valid but the dimension is undefined.
			return -2;
		}

		// Must come before the range checks because NaN compares false against both bounds and
		// would otherwise fall through and return 0.
		Double aDouble = new Double(value.value());
		// For example, a value of 1.0/0.0 yields -3 here, whatever the range.
		if (aDouble.isInfinite() || aDouble.isNaN())
		{
			return -3;
		}
	
		// The bounds are metric, so the value is converted first; a PERCENT_IMPERVIOUS value of
		// 120 gives 2 and -5 gives 1.
		final double siV = getSiValue().value();
		// The bounds are inclusive: a value equal to the minimum or maximum returns 0.
		if(siV < getMinimum())
		{
			return 1;
		}
		
		if(siV > getMaximum())
		{
			return 2;
		}
		
		return 0;
	}

	/**
	 * Searches the parameter specification array for the parameter.
	 *
	 * @param type
	 * @return the index of the first matching entry, or 0 if none matches
	 */
	public static int tableIndex(Constants type)
	{
		// Linear scan over the whole table for each lookup.
		int i;
		// Stays 0 when nothing matches, which is also the index of the GENERIC row, so callers
		// cannot tell a GENERIC match from a miss.
		int retval = 0;
		// Breaks on the first match, so for a type listed twice, such as STORAGE_COEFFICIENT, the
		// later row is never returned.
		for(i = 0; i < paramSpecs.length; ++i)
		{
			// The test is the type's matches() against the row's parent, not a string comparison
			// as in lookupUnit.
			if(type.matches(paramSpecs[i].getParent()))
			{
				retval = i;
				break;
			}
		}
		
		return retval;
		
	}
	
	/**
	 * Returns the converter used for parameters with a custom dimension.
	 *
	 * @return
	 */
	private Parameterized getConverter()
	{
		// Private; only copyFrom reads it, passing the same converter object to copies.
		return converter;
	}

	/**
	 * Sets the converter used for parameters with a custom dimension.
	 *
	 * @param param The <code>Parameterized</code> object that converts the value between unit systems.
	 */
	public void setConverter(Parameterized param)
	{
		// Stores the reference; null is allowed and makes OTHER_DIMENSION conversion fall through
		// to the error path.
		this.converter = param;
	}

	/**
	 * Returns the value in the specified system.
	 *
	 * @param system The system in which the value is to be returned.
	 * @return The converted <code>HecDouble</code>.
	 */
	@Override
	public HecDouble getValueInSystem(int system)
	{	
		// if system is already 'correct', don't convert
		if(this.system == system)
		{
			// Returns the held HecDouble itself, not a copy, so a caller that changes it changes
			// this parameter.
			return value;
		}
			
		// With no dimension there is nothing to convert by, so the held value comes back
		// unchanged, again as the same object.
		if(dimension.equals(DimensionType.UNDEFINED_DIMENSION))
		{
			return value;
		}
		
		// custom dimensions are converted here or by the converter
		if(dimension.equals(DimensionType.OTHER_DIMENSION))
		{
			// Converting to system 1 (English) treats the held number as metric.
			if(system == 1)
				{
					// Both branches keep the source precision on the converted result.
					double raw = value.value();
					int digits = value.precision();
					// Matched against paramType, so this only applies to values set up through
					// configure or copied from one.
					if(paramType.matches(Constants.LAPSE_RATE))
					{
						if(raw == 0)
						{
							// Zero converts to zero, so it is returned as is with its precision.
							return new HecDouble(raw, digits);
						}

						// DEG C/1000 M -> DEG F/1000 FT
						double newValue = raw * 1.8 * 0.3048;
						// Example: 6.5 DEG C/1000 M becomes 6.5 × 1.8 × 0.3048 = 3.566 DEG F/1000
						// FT.
						return new HecDouble(newValue, digits);
					}
					
					// Both coefficients have units with a square root of length, so they share one
					// factor.
					if(paramType.matches(Constants.CHEZY_COEFFICIENT) || paramType.matches(Constants.WEIR_COEFFICIENT))
					{
						// Dividing by the square root of 0.3048 (about 0.5521) turns 1.0 M^0.5/S
						// into about 1.811 FT^0.5/S.
						double newValue = raw / Math.sqrt(0.3048);
						return new HecDouble(newValue, digits);
					}

					// Any other OTHER_DIMENSION type needs a converter; without one, control falls
					// through to the error.
					if(converter != null)
					{
						// The converter reads this parameter and returns the English value.
						return converter.readValue(this);
					}
				}
			else if(system == 2)
				{
					// Converting to system 2 (metric) treats the held number as English and
					// inverts the system 1 formulas.
					double raw = value.value();
					int digits = value.precision();
					if(paramType.matches(Constants.LAPSE_RATE))
					{
						if(raw == 0)
						{
							// As with system 1, zero stays zero.
							return new HecDouble(raw, digits);
						}
						
						// DEG F/1000 FT -> DEG C/1000 M
						double newValue = raw / 0.3048 * 0.5555555555555556;
						// Example: 3.566 DEG F/1000 FT / 0.3048 = 11.7, × 5/9 = 6.5 DEG C/1000 M,
						// reversing the forward case.
						return new HecDouble(newValue, digits);
					}
					
					if(paramType.matches(Constants.CHEZY_COEFFICIENT) || paramType.matches(Constants.WEIR_COEFFICIENT))
					{
						// Multiplying by the square root of 0.3048 returns about 1.811 FT^0.5/S to
						// 1.0 M^0.5/S.
						double newValue = raw * Math.sqrt(0.3048);
						return new HecDouble(newValue, digits);
					}
					
					if(converter != null)
					{
						// The converter supplies the metric value through its alternate reader.
						return converter.readAlternateValue(this);
					}
				}
			
			// Reached for an OTHER_DIMENSION type with no built-in factor and no converter, or for
			// a target system other than 1 or 2.
			ErrorProcessor.notifyError("Programmer error in HmsParam.convert(): Cannot convert HmsParam " + 
				paramType + " Parameter Type = " + getModel(),  ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			// Returns a default-constructed HecDouble instead of throwing, so callers must handle
			// whatever that default holds.
			return new HecDouble();
		}
		else
		{
			// use standard conversion
			return super.getValueInSystem(system);
		}
	}
	
	/**
	 * May be UNDEFINED; configure always sets that.
	 */
	public ParameterType getModel()
	{
		return model;
	}

	/**
	 * Stored as given; null is not checked here.
	 */
	public void setModel(ParameterType parent)
	{
		this.model = parent;
	}

	/**
	 * Private, so only the constructors and configure fix the type; copyFrom assigns the field
	 * directly.
	 */
	private void setParamType(Constants type)
	{
		paramType = type;
	}
	
	/**
	 * Configures the parameter value for the given parameter type and unit system.
	 * 
	 * @param type Parameter type.
	 * @param sys Unit system.
	 */
	public void configure(Constants type, int sys)
	{
		// The type must be set before any call to getValueInSystem, whose special cases key on it.
		setParamType(type);
		// Writes the base class field directly, with no conversion of the value already held.
		system= sys;
		
		// set parent to undefined by default
		setModel(UndefinedParameter.UNDEFINED);

		// For a type with no row, this returns 0 and the GENERIC row is used, so configure never
		// fails.
		int i = tableIndex(type);
	
		// The range is copied from the row, so later edits to the row affect only values
		// configured afterwards.
		setMinimum(paramSpecs[i].getMinimum());
		setMaximum(paramSpecs[i].getMaximum());
		setStoredPrecision(paramSpecs[i].getOrder());
		// getName holds the metric label and getDescription the English one, following the order
		// of the row's constructor arguments, e.g. "KM2" and "MI2" for AREA.
		setMetricUnit(paramSpecs[i].getName());
		setEnglishUnit(paramSpecs[i].getDescription());
		
		DimensionType dimension = paramSpecs[i].getDimension();
		// The dimension is set last, after the units; the value itself is left untouched by
		// configure.
		super.setDimension(dimension);
	}
	
	/**
	 * Parses the string according to the parse mode and stores it as the parameter's value.
	 * 
	 * <p>
	 * The precision is taken from the number of digits after the decimal separator, or set to -2 when
	 * the string has an exponent. An empty or null string sets the undefined marker value.
	 * </p>
	 *
	 * @param val
	 * @return -3 if the string could not be parsed, otherwise the result of {@link #checkStatus()}
	 * (0 for an empty or null string)
	 */
	public int parseValue(String val)
	{
		// Null or empty input stores the undefined marker and skips the range check below, so the
		// result is 0.
		if ((val == null) || (val.length() < 1))
		{
			value.set(-3.4028234663852886E38);
		}
		else if (parseMode == 2)
		{
			// Mode 2 gives the raw string to the HecDouble and then derives the precision from the
			// text.
			value.set(val);
			// check for fixed precision
			int pos;
			int newPrecision;
			// With a '.' and an exponent marker the precision is -2; "1.5E3" gives -2, while
			// "12.345" (dot at 2, length 6) gives 6 - 2 - 1 = 3 and "42" gives 0.
			if ( ((pos = val.indexOf('.')) >= 0) && 
			    ((val.indexOf('E') > 0) || (val.indexOf('e') > 0)) )	
				newPrecision = -2;
			else 
				if (pos >= 0)
				newPrecision = val.trim().length()-pos-1;
			else
				newPrecision = 0;
			value.setPrecision(newPrecision);
		}
		else if (parseMode == 1)
		{
			// A single ParsePosition serves both attempts; a failed DecimalFormat parse leaves its
			// index at 0, so the US attempt starts from the beginning and the final index check
			// can detect total failure.
			ParsePosition pos = new ParsePosition(0);
			// The pattern comes from the value's current precision, and the symbols from the
			// shared locale symbols.
			DecimalFormat df = new DecimalFormat(HecDouble.formatPattern(
				value.precision()), localSymbols);
			try 
			{
				// DecimalFormat stops at the first character it cannot use, so "12abc" parses as
				// 12 and is not rejected.
				Number numberValue = df.parse(val, pos);
				if ( numberValue != null)
				{					
					value.set(numberValue.doubleValue());
					// check for fixed precision.
					int idx = -1;
					int precision = 0;
					// The separator comes from the formatter in use; with ',' as the separator,
					// "3,25" gives a precision of 2.
					if ( ((idx = val.indexOf(df.getDecimalFormatSymbols().getDecimalSeparator())) >= 0) &&
					    ((val.indexOf('E') > 0) || (val.indexOf('e') > 0)) )
					{
						precision = -2;	
					}
					else if (idx >= 0)
					{
						precision = val.trim().length()-idx-1;
					}
					else
					{
						precision = 0;
					}
					value.setPrecision(precision);
				}
				else
				{	// try US format
					// The US fallback runs only when the locale parse returned null.
					df = (DecimalFormat)NumberFormat.getInstance(Locale.US);
					numberValue = df.parse(val, pos);
					if(numberValue != null)
					{					
						value.set(numberValue.doubleValue());
						// check for fixed precision.
						int idx = -1;
						int precision = 0;
						// The same precision rule as above, but with the US '.' separator.
						if ( ((idx = val.indexOf(df.getDecimalFormatSymbols().getDecimalSeparator())) >= 0) &&
							((val.indexOf('E') > 0) || (val.indexOf('e') > 0)) )
						{
							precision = -2;	
						}
						else if (idx >= 0)
						{
							precision = val.trim().length()-idx-1;
						}
						else
						{
							precision = 0;
						}
						value.setPrecision(precision);
					}
				}
			}
			catch (ClassCastException cce)
			{
				// Here the value is set without any change to its precision.
				Number numberValue = df.parse(val, pos);
				if (numberValue != null)
				{
					value.set(numberValue.doubleValue());
				}
				else
				{	// try using US decimal/comma format
					numberValue = ((DecimalFormat)NumberFormat.getInstance(Locale.US)).parse(val, pos);
					if (numberValue != null)
					{
						value.set(numberValue.doubleValue());
					}
				}				
			}
			// An index still at 0 means neither format consumed anything; the value is then left
			// unchanged and -3 is returned.
			if (pos.getIndex() == 0)
			{
				return -3;
			}	
		}
		// non-locale format
		else if(parseMode == 0)
		{
			try
			{
				// Double.parseDouble accepts only a whole numeric string, so trailing text such as
				// "12abc" fails here, unlike mode 1.
				double valueDouble = Double.parseDouble(val); 
				value.set(valueDouble);
				int pos;
				int newPrecision;
				// The same precision rule as mode 2: "2.50" gives 2 and "2.5e1" gives -2.
				if ( ((pos = val.indexOf('.')) >= 0) && 
				    ((val.indexOf('E') > 0) || (val.indexOf('e') > 0)) )	
					newPrecision = -2;
				else 
				if (pos >= 0)
					newPrecision = val.trim().length()-pos-1;
				else
					newPrecision = 0;
				value.setPrecision(newPrecision);
			}
			catch (NumberFormatException exc)
			{
				// The value keeps its previous content when parsing fails.
				return -3;
			}
		}
		
		// Stays 0 for null or empty input, where the undefined marker would otherwise be reported
		// by the range check.
		int code = 0;
		if((val != null) && (val.length() > 0))
			code = checkStatus();
		return code;
	}
	
	/**
	 * Sets value and precision together; the display precision follows only for precisions 0..7.
	 */
	public int setValueWithPrecision(double val, int precision)
	{
		// The number is stored as is in the current system.
		value.set(val, precision);
		if((precision >= 0) && (precision <= 7))
			setDisplayPrecision(precision);
		// The returned status uses the same codes as checkStatus.
		return checkStatus();
	}

	public int setHecValue(HecDouble val)
	{
		// Takes both the number and the precision from val.
		value.set(val);
		int precision = val.precision();
		// A precision such as -2 for exponent input leaves the display precision unchanged.
		if((precision >= 0) && (precision <= 7))
			setDisplayPrecision(precision);
		return checkStatus();
	}
		
	public void copyFrom(ParameterValue source)
	{
		// The base class copies its own state first, so the fields below overwrite nothing it set.
		super.copyFrom(source);
		
		// Read from the field directly, since getParamType and the setter are not needed for a
		// same-class copy.
		paramType = source.paramType;
		model = source.getModel();
		// The same converter object is shared between source and copy.
		converter = source.getConverter();
		minimum = source.getMinimum();
		maximum = source.getMaximum();
		
		englishUnit = source.getEnglishUnit();
		metricUnit = source.getMetricUnit();
		
		// This is the stored precision; the value's own precision comes across with the base copy.
		precision = source.getPrecision();
		
		// keep the display precision of the source value
		int p = source.getValue().precision();
		// The display precision is taken from the source value's precision only when it is in
		// 0..7.
		if((p >= 0) && (p <= 7))
			setDisplayPrecision(p);
	}
	
	/**
	 * Changes the value's precision, not the stored precision from the table.
	 */
	public void setPrecision(int prec)
	{
		value.setPrecision(prec);
		if ( (prec>=0) && (prec<=7) )
			setDisplayPrecision( prec );
		
	}
	
	/**
	* Sets the parse mode: 0 parses with <code>Double.parseDouble</code>, 1 with the locale
	* symbols (default), 2 sets the string directly. Other values are ignored.
	* @param mode the parse mode
	*/
	public void setParseMode(int mode) 
	{
		// Values outside 0..2 are ignored silently, so the previous mode stays.
		if (mode >= 0 && mode <= 2)
		{
			this.parseMode = mode;
		}
	}
	
	/**
	* Sets the display mode: 0 formats with <code>String.valueOf</code>, 1 with the locale
	* symbols (default), 2 with US symbols. Other values are ignored.
	* @param mode the display mode
	*/
	public void setDisplayMode(int mode) 
	{
		// Values outside 0..2 are ignored silently, so the previous mode stays.
		if (mode >= 0 && mode <= 2)
		{
			this.displayMode = mode;
		}
	}
	
	/**
	* overrides locale decimal separator with char passed
	* @param decimalSeparator
	*/
	public static void setDecimalSeparator(char decimalSeparator)
	{
		// A static change: all instances and the static helpers parse and format with the new
		// separator.
		if(localSymbols != null)
		localSymbols.setDecimalSeparator(decimalSeparator);
	}
	
	/**
	* Sets the locale symbols used for parsing and formatting
	*/
	public static void setLocaleSymbols(Locale locale, char decimalSeparator)
	{
		// New symbols replace the shared ones, then the separator override is applied on top.
		localSymbols = new DecimalFormatSymbols(locale);
		setDecimalSeparator(decimalSeparator);
	}
	
	/**
	* formats a number with the locale symbols
	* @param doubleValue number to be formatted to string
	* @param sigDigits precision of the number
	* @return formatted number, or "undefined"
	*/
	public static String formatValue(double doubleValue, int sigDigits)
	{
		// Unlike format, an undefined value gives the word "undefined" here rather than an empty
		// string.
		String formattedString = "";
		// A temporary HecDouble carries the number and precision into the shared formatting
		// routine.
		HecDouble hd = new HecDouble(doubleValue,sigDigits);
		if(hd.isDefined() && (localSymbols != null))
		{
			formattedString = hd.string(false, localSymbols);
		}
		else
		{
			formattedString = "undefined";
		}
		return formattedString;
	}

	/**
	* parses number using precision and current locale, falling back to US format
	* @param numberString text to parse
	* @param sigDigits number of significant digits
	* @return parsed double value, or NaN
	*/
	public static double parseNumber(String numberString, int sigDigits)
	{
		// NaN is returned when neither the locale nor the US format can parse the text; unlike
		// parseValue, there is no status code and no precision.
		double doubleValue = Double.NaN;
		// As in parseValue, a failed first parse leaves the index at 0, so the US attempt reads
		// from the start.
		ParsePosition pos = new ParsePosition(0);
		DecimalFormat df = new DecimalFormat(HecDouble.formatPattern(
				sigDigits), localSymbols);
		try 
		{
			// Trailing text is ignored, so "7.5 mm" yields 7.5.
			Number numberValue = df.parse(numberString, pos);
			if ( numberValue != null)
			{					
				doubleValue = numberValue.doubleValue();
			}
			else
			{	// try US format
				df = (DecimalFormat)NumberFormat.getInstance(Locale.US);
				numberValue = df.parse(numberString, pos);
				if(numberValue != null)
				{					
					doubleValue = numberValue.doubleValue();
				}
			}
		}
		catch (ClassCastException cce)
		{
			Number numberValue = df.parse(numberString, pos);
			if (numberValue != null)
			{
				doubleValue = numberValue.doubleValue();
			}
			else
			{	// try using US decimal/comma format
				numberValue = ((DecimalFormat)NumberFormat.getInstance(Locale.US)).parse(numberString, pos);
				if (numberValue != null)
				{
					doubleValue = numberValue.doubleValue();
				}
			}				
		}
		return doubleValue;
	}
	
	public Constants getParamType()
	{
		return paramType;
	}
	
	/**
	 * 
	 * @param paramStr
	 * @param sys
	 * @return Returns the unit of the parameter in the given system, or an empty string.
	 */
	static public String lookupUnit(String paramStr, int sys)
	{	
		// A null paramStr throws NullPointerException at compareTo; the scan returns at the first
		// row whose parent's toString equals the string.
		for(int i = 0; i < paramSpecs.length; ++i)
		{
			if(paramStr.compareTo(paramSpecs[i].getParent().toString()) == 0)
			{
				// System 2 returns the metric label and system 1 the English label; for any other
				// system, the loop runs to the end and returns "".
				if(sys == 2)
					return paramSpecs[i].getName();
				if(sys == 1)
					return paramSpecs[i].getDescription();
			}
		}
		return "";
	}
	
	public String getUnits()
	{
		// System 2 reports the metric label and system 1 the English label.
		if(system == 2)
			return getMetricUnit();
		if(system == 1)
			return getEnglishUnit();
		// For any other system, a non-dimensional type still reports its metric label, e.g. "%"
		// for PERCENT_IMPERVIOUS in system 0, while AREA in system 0 reports "".
		if(getDimension().equals(DimensionType.NON_DIMENSIONAL))
			return getMetricUnit();
		return "";
	}

	/**
	 * returns a clone holding the maximum in metric units
	 * @return maximum param
	 * @see #withMinimum()
	 */
	public ParameterValue withMaximum()
	{
		// The clone shares this value's type, range, units and converter.
		ParameterValue realMax = new ParameterValue(this);
		// The maximum is passed to setValueInSystem as a metric (system 2) number, since the
		// bounds are held in metric.
		realMax.setValueInSystem(getMaximum(), 2);
		// Applies the stored table precision, e.g. 2 for AREA, not the precision of this value.
		realMax.setPrecision(precision);
		return realMax;
	}

	/**
	 * returns a clone holding the minimum in metric units
	 * @return minimum param
	 * @see #withMaximum()
	 */
	public ParameterValue withMinimum()
	{
		// The clone shares this value's type, range, units and converter.
		ParameterValue realMin = new ParameterValue(this);
		// The minimum is passed as a metric number, as in withMaximum.
		realMin.setValueInSystem(getMinimum(), 2);
		// Applies the stored table precision to the clone.
		realMin.setPrecision(precision);
		return realMin;
	}
	
	/**
	* @return underlying double value
	*/
	public double getValue2()
	{
		// The raw number in the current system, with no conversion; it may be the undefined
		// marker.
		return value.value();
	}
	
	/**
	* @return underlying integer value
	*/
	public int getIntValue()
	{
		// The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
		return (int)value.value();
	}
	
	/**
	* returns string using current display mode
	* @return string
	*/
	@Override
	public String toString() {
		// Uses the instance's display mode, which copies reset to 1.
		return format(displayMode);
	}

	/**
	* returns string using given display mode
	* @param mode display mode (0 plain, 1 locale, 2 US)
	* @return formatted string, empty if undefined
	*/
	public String format(int mode)
	{
		// Stays empty for an undefined value or an unknown mode.
		String formattedString = "";
		// Mode 2 always uses US symbols, whatever the locale.
		if (mode == 2)
		{
			if(this.value.isDefined())
			{
				formattedString = this.value.string(false, usSymbols);
			}
		}
		else if (mode == 1)
		{
			// Mode 1 also needs the shared symbols to be non-null.
			if(this.value.isDefined() && (localSymbols != null))
			{				 
				formattedString = this.value.string(false, localSymbols);
			}
		}
		else if (mode == 0)
		{
			if (this.value.isDefined())
			{
				// String.valueOf ignores the precision: 12.5 gives "12.5" and 1e8 gives "1.0E8".
				formattedString = String.valueOf(value.value());
			}			
		}
		return formattedString;
	}
	
	/**
	 * Values are held in their own per-hour or per-day units, which do not depend on the compute
	 * time step, so a new step leaves the value as it is.
	 */
	public void applyTimeStep(int timeStep)
	{
	}

	/**
	 * In metric units.
	 */
	public double getMaximum()	{ return maximum; }
	private void setMaximum(double max) {	maximum = max; }
	/**
	 * In metric units.
	 */
	public double getMinimum()	{ return minimum; }
	private void setMinimum(double min)	{ minimum = min; }
	/**
	 * The stored table precision, not the value's current precision.
	 */
	public int getPrecision()	{ return precision; }
	/**
	 * Private; only the constructors and configure set it, while copyFrom assigns the field
	 * directly.
	 */
	private void setStoredPrecision(int prec)	{ precision = prec; }
	
	/**
	 * Out-of-range input is ignored, so callers need not check it first.
	 */
	private void setDisplayPrecision(int prec)
	{ 
		if((prec >= 0) && (prec <= 7))
			displayPrecision = prec; 
	}

	/**
	 * The label used for system 2 and for non-dimensional types in other systems.
	 */
	public String getMetricUnit()	{ return metricUnit; }
	private void setMetricUnit(String i)	{ metricUnit = i; }
	/**
	 * The label used for system 1.
	 */
	public String getEnglishUnit()	{ return englishUnit; }
	private void setEnglishUnit(String i)	{ englishUnit = i; }

	/**
	 * Equality is whatever HecDouble.equals defines; only the values are compared, not the ranges
	 * or types.
	 */
	private boolean sameValueAs(ParameterValue o)
	{
		return value.equals(o.getValue())?true:false;
	}

	/**
	 * adjusts the value to fall within the parameter's range
	 * @return adjusted parameter value
	 */
	public ParameterValue clampToRange()
	{
		// nothing to do here
		if(value.value() == -3.4028234663852886E38)
			return this;
			
		// The SI value is tested so that the metric bounds apply in either system.
		final double siV = getSiValue().value();
		// Example in system 2: PERCENT_IMPERVIOUS at -5 becomes 0 and at 120 becomes 100; a value
		// inside the range is left as it is.
		if(siV < getMinimum())
		{
			// save metric
			value.set(getMinimum());

			// revert if english
			if(system == 1)
				setValueInSystem(getMinimum(), 2);
		}
		else if(siV > getMaximum())
		{
			// save metric
			value.set(getMaximum());

			// revert if english
			if(system == 1)
				setValueInSystem(getMaximum(), 2);
		}
		// Returns this, so calls can be chained; the status code is not reported.
		return this;
	}
	
	/**
	 *  wrapper method to set value & precision from source
	 * @param dval value
	 * @param precision
	 * @param source source parameter
	 */	
	public void initFrom(double dval, int precision, ParameterValue source)
	{
		// assignFrom may skip the copy when the values are already equal, but the value and
		// precision below are set regardless.
		assignFrom(source);
		value.set(dval);
		// The precision is set as given, without updating the display precision.
		value.setPrecision(precision);
	}
	
	/**
	 * copies from source unless both hold the same value
	 * @param source parameter to be copied
	 * @return this parameter
	 */
	public ParameterValue assignFrom(ParameterValue source)
	{
		// nothing to do here
		if(sameValueAs(source))
		{
			// When the values are equal, the type, range, units and converter are not copied, so a
			// source that differs only in those fields leaves this unchanged.
			return this;
		}
			
		// Otherwise a full copyFrom runs, which also updates the display precision.
		copyFrom(source);
		return this;
	}
	
	/**
	 * adds given param's value to this param's value, keeping the larger precision
	 * @param p parameter to be added
	 * @return this param with increased value
	 */
	public ParameterValue addParam(ParameterValue p)
	{
		// Adds the raw held numbers with no unit conversion, so both operands should be in the
		// same system.
		value.add(p.value);
		// Keeps the larger precision: 1.5 (precision 1) plus 2.25 (precision 2) gives 3.75 with
		// precision 2.
		if (p.value.precision() > value.precision())
			value.setPrecision(p.value.precision());
		return this;
	}
	
	/**
	 * subtracts given param's value from this param's value, keeping the larger precision
	 * @param p parameter to be subtracted
	 * @return this param with decreased value
	 */
	private ParameterValue subtractParam(ParameterValue p)
	{
		// Private; only difference uses it, on a copy.
		value.subtract(p.value);
		// The result keeps the larger precision, as in addParam.
		if (p.value.precision() > value.precision())
			value.setPrecision(p.value.precision());
		return this;
	}

	/**
	 * adds given value to this param's value
	 * @param dval double value to be added
	 * @return this param with increased value
	 */
	public ParameterValue addValue(double dval)
	{
		// Changes the value in place, with no unit conversion and no change of precision.
		value.add(dval);
		return this;
	}
	
	/**
	 * multiplies this param's value with given factor
	 * @param dval multiplier
	 * @return this param multiplied by dval
	 */
	public ParameterValue multiplyBy(double dval)
	{
		// Changes the value in place; the precision is not adjusted.
		value.multiply(dval);
		return this;
	}
	
	/**
	 * divides this param's value by given divisor; a zero divisor sets the undefined marker value
	 * @param dval divisor
	 * @return this param divided by dval
	 */
	public ParameterValue divideBy(double dval)
	{
		// A zero divisor yields the undefined marker instead of an infinity, so checkStatus will
		// not see -3 from this path.
		if(dval != 0.0)
			value.divide(dval);
		else
			value.set(-3.4028234663852886E38);
		
		return this;
	}
	
	public static ParameterValue sum(ParameterValue p1, ParameterValue p2)
	{
		// The copy constructor leaves p1 untouched; the result carries p1's type, range and units,
		// and p2 is only read.
		ParameterValue p3 = new ParameterValue(p1);
		p3.addParam(p2);
		return p3;
	}
	
	public static ParameterValue difference(ParameterValue p1, ParameterValue p2)
	{
		// Works on a copy of p1, so neither operand changes.
		ParameterValue p3 = new ParameterValue(p1);
		p3.subtractParam(p2);
		return p3;
	}
	
	public static ParameterValue scaled(ParameterValue p1, double dval)
	{
		// Works on a copy, so p1 is unchanged.
		ParameterValue p2 = new ParameterValue(p1);
		p2.multiplyBy(dval);
		return p2;
	}
	
	public static ParameterValue scaledBy(double dval,ParameterValue pBy)
	{
		// Same as scaled with the arguments swapped; type, range and units come from pBy.
		ParameterValue p2 = new ParameterValue(pBy);
		p2.multiplyBy(dval);
		return p2;
	}

	/** How text is parsed: 0 plain, 1 locale format, 2 exact string. */
	public int getParseMode()
	{
		// Defaults to 1; setParseMode ignores values outside 0..2.
		return parseMode;
	}

	public boolean hasUnits()
	{
		// True only when getUnits gives a non-empty label for the current system.
		return getUnits().length() > 0;
	}

}
