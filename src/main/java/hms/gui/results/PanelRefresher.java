/*
 * Runnable that updates the stored panel's time labels, then schedules a reload and after that a
 * refresh of the same panel.
 */
package hms.gui.results;

class PanelRefresher implements Runnable {
    final GlobalSummaryPanel source;
    private final GlobalSummaryPanel panel;

    PanelRefresher(GlobalSummaryPanel first, GlobalSummaryPanel second) {
        source = first;
        panel = second;
    }

    @Override
    public void run() {
        // Update the panel
        panel.updateTimes();
        panel.scheduleReload();
        panel.scheduleRefresh();
    }
}
