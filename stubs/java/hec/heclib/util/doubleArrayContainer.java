// Stand-in for an outside data library: a double array passed in and out of a call.
package hec.heclib.util;

public class doubleArrayContainer
{
	public double[] array;
	public int length;

	public doubleArrayContainer() {
	}

	public doubleArrayContainer(double[] a) {
		set(a);
	}

	public void set(double[] a) {
		array = a;
		length = a == null ? 0 : a.length;
	}

	public void set(int i, double v) {
		array[i] = v;
	}

	public void setSize(int n) {
		array = new double[n];
		length = n;
	}

	/** Keeps the values that fit. */
	public void resize(int n) {
		double[] a = new double[n];
		if (array != null)
			System.arraycopy(array, 0, a, 0, Math.min(n, array.length));
		array = a;
		length = n;
	}
}
