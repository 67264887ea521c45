package hms.gui.explorer;

import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.project.ComponentType;

import javax.swing.tree.TreePath;

class UpdateEvaporationNodeTask implements Runnable {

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
    UpdateEvaporationNodeTask(ExplorerPanel explorer,String basinName,String elementName) {
        this.explorer = explorer;
        this.basinName = basinName;
        this.elementName = elementName;
    }

    public void run() {
        // Load basin model for element
        Basin2 basinProxy = explorer.getProject().getBasinProxy(basinName);
        BasinModel model = basinProxy.getModel();
        BasinComponent element = model.findElement(elementName);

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
            explorer.setLocked(true);
            int parentIndex = -1;
            if (updateGui) {
                int index = explorer.removeEditorTabs(ExplorerPanel.EROSION);
                if (index < 0) {
                    index = explorer.editorTabIndex(ExplorerPanel.EROSION);
                }
                explorer.addEditorTabs(ExplorerPanel.EROSION, element,model,index);
            }

            // Delete all children
            int nChildren = parent.getChildCount();
            ProjectListTreeModel treeModel = (ProjectListTreeModel)explorer.projectTree.getModel();
            TreePath parentPath = new TreePath(treeModel.getPathToRoot(parent));
            boolean isExpanded = explorer.projectTree.isExpanded(parentPath);
            for (int ii = 0; ii < nChildren; ++ii) {
                ProjectListTreeNode child = (ProjectListTreeNode)parent.getFirstChild();
                treeModel.removeNodeFromParent(child);
            }

            // Add children of element
            explorer.addElementNodes(parent,model,element);
            explorer.setNodeExpansion(parent,isExpanded);
            explorer.setLocked(false);
            explorer.projectTree.repaint();
        }
        basinProxy.release();
        model = null;
        basinProxy = null;
    }
}
