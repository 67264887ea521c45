/*
 * The value string is fixed at construction. Each run finds the label named objective_value inside
 * the given container and replaces its text with that string.
 */
package hms.gui.results;

import javax.swing.JPanel;

/**
 * Runnable that sets the 'objective_value' label text in ObjectiveFunctionSummary.
 */
class ObjectiveValueUpdater implements Runnable {
    final ObjectiveFunctionSummary summary;
    private final JPanel container;
    private final String value;

    ObjectiveValueUpdater(ObjectiveFunctionSummary objectiveFunctionSummary, JPanel jPanel, String objectiveValue) {
        summary = objectiveFunctionSummary;
        container = jPanel;
        value = objectiveValue;
    }

    @Override
    public void run() {
        summary.findLabelByName(container, "objective_value").setText(value);
    }
}
