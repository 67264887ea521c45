/*
 * Removes an uncertainty analysis's node from the run tree's uncertainty group. It matches the
 * first child whose name compares equal under the name comparator, removes the group if that child
 * was its only one, and resets the explorer when viewMode is 1.
 */
package hms.gui.explorer;

import hms.Messages;
import hms.NodeData;
import hms.model.data.DataUtil;

class RemoveUncertaintyNodeTask
implements Runnable {
	final ExplorerPanel explorer;
	private final String uncertaintyName;

	RemoveUncertaintyNodeTask(ExplorerPanel explorer, String uncertaintyName) {
		this.explorer = explorer;
		this.uncertaintyName = uncertaintyName;
	}

	@Override
	public void run() {
		EditableTreeModel model = (EditableTreeModel)this.explorer.runTree.getModel();
		ExplorerNode root = this.explorer.findRunRootChild(Messages.getString("PE2_Uncertainty"));
		// With no uncertainty group there is nothing to remove, and no reset happens either.
		if (root == null) {
			return;
		}
		int count = root.getChildCount();
		for (int i = 0; i < count; ++i) {
			ExplorerNode child = (ExplorerNode)root.getChildAt(i);
			NodeData data = (NodeData)child.getUserObject();
			if (DataUtil.getNameComparator().compare(this.uncertaintyName, data.getProject().getName()) != 0) continue;
			this.explorer.setLocked(true);
			model.removeNodeFromParent(child);
			this.explorer.setLocked(false);
			// Only the first match is removed.
			break;
		}
		// count holds the size before removal, so a group that started empty is left in place.
		if (count == 1 && root.getChildCount() == 0) {
			model.removeNodeFromParent(root);
		}
		if (this.explorer.viewMode == 1) {
			// The reset also runs when no child matched.
			this.explorer.reset();
		}
	}
}
