/*
 * Removes a named run node from the summary tree, then removes the runs group as well if that left
 * it empty. In view mode 2 the owner is reset afterwards.
 */
package hms.gui.explorer;

class RemoveRunTask implements Runnable {
	final ExplorerPanel owner;

	private final String name;
	
	RemoveRunTask(ExplorerPanel owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public void run() {
		ForecastTreeModel model = (ForecastTreeModel)owner.tree.getModel();
		ForecastTreeNode runRoot = owner.findSummaryRoot(hms.Messages.getString("PE3_Runs"));
		
		ForecastTreeNode n =owner.findSummaryRun(name);
		
		if (n != null) {
			// The owner stays locked across both removals and unlocks only after them.
			owner.setLocked(true);
			model.removeNodeFromParent(n);
			if (runRoot.getChildCount() == 0)
				model.removeNodeFromParent(runRoot);
			
			owner.setLocked(false);
			
			if (owner.viewMode == 2)
				owner.reset();
		}
	}
}
