/*
 * Runnable queued by setSelectionMode2; unless the editor is disposed, it resets the table's
 * column names from getColumnHeaders and repaints the editor.
 */
package hms.gui.global;

class GlobalLinResRefresher
	implements Runnable
{
	final private int index;
	final GlobalLinResEditor editor;

	GlobalLinResRefresher(GlobalLinResEditor e, int idx)
	{
		this.editor = e;
		index = idx;
	}

	@Override
	public void run()
	{
		if (editor.disposed)
		{
			return;
		}
		Object[] headers = editor.getColumnHeaders(index);
		editor.table.setColumnNames( (String[]) headers);
		editor.repaint();
	}
}
