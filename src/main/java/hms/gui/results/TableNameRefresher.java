/*
 * Runnable that rebuilds the column headings with the panel's createColumnNames and applies them
 * to the summary table.
 */
package hms.gui.results;

class TableNameRefresher implements Runnable {
    final GlobalSummaryPanel panel;

    TableNameRefresher(GlobalSummaryPanel summary) {
        panel = summary;
    }

    @Override
    public void run() {
        String[] titles = panel.createColumnNames();
        panel.table.setColumnNames(titles);
    }
}
