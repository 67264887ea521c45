/*
 * Deferred header refresh: unless the panel is disposed, it swaps in getColumnNames(index) as the
 * table's column names and repaints.
 */
package hms.gui.global;

class ColumnsRefreshTask implements Runnable {
	final ModifiedPulsPanel panel;
	private final int index;

	ColumnsRefreshTask(ModifiedPulsPanel panel, int index) {
		this.panel = panel;
		this.index = index;
	}

	@Override
	public void run() {
		if (panel.disposed) {
			return;
		}

		Object[] header = panel.getColumnNames(index);
		panel.table.setColumnNames((String[]) header);
		panel.repaint();
	}
}
