// Stand-in for an outside data library: a string passed in and out of a call.
package hec.heclib.util;

public class stringContainer
{
	public String string;

	public stringContainer() {
	}

	public stringContainer(String s) {
		string = s;
	}

	public String toString() {
		return string;
	}
}
