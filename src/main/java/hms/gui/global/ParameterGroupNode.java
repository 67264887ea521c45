package hms.gui.global;

/**
 * Runnable that rebuilds the bounded recession column headers for the given unit system.
 */
class ParameterGroupNode implements Runnable
{
	final BoundedRecessionTablePanel owner;
	private final int units;

	ParameterGroupNode(BoundedRecessionTablePanel owner, int units)
	{
		this.owner = owner;
		this.units = units;
	}

	@Override
	public void run()
	{
		if (owner.suspended)
			return;
		Object[] names = owner.getColumnNames(units);
		owner.table.setColumnNames((String[]) names);
		owner.repaint();
	}
}
