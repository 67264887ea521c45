/*
 * Rebuilds the children of one meteorologic model's node in the project tree after that model
 * changes. It records whether the node was expanded, removes every child through the tree model,
 * and then has the explorer re-add the children with that same expansion state.
 */
package hms.gui.explorer;

import hms.model.met.Meteorology;

import javax.swing.tree.TreePath;

class NodeRefreshTask implements Runnable {

    final ExplorerPanel explorer;

    /**
     * The met model that was changed.
     */
    private final Meteorology met;

    /**
     * Constructor.
     *
     * @param met the met model that was changed
     */
    NodeRefreshTask(ExplorerPanel explorer,Meteorology met) {
        this.explorer = explorer;
        this.met = met;
    }

    public void run() {
        ProjectListTreeNode parent = explorer.findMetChild(met.name());
        ProjectListTreeModel model = (ProjectListTreeModel)explorer.projectTree.getModel();
        TreePath parentPath = new TreePath(model.getPathToRoot(parent));
        boolean isExpanded = explorer.projectTree.isExpanded(parentPath);
        int nChildren = parent.getChildCount();
        if (nChildren > 0) {
            model = (ProjectListTreeModel)explorer.projectTree.getModel();
            for (int ii = 0; ii < nChildren; ++ii) {
                // Taking the first child on each pass works because each removal shifts the rest
                // down. With 3 children, the node at index 0 is removed three times.
                ProjectListTreeNode firstChild = (ProjectListTreeNode)parent.getFirstChild();
                model.removeNodeFromParent(firstChild);
            }
        }
        explorer.addMetChildren(parent,met,isExpanded);
    }
}
