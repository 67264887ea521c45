/*
 * Removes a time series node from its gage type group, then prunes the group node if it became
 * empty. After that it removes the localized time series root child once that child has no
 * children left.
 */
package hms.gui.explorer;

import hms.model.data.TimeSeriesGageType;

import javax.swing.tree.TreeModel;

class RemoveSeriesTask
	implements Runnable
{
	RemoveSeriesTask(
		ExplorerPanel explorer,
		String seriesName,
		TimeSeriesGageType gageType
	)
	{
		this.explorer = explorer;
		this.seriesName = seriesName;
		this.gageType = gageType;
	}

	public void run()
	{
		ProjectListTreeNode timeSeriesNode =
			explorer.findTimeSeriesChild(seriesName,gageType);

		if (timeSeriesNode != null)
		{
			ProjectListTreeNode parentTreeNode = null;
			parentTreeNode = explorer.timeSeriesGroupNode(gageType);

			// Counted before removal, so a value of 1 means the group is empty after the removal
			// below; the task requires the group node to exist whenever the series node is found.
			int totalChildren = parentTreeNode.getChildCount();

			TreeModel treeModel = explorer.projectTree.getModel();

			explorer.setLocked(true);
			((ProjectListTreeModel)treeModel).removeNodeFromParent(timeSeriesNode);
			explorer.setLocked(false);

			// If it is the only remaining child, then remove PE/type node.
			if (totalChildren == 1)
			{
				((ProjectListTreeModel)treeModel).removeNodeFromParent(parentTreeNode);
				// The root child is looked up by its localized label and must exist, since its
				// child count is read without a null check.
				ProjectListTreeNode tsNode =
					explorer.findRootChild(hms.Messages.getString("PE1_TS"));

				if (tsNode.getChildCount() == 0)
				{
					((ProjectListTreeModel)treeModel).removeNodeFromParent(tsNode);
				}
			}
		}
	}

	final ExplorerPanel explorer;
	private final String seriesName;
	private final TimeSeriesGageType gageType;
}
