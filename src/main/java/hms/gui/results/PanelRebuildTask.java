package hms.gui.results;

/**
 * Rebuilds the summary panel on the Swing thread.
 */
class PanelRebuildTask implements Runnable {
    final DepthAreaSummaryPanel panel;
    PanelRebuildTask(DepthAreaSummaryPanel panel) {
        this.panel = panel;
    }
    @Override
	public void run() {
			// Removing all children first keeps buildLayout from adding a second header and table.
			panel.removeAll();
			panel.buildLayout();
			// Validating after the rebuild lays out the new children before the repaint.
			panel.invalidate();
			panel.validate();
            panel.repaint();
	}
}
