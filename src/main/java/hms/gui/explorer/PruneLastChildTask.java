package hms.gui.explorer;

import javax.swing.tree.TreePath;

/**
 * Removes the last child of an optimization trial node and, in view mode 1,
 * selects its first child.
 */
class PruneLastChildTask implements Runnable {
	final ExplorerPanel owner;

	private final String name;

	PruneLastChildTask(ExplorerPanel owner, String name) {
		this.owner = owner;
		this.name = name;
	}


	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		/*
		 * Remove last opttrial subnode
		 */
		ExplorerNode node = owner.findOptTrial(name);
		if (node != null) {
			EditableTreeModel tm = (EditableTreeModel)owner.runTree.getModel();
			
			// A node is removed only when more than one child is present, so at least one child
			// always stays.
			if (node.getChildCount() > 1)
				tm.removeNodeFromParent((ExplorerNode)node.getLastChild());
			
			if (owner.viewMode == 1) {
				/*
				 * Select and reveal the first child
				 */
				ExplorerNode child = (ExplorerNode)node.getFirstChild();
				// The path is built from the model so that it can be selected and scrolled to
				// straight away.
				TreePath tp = new TreePath(tm.getPathToRoot(child));
				owner.runTree.setSelectionPath(tp);
				owner.runTree.scrollPathToVisible(tp);
			}
		}
	}
	
}
