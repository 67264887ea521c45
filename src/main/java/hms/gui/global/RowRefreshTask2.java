package hms.gui.global;

/**
 * Runnable that rebuilds the sediment reach column headers for the given unit system.
 */
class RowRefreshTask2 implements Runnable
{
	final SedimentNoneReachEditor owner;
	private final int units;

	RowRefreshTask2(SedimentNoneReachEditor owner, int units)
	{
		this.owner = owner;
		this.units = units;
	}

	@Override
	public void run()
	{
		if (owner.suspended)
			return;
		Object[] names = owner.getColumnHeaders(units);
		owner.table.setColumnNames((String[]) names);
		owner.repaint();
	}
}
