/*
 * Removes the first child of a meteorology node whose name matches a series name under the name
 * comparator, and then clears the editor tabs when viewMode is 0. Nothing is removed when the
 * meteorology node is missing, empty or has no matching child.
 */
package hms.gui.explorer;

import hms.NodeData;
import hms.model.data.DataUtil;

class RemoveChildTask implements Runnable
{
	RemoveChildTask(
		ExplorerPanel explorer,
		String metName,
		String seriesName
	)
	{
		this.explorer = explorer;
		this.metName = metName;
		this.seriesName = seriesName;
	}

	public void run()
	{
		ProjectListTreeNode metTreeNode = explorer.findMetChild(metName);
		if (metTreeNode == null || metTreeNode.getChildCount() == 0)
		{
			return;
		}

		ProjectListTreeNode jobD;
		NodeData metNodeData;
		int childCount = metTreeNode.getChildCount();

		for (int i = 0; i < childCount; i++)
		{
			jobD = ((ProjectListTreeNode)metTreeNode.getChildAt(i));
			metNodeData = (NodeData)jobD.getUserObject();

			if (DataUtil.getNameComparator().compare(
				metNodeData.getProject().getName(),
				seriesName
			) == 0)
			{
				ProjectListTreeModel jobTree =
					(ProjectListTreeModel)explorer.projectTree.getModel();

				// The explorer is locked only around the model removal and unlocked right after
				// it.
				explorer.setLocked(true);
				jobTree.removeNodeFromParent(jobD);
				explorer.setLocked(false);

				break;
			}
		}

		// Runs whether or not a node was removed, but is skipped by the early return above.
		if (explorer.viewMode == 0)
		{
			explorer.clearEditorTabs();
		}
	}

	final ExplorerPanel explorer;
	private final String metName;
	private final String seriesName;
}
