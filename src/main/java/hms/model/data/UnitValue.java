/*
 * Converts arrays of values in place between an input and an output unit and returns the name of
 * the units the values end up in. It scales by a factor, or uses the Fahrenheit-Celsius formula
 * for temperatures, and never changes undefined-marker entries. Static helpers under several names
 * all return HecDataConversion's factor between two unit codes.
 */
package hms.model.data;

import hec.heclib.dss.HecDataConversion;

public class UnitValue {

	private String inputUnits;
    private String outputUnits;
    private double factor;
    private boolean temperature;
	
	public UnitValue(String csi, String csu, double factor) {
		inputUnits = csi;
		outputUnits = csu;
		this.factor = factor;
		temperature = false;
	}
	
	/**
	 * Temperature form: the factor is fixed at 1, so only the flag selects the formula, and with t
	 * false the conversion is an identity.
	 */
	public UnitValue(String csi, String csu, boolean t) {
		inputUnits = csi;
		outputUnits = csu;
		factor = 1.;
		temperature = t;
	}
	
	public UnitValue(UnitValue uv) {
		inputUnits = uv.inputUnits;
		outputUnits = uv.outputUnits;
		factor = uv.factor;
		temperature = uv.temperature;
	}
	
	/**
	 * Code 2 divides by the factor (or applies toCelsius) and reports the input units. Code 1
	 * multiplies (or applies toFahrenheit) and reports the output units. Any other code leaves the
	 * array alone and returns an empty string. With factor 25.4, code 1 turns 2.0 into 50.8, and
	 * code 2 turns it back.
	 */
	public String convert(double[] ui, int unit) {
		String cs = "";
		if (unit == 2) {
			if (isTemperature())
				toCelsius(ui);
			else
				scale(ui, getInverseFactor());
			cs = getInputUnits();
		}
		else if (unit == 1) {
			if (isTemperature())
				toFahrenheit(ui);
			else
				scale(ui, getFactor());
			cs = getOutputUnits();
		}
		return cs;
	}
	
	public String convert(float[] uf, int unit) {
		String cs = "";
		if (unit == 2) {
			if (isTemperature())
				toCelsius(uf);
			else
				scale(uf, getInverseFactor());
			cs = getInputUnits();
		}
		else if (unit == 1) {
			if (isTemperature())
				toFahrenheit(uf);
			else
				scale(uf, getFactor());
			cs = getOutputUnits();
		}
		return cs;
	}
	
	public static double conversionFactor(int from, int to) {
		return HecDataConversion.conversionFactor(from, to);
	}

	// The other names under which callers ask for the factor from one unit code to another.

	public static double getConversionFactor(int from, int to) {
		return conversionFactor(from, to);
	}

	public static double lookupFactor(int from, int to) {
		return conversionFactor(from, to);
	}

	public static double getFactor(int from, int to) {
		return conversionFactor(from, to);
	}

	public static double getConversion(int from, int to) {
		return conversionFactor(from, to);
	}

	public static double lookupValue(int from, int to) {
		return conversionFactor(from, to);
	}

	public static double getInitialValue(int from, int to) {
		return conversionFactor(from, to);
	}

	public static double fromRange(int from, int to) {
		return conversionFactor(from, to);
	}

	public static double defaultValue(int from, int to) {
		return conversionFactor(from, to);
	}

	public static double getDefaultValue(int from, int to) {
		return conversionFactor(from, to);
	}

	public static double computeFactor(int from, int to) {
		return conversionFactor(from, to);
	}
	
	private boolean isTemperature() {
		return temperature;
	}
	
	public String getOutputUnits() {
		return outputUnits;
	}
	
	public String getInputUnits() {
		return inputUnits;
	}

	private double getFactor() {
		return factor;
	}
	
	private double getInverseFactor() {
		return 1. / getFactor();
	}
	
	private void scale(double[] u, double factor) {
		// An exact factor of 1 skips the loop, since it would change nothing.
		if (factor == 1.)
			return;
		int size = u.length;
		for (int i = 0; i < size; i++) {
			if (u[i] != -3.4028234663852886e+38)
				u[i] = u[i] * factor;
		}
	}
	
	private void scale(float[] u, double factor) {
		if (factor == 1.)
			return;
		int size = u.length;
		for (int i = 0; i < size; i++) {
			if (u[i] != -3.4028234663852886e+38)
				u[i] = (float)(u[i] * factor);
		}
	}
	
	private void toCelsius(double[] u) {
		int size = u.length;
		for (int i = 0; i < size; i++) {
			// For example, 212 becomes (212 - 32) / 1.8 = 100; toFahrenheit reverses it, giving
			// 1.8 * 100 + 32 = 212.
			if (u[i] != -3.4028234663852886e+38)
				u[i] = (1. / 1.8) * (u[i] - 32.);
		}
	}
	
	private void toCelsius(float[] u) {
		int size = u.length;
		for (int i = 0; i < size; i++) {
			// Computed in double and narrowed back to float, so a round trip may differ in the
			// last digits.
			if (u[i] != -3.4028234663852886e+38)
				u[i] = (float)((1. / 1.8) * (u[i] - 32.F));
		}
	}
	
	private void toFahrenheit(double[] u) {
		int size = u.length;
		for (int i = 0; i < size; i++) {
			if (u[i] != -3.4028234663852886e+38)
				u[i] = 1.8 * u[i] + 32.;
		}
	}
	
	private void toFahrenheit(float[] u) {
		int size = u.length;
		for (int i = 0; i < size; i++) {
			if (u[i] != -3.4028234663852886e+38)
				u[i] = (float)(1.8 * u[i] + 32.);
		}
	}
	
}
