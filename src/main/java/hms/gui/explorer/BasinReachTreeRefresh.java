/*
 * Refreshes one reach after a change: its REACH_QUALITY editor tabs and its children in the
 * project tree. Run as a Runnable, it gets the basin model through the project's basin proxy and
 * finds the element by name. Tabs are rebuilt when no reach tab is shown or the shown tab holds
 * this reach. The tree node is then cleared and repopulated, and the proxy is released.
 */
package hms.gui.explorer;

import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.project.ComponentType;
import hms.model.basin.Reach;

import javax.swing.tree.TreePath;

class BasinReachTreeRefresh implements Runnable {
       
	final ExplorerPanel explorer;
	private final String basinName;	
	private final String componentName;
	BasinReachTreeRefresh(ExplorerPanel explorer, String basinName, String componentName) {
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
    	// When the element has no node under the basin, neither the tree nor the tabs change, but
    	// the proxy is still released.
    	if (node != null) {
    		explorer.setLocked(true);
    		int index = -1;
        	// if input panel being displayed, replace contents with new panel
			if (replaceip) {
				// look for tab that has sub panel
				index = explorer.removeEditorTabs(ExplorerPanel.REACH_QUALITY);
				if (index < 0) index = explorer.editorTabIndex(ExplorerPanel.REACH_QUALITY);	    			
	    		explorer.addEditorTabs(ExplorerPanel.REACH_QUALITY, r, model, index);	  			
       		}
	       	// rebuild the node
			int children = node.getChildCount();
			ProjectListTreeModel treeModel = (ProjectListTreeModel) explorer.projectTree.getModel();
			TreePath path = new TreePath(treeModel.getPathToRoot(node));
			// Expansion is read before the children are removed, so selectTabNode can restore it
			// on the rebuilt node.
			boolean expanded = explorer.projectTree.isExpanded(path);	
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
