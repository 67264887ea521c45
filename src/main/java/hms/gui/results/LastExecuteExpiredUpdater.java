package hms.gui.results;

import hms.Messages;

import javax.swing.JPanel;

/**
 * Runnable that updates the 'last_execute' label to show execution-expired
 * state.
 */
class LastExecuteExpiredUpdater implements Runnable {
    final ObjectiveFunctionSummary panel;
    private final JPanel container;

    /**
     * Creates a updater for the given summary and container.
     */
    LastExecuteExpiredUpdater(ObjectiveFunctionSummary objectiveFunctionSummary, JPanel jPanel) {
        panel = objectiveFunctionSummary;
        container = jPanel;
    }

    @Override
    public void run() {
        // Sets the fixed expired message regardless of any previous text. It needs a label named
        // "last_execute" in the container.
        panel.findLabelByName(container, "last_execute").setText(Messages.getString("ObjFunSum_ExecutionExpired"));
    }
}
