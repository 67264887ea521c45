package hms.gui.explorer;

import hms.ChangeFlags;
import hms.Messages;
import hms.NodeData;
import hms.model.project.ProjectEntry;

/**
 * Class for a task to add an uncertainty parameter to the uncertainty explorer.
 */
class AddUncertaintyParamTask implements Runnable {

    /** The explorer. */
    final ProjectExplorer explorer;
    /** The group name. */
    private final String groupName;

    /**
     * Constructor.
     * 
     * @param explorer the explorer
     * @param groupName the name of the group to which the node is added
     */
    AddUncertaintyParamTask(ProjectExplorer explorer, String groupName) {
        this.explorer = explorer;
        this.groupName = groupName;
    }

    /**
     * Run the task.
     * 
     * @see java.lang.Runnable#run()
     */
    public void run() {

        // Find the node
        ExplorerNode n = explorer.findUncertaintyGroup(groupName);

        // If no group with this name exists, the task does nothing.
        if (n != null) {

            // Insert a new node into the group

            EditableTreeModel model = (EditableTreeModel) explorer.runTree.getModel();

            // Build a node for the new node
            ProjectEntry e = new ProjectEntry();
            // The default name is numbered from the current child count plus one. For example, a
            // group with 2 children gets parameter 3. After a deletion, the number can repeat an
            // existing name.
            e
                    .setName(Messages.getString("PE2_UncertaintyParam")
                            .concat(" " + Integer.toString(n.getChildCount() + 1)));
            NodeData d = new NodeData(ChangeFlags.UNCERTAINTY_PARAMETER, e);
            ExplorerNode child = new ExplorerNode(d);

            // Insert the node at the end of the group children
            model.insertNodeInto(child, n, n.getChildCount());
        }
    }
}
