/*
 * In view mode 0, moves the selection to the parent of a named basin node when any selected path
 * lies within that node's branch. The whole selection is replaced by that one parent path. In
 * other view modes, or with nothing selected, the task does nothing.
 */
package hms.gui.explorer;

import javax.swing.tree.TreePath;

class SelectParentNodeTask implements Runnable {
	final ProjectExplorer explorer;
	private final String parentName;

	SelectParentNodeTask(ProjectExplorer explorer, String parentName) {
		this.explorer = explorer;
		this.parentName = parentName;
	}

	@Override
	public void run() {
		if (explorer.viewMode != 0) {
			return;
		}

		TreePath[] oldSelectedPaths = explorer.projectTree.getSelectionPaths();

		if (oldSelectedPaths != null && oldSelectedPaths.length > 0) {
			ProjectListTreeModel model = (ProjectListTreeModel) explorer.projectTree.getModel();
			ProjectListTreeNode node = explorer.findBasinChild(parentName);
			// The branch path is built from the named node up to the root through the model.
			TreePath deletedBranch = new TreePath(model.getPathToRoot(node));

			for (int i = 0; i < oldSelectedPaths.length; i++) {
				// isDescendant is also true when a selected path equals the branch path, so
				// selecting the node itself counts; the first such path is enough.
				if (deletedBranch.isDescendant(oldSelectedPaths[i])) {
					ProjectListTreeNode parentNode = (ProjectListTreeNode) node.getParent();
					TreePath parentNodePath = new TreePath(model.getPathToRoot(parentNode));
					explorer.projectTree.setSelectionPath(parentNodePath);

					break;
				}
			}
		}
	}
}
