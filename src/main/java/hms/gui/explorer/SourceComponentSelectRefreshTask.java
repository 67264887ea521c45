/*
 * Rebuilds the project-tree children of one source element, and reopens its editor tabs at the
 * source-select tab index when they apply. The element is found by name in the model from the
 * basin proxy. Its tree node's children are removed and re-added by addElementNodes while the
 * refreshing flag is set, and the node's previous expansion is put back. The proxy is released
 * whether or not the node was found.
 */
package hms.gui.explorer;

import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.project.ComponentType;
import hms.model.basin.SourceComponent;
import javax.swing.tree.TreePath;

class SourceComponentSelectRefreshTask implements Runnable
{
  final ExplorerPanel owner;
  private final String basinName;
  private final String nodeName;

  SourceComponentSelectRefreshTask(ExplorerPanel owner, String basinName, String nodeName)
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
    SourceComponent element = (SourceComponent)basinModel.findElement(this.nodeName);

    if (this.owner.elementTab(ComponentType.SOURCE) != null) {
      equal = this.owner.elementTab(ComponentType.SOURCE).getElement().equals(element);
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
        // A negative saved index falls back to the default source-select tab before
        // showElementTabs runs.
        selectedIndex = this.owner.getSourceSelectEditorTab();
        if (selectedIndex < 0)
          selectedIndex = this.owner.getDefaultSourceSelectEditorTab();
        this.owner.showElementTabs(element, basinModel, selectedIndex);
      }

      int children = parentNode.getChildCount();

      ProjectListTreeModel treeModel = (ProjectListTreeModel)this.owner.projectTree
        .getModel();
      expanded = this.owner.projectTree.isExpanded(new TreePath(treeModel
        .getPathToRoot(parentNode)));

      // Expansion is read before this removal so that setNodeExpansion can put it back once the
      // new children are added.
      for (int i = 0; i < children; ++i) {
        treeModel.removeNodeFromParent((ProjectListTreeNode)parentNode.getFirstChild());
      }
      this.owner.addElementNodes(parentNode, basinModel, element);

      this.owner.setNodeExpansion(parentNode, expanded);

      this.owner.setRefreshing(false);

      this.owner.projectTree.repaint();
    }

    SourceComponent element1 = null;
    basinProxy.release();
    Basin2 basinProxy1 = null;
  }
}
