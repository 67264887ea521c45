package hms.model.basin;

/**
 * ParameterType is a set of typed constants for subbasin parameters,
 * compared by their ordinal.
 */
public class ParameterType
{
	/** counter used to generate unique ordinals. */
	private static int nextOrdinal = 0;

	// members
	/**
	 * Constant for all types other than the six given.
	 */
	public static final ParameterType UNKNOWN = new ParameterType( nextOrdinal++);
	/**
	 * xCoord
	 */
	public static final ParameterType X_COORD = new ParameterType( nextOrdinal++);
	/**
	 * yCoord
	 */
	public static final ParameterType Y_COORD = new ParameterType( nextOrdinal++);
	/**
	 * Travel Length
	 */
	public static final ParameterType TRAVEL_LENGTH = new ParameterType( nextOrdinal++);
	/**
	 * Area
	 */
	public static final ParameterType AREA = new ParameterType( nextOrdinal++);
	/**
	 * Scs Curve Number
	 */
	public static final ParameterType SCS_CN = new ParameterType( nextOrdinal++);
	/**
	 * Sma Unit Hydrograph.
	 */
	public static final ParameterType SMA_UNIT = new ParameterType( nextOrdinal++);

	/**
	 * The ordinal is the whole identity. The constants get 0 (UNKNOWN) through 6 (SMA_UNIT) in
	 * declaration order. The public constructor does not advance nextOrdinal, so new
	 * ParameterType(3) equals TRAVEL_LENGTH.
	 */
	protected int ordinal;

	public ParameterType(int param)
	{
		super();
		ordinal = param;
	}

	/**
	 * Compares the incoming object to this for equality.
	 * @return boolean
	 * @param charVar ParameterType
	 */
	@Override
	public boolean equals(Object charVar)
	{
		if (charVar == null)
		{
			return false;
		}
		try
		{
			ParameterType comp = (ParameterType)charVar;
			if (ordinal != comp.ordinal)
			{
				return false;
			}
			return true;
		}
		catch( ClassCastException c )
		{
			// Object.equals compares identity, so any non-ParameterType gives false here.
			return super.equals(charVar);
		}
	}

	@Override
	public int hashCode()
	{
		return ordinal;
	}

	@Override
	public String toString()
	{
		// Goes through equals, so any instance whose ordinal is outside 1 to 6 prints "Unknown".
		if (equals(X_COORD))
		{
			return "xCoord";
		}
		else if (equals(Y_COORD))
		{
			return "yCoord";
		}
		else if (equals(TRAVEL_LENGTH))
		{
			return "TravelLength";
		}
		else if (equals(AREA))
		{
			return "Area";
		}
		else if (equals(SCS_CN))
		{
			return "ScsCN";
		}
		else if (equals(SMA_UNIT))
		{
			return "SmaUnit";
		}
		else
		{
			return "Unknown";
		}
	}

	/**
	 * Returns the ParameterType whose toString() value matches the given string,
	 * case insensitive. If no value is found, UNKNOWN is returned.
	 * @return hms.model.basin.ParameterType
	 * @param str java.lang.String
	 */
	public static ParameterType fromString(String str)
	{
		// str must be non-null. "Unknown" and any other unmatched string fall through to UNKNOWN.
		if( str.compareToIgnoreCase(X_COORD.toString()) == 0)
		{
			return X_COORD;
		}
		else if( str.compareToIgnoreCase(Y_COORD.toString()) == 0)
		{
			return Y_COORD;
		}
		else if( str.compareToIgnoreCase(TRAVEL_LENGTH.toString()) == 0)
		{
			return TRAVEL_LENGTH;
		}
		else if( str.compareToIgnoreCase(AREA.toString()) == 0)
		{
			return AREA;
		}
		else if( str.compareToIgnoreCase(SCS_CN.toString()) == 0)
		{
			return SCS_CN;
		}
		else if( str.compareToIgnoreCase(SMA_UNIT.toString()) == 0)
		{
			return SMA_UNIT;
		}
		return UNKNOWN;
	}
}
