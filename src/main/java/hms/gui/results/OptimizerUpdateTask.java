/*
 * Runnable that asks a summary panel to schedule a full refresh and then an update of its
 * last-execution display.
 */
package hms.gui.results;

class OptimizerUpdateTask implements Runnable {

    final OptimizerSummaryPanel panel;

    OptimizerUpdateTask(final OptimizerSummaryPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.scheduleRefresh();
        panel.scheduleLastExecuteUpdate();
    }
}
