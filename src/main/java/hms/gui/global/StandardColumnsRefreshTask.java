/*
 * Deferred header refresh for a MuskingumCungeTable: unless the panel is disposed, it applies
 * getColumnHeaders(index) as column names and repaints.
 */
package hms.gui.global;

class StandardColumnsRefreshTask implements Runnable {
	final MuskingumCungeTable panel;
	private final int index;

	StandardColumnsRefreshTask(MuskingumCungeTable panel, int index) {
		this.panel = panel;
		this.index = index;
	}

	@Override
	public void run() {
		if (panel.disposed) {
			return;
		}

		Object[] header = panel.getColumnHeaders(index);
		panel.table.setColumnNames((String[]) header);
		panel.repaint();
	}
}
