/*
 * Removes a named forecast node from the summary tree, then removes the forecasts group as well if
 * that left it empty. In view mode 2 the owner is reset afterwards.
 */
package hms.gui.explorer;

class RemoveForecastTask implements Runnable {
	final ExplorerPanel owner;

	private final String name;
	
	RemoveForecastTask(ExplorerPanel owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public void run() {
		ForecastTreeModel model = (ForecastTreeModel)owner.tree.getModel();
		ForecastTreeNode devRoot = owner.findSummaryRoot(hms.Messages.getString("PE3_Forecasts"));
		
		ForecastTreeNode n =owner.findSummaryForecast(name);
		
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
