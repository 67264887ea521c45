// Stand-in for an outside data library: a double passed in and out of a call.
package hec.heclib.util;

public class doubleContainer
{
	public double value = Heclib.UNDEFINED_DOUBLE;

	public doubleContainer() {
	}

	public doubleContainer(double value) {
		this.value = value;
	}
}
