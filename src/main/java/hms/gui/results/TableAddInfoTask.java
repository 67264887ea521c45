/*
 * Runnable that adds one data display info to a TimeSeriesTableFrame's table view. The view is
 * read when the task runs, so it must exist by then.
 */
package hms.gui.results;

class TableAddInfoTask implements Runnable {

    final TimeSeriesTableFrame owner;
    private final DataDisplayInfo info;

    TableAddInfoTask(final TimeSeriesTableFrame owner,
            final DataDisplayInfo info) {

        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        owner.timeSeriesView.addDisplayInfo(info);
    }
}
