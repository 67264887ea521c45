// Stand-in for an outside utility library: constants for undefined values.
package rma.util;

public class RMAConst {
	public static final int UNDEF_INT = Integer.MIN_VALUE;

	public static boolean isUndefinedValue(int value) {
		return value == UNDEF_INT;
	}
}
