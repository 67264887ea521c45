/*
 * Each run calls notifyRefresh, then notifyObjectiveValue, then notifyExecuteTime on one
 * ObjectiveFunctionSummary, always in that fixed order.
 */
package hms.gui.results;

/**
 * Runnable that refreshes the summary via its notifyRefresh/notifyObjectiveValue/notifyExecuteTime.
 */
class SummaryRefresher implements Runnable {
    final ObjectiveFunctionSummary panel;

    SummaryRefresher(ObjectiveFunctionSummary objectiveFunctionSummary) {
        panel = objectiveFunctionSummary;
    }

    @Override
    public void run() {
        panel.notifyRefresh();
        panel.notifyObjectiveValue();
        panel.notifyExecuteTime();
    }
}
