/*
 * Posted by scheduleExpiredStatus, sets the last_execute label to the expired-execution message,
 * the same as ExpiredLabelRefresher; the label must exist in the panel.
 */
package hms.gui.results;

import hms.Messages;

import javax.swing.JLabel;
import javax.swing.JPanel;

class ExpiredLabelSetter implements Runnable {
	
	final OptimizerSummaryPanel owner;
	private final JPanel panel;

	ExpiredLabelSetter(OptimizerSummaryPanel owner, JPanel panel) {
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void run() {
		JLabel u = owner.findLabel(panel, "last_execute");
		u.setText(Messages.getString("OptParamSum_ExecutionExpired"));
	}
}
