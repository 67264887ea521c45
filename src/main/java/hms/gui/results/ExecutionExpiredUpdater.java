/*
 * Runnable that sets the label named "last_execute" inside the given panel to the localized
 * execution-expired message.
 */
package hms.gui.results;

import hms.Messages;
import javax.swing.JPanel;

class ExecutionExpiredUpdater implements Runnable {
    private final JPanel panel;
    final SummaryPanel2 owner;

    ExecutionExpiredUpdater(SummaryPanel2 owner, JPanel panel) {
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public void run() {
        owner.findLabelByName(panel, "last_execute").setText(Messages.getString("ElementSum_ExecutionExpired"));
    }
}
