/*
 * Empties a run node in the summary tree unless updateRunningState reports it read-only. The tree
 * is then repainted when the view mode is 2.
 */
package hms.gui.explorer;

class ClearRunChildrenTask implements Runnable {
	final ExplorerPanel owner;

	private final String name;
	
	ClearRunChildrenTask(ExplorerPanel owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public void run() {
		ForecastTreeNode n = owner.findSummaryRun(name);
		
		if (n != null) {
			// dont bother processing if node is read-only
			if (!n.updateRunningState()) {
				ForecastTreeModel model = (ForecastTreeModel)owner.tree.getModel();
				
				// Always removing child 0 means no index goes stale as the count drops.
				while (n.getChildCount() > 0) {
					model.removeNodeFromParent((ForecastTreeNode)n.getChildAt(0));
				}
			}
		}
		
		if (owner.viewMode == 2)
			owner.tree.repaint();
	}
}
