/*
 * Brings the run tree's selection to the node for the given name, acting only while selectedTab is
 * 1. A selected node in a run group whose project name matches stays selected and is scrolled into
 * view. Otherwise findPe2Node supplies the node, which is selected and scrolled to, and a null
 * result leaves the tree unchanged.
 */
package hms.gui.explorer;

import hms.NodeData;
import hms.model.data.DataUtil;
import javax.swing.tree.TreePath;

class BasinSelectionScrollTask
  implements Runnable
{
  final ExplorerPanel owner;
  private final String name;

  BasinSelectionScrollTask(ExplorerPanel owner, String name)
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
        // Selections outside a run group fall through to the lookup below.
        if (selNode.isRunGroup()) {
          boolean match = false;
          // A series item is compared by its own project name. Depth-area, forecast and summary
          // items are compared by their parent node's project name, so any of those children under
          // a matching parent counts as a match.
          if (selNode.isSeriesItem()) {
            String updatedName = ((NodeData)selNode.getUserObject())
              .getProject().getName();
            if (DataUtil.getNameComparator().equals(updatedName, this.name)) {
              match = true;
            }
          }
          else if (selNode.isDepthAreaItem()) {
            ExplorerNode parentNode = (ExplorerNode)selNode
              .getParent();
            String updatedName = ((NodeData)parentNode.getUserObject())
              .getProject().getName();
            if (DataUtil.getNameComparator().equals(updatedName, this.name)) {
              match = true;
            }
          }
          else if (selNode.isForecastItem()) {
            ExplorerNode parentNode = (ExplorerNode)selNode
              .getParent();
            String updatedName = ((NodeData)parentNode.getUserObject())
              .getProject().getName();
            if (DataUtil.getNameComparator().equals(updatedName, this.name)) {
              match = true;
            }
          }
          else if (selNode.isSummaryItem()) {
            ExplorerNode parentNode = (ExplorerNode)selNode
              .getParent();
            String updatedName = ((NodeData)parentNode.getUserObject())
              .getProject().getName();
            if (DataUtil.getNameComparator().equals(updatedName, this.name)) {
              match = true;
            }
          }
          
          // A match keeps the user's current selection instead of moving it to the looked-up node.
          if (match) {
            this.owner.runTree.scrollPathToVisible(selPath);
            return;
          }
        }
      }

      ExplorerNode node = this.owner.findPe2Node(this.name);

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
