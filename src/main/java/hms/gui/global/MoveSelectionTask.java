package hms.gui.global;

/**
 * Runnable that rebuilds the SWAT sediment reach column headers for the given unit system.
 */
class MoveSelectionTask implements Runnable
{
	final SedimentSwatReachPanel owner;
	private final int units;

	MoveSelectionTask(SedimentSwatReachPanel owner, int units)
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
