/*
 * Rebuilds the child nodes of one meteorology entry in the project tree from data held through the
 * met proxy. The node's expansion state is read before its children are removed, then handed to
 * addMetChildren. The node is selected when selectedTab is 0 and is always scrolled into view. The
 * proxy reference is released at the end whether or not the node was found.
 */
package hms.gui.explorer;

import hms.model.met.MetProxy;
import hms.model.met.Meteorology;
import javax.swing.tree.TreePath;

class MetNodeRefreshTask implements Runnable
{
  final ExplorerPanel owner;
  private final String metName;

  MetNodeRefreshTask(ExplorerPanel owner, String metName)
  {
    this.owner = owner;
    this.metName = metName;
  }

  @Override
  public void run() {
    MetProxy metProxy = this.owner.getProject().getMetProxy(this.metName);
    Meteorology met = metProxy.acquireData();

    ProjectListTreeNode node = null;

    node = this.owner.findMetNode(this.metName);

    if (node != null) {
      ProjectListTreeModel treeModel = (ProjectListTreeModel)this.owner.projectTree
        .getModel();

      TreePath parentPath = new TreePath(treeModel.getPathToRoot(node));
      boolean expanded = this.owner.projectTree.isExpanded(parentPath);

      while (node.getChildCount() > 0) {
        treeModel.removeNodeFromParent((ProjectListTreeNode)node.getFirstChild());
      }
      TreePath selPath = new TreePath(node.getPath());

      this.owner.addMetChildren(node, met, expanded);

      if (this.owner.selectedTab == 0)
        this.owner.projectTree.setSelectionPath(selPath);
      this.owner.projectTree.scrollPathToVisible(selPath);
    }

    metProxy.releaseReference();
  }
}
