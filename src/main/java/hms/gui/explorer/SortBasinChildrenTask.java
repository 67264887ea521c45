/*
 * Reorders a basin's child nodes in the project tree to follow the element order reported by the
 * basin model. Every child is detached, then the children are re-inserted by walking the model's
 * element names. The explorer is locked and marked busy for the whole pass, and the basin node's
 * expanded state is restored at the end.
 */
package hms.gui.explorer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreePath;

import hms.NodeData;
import hms.model.basin.Basin2;
import hms.model.data.DataUtil;

class SortBasinChildrenTask
implements Runnable {
	final ExplorerPanel explorer;
	private final ProjectListTreeNode basinNode;
	private final String basinName;

	SortBasinChildrenTask(ExplorerPanel explorer, ProjectListTreeNode basinNode, String basinName) {
		this.explorer = explorer;
		this.basinNode = basinNode;
		this.basinName = basinName;
	}

	@Override
	public void run() {
		this.explorer.setLocked(true);
		this.explorer.setBusy(true);
		ProjectListTreeModel model = (ProjectListTreeModel)this.explorer.projectTree.getModel();
		TreePath path = new TreePath(model.getPathToRoot(this.basinNode));
		// The expanded state is read before the children are detached, so the node can be reopened
		// afterward.
		boolean expanded = this.explorer.projectTree.isExpanded(path);
		int count = this.basinNode.getChildCount();
		ArrayList<ProjectListTreeNode> children = new ArrayList<ProjectListTreeNode>(count);
		// Detached children are kept in their old order in the children list until they are
		// matched.
		while (this.basinNode.getChildCount() > 0) {
			ProjectListTreeNode child = (ProjectListTreeNode)this.basinNode.getFirstChild();
			model.removeNodeFromParent(child);
			children.add(child);
		}
		Basin2 basinProxy = this.explorer.getProject().getBasinProxy(this.basinName);
		// The proxy gives the model's element names in the order the tree should show.
		List<String> names = basinProxy.getModel().getElements().getNames();
		// Only the first count names are scanned, so names must have at least count entries. A
		// child whose name is not among them is not re-inserted.
		for (int i = 0; i < count; ++i) {
			String name = names.get(i);
			// Each name moves at most one matching child. With children B, A and names A, B, A is
			// appended first and then B.
			for (int j = 0; j < children.size(); ++j) {
				ProjectListTreeNode child = children.get(j);
				String childName = ((NodeData)child.getUserObject()).getProject().getName();
				if (!DataUtil.getNameComparator().equals(name, childName)) continue;
				children.remove(child);
				model.insertNodeInto(child, this.basinNode, this.basinNode.getChildCount());
				break;
			}
		}
		names = null;
		// The proxy is released once the names have been read.
		basinProxy.release();
		basinProxy = null;
		if (expanded) {
			// The path is rebuilt from the model before expanding.
			path = new TreePath(model.getPathToRoot(this.basinNode));
			this.explorer.projectTree.expandPath(path);
		}
		this.explorer.setBusy(false);
		this.explorer.setLocked(false);
	}
}
