package hms.model.basin.waterquality;

/**
 * The water quality methods of a reservoir element.
 */
public enum WaterQualityMethod2
{
	NSM("NSM"),
	ZERO("Zero"),
	UNSPECIFIED("Unspecified");

	private String label;

	private WaterQualityMethod2(final String label)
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
	public static WaterQualityMethod2 fromString(final String str)
	{
		for (WaterQualityMethod2 method : values())
		{
			if (method.label.equalsIgnoreCase(str))
			{
				return method;
			}
		}
		return UNSPECIFIED;
	}
}
