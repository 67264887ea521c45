/*
 * Runnable queued on the Swing event thread that clears the summary panel, runs its buildLayout
 * again, then revalidates and repaints it.
 */
package hms.gui.results;

/**
 * Rebuilds the summary panel on the Swing thread.
 */
class PanelRebuildOnRunTask implements Runnable {
    final DepthAreaSummaryPanel panel;
    PanelRebuildOnRunTask(DepthAreaSummaryPanel panel) {
        this.panel = panel;
    }
    @Override
	public void run() {
            panel.removeAll();
            panel.buildLayout();
            panel.invalidate();
            panel.validate();
            panel.repaint();
        }
}
