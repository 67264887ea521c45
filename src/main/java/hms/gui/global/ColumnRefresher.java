/*
 * Rebuilds the owning panel's column headers on a queued run and repaints so the new header text
 * shows, doing nothing once the panel has been disposed.
 */
package hms.gui.global;

class ColumnRefresher implements Runnable
{

	
	ColumnRefresher(SimpleSurfaceTablePanel owner, int columnIdx)
	{
		this.panel = owner;
		this.columnIdx = columnIdx;
	}

	/*--------------------------------------------------------------------*
	 * Method - run
	 *--------------------------------------------------------------------*/
	@Override
	public void run()
	{
		if (panel.disposed)
			return;

		Object[] names = panel.buildHeaderNames(columnIdx);
		
		panel.table.setColumnNames((String[])names);
		panel.repaint();
	}
	final SimpleSurfaceTablePanel panel;
	private final int columnIdx;
}
