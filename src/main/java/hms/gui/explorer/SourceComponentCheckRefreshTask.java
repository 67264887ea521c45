/*
 * Rebuilds the project-tree children of one source element, reopening the editor tabs at the
 * source-check tab index. The element is found by name in the basin model from the basin proxy.
 * Its tree node is emptied and refilled by addElementNodes while the refreshing flag is on, and
 * its expansion is restored. The proxy is released whether or not the node exists.
 */
package hms.gui.explorer;

import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.project.ComponentType;
import hms.model.basin.SourceComponent;
import javax.swing.tree.TreePath;

class SourceComponentCheckRefreshTask implements Runnable
{
  final ExplorerPanel owner;
  private final String basinName;
  private final String nodeName;

  SourceComponentCheckRefreshTask(ExplorerPanel owner, String basinName, String nodeName)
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

    // No open source tab counts as a match, so tabs are shown; an open tab must already hold this
    // element.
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
        // A negative result from getSourceCheckEditorTab, for instance -1, means no saved tab, so
        // getDefaultSourceCheckEditorTab is used instead.
        selectedIndex = this.owner.getSourceCheckEditorTab();
        if (selectedIndex < 0)
          selectedIndex = this.owner.getDefaultSourceCheckEditorTab();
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

    SourceComponent element1 = null;
    basinProxy.release();
    Basin2 basinProxy1 = null;
  }
}
