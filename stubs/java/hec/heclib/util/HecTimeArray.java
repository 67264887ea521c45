// Stand-in for an outside data library: an array of HecTime values.
package hec.heclib.util;

public class HecTimeArray
{
	private HecTime[] _elements = new HecTime[0];

	public HecTimeArray() {
	}

	public HecTimeArray(int size) {
		resize(size);
	}

	public HecTimeArray(HecTimeArray other) {
		_elements = new HecTime[other._elements.length];
		for (int i = 0; i < _elements.length; i++)
			_elements[i] = new HecTime(other._elements[i]);
	}

	public int numberElements() {
		return _elements.length;
	}

	/** Past the last element, an undefined time: the table's merge of times reads one past. */
	public HecTime element(int i) {
		return i < _elements.length ? _elements[i] : new HecTime();
	}

	public void set(int i, HecTime t) {
		_elements[i].set(t);
	}

	/** Minute values, as read from a series. */
	public void set(int[] minutes) {
		int n = minutes == null ? 0 : minutes.length;
		_elements = new HecTime[n];
		for (int i = 0; i < n; i++)
			_elements[i] = new HecTime(minutes[i], 1);
	}

	/** Keeps the times that fit; new ones are undefined. */
	public void resize(int n) {
		HecTime[] e = new HecTime[n];
		for (int i = 0; i < n; i++)
			e[i] = i < _elements.length ? _elements[i] : new HecTime();
		_elements = e;
	}

	/** Resizes to n, moving the times from index from on to index to; new slots are undefined. */
	public void resize(int n, int from, int to) {
		HecTime[] e = new HecTime[n];
		for (int i = 0; i < n; i++) {
			int k = i - to + from;
			e[i] = i >= to && k < _elements.length ? _elements[k] : new HecTime();
		}
		_elements = e;
	}

	public void setUndefined() {
		for (HecTime t : _elements)
			t.setUndefined();
	}

	public int numberDefinedElements() {
		int n = 0;
		for (HecTime t : _elements)
			if (t.isDefined())
				n++;
		return n;
	}

	/** Index of the last defined time, or -1. */
	public int lastDefined() {
		for (int i = _elements.length - 1; i >= 0; i--)
			if (_elements[i].isDefined())
				return i;
		return -1;
	}

	/** The times as minutes from the base. */
	public int[] getIntArray() {
		int[] a = new int[_elements.length];
		for (int i = 0; i < a.length; i++)
			a[i] = _elements[i].isDefined() ? _elements[i].getMinutes() : HecTime.UNDEFINED_TIME;
		return a;
	}
}
