/*
 * Rebuilds the numbered parameter nodes under an optimization trial in the run tree so that
 * exactly count of them follow the trial's first child. The first child is never touched, and
 * nothing changes when the number already matches.
 */
package hms.gui.explorer;

import hms.Messages;
import hms.NodeData;
import hms.NodeType;
import hms.model.project.ProjectEntry;

class SetOptParamNodesTask
implements Runnable {
	final ExplorerPanel explorer;
	private final String nodeName;
	private final int count;

	SetOptParamNodesTask(ExplorerPanel explorer, String nodeName, int count) {
		this.explorer = explorer;
		this.nodeName = nodeName;
		this.count = count;
	}

	@Override
	public void run() {
		EditableTreeModel model = (EditableTreeModel)this.explorer.runTree.getModel();
		ExplorerNode optTrialNode = this.explorer.findOptTrial(this.nodeName);
		// A missing trial, or one without even its first child, is skipped.
		if (optTrialNode == null || optTrialNode.getChildCount() < 1) {
			return;
		}
		// The children after the first are the parameter nodes; if there are already count of
		// them, they are left as they are.
		if (optTrialNode.getChildCount() - 1 == this.count) {
			return;
		}
		// Removing index 1 repeatedly clears every child except the first.
		while (optTrialNode.getChildCount() > 1) {
			model.removeNodeFromParent((ExplorerNode)optTrialNode.getChildAt(1));
		}
		for (int i = 0; i < this.count; ++i) {
			ProjectEntry entry = new ProjectEntry();
			// Names are numbered from 1. For count 3 they read as the "PE2_OptParam" text followed
			// by 1, 2 and 3. A count of zero or less adds none.
			entry.setName(String.valueOf(Messages.getString("PE2_OptParam")) + " " + Integer.toString(i + 1));
			NodeData data = new NodeData(NodeType.OPT_PARAMETER, entry);
			ExplorerNode node = new ExplorerNode(data);
			if (node == null) continue;
			// Each node is appended, so the numbering order matches the child order.
			model.insertNodeInto(node, optTrialNode, optTrialNode.getChildCount());
		}
	}
}
