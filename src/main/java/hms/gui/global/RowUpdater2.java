package hms.gui.global;

// Resets the column headers of a canopy table panel on the event thread

class RowUpdater2
	implements Runnable
{
	final CanopyTablePanel owner;
	private final int row;
	RowUpdater2 (CanopyTablePanel owner, int row) {
		this.owner = owner;
		this.row = row;
	}
	@Override
	public void run() {
		// The panel may be disposed before this runs.
		if (owner.disposed) return;
		// row serves as the unit argument, which getColumnHeaders ignores.
		Object[] headers = owner.getColumnHeaders(row);
		owner.table.setColumnNames((String[])headers);
		owner.repaint();
	}
}
