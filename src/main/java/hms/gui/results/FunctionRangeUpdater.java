/*
 * Writes the start and end strings into the labels named function_start and function_end, which
 * findLabelByName finds inside one container. Both strings are captured at construction, so the
 * labels show the values from that moment.
 */
package hms.gui.results;

import javax.swing.JPanel;

/**
 * Runnable that updates function_start/function_end labels.
 */
class FunctionRangeUpdater implements Runnable {
    final ObjectiveFunctionSummary summary;
    private final JPanel container;
    private final String functionStart;
    private final String functionEnd;

    /**
     * Creates function range updater for the given summary and container.
     */
    FunctionRangeUpdater(ObjectiveFunctionSummary objectiveFunctionSummary, JPanel jPanel, String startDate, String endDate) {
        summary = objectiveFunctionSummary;
        container = jPanel;
        functionStart = startDate;
        functionEnd = endDate;
    }

    @Override
    public void run() {
        summary.findLabelByName(container, "function_start").setText(functionStart);
        summary.findLabelByName(container, "function_end").setText(functionEnd);
    }
}
