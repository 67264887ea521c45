package hms;

/**
 * How a baseflow method gives an initial or threshold flow: as a value, a ratio, a flow per area
 * and so on.
 */
public enum BaseflowType
{
	RATIO,
	VALUE,
	FLOW_RATIO,
	FLOW,
	DISCHARGE_PER_AREA,
	DISCHARGE,
	INIT_F,
	BASEFLOW,
	INIT_FPA,
	ABSOLUTE,
	RELATIVE,
	PER_AREA,
	UNSPECIFIED,
	UNDEFINED,
	SECOND_VALUE,
	NONE,
	INITIAL_FLOW_PER_AREA,
	INITIAL_FLOW,
	FIRST_VALUE;

	public boolean matches(BaseflowType type)
	{
		// The recession methods name their discharge mode VALUE, their editors FLOW, the bounded
		// recession DISCHARGE; its ratio mode DISCHARGE_PER_AREA is the recession's RATIO.
		return this == type || (this == VALUE || this == FLOW || this == DISCHARGE) && (type == VALUE || type == FLOW || type == DISCHARGE)
			|| (this == RATIO || this == DISCHARGE_PER_AREA) && (type == RATIO || type == DISCHARGE_PER_AREA);
	}

	public boolean is(BaseflowType type)
	{
		return matches(type);
	}

	public boolean isType(BaseflowType type)
	{
		return this == type;
	}
}
