// Stand-in for an outside data library: an array of HecDouble values.
package hec.heclib.util;

import java.io.Serializable;

public class HecDoubleArray implements Serializable
{
	private static final long serialVersionUID = 1L;
	private HecDouble[] _elements = new HecDouble[0];
	private int _precision = -1;

	public HecDoubleArray() {
	}

	public HecDoubleArray(int size) {
		setSize(size);
	}

	public HecDoubleArray(double[] values) {
		set(values);
	}

	public HecDoubleArray(HecDoubleArray other) {
		set(other);
	}

	public int numberElements() {
		return _elements.length;
	}

	/** Element i; the array grows with undefined elements to reach it. */
	public HecDouble element(int i) {
		if (i >= _elements.length)
			resize(i + 1);
		return _elements[i];
	}

	/** A copy of element i; past the end an undefined value. */
	public HecDouble value(int i) {
		return i < _elements.length ? new HecDouble(_elements[i]) : new HecDouble();
	}

	public void set(int i, double value) {
		_elements[i].set(value);
	}

	public void set(int i, HecDouble value) {
		_elements[i].set(value);
	}

	public void set(double[] values) {
		setSize(values == null ? 0 : values.length);
		for (int i = 0; i < _elements.length; i++)
			_elements[i].set(values[i]);
	}

	public void set(HecDoubleArray other) {
		_precision = other._precision;
		_elements = new HecDouble[other._elements.length];
		for (int i = 0; i < _elements.length; i++)
			_elements[i] = new HecDouble(other._elements[i]);
	}

	/** New undefined elements. */
	public void setSize(int n) {
		_elements = new HecDouble[n];
		for (int i = 0; i < n; i++)
			_elements[i] = new HecDouble(Heclib.UNDEFINED_DOUBLE, _precision);
	}

	/** Keeps the elements that fit; new ones are undefined. */
	public void resize(int n) {
		HecDouble[] e = new HecDouble[n];
		for (int i = 0; i < n; i++)
			e[i] = i < _elements.length ? _elements[i] : new HecDouble(Heclib.UNDEFINED_DOUBLE, _precision);
		_elements = e;
	}

	public void resize(int n, int precision) {
		resize(n);
		setPrecision(precision);
	}

	/** Resizes to n, moving the values from index from on to index to; new slots are undefined. */
	public void resize(int n, int from, int to) {
		HecDouble[] e = new HecDouble[n];
		for (int i = 0; i < n; i++) {
			int k = i - to + from;
			e[i] = i >= to && k < _elements.length ? _elements[k] : new HecDouble(Heclib.UNDEFINED_DOUBLE, _precision);
		}
		_elements = e;
	}

	public int precision() {
		return _precision;
	}

	public void setPrecision(int precision) {
		_precision = precision;
		for (HecDouble d : _elements)
			d.setPrecision(precision);
	}

	public void setUndefined() {
		for (HecDouble d : _elements)
			d.setUndefined();
	}

	/** True when at least one element is defined. */
	public boolean isDefined() {
		return numberValidElements() > 0;
	}

	public int numberValidElements() {
		int n = 0;
		for (HecDouble d : _elements)
			if (d.isDefined())
				n++;
		return n;
	}

	public int numberMissingElements() {
		return _elements.length - numberValidElements();
	}

	/** Index of the last defined element, or -1. */
	public int lastDefined() {
		for (int i = _elements.length - 1; i >= 0; i--)
			if (_elements[i].isDefined())
				return i;
		return -1;
	}

	public double[] getDoubleArray() {
		return getDoubleArray(0, _elements.length - 1);
	}

	/** Values from first to last, inclusive. */
	public double[] getDoubleArray(int first, int last) {
		int n = Math.max(0, last - first + 1);
		double[] a = new double[n];
		for (int i = 0; i < n; i++)
			a[i] = _elements[first + i].value();
		return a;
	}

	private HecDouble pick(boolean max, boolean absolute) {
		HecDouble best = new HecDouble();
		for (HecDouble d : _elements) {
			if (!d.isDefined())
				continue;
			double v = absolute ? Math.abs(d.value()) : d.value();
			double b = absolute ? Math.abs(best.value()) : best.value();
			if (!best.isDefined() || (max ? v > b : v < b))
				best.set(d);
		}
		return best;
	}

	/** Sum of the defined values, with the array's precision. */
	public HecDouble sum() {
		double total = 0;
		for (HecDouble d : _elements)
			if (d.isDefined())
				total += d.value();
		return new HecDouble(total, _precision);
	}

	public HecDouble minimum() {
		return pick(false, false);
	}

	public HecDouble maximum() {
		return pick(true, false);
	}

	public HecDouble absoluteMinimum() {
		return pick(false, true);
	}

	public HecDouble absoluteMaximum() {
		return pick(true, true);
	}
}
