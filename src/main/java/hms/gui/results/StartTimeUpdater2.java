/*
 * Posted by scheduleStartTimeUpdate, writes the formatted start time into the start_time label on
 * the event dispatch thread; a null or undefined time changes nothing.
 */
package hms.gui.results;

import hec.heclib.util.HecTime;

import javax.swing.JLabel;
import javax.swing.JPanel;

class StartTimeUpdater2 implements Runnable {
	
	final OptimizerSummaryPanel owner;
	private final HecTime t;
	private final JPanel p;

	StartTimeUpdater2(OptimizerSummaryPanel owner, HecTime t, JPanel p) {
		this.owner = owner;
		this.t = t;
		this.p = p;
	}

	@Override
	public void run() {
		if (t != null && t.isDefined()) {
			JLabel u = owner.findLabel(p, "start_time");
			u.setText(hms.model.data.DataUtil.formatTime(t, false));
		}
	}
}
