package hms.model;

/**
 * NamePair.
 * 
 * Name/value pair for parameter tables.
 */

public class NamePair
{
	protected NamePair(ParameterTable owner)
	{
		// The owner is final; label and value are public fields that start null.
		this.owner = owner;
	}

	/**
	 * Label for display.
	 */
	public String label;

	/**
	 * Value.
	 */
	public String value;

	/**
	 * The owning table.
	 */
	final ParameterTable owner;

	
}
