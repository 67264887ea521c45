// Stand-in for an outside data library: a double with a display precision and an undefined state.
package hec.heclib.util;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class HecDouble implements Serializable, Comparable
{
	private static final long serialVersionUID = 1L;
	private double _value = Heclib.UNDEFINED_DOUBLE;
	private int _precision = -1;

	public HecDouble() {
	}

	public HecDouble(double value) {
		_value = value;
	}

	public HecDouble(double value, int precision) {
		_value = value;
		_precision = precision;
	}

	public HecDouble(HecDouble other) {
		set(other);
	}

	public HecDouble(String value) {
		set(value);
	}

	public double value() {
		return _value;
	}

	public int precision() {
		return _precision;
	}

	public boolean precisionSet() {
		return _precision >= 0;
	}

	public void setPrecision(int precision) {
		_precision = precision;
	}

	public boolean isDefined() {
		return !Heclib.isUndefined(_value);
	}

	public void setUndefined() {
		_value = Heclib.UNDEFINED_DOUBLE;
	}

	public void set(double value) {
		_value = value;
	}

	public void set(double value, int precision) {
		_value = value;
		_precision = precision;
	}

	public void set(HecDouble other) {
		if (other == null) {
			setUndefined();
			return;
		}
		_value = other._value;
		_precision = other._precision;
	}

	/** Reads a number, keeping its decimal places as the precision; returns 0, or -1 if unreadable. */
	public int set(String s) {
		if (s == null || s.trim().length() == 0) {
			setUndefined();
			return -1;
		}
		String t = s.trim().replace(",", "");
		try {
			_value = Double.parseDouble(t);
		}
		catch (NumberFormatException e) {
			setUndefined();
			return -1;
		}
		int dot = t.indexOf('.');
		int exp = Math.max(t.indexOf('e'), t.indexOf('E'));
		if (exp < 0)
			_precision = dot < 0 ? 0 : t.length() - dot - 1;
		return 0;
	}

	private void apply(double factor, boolean multiply) {
		if (isDefined())
			_value = multiply ? _value * factor : _value / factor;
	}

	public void multiply(double d) {
		apply(d, true);
	}

	public void divide(double d) {
		apply(d, false);
	}

	public void add(double d) {
		if (isDefined())
			_value += d;
	}

	public void subtract(double d) {
		if (isDefined())
			_value -= d;
	}

	public void add(HecDouble d) {
		if (isDefined() && d.isDefined())
			_value += d._value;
		else
			setUndefined();
	}

	public void subtract(HecDouble d) {
		if (isDefined() && d.isDefined())
			_value -= d._value;
		else
			setUndefined();
	}

	public void multiply(HecDouble d) {
		if (isDefined() && d.isDefined())
			_value *= d._value;
		else
			setUndefined();
	}

	public void divide(HecDouble d) {
		if (isDefined() && d.isDefined())
			_value /= d._value;
		else
			setUndefined();
	}

	/** True when the value lies within tolerance of v. */
	public boolean equal(double v, double tolerance) {
		return isDefined() && Math.abs(_value - v) <= tolerance;
	}

	public boolean greaterThan(HecDouble d) {
		return _value > d._value;
	}

	public boolean greaterThanEqual(HecDouble d) {
		return _value >= d._value;
	}

	public boolean lessThan(HecDouble d) {
		return _value < d._value;
	}

	public boolean lessThanEqual(HecDouble d) {
		return _value <= d._value;
	}

	public int compareTo(Object o) {
		return Double.compare(_value, ((HecDouble) o)._value);
	}

	public boolean equals(Object o) {
		return o instanceof HecDouble && ((HecDouble) o)._value == _value && ((HecDouble) o)._precision == _precision;
	}

	public int hashCode() {
		return Double.hashCode(_value);
	}

	/** A DecimalFormat pattern for the number of decimal places. */
	public static String formatPattern(int precision) {
		StringBuilder b = new StringBuilder("#,##0");
		if (precision > 0) {
			b.append('.');
			for (int i = 0; i < precision; i++)
				b.append('0');
		}
		return b.toString();
	}

	public String string(boolean grouping, DecimalFormatSymbols symbols) {
		if (!isDefined())
			return "";
		if (_precision < 0) {
			return grouping ? new DecimalFormat("#,##0.########", symbols).format(_value) : Double.toString(_value);
		}
		DecimalFormat f = new DecimalFormat(formatPattern(_precision), symbols);
		f.setGroupingUsed(grouping);
		return f.format(_value);
	}

	public String string(boolean grouping) {
		return string(grouping, DecimalFormatSymbols.getInstance());
	}

	public String string() {
		return string(false);
	}

	public String toString() {
		return string();
	}
}
