package hms.model.basin;

/**
 * Parameter that tells how to compute the Local flow.
 */
public class Basin
{
	/** Ordinal to create new object instance IDs. */
	private static int nextOrdinal = 0;
	
	/** There is no contribution source. */
	public static final Basin NONE = new Basin(nextOrdinal++);
	
	/** Use the inflow to compute the pattern. */
	public static final Basin INFLOW = new Basin(nextOrdinal++);
	
	/** Use a tabular list of patterns. */
	public static final Basin PATTERN = new Basin(nextOrdinal++);
	
	/** Use the observed data at a flow gage. */
	public static final Basin OBSERVED = new Basin(nextOrdinal++);
	
	/** The instance number. */
	private int ordinal;
	
	/**
	 * Constructor.
	 * @param inumb State Value.
	 */
	public Basin(int inumb)
	{
		super();
		ordinal = inumb;
	}
	
	/**
	 * Create equality with another state object.
	 * @param rhs Comparand State value.
	 * @return <code>true</code> if state has same values, <code>false</code>
	 * otherwise.
	 */
	@Override
	public boolean equals(Object rhs)
	{
		if (rhs == null)
		{
			return false;
		}
		try
		{
			Basin o2 = (Basin)rhs;
			// Equality depends only on the ordinal, so new Basin(1) equals INFLOW. A non-Basin
			// compares by identity.
			if (ordinal != o2.ordinal)
			{
				return false;
			}
			return true;
		}
		catch (ClassCastException cex)
		{
			return super.equals(rhs);
		}
	}
	
	/**
	 * Get the hash code, consistent with equality.
	 * @return The hash code.
	 */
	@Override
	public int hashCode()
	{
		return ordinal;
	}
	
	/**
	 * Get the display form.
	 * @return The display string.
	 */
	@Override
	public String toString()
	{
		if (this.equals(INFLOW))
		{
			return "Use Inflow";
		}
		else if (this.equals(OBSERVED))
		{
			return "Use Observed";
		}
		else if (this.equals(PATTERN))
		{
			return "Use Pattern";
		}
		return "No Pattern";
	}
	
	/**
	 * Get the computation enumeration from the string.
	 * @param text The display text.
	 * @return The enum.
	 */
	public static Basin fromString(String text)
	{
		// The match ignores case. Unmatched text, including "No Pattern", gives NONE.
		if (text.compareToIgnoreCase(INFLOW.toString()) == 0)
		{
			return INFLOW;
		}
		else if (text.compareToIgnoreCase(OBSERVED.toString()) == 0)
		{
			return OBSERVED;
		}
		else if (text.compareToIgnoreCase(PATTERN.toString()) == 0)
		{
			return PATTERN;
		}
		return NONE;
	}
}
