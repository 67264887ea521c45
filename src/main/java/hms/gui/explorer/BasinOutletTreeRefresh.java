/*
 * Refreshes the REACH_SEDIMENT editor tabs and the tree node of one reach in the named basin. The
 * element is looked up by name through a basin proxy and cast to Reach. Tabs are replaced only if
 * no reach tab is open or the open one shows this element. The node's children are then rebuilt
 * between setLocked(true) and setLocked(false), and the proxy is released last.
 */
package hms.gui.explorer;

import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.project.ComponentType;
import hms.model.basin.Reach;

import javax.swing.tree.TreePath;

class BasinOutletTreeRefresh implements Runnable {
       
	final ExplorerPanel explorer;
	private final String basinName;	
	private final String componentName;
	BasinOutletTreeRefresh(ExplorerPanel explorer, String basinName, String componentName) {
		this.explorer = explorer;
		this.basinName = basinName;
		this.componentName = componentName;
	}
	@Override
    public void run() {
    	boolean replaceip = false;
    	// get basin open for editing
		Basin2 basinProxy = explorer.getProject().getBasinProxy(basinName);
		// get model and find component
		BasinModel model = basinProxy.getModel();
		Reach r = (Reach) model.findElement(componentName);		
		// check for display
		if (explorer.elementTab(ComponentType.REACH) != null) {
			if (explorer.elementTab(ComponentType.REACH).getElement().equals(r)) replaceip = true;
		}
		else replaceip = true;
    	// get node in basin structure list
    	ProjectListTreeNode node = explorer.findChildOf(basinName, componentName);
    	if (node != null) {
    		explorer.setLocked(true);
    		int index = -1;
        	// if input panel being displayed, replace contents with new panel
			if (replaceip) {
				// look for tab that has sub panel
				index = explorer.removeEditorTabs(ExplorerPanel.REACH_SEDIMENT);
				if (index < 0) index = explorer.editorTabIndex(ExplorerPanel.REACH_SEDIMENT);
		    	explorer.addEditorTabs(ExplorerPanel.REACH_SEDIMENT, r, model, index);
			}
			// rebuild the node
			int children = node.getChildCount();
			ProjectListTreeModel treeModel = (ProjectListTreeModel) explorer.projectTree.getModel();
			TreePath path = new TreePath(treeModel.getPathToRoot(node));
			boolean expanded = explorer.projectTree.isExpanded(path);	
	    	// Children are counted once and the first child is removed on each pass, since each
	    	// removal shifts the rest down. With 3 children, getFirstChild is removed 3 times,
	    	// leaving none.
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
