/*
 * Rebuilds the project-tree children of one source element and, when it applies, reopens its
 * editor tabs at the saved source tab. The basin proxy supplies the model, and the element and its
 * tree node are found by name. The node's children are swapped for new ones from addElementNodes
 * under the refreshing flag, and the earlier expansion is restored. The proxy is released on both
 * paths.
 */
package hms.gui.explorer;

import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.project.ComponentType;
import hms.model.basin.SourceComponent;
import javax.swing.tree.TreePath;

class SourceComponentRefreshTask implements Runnable
{
  final ExplorerPanel owner;
  private final String basinName;
  private final String nodeName;

  SourceComponentRefreshTask(ExplorerPanel owner, String basinName, String nodeName)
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

    // With no source tab open, equal becomes true and tabs are shown; with one open, they are
    // shown only if it already holds this element.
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
        selectedIndex = this.owner.getSourceEditorTab();
        if (selectedIndex < 0)
          selectedIndex = this.owner.getDefaultSourceEditorTab();
        this.owner.showElementTabs(element, basinModel, selectedIndex);
      }

      int children = parentNode.getChildCount();

      ProjectListTreeModel treeModel = (ProjectListTreeModel)this.owner.projectTree
        .getModel();
      expanded = this.owner.projectTree.isExpanded(new TreePath(treeModel
        .getPathToRoot(parentNode)));

      // All children are removed: the count is fixed before the loop and the first child is
      // removed each time.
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
