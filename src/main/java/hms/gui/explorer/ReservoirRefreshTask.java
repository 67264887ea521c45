/*
 * Rebuilds the project-tree children of one reservoir element, and reopens the reservoir editor
 * tabs when that same element is already open. It reads the basin model through the basin proxy
 * and finds the element and its tree node. It replaces the node's children through addElementNodes
 * with the refreshing flag set, then restores the node's earlier expansion. The proxy is released
 * on both paths.
 */
package hms.gui.explorer;

import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.project.ComponentType;
import hms.model.basin.ReservoirElement;
import javax.swing.tree.TreePath;

class ReservoirRefreshTask implements Runnable
{
  final ExplorerPanel owner;
  private final String basinName;
  private final String nodeName;

  ReservoirRefreshTask(ExplorerPanel owner, String basinName, String nodeName)
  {
    this.owner = owner;

    this.basinName = basinName;
    this.nodeName = nodeName;
  }

  @Override
  public void run() {
    boolean equal = false;
    Basin2 basinProxy = this.owner.getProject().getBasinProxy(this.basinName);
    BasinModel basinModel = basinProxy.getModel();
    ReservoirElement element = (ReservoirElement)basinModel.findElement(this.nodeName);

    // Unlike the tasks that treat a missing tab as a match, equal stays false here when no
    // reservoir tab is open, so no tabs are shown.
    if ((this.owner.elementTab(ComponentType.RESERVOIR) != null) && 
      (this.owner.elementTab(ComponentType.RESERVOIR).getElement().equals(element))) {
      equal = true;
    }

    ProjectListTreeNode parentNode = null;
    boolean expanded = false;

    parentNode = this.owner.findBasinElementNode(this.basinName, this.nodeName);

    if (parentNode != null) {
      this.owner.setRefreshing(true);

      int selectedIndex = -1;
      if (equal) {
        // A negative saved tab index falls back to the default reservoir tab.
        selectedIndex = this.owner.getReservoirEditorTab();
        if (selectedIndex < 0)
          selectedIndex = this.owner.getDefaultReservoirEditorTab();
        this.owner.showElementTabs(element, basinModel, selectedIndex);
      }

      int children = parentNode.getChildCount();

      ProjectListTreeModel treeModel = (ProjectListTreeModel)this.owner.projectTree
        .getModel();
      expanded = this.owner.projectTree.isExpanded(new TreePath(treeModel
        .getPathToRoot(parentNode)));

      for (int i = 0; i < children; ++i) {
        treeModel.removeNodeFromParent((ProjectListTreeNode)parentNode.getFirstChild());
      }
      this.owner.addElementNodes(parentNode, basinModel, element);

      this.owner.setNodeExpansion(parentNode, expanded);

      this.owner.setRefreshing(false);

      this.owner.projectTree.repaint();
    }

    ReservoirElement reservoirElement = null;
    basinProxy.release();
    Basin2 basinProxy1 = null;
  }
}
