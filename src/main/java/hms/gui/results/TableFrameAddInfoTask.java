/*
 * Runnable that adds one data display info to a TimeSeriesTableFrame2's table.
 * TimeSeriesTableFrame2.addInfos queues one of these for each list entry.
 */
package hms.gui.results;

class TableFrameAddInfoTask implements Runnable {

    final TimeSeriesTableFrame2 owner;
    private final DataDisplayInfo info;

    TableFrameAddInfoTask(final TimeSeriesTableFrame2 owner,
            final DataDisplayInfo info) {

        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        owner.table.addDisplayInfo(info);
    }
}
