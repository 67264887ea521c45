package hms.gui.global;

/**
 * Runnable that rebuilds the Smith Parlange column headers for the given unit system.
 */
class ColumnHeaderUpdater3 implements Runnable
{
	final SmithParlangeEditor owner;
	private final int units;

	ColumnHeaderUpdater3(SmithParlangeEditor owner, int units)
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
