/*
 * Same body as SummaryRefresher: notifyRefresh, notifyObjectiveValue and notifyExecuteTime are
 * called in that order on one ObjectiveFunctionSummary each run.
 */
package hms.gui.results;

/**
 * Runnable that reloads the summary (notifyRefresh/notifyObjectiveValue/notifyExecuteTime).
 */
class SummaryReloader implements Runnable {
    final ObjectiveFunctionSummary panel;

    SummaryReloader(ObjectiveFunctionSummary objectiveFunctionSummary) {
        panel = objectiveFunctionSummary;
    }

    @Override
    public void run() {
        panel.notifyRefresh();
        panel.notifyObjectiveValue();
        panel.notifyExecuteTime();
    }
}
