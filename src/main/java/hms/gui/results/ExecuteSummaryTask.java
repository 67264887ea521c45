/*
 * Rebuilds a SummaryPanel2 when run: all children are removed, then initialize re-creates them.
 */
package hms.gui.results;

class ExecuteSummaryTask implements Runnable {
	final SummaryPanel2 summaryPanel;


	/**
	 * Task to rebuild the summary.
	 */
	ExecuteSummaryTask(SummaryPanel2 summaryPanel){
		this.summaryPanel = summaryPanel;
	}


	public void run() {
		summaryPanel.removeAll();
		summaryPanel.initialize();
		// Invalidate and validate lay out the new children before the repaint.
		summaryPanel.invalidate();
		summaryPanel.validate();
		summaryPanel.repaint();
	}
}
