/*
 * Removes a named depth-area node from the summary tree, then removes the depth-area group as well
 * if that left it empty. In view mode 2 the owner is reset afterwards.
 */
package hms.gui.explorer;

class RemoveDepthAreaTask implements Runnable {
	final ExplorerPanel owner;

	private final String name;
	
	RemoveDepthAreaTask(ExplorerPanel owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	@Override
	public void run() {
		ForecastTreeModel model = (ForecastTreeModel)owner.tree.getModel();
		ForecastTreeNode devRoot = owner.findSummaryRoot(hms.Messages.getString("PE3_DepthArea"));
		
		ForecastTreeNode n =owner.findSummaryDepth(name);
		
		if (n != null) {
			// The owner stays locked across both removals and unlocks only after them.
			owner.setLocked(true);
			model.removeNodeFromParent(n);
			if (devRoot.getChildCount() == 0)
				model.removeNodeFromParent(devRoot);
			owner.setLocked(false);
			
			if (owner.viewMode == 2)
				owner.reset();
		}
	}
}
