/*
 * Removes from a named basin node the first child whose name compares equal to itemName. The
 * removal is made while the explorer is locked. If the removed child was selected, selection moves
 * to its parent, and in view mode 0 the explorer is reset before that. Nothing happens when the
 * basin node is not found.
 */
package hms.gui.explorer;

import hms.model.data.DataUtil;
import hms.NodeData;

import javax.swing.tree.TreePath;

class RemoveTreeNodeTask implements Runnable {
	final ProjectExplorer explorer;
	private final String parentName;
	private final String itemName;

	RemoveTreeNodeTask(ProjectExplorer explorer, String parentName, String itemName) {
		this.explorer = explorer;
		this.parentName = parentName;
		this.itemName = itemName;
	}

	@Override
	public void run() {
		ProjectListTreeNode parentNode = explorer.findBasinChild(parentName);

		if (parentNode != null) {
			int childCount = parentNode.getChildCount();
			ProjectListTreeNode removedNode = null;
			ProjectListTreeNode oldSelectedParent = null;
			ProjectListTreeModel treeModel = (ProjectListTreeModel) explorer.projectTree.getModel();

			for (int i = 0; i < childCount; i++) {
				ProjectListTreeNode curNode = (ProjectListTreeNode) parentNode.getChildAt(i);
				NodeData curEntry = (NodeData) curNode.getUserObject();

				// Names are matched with the shared name comparator, and only the first match is
				// taken.
				if (DataUtil.getNameComparator().compare(itemName, curEntry.getProject().getName()) == 0) {
					TreePath removePath = new TreePath(treeModel.getPathToRoot(curNode));

					// The parent is recorded only when the node being removed is selected; this
					// decides both the reset and the reselection below.
					if (explorer.projectTree.isPathSelected(removePath)) {
						oldSelectedParent = (ProjectListTreeNode) curNode.getParent();
					}

					removedNode = curNode;
					break;
				}
			}

			if (removedNode != null) {
				// The locked flag is set only while the model removes the node and is cleared
				// right after.
				explorer.setLocked(true);
				treeModel.removeNodeFromParent(removedNode);
				explorer.setLocked(false);
			}

			// The reset runs only when the removed node was selected, and before the parent is
			// reselected.
			if (explorer.viewMode == 0 && oldSelectedParent != null) {
				explorer.reset();
			}

			if (oldSelectedParent != null) {
				TreePath newSelectPath = new TreePath(treeModel.getPathToRoot(oldSelectedParent));
				// Selecting the parent replaces the whole selection, so other selected paths are
				// dropped as well.
				explorer.projectTree.setSelectionPath(newSelectPath);
				explorer.projectTree.scrollPathToVisible(newSelectPath);
			}
		}
	}
}
