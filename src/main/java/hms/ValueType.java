package hms;

/**
 * Value types under the names some callers use; each is a parameter type (Constants).
 */
public final class ValueType
{
	/** A plain real number, with the generic range and no units. */
	public static final Constants REAL = Constants.GENERIC;

	private ValueType()
	{
	}
}
