/*
 * Removes a forecast's node from the run tree's forecasts group and resets the explorer when
 * viewMode is 1. It returns early if the group cannot be found.
 */
package hms.gui.explorer;

import hms.Messages;
import hms.NodeData;
import hms.model.data.DataUtil;

/**
 * Removes the first forecast node whose name collates equal to forecastName, and drops the group
 * when it held only that forecast.
 */
class RemoveForecastNodeTask
implements Runnable {
	final ExplorerPanel explorer;
	private final String forecastName;

	RemoveForecastNodeTask(ExplorerPanel explorer, String forecastName) {
		this.explorer = explorer;
		this.forecastName = forecastName;
	}

	@Override
	public void run() {
		EditableTreeModel model = (EditableTreeModel)this.explorer.runTree.getModel();
		ExplorerNode root = this.explorer.findRunRootChild(Messages.getString("PE2_Forecasts"));
		if (root == null) {
			return;
		}
		// The child count is recorded before the loop so that the empty-group check below can tell
		// whether a removal emptied the group.
		int count = root.getChildCount();
		for (int i = 0; i < count; ++i) {
			ExplorerNode child = (ExplorerNode)root.getChildAt(i);
			NodeData data = (NodeData)child.getUserObject();
			if (DataUtil.getNameComparator().compare(this.forecastName, data.getProject().getName()) != 0) continue;
			// Locking covers just the removal of the matching child.
			this.explorer.setLocked(true);
			model.removeNodeFromParent(child);
			this.explorer.setLocked(false);
			break;
		}
		// For example, a group with one forecast that matched has count 1 and then 0 children, so
		// the group itself is removed.
		if (count == 1 && root.getChildCount() == 0) {
			model.removeNodeFromParent(root);
		}
		if (this.explorer.viewMode == 1) {
			this.explorer.reset();
		}
	}
}
