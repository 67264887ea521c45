/*
 * Runnable, queued by TimeSeriesTableFrame2.updateTable, that has the frame's table refresh itself
 * asynchronously.
 */
package hms.gui.results;

class TableFrameCloseTask implements Runnable {

    final TimeSeriesTableFrame2 owner;

    TableFrameCloseTask(final TimeSeriesTableFrame2 owner) {
	this.owner = owner;
    }

    @Override
    public void run() {
	owner.table.refreshAsync();
    }
}
