package hms.model;

/**
 * FlaggedName.
 */

public class FlaggedName
{
	protected FlaggedName(ParameterTable table)
	{
		// The owner is fixed at construction; label and enabled stay public and mutable.
		owner = table;
	}

	/**
	 * Label for display.
	 */
	public String label;

	/**
	 * State.
	 */
	public boolean enabled;

	/**
	 * The owning table.
	 */
	final ParameterTable owner;
}
