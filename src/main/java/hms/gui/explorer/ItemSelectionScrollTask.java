/*
 * Selects and scrolls to the run-tree node for the given name, acting only while selectedTab is 1.
 * A selected Monte Carlo node whose project name matches is only scrolled into view. Otherwise
 * findItemNode supplies the node, and nothing changes when it returns null.
 */
package hms.gui.explorer;

import hms.NodeData;
import hms.model.data.DataUtil;
import javax.swing.tree.TreePath;

class ItemSelectionScrollTask
  implements Runnable
{
  final ExplorerPanel owner;
  private final String name;

  ItemSelectionScrollTask(ExplorerPanel owner, String name)
  {
    this.owner = owner;
    this.name = name;
  }

  @Override
  public void run() {
    if (this.owner.selectedTab == 1) {
      TreePath selPath = this.owner.runTree.getSelectionPath();
      if (selPath != null) {
        ExplorerNode selNode = (ExplorerNode)selPath
          .getLastPathComponent();
        if (selNode.isMonteCarloNode()) {
          boolean match = false;

          // Only Monte Carlo nodes are checked here, and the node's own project name is compared,
          // not a parent's.
          String updatedName = ((NodeData)selNode
            .getUserObject()).getProject().getName();
          if (DataUtil.getNameComparator().equals(updatedName, this.name)) {
            match = true;
          }

          if (match) {
            this.owner.runTree.scrollPathToVisible(selPath);
            return;
          }
        }
      }

      ExplorerNode node = this.owner.findItemNode(this.name);

      if (node != null) {
        EditableTreeModel treeModel = (EditableTreeModel)this.owner.runTree
          .getModel();

        TreePath selPath1 = new TreePath(treeModel.getPathToRoot(node));
        this.owner.runTree.setSelectionPath(selPath1);
        this.owner.runTree.scrollPathToVisible(selPath1);
      }
    }
  }
}
