/*
 * Removes or rebuilds the sediment tabs and nodes of one basin in the explorer, as chosen by
 * fullRefresh. The partial path removes sediment editor tabs, asks for the basin node to be
 * expanded, and strips sediment child nodes by running RemoveSedimentChildNodesTask in place. The
 * full path replaces the basin node, adds basin-wide sediment tabs, and rebuilds the sediment tab
 * of at most one open element. Tab changes run at once on the calling thread, while node removal,
 * re-adding and expansion go through the explorer's ...Later methods.
 */
package hms.gui.explorer;

import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;
import hms.model.basin.Reach;
import hms.model.basin.ReservoirElement;
import hms.model.basin.SourceComponent;
import hms.model.project.ComponentType;

/**
 * Without fullRefresh, this removes every sediment tab and the grid tab and expands the basin
 * node. With fullRefresh, it rebuilds the basin node and the sediment tabs.
 */
class BasinRefreshTask implements Runnable {
       
	final ExplorerPanel explorer;
	private final String basinName;	
	private final boolean fullRefresh;
	BasinRefreshTask(ExplorerPanel explorer, String basinName, boolean fullRefresh) {
		this.explorer = explorer;
		this.basinName = basinName;
		this.fullRefresh = fullRefresh;
	}
	@Override
    public void run() {
		// The proxy is used only for its name and, in the full path, for addSedimentTabs.
		Basin2 basinProxy = explorer.getProject().getBasinProxy(basinName);	
		if (!fullRefresh) {
			// remove the sediment panels
	        explorer.removeEditorTabs(ExplorerPanel.EROSION);
			explorer.removeEditorTabs(ExplorerPanel.REACH_SEDIMENT);
			explorer.removeEditorTabs(ExplorerPanel.DIVERT_SEDIMENT);
			explorer.removeEditorTabs(ExplorerPanel.SOURCE_SEDIMENT);
			explorer.expandNodeLater(basinProxy.getName());
			
			explorer.removeEditorTabs(ExplorerPanel.BASIN_SEDIMENT);
			explorer.removeEditorTabs(ExplorerPanel.RESERVOIR_SEDIMENT);  			
			// run() is called directly, so the child nodes are gone before this method returns;
			// the expansion, by contrast, is requested through expandNodeLater.
			new RemoveSedimentChildNodesTask(explorer, basinName).run();
		}
		else {
			// The remove is requested before the add, and both use the basin's name.
			explorer.removeNodeLater(basinProxy.getName());
			// the node comes back with its elements' nodes as they now stand
			explorer.runLaterAddNode(basinProxy.getName());
						
			// Basin-wide sediment tabs are added only while the basin model tab is open.
			if (explorer.editorTab(ExplorerPanel.BASIN) != null) {
				explorer.addSedimentTabs(basinProxy);
			}
			
			// rebuild the first sediment panel that is open
			if (explorer.elementTab(ComponentType.SUB_BASIN) != null) {
				// Only the first element type found open, in the order sub basin, reach,
				// diversion, source, reservoir, is rebuilt. With both a reach tab and a source tab
				// open, only REACH_SEDIMENT is added.
				BasinElement2 element = (BasinElement2) explorer.elementTab(ComponentType.SUB_BASIN).getElement();
				BasinModel basinModel = explorer.elementTab(ComponentType.SUB_BASIN).getBasinModel();
		        // The insert position comes from editorTabIndex alone; unlike the partial path, no
		        // removeEditorTabs call comes first here.
		        int index = explorer.editorTabIndex(ExplorerPanel.EROSION);
		        explorer.addEditorTabs(ExplorerPanel.EROSION, element, basinModel, index);	        		        			
			}
			else if (explorer.elementTab(ComponentType.REACH) != null) {
				Reach reach = (Reach) explorer.elementTab(ComponentType.REACH).getElement();
				BasinModel basinModel = explorer.elementTab(ComponentType.REACH).getBasinModel();
		        int index = explorer.editorTabIndex(ExplorerPanel.REACH_SEDIMENT);
		        explorer.addEditorTabs(ExplorerPanel.REACH_SEDIMENT, reach, basinModel, index);		        		        			
			}	       
			else if (explorer.elementTab(ComponentType.DIVERSION) != null) {
				// Each cast assumes the tab of that component type holds an element of the
				// matching class; otherwise ClassCastException is thrown.
				Diversion div = (Diversion) explorer.elementTab(ComponentType.DIVERSION).getElement();
				BasinModel basinModel = explorer.elementTab(ComponentType.DIVERSION).getBasinModel();
				int index = explorer.editorTabIndex(ExplorerPanel.DIVERT_SEDIMENT);
		        explorer.addEditorTabs(ExplorerPanel.DIVERT_SEDIMENT, div, basinModel, index);			        		        			
			}
			else if (explorer.elementTab(ComponentType.SOURCE) != null) {
				SourceComponent source = (SourceComponent) explorer.elementTab(ComponentType.SOURCE).getElement();
				BasinModel basinModel = explorer.elementTab(ComponentType.SOURCE).getBasinModel();
				int index = explorer.editorTabIndex(ExplorerPanel.SOURCE_SEDIMENT);
		        explorer.addEditorTabs(ExplorerPanel.SOURCE_SEDIMENT, source, basinModel, index);			        		        			
			}
			else if (explorer.elementTab(ComponentType.RESERVOIR) != null) {
				ReservoirElement reservoir = (ReservoirElement) explorer.elementTab(ComponentType.RESERVOIR).getElement();
				BasinModel basinModel = explorer.elementTab(ComponentType.RESERVOIR).getBasinModel();
				int index = explorer.editorTabIndex(ExplorerPanel.RESERVOIR_SEDIMENT);
		        explorer.addEditorTabs(ExplorerPanel.RESERVOIR_SEDIMENT, reservoir, basinModel, index);			        		        			
			}
		}
    }


}
