/*
 * Rebuilds one optimization-trial node in the summary tree after a trial is added or renamed.
 * Nodes under the old name and the new name are both taken out of the group found under the
 * "PE3_OptTrial" message, and a new OPT_TRIAL node is inserted in name order. A selection held by
 * either removed node moves to the new one, but only in viewMode 2, which is also the only mode
 * that scrolls to it.
 */
package hms.gui.explorer;

import javax.swing.tree.TreePath;

import hms.Messages;
import hms.NodeData;
import hms.NodeType;
import hms.model.data.DataUtil;
import hms.model.project.ProjectEntry;

class AddTrialNodeTask
implements Runnable {
	final ExplorerPanel explorer;
	private final String oldName;
	private final String newName;

	AddTrialNodeTask(ExplorerPanel explorer, String oldName, String newName) {
		this.explorer = explorer;
		this.oldName = oldName;
		this.newName = newName;
	}

	@Override
	public void run() {
		ForecastTreeModel model = (ForecastTreeModel)this.explorer.tree.getModel();
		ForecastTreeNode root = this.explorer.findSummaryRoot(Messages.getString("PE3_OptTrial"));
		// Becomes true if either of the two removed nodes was the selected path.
		boolean restoreSelection = false;
		ForecastTreeNode oldNode = this.explorer.findSummaryOptTrial(this.oldName);
		if (oldNode != null) {
			TreePath path = new TreePath(model.getPathToRoot(oldNode));
			if (this.explorer.tree.isPathSelected(path)) {
				restoreSelection = true;
			}
			model.removeNodeFromParent(oldNode);
		}
		// Removing any existing node with the new name keeps the group free of duplicates after
		// the insert.
		ForecastTreeNode newNode = this.explorer.findSummaryOptTrial(this.newName);
		if (newNode != null) {
			TreePath path = new TreePath(model.getPathToRoot(newNode));
			if (this.explorer.tree.isPathSelected(path)) {
				restoreSelection = true;
			}
			model.removeNodeFromParent(newNode);
		}
		// index starts at count, so the node is appended when newName sorts at or after every
		// child. A child with an equal name does not stop the loop.
		int count = root.getChildCount();
		int index = count;
		for (int i = 0; i < count; ++i) {
			ForecastTreeNode child = (ForecastTreeNode)root.getChildAt(i);
			String childName = ((NodeData)child.getUserObject()).getProject().getName();
			if (!(DataUtil.getNameComparator().compare(this.newName, childName) < 0)) continue;
			index = i;
			break;
		}
		ProjectEntry entry = new ProjectEntry();
		entry.setName(this.newName);
		NodeData data = new NodeData(NodeType.OPT_TRIAL, entry);
		ForecastTreeNode trialNode = new ForecastTreeNode(data);
		model.insertNodeInto(trialNode, root, index);
		// In any other view mode the node is inserted but not selected or scrolled to.
		if (this.explorer.viewMode == 2) {
			TreePath path = new TreePath(model.getPathToRoot(trialNode));
			if (restoreSelection) {
				this.explorer.tree.setSelectionPath(path);
			}
			this.explorer.tree.scrollPathToVisible(path);
		}
	}
}
