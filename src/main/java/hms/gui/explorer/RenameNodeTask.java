/*
 * Replaces a time series node after a rename by removing it and inserting a new node. It removes
 * the node under the old name, and any node already under the new name, while noting whether
 * either was selected. It then inserts a fresh node at the new name's alphabetical position in the
 * gage type group and rebuilds its children from the time series. When viewMode is 0 it scrolls to
 * the new node, and it re-selects the node only if one of the removed nodes had been selected.
 */
package hms.gui.explorer;

import hms.ChangeFlags;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.ProjectEntry;

import javax.swing.tree.TreePath;

class RenameNodeTask
	implements Runnable
{
	RenameNodeTask(
		ExplorerPanel explorer,
		hms.model.data.TimeSeriesGage timeSeries,
		String oldName,
		String newName
	)
	{
		this.explorer = explorer;
		this.timeSeries = timeSeries;
		this.oldName = oldName;
		this.newName = newName;
	}


	/**
	*  Renames one of the children of a group of time series data types
	*/
	public void run()
	{
		hms.model.data.TimeSeriesGage timeSeries = this.timeSeries;
		TimeSeriesGageType gageType = timeSeries.getGageType();

		ProjectListTreeNode parentNode = null;
		// The group node is found from the gage type of the time series, so the old and new names
		// are looked up within that group only.
		parentNode = explorer.timeSeriesGroupNode(gageType);

		ProjectListTreeModel treeModel =
			(ProjectListTreeModel)explorer.projectTree.getModel();

		boolean selected = false;
		ProjectListTreeNode oldNode =
			explorer.findTimeSeriesChild(oldName, gageType);
		if (oldNode != null)
		{
			TreePath path = new TreePath(treeModel.getPathToRoot(oldNode));
			if (explorer.projectTree.isPathSelected(path))
			{
				selected = true;
			}
			treeModel.removeNodeFromParent(oldNode);
		}

		// Removing any node that already has the new name keeps the group from holding two nodes
		// with that name once the new node is inserted.
		ProjectListTreeNode newNode = explorer.findTimeSeriesChild(newName, gageType);
		if (newNode != null)
		{
			TreePath path = new TreePath(treeModel.getPathToRoot(newNode));
			if (explorer.projectTree.isPathSelected(path))
			{
				selected = true;
			}
			treeModel.removeNodeFromParent(newNode);
		}

		int index;
		// Counted after both removals, so the position is computed against the remaining children.
		// For example, with [alpha, gamma] left and newName beta, beta first sorts below gamma at
		// i = 1, so it is inserted at 1; a name sorting last keeps index = count.
		int count = parentNode.getChildCount();
		index = count;

		// Find the correct alphabetic position of the time series.
		for (int i = 0; i < count; i++)
		{
			ProjectListTreeNode childNode =
				((ProjectListTreeNode)parentNode.getChildAt(i));

			NodeData childData = (NodeData)childNode.getUserObject();

			if (DataUtil.getNameComparator().compare(
				newName, childData.getProject().getName()) < 0)
			{
				index = i;
				break;
			}
		}

		ProjectEntry projectEntry = new ProjectEntry();
		projectEntry.setName(newName);

		NodeData nodeData =
			new NodeData(ChangeFlags.TIME_SERIES_GAGE, projectEntry);
		ProjectListTreeNode timeSeriesNode = new ProjectListTreeNode(nodeData);

		treeModel.insertNodeInto(timeSeriesNode, parentNode, index);

		// Add the children of the new time series node.
		explorer.addTimeSeriesChildren(timeSeries, timeSeriesNode);

		if (explorer.viewMode == 0)
		{
			TreePath path = new TreePath(treeModel.getPathToRoot(timeSeriesNode));
			if (selected)
			{
				explorer.projectTree.setSelectionPath(path);
			}

			explorer.projectTree.scrollPathToVisible(path);
		}
	}

	final ExplorerPanel explorer;
	private final TimeSeriesGage timeSeries;
	private final String oldName;
	private final String newName;
}
