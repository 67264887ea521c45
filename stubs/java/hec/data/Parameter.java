// Stand-in for an outside data library: names of data parameters by code.
package hec.data;

public class Parameter
{
	private static final String[] NAMES = { "FLOW", "STAGE", "PRECIP", "TEMPERATURE", "STORAGE", "ELEVATION" };

	/** The name for a parameter code; UNDEF for a code with no parameter, such as -1. */
	public static String getParamString(int code) {
		if (code < 0 || code >= NAMES.length)
			return "UNDEF";
		return NAMES[code];
	}
}
