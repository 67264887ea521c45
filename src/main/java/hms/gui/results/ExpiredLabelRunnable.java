package hms.gui.results;

import hms.Messages;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Marks the last execution label of the given panel as expired on the
 * Swing thread.
 */
class ExpiredLabelRunnable implements Runnable {
    final ResultsSummaryPanel owner;
    private final JPanel panel;
    ExpiredLabelRunnable(ResultsSummaryPanel owner, JPanel panel) {
        this.owner = owner;
        this.panel = panel;
    }
    @Override
	public void run() {
        // Fetches the label by its component name, so it only works while the header keeps a label
        // named "last_execute".
        JLabel label = owner.findLabelByName(panel, "last_execute");
        label.setText(Messages.getString("ElementTS_ExecutionExpired"));
    }
}
