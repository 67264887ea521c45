package hms.gui.results;

import hms.Messages;

import javax.swing.JPanel;

/**
 * Runnable used by ObjectiveFunctionSummary to set the "last_execute"
 * label text to the execution expired message.
 */
class LastExecuteExpiredNotifier implements Runnable {
    final ObjectiveFunctionSummary panel;
    private final JPanel container;

    LastExecuteExpiredNotifier(ObjectiveFunctionSummary objectiveFunctionSummary, JPanel jPanel) {
        panel = objectiveFunctionSummary;
        container = jPanel;
    }

    @Override
    public void run() {
        // Sets the fixed expired message regardless of previous text. It needs a label named
        // "last_execute" in the container.
        panel.findLabelByName(container, "last_execute").setText(Messages.getString("ObjFunSum_ExecutionExpired"));
    }
}
