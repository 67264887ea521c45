/*
 * A Runnable for the Swing event thread. It replaces the percolation editor's column headers for
 * the given unit system and repaints, and does nothing once the editor is disposed.
 */
package hms.gui.global;

class ColumnRefreshTask implements Runnable
{
	final PercolationChannelLossEditor editor;
	private final int unitSystem;
	//
	ColumnRefreshTask(PercolationChannelLossEditor editor, int unitSystem)
	{
		this.editor = editor;
		this.unitSystem = unitSystem;
	}
	//
	public void run()
	{
		if (editor.disposed)
		{
			return;
		}
		Object[] columnHeaders = editor.getColumnNames(unitSystem);
		editor.table.setColumnNames((String[])columnHeaders);
		editor.repaint();
	}
}
