package hms.gui.explorer;

import javax.swing.tree.TreePath;

/**
 * Removes the last child of the named uncertainty node, if it has one; in view mode 1 that node is
 * then selected and scrolled to.
 */
class RemoveLastChildTask
implements Runnable {
	final ExplorerPanel explorer;
	private final String nodeName;

	RemoveLastChildTask(ExplorerPanel explorer, String nodeName) {
		this.explorer = explorer;
		this.nodeName = nodeName;
	}

	@Override
	public void run() {
		ExplorerNode uncertaintyNode = this.explorer.findUncertainty(this.nodeName);
		if (uncertaintyNode != null) {
			EditableTreeModel model = (EditableTreeModel)this.explorer.runTree.getModel();
			if (uncertaintyNode.getChildCount() > 0) {
				model.removeNodeFromParent((ExplorerNode)uncertaintyNode.getLastChild());
			}
			if (this.explorer.viewMode == 1) {
				TreePath path = new TreePath(model.getPathToRoot(uncertaintyNode));
				this.explorer.runTree.setSelectionPath(path);
				this.explorer.runTree.scrollPathToVisible(path);
			}
		}
	}
}
