/*
 * Posted by scheduleLastExecuteUpdate, writes the execution time into the last_execute label.
 * hasExecutionTime is checked again at run time, so a changed status, a null or an undefined time
 * leaves the label unchanged.
 */
package hms.gui.results;

import hec.heclib.util.HecTime;

import javax.swing.JLabel;
import javax.swing.JPanel;

class LastExecuteUpdater implements Runnable {
	
	final OptimizerSummaryPanel owner;
	private final HecTime time;
	private final JPanel panel;

	LastExecuteUpdater(OptimizerSummaryPanel owner, HecTime time, JPanel panel) {
		this.owner = owner;
		this.time = time;
		this.panel = panel;
	}

	@Override
	public void run() {
		boolean suppressed = true;
		if (owner.trial.hasExecutionTime())
			suppressed = false;
		if (suppressed == false) {
			if (time != null && time.isDefined()) {
				JLabel u = owner.findLabel(panel, "last_execute");
				u.setText(hms.model.data.DataUtil.formatTime(time, true));
			}
		}
	}
}
