package hms.gui.explorer;

import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.project.ComponentType;
import hms.model.basin.Reach;

import javax.swing.tree.TreePath;

/**
 * Rebuilds one reach's node under a basin. The channel loss tab is replaced only when no editor is
 * open or the open one shows this reach.
 */
class BasinStructureTreeRefresh implements Runnable {
       
	final ExplorerPanel explorer;
	private final String basinName;	
	private final String componentName;
	BasinStructureTreeRefresh(ExplorerPanel explorer, String basinName, String componentName) {
		this.explorer = explorer;
		this.basinName = basinName;
		this.componentName = componentName;
	}
	@Override
    public void run() {
    	boolean replacel = false;
    	// open the basin model for editing
		Basin2 basinProxy = explorer.getProject().getBasinProxy(basinName);
		// get the model and find the element
		BasinModel model = basinProxy.getModel();
		Reach r = (Reach) model.findElement(componentName);
		// check for display
		if (explorer.elementTab(ComponentType.REACH) != null) {
			if (explorer.elementTab(ComponentType.REACH).getElement().equals(r)) replacel = true;
		}
		else replacel = true;
    	// get node in basin structure list
    	ProjectListTreeNode node = explorer.findChildOf(basinName, componentName);
    	if (node != null) {
    		explorer.setLocked(true);
    		int index = -1;
        	// if input panel being displayed, replace contents with new panel
			if (replacel) {
				// look for tab that has sub panel
				index = explorer.removeEditorTabs(ExplorerPanel.CHANNEL_LOSS);
				// A negative index means no channel loss tab was removed, so the new tab goes
				// after the existing channel loss panels.
				if (index < 0) index = explorer.editorTabIndex(ExplorerPanel.CHANNEL_LOSS);
		    	explorer.addEditorTabs(ExplorerPanel.CHANNEL_LOSS, r, model, index);
	       	}
	       	// rebuild the node
			int children = node.getChildCount();
			ProjectListTreeModel treeModel = (ProjectListTreeModel) explorer.projectTree.getModel();
			TreePath path = new TreePath(treeModel.getPathToRoot(node));
			boolean expanded = explorer.projectTree.isExpanded(path);	
	    	// The child count is fixed before the loop, because removing the first child each pass
	    	// shrinks getChildCount.
	    	for (int i = 0; i < children; i++) {
	    		treeModel.removeNodeFromParent((ProjectListTreeNode) node.getFirstChild());   			
	    	}
	    	explorer.addElementNodes(node, model, r);
	        explorer.selectTabNode(node, expanded);
			explorer.setLocked(false);
			explorer.projectTree.repaint();
        }
		model = null;
		basinProxy.release();
		basinProxy = null;
    }
}
