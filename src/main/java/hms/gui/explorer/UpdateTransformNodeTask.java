package hms.gui.explorer;

import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.project.ComponentType;
import hms.model.basin.transform.TransformMethod;

import javax.swing.tree.TreePath;

/**
 * Runnable that reloads a changed basin element, rebuilds its transform tab and, when needed, its
 * loss tabs, then replaces its tree children.
 */
class UpdateTransformNodeTask implements Runnable {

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
    UpdateTransformNodeTask(ExplorerPanel explorer,String basinName,String elementName) {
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
            // The explorer is locked for the rebuild and unlocked before the repaint.
            explorer.setLocked(true);
            int parentIndex = -1;
            if (updateGui) {
                // A negative result means no transform tabs were removed, so the panel count gives
                // the insert position.
                int nextIndex = explorer.removeEditorTabs(ExplorerPanel.TRANSFORM);
                if (nextIndex < 0) {
                    nextIndex = explorer.editorTabIndex(ExplorerPanel.TRANSFORM);
                }
                explorer.addEditorTabs(ExplorerPanel.TRANSFORM, element,model,nextIndex);
                // The loss tabs are rebuilt only when their count disagrees with the method: two
                // loss planes open without kinematic wave, or fewer with kinematic wave.
                if (explorer.editorTabCount(ExplorerPanel.LOSS) > 1 && !element.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
                   int index = explorer.removeEditorTabs(ExplorerPanel.LOSS);
                   if (index < 0) {
                       index = explorer.editorTabIndex(ExplorerPanel.LOSS);
                   }
                   explorer.addEditorTabs(ExplorerPanel.LOSS, element,model,index);
                }
                else if (explorer.editorTabCount(ExplorerPanel.LOSS) <= 1 && element.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)){
                   int index = explorer.removeEditorTabs(ExplorerPanel.LOSS);
                   if (index < 0) {
                       index = explorer.editorTabIndex(ExplorerPanel.LOSS);
                   }
                   explorer.addEditorTabs(ExplorerPanel.LOSS, element,model,index);

                }
            }

            // Delete all children
            int nChildren = parent.getChildCount();
            ProjectListTreeModel treeModel = (ProjectListTreeModel)explorer.projectTree.getModel();
            TreePath parentPath = new TreePath(treeModel.getPathToRoot(parent));
            // This is read before the children are removed so it can be restored after
            // addBasinNodes.
            boolean isExpanded = explorer.projectTree.isExpanded(parentPath);
            for (int ii = 0; ii < nChildren; ++ii) {
                // The first child is removed each pass because removals shift the rest down.
                ProjectListTreeNode child = (ProjectListTreeNode)parent.getFirstChild();
                treeModel.removeNodeFromParent(child);
            }

            // Add children of element
            explorer.addElementNodes(parent,model,element);
            explorer.setNodeExpansion(parent,isExpanded);
            explorer.setLocked(false);
            explorer.projectTree.repaint();
        }
        // The proxy is released on every path.
        basinProxy.release();
        model = null;
        basinProxy = null;
    }
}
