/*
 * Adds a MET_MODEL node with the given name under the meteorologic folder at the tree root,
 * creating the folder first when it is missing. The node goes in name order, after any existing
 * child that compares equal. The root is expanded if the tree was empty. Finally the name is
 * registered with the explorer through addMetEntry.
 */
package hms.gui.explorer;

import hms.ChangeFlags;
import hms.Messages;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.model.project.ProjectEntry;

class InsertSortedNodeTask implements Runnable {
	final ProjectExplorer explorer;
	private final String name;

	InsertSortedNodeTask(ProjectExplorer explorer, String name) {
		this.explorer = explorer;
		this.name = name;
	}

	@Override
	public void run() {
		ProjectListTreeModel treeModel = (ProjectListTreeModel) explorer.projectTree.getModel();
		ProjectListTreeNode baseNode = (ProjectListTreeNode) treeModel.getRoot();

		boolean expandRoot = false;

		// Checked before the folder is added, since that insertion makes the root non-empty.
		if (baseNode.getChildCount() == 0) {
			expandRoot = true;
		}

		if (explorer.findRootChild(Messages.getString("PE1_Met")) == null) {
			ProjectEntry metEntry = new ProjectEntry();
			metEntry.setName(Messages.getString("PE1_Met"));
			NodeData metNodeData = new NodeData(ChangeFlags.MET_FOLDER, metEntry);
			ProjectListTreeNode metNode = new ProjectListTreeNode(metNodeData);
			// The folder's place among the root children comes from the explorer's
			// getPe1InsertIndex.
			treeModel.insertNodeInto(metNode, baseNode, explorer.getPe1InsertIndex(metEntry.getName()));
		}

		ProjectListTreeNode metNode = explorer.findRootChild(Messages.getString("PE1_Met"));
		int metNodeCount = metNode.getChildCount();
		// idx starts at the end and moves to the first child whose name sorts after the new name.
		// Example: children [A, C] and name B stop at C, giving idx 1; with name D no child sorts
		// after it, so it is appended.
		int idx = metNodeCount;

		for (int i = 0; i < metNodeCount; i++) {
			ProjectListTreeNode curNode = (ProjectListTreeNode) metNode.getChildAt(i);
			NodeData curEntry = (NodeData) curNode.getUserObject();

			if (DataUtil.getNameComparator().compare(name, curEntry.getProject().getName()) < 0) {
				idx = i;
				break;
			}
		}

		ProjectEntry child = new ProjectEntry();
		child.setName(name);
		NodeData childData = new NodeData(ChangeFlags.MET_MODEL, child);
		ProjectListTreeNode metBasinNode = new ProjectListTreeNode(childData);
		treeModel.insertNodeInto(metBasinNode, metNode, idx);

		if (expandRoot) {
			// Row 0 is expanded so the newly populated tree shows its first level.
			explorer.projectTree.expandRow(0);
		}

		explorer.addMetEntry(name);
	}
}
