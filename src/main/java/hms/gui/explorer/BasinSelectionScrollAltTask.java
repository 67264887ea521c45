/*
 * Brings the run tree's selection to the basin data named by name, acting only while selectedTab
 * is 1. If the current selection is an analysis-group node whose project name matches, it just
 * scrolls to it. Otherwise findAltBasinDataNode supplies the node, which is selected and scrolled
 * to, and nothing happens when no node is found.
 */
package hms.gui.explorer;

import hms.NodeData;
import hms.model.data.DataUtil;
import javax.swing.tree.TreePath;

class BasinSelectionScrollAltTask
  implements Runnable
{
  final ExplorerPanel owner;
  private final String name;

  BasinSelectionScrollAltTask(ExplorerPanel owner, String name)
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
        if (selNode.isAnalysisGroup()) {
          boolean match = false;
          // A basin item is compared by its own project name, while met and control items are
          // compared by their parent node's project name.
          if (selNode.isBasinItem()) {
            String updatedName = ((NodeData)selNode.getUserObject())
              .getProject().getName();
            if (DataUtil.getNameComparator().equals(updatedName, this.name)) {
              match = true;
            }
          }
          else if (selNode.isMetItem()) {
            ExplorerNode parentNode = (ExplorerNode)selNode
              .getParent();
            String updatedName = ((NodeData)parentNode.getUserObject())
              .getProject().getName();
            if (DataUtil.getNameComparator().equals(updatedName, this.name)) {
              match = true;
            }
          }
          else if (selNode.isControlItem()) {
            ExplorerNode parentNode = (ExplorerNode)selNode
              .getParent();
            String updatedName = ((NodeData)parentNode.getUserObject())
              .getProject().getName();
            if (DataUtil.getNameComparator().equals(updatedName, this.name)) {
              match = true;
            }
          }

          if (match) {
            this.owner.runTree.scrollPathToVisible(selPath);
            return;
          }
        }
      }

      // Reached when nothing is selected, when the selection is outside an analysis group, or when
      // its name does not match.
      ExplorerNode node = this.owner.findAltBasinDataNode(this.name);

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
