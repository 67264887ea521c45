package hms.gui.results;

import hms.Messages;

import javax.swing.JPanel;

/**
 * Runnable sets the "last_execute" label text to the execution-expired message.
 */
class LastExecuteExpiredSetter implements Runnable {
    final ObjectiveFunctionSummary panel;
    private final JPanel container;

    /**
     * Creates instance for setting the 'expired' text in the given panel.
     */
    LastExecuteExpiredSetter(ObjectiveFunctionSummary objectiveFunctionSummary, JPanel jPanel) {
        panel = objectiveFunctionSummary;
        container = jPanel;
    }

    @Override
    public void run() {
        // Uses the same message and label name as the other two expired-state tasks, so all three
        // give the same result.
        panel.findLabelByName(container, "last_execute").setText(Messages.getString("ObjFunSum_ExecutionExpired"));
    }
}
