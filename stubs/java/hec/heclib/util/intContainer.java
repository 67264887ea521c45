// Stand-in for an outside data library: a int passed in and out of a call.
package hec.heclib.util;

public class intContainer
{
	public int value;

	public intContainer() {
	}

	public intContainer(int value) {
		this.value = value;
	}
}
