package hms.gui.explorer;

import hms.ChangeFlags;
import hms.Messages;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.model.project.ProjectEntry;

/**
 * Class for a task to add a basin to the project explorer.
 */
class AddBasinTask implements Runnable {

    /** The explorer. */
    final ProjectExplorer explorer;
    /** The basin name. */
    private final String basinName;

    /**
     * Constructor.
     * 
     * @param explorer the explorer
     * @param basinName the basin name
     */
    AddBasinTask(ProjectExplorer explorer, String basinName) {
        this.explorer = explorer;
        this.basinName = basinName;
    }

    /**
     * Run the task.
     * 
     * @see java.lang.Runnable#run()
     */
    public void run() {

        ProjectListTreeModel model = (ProjectListTreeModel) explorer.projectTree.getModel();

        // Remember if the root node was empty
        boolean rootWasEmpty = false;
        // Emptiness is recorded before any insert, since adding the Basin parent would make the
        // root non-empty.
        ProjectListTreeNode root = (ProjectListTreeNode) model.getRoot();
        if (root.getChildCount() == 0) {
            rootWasEmpty = true;
        }

        // Node for basin parent - add it if doesn't exist
        ProjectListTreeNode basinParent = explorer.findTopLevelNode(Messages.getString("PE1_Basin"));
        // The Basin parent node is created lazily on the first basin added. It is placed at the
        // root index chosen by findRootInsertIndex for its label.
        if (basinParent == null) {
            ProjectEntry e = new ProjectEntry();
            e.setName(Messages.getString("PE1_Basin"));
            NodeData d = new NodeData(ChangeFlags.BASINS, e);
            ProjectListTreeNode n = new ProjectListTreeNode(d);

            // Insert the node
            model.insertNodeInto(n, root, explorer.findRootInsertIndex(e.getName()));
        }

        // Node for basin parent - should exist after this if block
        basinParent = explorer.findTopLevelNode(Messages.getString("PE1_Basin"));

        // Determine where to insert the basin node under the basin parent node
        // in an alphabetically-sorted order

        // Find the correct location to insert the node by checking all
        // existing nodes
        int numChildren = basinParent.getChildCount();
        // The default is the end of the list, used when the name sorts after every sibling or when
        // there are none. For example, adding "M" to ["A", "Z"] gives index 1. Equal names go
        // after their match.
        int insertIndex = numChildren;
        for (int i = 0; i < numChildren; i++) {
            ProjectListTreeNode childNode = (ProjectListTreeNode) basinParent.getChildAt(i);
            NodeData childData = (NodeData) childNode.getUserObject();
            String childName = childData.getProject().getName();
            int result = DataUtil.getNameComparator().compare(basinName, childName);
            if (result < 0) {
                insertIndex = i;
                break;
            }
        }

        // Build a node for the basin
        ProjectEntry e = new ProjectEntry();
        e.setName(basinName);
        NodeData d = new NodeData(ChangeFlags.BASIN, e);
        ProjectListTreeNode n = new ProjectListTreeNode(d);

        // Insert the basin node
        model.insertNodeInto(n, basinParent, insertIndex);

        // Expand the root node if just added child
        if (rootWasEmpty) {
            // Row 0 is expanded so that the Basin parent, added to a previously empty root, is
            // shown open.
            explorer.projectTree.expandRow(0);
        }

        // Select the basin
        explorer.selectBasinNode(basinName);
    }
}
