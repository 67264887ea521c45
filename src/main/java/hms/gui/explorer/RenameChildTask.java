/*
 * Renames, in place, the first child of a given parent whose name passes the name comparator's
 * equality test against oldName. The child's node data is copied, the copy's project name is set
 * to newName, and the copy replaces the node's user object. The tree is then revalidated and
 * repainted.
 */
package hms.gui.explorer;

import hms.NodeData;
import hms.model.data.DataUtil;

class RenameChildTask
	implements Runnable
{
	RenameChildTask(
		ExplorerPanel explorer,
		ProjectListTreeNode parentNode,
		String oldName,
		String newName
	)
	{
		this.explorer = explorer;
		this.parentNode = parentNode;
		this.oldName = oldName;
		this.newName = newName;
	}

	public void run()
	{
		NodeData existingNodeData = null;
		ProjectListTreeNode existingNode = null;

		int count = parentNode.getChildCount();

		for (int i = 0; i < count; i++)
		{
			ProjectListTreeNode childNode =
				(ProjectListTreeNode)parentNode.getChildAt(i);

			NodeData childData = (NodeData)childNode.getUserObject();

			// The search stops at the first match, so only one child is renamed even if several
			// carry the old name.
			if (DataUtil.getNameComparator().equals(childData.getProject().getName(), oldName))
			{
				existingNodeData = childData;
				existingNode = childNode;
				break;
			}
		}

		if (existingNode != null && existingNodeData != null)
		{
			NodeData newNodeData = new NodeData(existingNodeData);
			newNodeData.getProject().setName(newName);

			// The user object is changed on the node itself rather than through the tree model, so
			// the tree is revalidated and repainted to show the new name.
			existingNode.setUserObject(newNodeData);
			explorer.projectTree.revalidate();
			explorer.projectTree.repaint();
		}
	}

	final ExplorerPanel explorer;
	private final ProjectListTreeNode parentNode;
	private final String oldName;
	private final String newName;
}
