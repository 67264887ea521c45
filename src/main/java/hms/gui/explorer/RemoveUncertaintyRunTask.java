/*
 * Removes a named uncertainty node from the summary tree, then removes the uncertainty group as
 * well if that left it empty. In view mode 2 the owner is reset afterwards.
 */
package hms.gui.explorer;

class RemoveUncertaintyRunTask implements Runnable {
	final ExplorerPanel owner;

	private final String name;
	
	RemoveUncertaintyRunTask(ExplorerPanel owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public void run() {
		ForecastTreeModel model = (ForecastTreeModel)owner.tree.getModel();
		ForecastTreeNode exrRoot = owner.findSummaryRoot(hms.Messages.getString("PE3_Uncertainty"));
		
		ForecastTreeNode n =owner.findSummaryUncertainty(name);
		
		if (n != null) {
			// The owner stays locked across both removals and unlocks only after both are done.
			owner.setLocked(true);
			model.removeNodeFromParent(n);
			if (exrRoot.getChildCount() == 0)
				model.removeNodeFromParent(exrRoot);
			
			owner.setLocked(false);
			
			if (owner.viewMode == 2)
				owner.reset();
		}
	}
}
