/*
 * Removes the method node found by meteorology name, series id and node name, and keeps the
 * selection sensible. If that node was selected, its parent's path is recorded before removal and
 * re-selected afterwards, after the explorer is reset when viewMode is 0.
 */
package hms.gui.explorer;

import javax.swing.tree.TreePath;

class RemoveMethodNodeTask
	implements Runnable
{
	RemoveMethodNodeTask(
		ExplorerPanel explorer,
		String metName,
		String seriesId,
		String nodeName
	)
	{
		this.explorer = explorer;
		this.metName = metName;
		this.seriesId = seriesId;
		this.nodeName = nodeName;
	}

	public void run()
	{
		ProjectListTreeNode methodNode =
			explorer.findNestedNode(metName, seriesId, nodeName);

		if (methodNode != null)
		{
			ProjectListTreeModel treeModel =
				(ProjectListTreeModel)explorer.projectTree.getModel();

			TreePath parentPath = null;
			// The path is built before removal because afterwards the node no longer leads back to
			// the root.
			TreePath childPath = new TreePath(treeModel.getPathToRoot(methodNode));

			if (explorer.projectTree.isPathSelected(childPath))
			{
				ProjectListTreeNode parentNode =
					(ProjectListTreeNode)methodNode.getParent();
				parentPath = new TreePath(treeModel.getPathToRoot(parentNode));
			}

			treeModel.removeNodeFromParent(methodNode);

			if (explorer.viewMode == 0)
			{
				explorer.reset();
			}

			// The parent is selected after any reset, so the reset does not undo the selection.
			if (parentPath != null)
			{
				explorer.projectTree.setSelectionPath(parentPath);
			}
		}
	}

	final ExplorerPanel explorer;
	private final String metName;
	private final String seriesId;
	private final String nodeName;
}
