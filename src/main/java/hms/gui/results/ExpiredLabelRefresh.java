package hms.gui.results;

import hms.Messages;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Marks the last execution label of the given panel as expired on the
 * Swing thread.
 */
class ExpiredLabelRefresh implements Runnable {
    final ResultsSummaryPanel owner;
    private final JPanel panel;
    ExpiredLabelRefresh(ResultsSummaryPanel owner, JPanel panel) {
        this.owner = owner;
        this.panel = panel;
    }
    @Override
	public void run() {
        // Looks the label up by component name, so renaming "last_execute" in the header would
        // break this lookup.
        JLabel label = owner.findLabelByName(panel, "last_execute");
        label.setText(Messages.getString("ElementTS_ExecutionExpired"));
    }
}
