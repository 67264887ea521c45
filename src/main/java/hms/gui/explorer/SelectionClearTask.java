/*
 * Clears the project-tree selection when the selected node is a data item whose project name
 * matches the given name, and only while tab 0 is active.
 */
package hms.gui.explorer;

import hms.NodeData;
import hms.NodeKind;
import hms.model.data.DataUtil;
import javax.swing.tree.TreePath;

class SelectionClearTask
  implements Runnable
{
  final ExplorerPanel owner;
  private final String name;

  SelectionClearTask(ExplorerPanel owner, String name)
  {
    this.owner = owner;
    this.name = name;
  }

  @Override
  public void run() {
    if (this.owner.getSelectedTabIndex() != 0) {
      return;
    }
    TreePath selPath = this.owner.projectTree.getSelectionPath();
    if (selPath != null) {
      ProjectListTreeNode selNode = (ProjectListTreeNode)selPath.getLastPathComponent();
      NodeData selNodeData = (NodeData)selNode.getUserObject();
      // Nodes of other kinds keep their selection even when their project name matches.
      if (selNodeData.getType().matches(NodeKind.DATA_ITEM))
      {
        String updatedName = selNodeData.getProject().getName();
        if (DataUtil.getNameComparator().equals(this.name, updatedName)) {
          this.owner.projectTree.clearSelection();
        }
      }
    }
  }
}
