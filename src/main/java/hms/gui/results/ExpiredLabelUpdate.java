package hms.gui.results;

import hms.Messages;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Marks the last execution label of the given panel as expired on the
 * Swing thread.
 */
class ExpiredLabelUpdate implements Runnable {
    final ResultsSummaryPanel owner;
    private final JPanel panel;
    ExpiredLabelUpdate(ResultsSummaryPanel owner, JPanel panel) {
        this.owner = owner;
        this.panel = panel;
    }
    @Override
	public void run() {
        // Fetches the label by its component name, so it depends on the header naming that label
        // "last_execute".
        JLabel label = owner.findLabelByName(panel, "last_execute");
        label.setText(Messages.getString("ElementTS_ExecutionExpired"));
    }
}
