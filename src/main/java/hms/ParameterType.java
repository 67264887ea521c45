package hms;

/**
 * Parameter types under the names some callers use; each is a parameter type (Constants).
 */
public final class ParameterType
{
	public static final Constants PRECIP_DEPTH = Constants.MEAN_PRECIPITATION;
	public static final Constants PAN_EVAPORATION = Constants.PAN_EVAPORATION;
	public static final Constants ET_COEFFICIENT = Constants.ET_COEFFICIENT;

	private ParameterType()
	{
	}
}
