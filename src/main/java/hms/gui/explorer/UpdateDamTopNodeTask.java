package hms.gui.explorer;

import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.project.ComponentType;

import javax.swing.tree.TreePath;

/**
 * Runnable that reloads a changed basin element, rebuilds its loss tabs and replaces its child
 * nodes in the project tree.
 */
class UpdateDamTopNodeTask implements Runnable {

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
    UpdateDamTopNodeTask(ExplorerPanel explorer,String basinName,String elementName) {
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
            // The explorer is locked during the rebuild and unlocked just before the repaint.
            explorer.setLocked(true);
            int parentIndex = -1;
            if (updateGui) {
                // If no loss tabs were removed, a negative value comes back and the tab count is
                // used as the position.
                int index = explorer.removeEditorTabs(ExplorerPanel.LOSS);
                if (index < 0) {
                    index = explorer.editorTabIndex(ExplorerPanel.LOSS);
                }
                explorer.addEditorTabs(ExplorerPanel.LOSS, element,model,index);
            }

            // Delete all children
            int nChildren = parent.getChildCount();
            ProjectListTreeModel treeModel = (ProjectListTreeModel)explorer.projectTree.getModel();
            TreePath parentPath = new TreePath(treeModel.getPathToRoot(parent));
            // This saves the expansion state before the old children are removed.
            boolean isExpanded = explorer.projectTree.isExpanded(parentPath);
            for (int ii = 0; ii < nChildren; ++ii) {
                // Index zero is used each time because removing a child shifts the rest forward.
                ProjectListTreeNode child = (ProjectListTreeNode)parent.getFirstChild();
                treeModel.removeNodeFromParent(child);
            }

            // Add children of element
            explorer.addElementNodes(parent,model,element);
            explorer.setNodeExpansion(parent,isExpanded);
            explorer.setLocked(false);
            explorer.projectTree.repaint();
        }
        // The proxy is released whether or not the element's node was found.
        basinProxy.release();
        model = null;
        basinProxy = null;
    }
}
