/*
 * Runnable that has a TimeSeriesTableFrame's table view refresh itself asynchronously when the
 * task runs.
 */
package hms.gui.results;

class TableCloseTask implements Runnable {

    final TimeSeriesTableFrame owner;

    TableCloseTask(final TimeSeriesTableFrame owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.timeSeriesView.refreshAsync();
    }
}
