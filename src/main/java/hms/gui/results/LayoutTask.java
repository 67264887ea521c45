package hms.gui.results;

import hms.Messages;

import javax.swing.JPanel;

/**
 * Task to display an expired status message.
 */
class LayoutTask implements Runnable {
	final SummaryPanel2 summaryPanel;
	private final JPanel panel;


	/**
	 * Creates the task for the given panel.
	 */
	LayoutTask(SummaryPanel2 summaryPanel, JPanel panel){
		this.summaryPanel = summaryPanel;
		this.panel = panel;
	}


	/**
	 * Marks the last execution as expired.
	 */
	public void run() {
		// Assumes the panel holds a label named "last_execute"; the lookup result is used without
		// a null check.
		summaryPanel.findLabelByName(panel, "last_execute").setText(Messages.getString("ElementSum_ExecutionExpired"));
	}
}
