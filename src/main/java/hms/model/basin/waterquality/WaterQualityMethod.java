package hms.model.basin.waterquality;

/**
 * The water quality methods of a reach element.
 */
public enum WaterQualityMethod
{
	NSM("NSM"),
	ZERO("Zero"),
	UNSPECIFIED("Unspecified");

	private String label;

	private WaterQualityMethod(final String label)
	{
		this.label = label;
	}

	/**
	 * The persisted form.
	 */
	@Override
	public String toString()
	{
		return label;
	}

	/**
	 * The method whose persisted form matches, ignoring case; UNSPECIFIED when none does.
	 */
	public static WaterQualityMethod fromString(final String str)
	{
		for (WaterQualityMethod method : values())
		{
			if (method.label.equalsIgnoreCase(str))
			{
				return method;
			}
		}
		return UNSPECIFIED;
	}
}
