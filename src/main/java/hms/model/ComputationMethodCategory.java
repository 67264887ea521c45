package hms.model;

/**
 * The kinds of hydrologic computation; each ComputationMethod enumeration belongs to one.
 * label is the persisted form returned by toString().
 */
public enum ComputationMethodCategory
{
	BASEFLOW("Baseflow"),
	BLENDING("Blending"),
	CANOPY("Canopy"),
	CHANNEL_LOSS_GAIN("Channel Loss Gain"),
	CHANNEL_ROUTE("Channel Route"),
	CONTROL_STRUCTURE("Control Structure"),
	DIVERSION("Diversion"),
	EROSION("Erosion"),
	EVAPOTRANSPIRATION("Evapotranspiration"),
	LOSS_RATE("Loss Rate"),
	PRECIP("Precipitation"),
	RESERVOIR("Reservoir"),
	SNOW("Snow"),
	SURFACE("Surface"),
	TRANSFORM("Transform"),
	UNDEFINED("Undefined");

	private String label;

	private ComputationMethodCategory(final String label)
	{
		this.label = label;
	}

	@Override
	public String toString()
	{
		return label;
	}

	/**
	 * Finds the category by its persisted label or constant name, ignoring case.
	 * @return the category, or UNDEFINED if none matches
	 */
	public static ComputationMethodCategory fromString(final String str)
	{
		ComputationMethodCategory[] enums = values();
		for (int i = 0; i < enums.length; ++i)
		{
			if (enums[i].label.equalsIgnoreCase(str) || enums[i].name().equalsIgnoreCase(str))
			{
				return enums[i];
			}
		}
		return UNDEFINED;
	}
}
