package hms.gui.explorer;

import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.project.ComponentType;

import javax.swing.tree.TreePath;

/**
 * Runnable that reloads a changed basin element, rebuilds its surface tabs and replaces its child
 * nodes in the project tree.
 */
class UpdateSpillwayNodeTask implements Runnable {

    final ExplorerPanel explorer;

    /**
     * The name of the basin model that was changed.
     */
    private final String basinName;

    /**
     * The name of the element that was changed.
     */
    private final String elementName;

    /**
     * Constructor.
     *
     * @param basinName the name of the basin model that was changed
     * @param elementName the name of the element that was changed
     */
    UpdateSpillwayNodeTask(ExplorerPanel explorer,String basinName,String elementName) {
        this.explorer = explorer;
        this.basinName = basinName;
        this.elementName = elementName;
    }

    public void run() {
        // Load basin model for element
        Basin2 basinProxy = explorer.getProject().getBasinProxy(basinName);
        BasinModel model = basinProxy.getModel();
        BasinElement2 element = (BasinElement2)model.findElement(elementName);

        // See if element is open in gui
        boolean updateGui = false;
        // The tabs are rebuilt only when the editor shows this element.
        if (explorer.elementTab(ComponentType.SUB_BASIN) != null) {
            BasinElement2 openElement = (BasinElement2) explorer.elementTab(ComponentType.SUB_BASIN).getElement();
            updateGui = openElement.equals(element);
        }

        // Find corresponding node locked in tree view
        ProjectListTreeNode parent = explorer.findChildOf(basinName,elementName);
        if (parent != null) {
            // The explorer stays locked from here until the children are rebuilt and expansion is
            // restored.
            explorer.setLocked(true);
            int parentIndex = -1;
            if (updateGui) {
                // A negative result means no gage tabs were present, so the insert position falls
                // back to the panel count.
                int index = explorer.removeEditorTabs(ExplorerPanel.SURFACE);
                if (index < 0) {
                    index = explorer.editorTabIndex(ExplorerPanel.SURFACE);
                }
                explorer.addEditorTabs(ExplorerPanel.SURFACE, element,model,index);
            }

            // Delete all children
            int nChildren = parent.getChildCount();
            ProjectListTreeModel treeModel = (ProjectListTreeModel)explorer.projectTree.getModel();
            TreePath parentPath = new TreePath(treeModel.getPathToRoot(parent));
            // This is read before the removal loop so the rebuilt node can be expanded again.
            boolean isExpanded = explorer.projectTree.isExpanded(parentPath);
            for (int ii = 0; ii < nChildren; ++ii) {
                // The first child is always removed because the remaining children shift down
                // after each removal.
                ProjectListTreeNode child = (ProjectListTreeNode)parent.getFirstChild();
                treeModel.removeNodeFromParent(child);
            }

            // Add children of element
            explorer.addElementNodes(parent,model,element);
            explorer.setNodeExpansion(parent,isExpanded);
            explorer.setLocked(false);
            explorer.projectTree.repaint();
        }
        // The proxy is released on both paths, found or not.
        basinProxy.release();
        model = null;
        basinProxy = null;
    }
}
