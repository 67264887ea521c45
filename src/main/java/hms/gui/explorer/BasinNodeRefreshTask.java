/*
 * Rebuilds the project-tree children of one diversion element, and reopens its editor tabs when
 * they apply. The basin model comes from the project's basin proxy, and the element is found by
 * name. The element's tree node is emptied, refilled by addElementNodes, and given back its
 * earlier expansion state. The proxy is released at the end on both paths.
 */
package hms.gui.explorer;

import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.project.ComponentType;
import hms.model.basin.Diversion;
import javax.swing.tree.TreePath;

class BasinNodeRefreshTask implements Runnable
{
  final ExplorerPanel owner;
  private final String basinName;
  private final String nodeName;

  BasinNodeRefreshTask(ExplorerPanel owner, String basinName, String nodeName)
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
    Diversion diversion = (Diversion)basinModel.findElement(this.nodeName);

    // With no diversion tab open, equal is true, so the editor tabs are shown for this element.
    // Otherwise they are shown only when the open tab already holds it.
    if (this.owner.elementTab(ComponentType.DIVERSION) != null) {
      equal = this.owner.elementTab(ComponentType.DIVERSION).getElement().equals(diversion);
    }
    else {
      equal = true;
    }

    ProjectListTreeNode parentNode = null;
    boolean expanded = false;

    parentNode = this.owner.findBasinElementNode(this.basinName, this.nodeName);

    if (parentNode != null) {
      this.owner.setRefreshing(true);

      int selectedIndex = -1;
      if (equal) {
        selectedIndex = this.owner.getDiversionEditorTab();
        if (selectedIndex < 0)
          selectedIndex = this.owner.getDefaultDiversionEditorTab();
        this.owner.showElementTabs(diversion, basinModel, selectedIndex);
      }

      int children = parentNode.getChildCount();

      ProjectListTreeModel treeModel = (ProjectListTreeModel)this.owner.projectTree
        .getModel();
      expanded = this.owner.projectTree.isExpanded(new TreePath(treeModel
        .getPathToRoot(parentNode)));

      // children is read once before the loop. Removing the first child on each pass shifts the
      // rest down, so 3 passes empty a node that had 3 children.
      for (int i = 0; i < children; ++i) {
        treeModel.removeNodeFromParent((ProjectListTreeNode)parentNode.getFirstChild());
      }
      this.owner.addElementNodes(parentNode, basinModel, diversion);

      this.owner.setNodeExpansion(parentNode, expanded);

      this.owner.setRefreshing(false);

      this.owner.projectTree.repaint();
    }

    Diversion diversion1 = null;
    basinProxy.release();
    Basin2 basinProxy1 = null;
  }
}
