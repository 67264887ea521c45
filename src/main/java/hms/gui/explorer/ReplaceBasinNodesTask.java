/*
 * Replaces a basin model's node in the project tree after a rename. It removes the node with the
 * old name and any node already carrying the new name, then inserts a fresh node at its sorted
 * place under the basin root. If either removed node was selected, the new node takes over the
 * selection in view mode 0, and in that mode it is also scrolled into view.
 */
package hms.gui.explorer;

import hms.ChangeFlags;
import hms.Messages;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.model.project.ProjectEntry;

import javax.swing.tree.TreePath;

class ReplaceBasinNodesTask implements Runnable {

    final ExplorerPanel explorer;

    /**
     * The old value.
     */
    private final String oldName;

    /**
     * The new value.
     */
    private final String newName;

    /**
     * Constructor.
     *
     * @param oldName old node name
     * @param newName new node name
     */
    ReplaceBasinNodesTask(ExplorerPanel explorer,String oldName,String newName) {
        this.explorer = explorer;
        this.oldName = oldName;
        this.newName = newName;
    }

    public void run() {

        // Remove old basin
        ProjectListTreeModel model = (ProjectListTreeModel)explorer.projectTree.getModel();
        ProjectListTreeNode basinRoot = explorer.findRootChild(Messages.getString("PE1_Basin"));
        boolean isSelected = false;
        ProjectListTreeNode basinNode = explorer.findBasinChild(oldName);
        if (basinNode != null) {
            TreePath nodePath = new TreePath(model.getPathToRoot(basinNode));
            isSelected = explorer.projectTree.isPathSelected(nodePath);
            model.removeNodeFromParent(basinNode);
        }

        // Remove node if it already exists
        basinNode = explorer.findBasinChild(newName);
        if (basinNode != null) {
            TreePath nodePath = new TreePath(model.getPathToRoot(basinNode));
            if (explorer.projectTree.isPathSelected(nodePath)) {
                isSelected = true;
            }
            model.removeNodeFromParent(basinNode);
        }

        // Add new basin node in the proper index (alphabetical order)
        int nodeCount = basinRoot.getChildCount();
        // The insertion point is the first child whose name sorts after newName under the name
        // comparator, or the end if none does. For children A, C, D and newName B, the index is 1.
        int index = nodeCount;
        for (int ii = 0; ii < nodeCount; ++ii) {
            ProjectListTreeNode child = (ProjectListTreeNode)basinRoot.getChildAt(ii);
            NodeData data = (NodeData)child.getUserObject();
            if (DataUtil.getNameComparator().compare(newName,data.getProject().getName())
                    < 0) {
                index = ii;
                break;
            }
        }
        ProjectEntry entry = new ProjectEntry();
        entry.setName(newName);
        NodeData data = new NodeData(ChangeFlags.BASIN,entry);
        basinNode = new ProjectListTreeNode(data);
        model.insertNodeInto(basinNode,basinRoot,index);
        // In other view modes the node is inserted without changing the selection or scrolling.
        if (explorer.viewMode == 0) {
            TreePath nodePath = new TreePath(model.getPathToRoot(basinNode));
            if (isSelected) {
                explorer.projectTree.setSelectionPath(nodePath);
            }
            explorer.projectTree.scrollPathToVisible(nodePath);
        }
    }
}
