// Stand-in for an outside data library: an int array passed in and out of a call.
package hec.heclib.util;

public class intArrayContainer
{
	public int[] array;
	public int length;

	public intArrayContainer() {
	}

	public void set(int[] a) {
		array = a;
		length = a == null ? 0 : a.length;
	}
}
