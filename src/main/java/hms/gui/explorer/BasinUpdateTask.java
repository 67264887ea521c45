/*
 * Applies a water quality switch for one basin to the explorer, as chosen by fullRefresh. Without
 * it, the basin node is collapsed, the four quality editor tabs are removed and
 * RemoveQualityChildNodesTask runs in place. With it, the basin node is selected,
 * AddQualityChildNodesTask runs in place, basin quality tabs are added if the basin tab is open,
 * and one element's quality tab is rebuilt.
 */
package hms.gui.explorer;

import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.Reach;
import hms.model.basin.SourceComponent;
import hms.model.project.ComponentType;

class BasinUpdateTask implements Runnable {
       
	final ExplorerPanel explorer;
	private final String basinName;	
	private final boolean fullRefresh;
	BasinUpdateTask(ExplorerPanel explorer, String basinName, boolean fullRefresh) {
		this.explorer = explorer;
		this.basinName = basinName;
		this.fullRefresh = fullRefresh;
	}
	@Override
    public void run() {
		Basin2 basinProxy = explorer.getProject().getBasinProxy(basinName);	
		if (!fullRefresh) {
			explorer.collapseNodeLater(basinProxy.getName());
			
			explorer.removeEditorTabs(ExplorerPanel.BASIN_QUALITY);
			explorer.removeEditorTabs(ExplorerPanel.SOURCE_QUALITY);	
			explorer.removeEditorTabs(ExplorerPanel.REACH_QUALITY);						
			explorer.removeEditorTabs(ExplorerPanel.QUALITY);	        	
			new RemoveQualityChildNodesTask(explorer, basinName).run();
		}
		else {
			explorer.selectNodeLater(basinProxy.getName());
			new AddQualityChildNodesTask(explorer, basinName).run();
			
			// add water quality tabs
			if (explorer.editorTab(ExplorerPanel.BASIN) != null) {
				explorer.addWaterQualityTabs(basinProxy);
			}
			// rebuild the first water quality panel that is open
			if (explorer.elementTab(ComponentType.SUB_BASIN) != null) {
				// Only sub basin, reach and source tabs are checked, in that order, and only the
				// first open one is rebuilt. An open diversion or reservoir tab gets no quality
				// tab here.
				BasinElement2 element = (BasinElement2) explorer.elementTab(ComponentType.SUB_BASIN).getElement();
				BasinModel basinModel = explorer.elementTab(ComponentType.SUB_BASIN).getBasinModel();
		        // editorTabIndex supplies the position for the new QUALITY tab; no tab is removed
		        // before adding.
		        int index = explorer.editorTabIndex(ExplorerPanel.QUALITY);
		        explorer.addEditorTabs(ExplorerPanel.QUALITY, element, basinModel, index);		        			
			}
			else if (explorer.elementTab(ComponentType.REACH) != null) {
				Reach reach = (Reach) explorer.elementTab(ComponentType.REACH).getElement();
				BasinModel basinModel = explorer.elementTab(ComponentType.REACH).getBasinModel();
		        int index = explorer.editorTabIndex(ExplorerPanel.REACH_QUALITY);
		        explorer.addEditorTabs(ExplorerPanel.REACH_QUALITY, reach, basinModel, index);		        			
			}	       
			else if (explorer.elementTab(ComponentType.SOURCE) != null) {
				SourceComponent source = (SourceComponent) explorer.elementTab(ComponentType.SOURCE).getElement();
				BasinModel basinModel = explorer.elementTab(ComponentType.SOURCE).getBasinModel();
				int index = explorer.editorTabIndex(ExplorerPanel.SOURCE_QUALITY);
		        explorer.addEditorTabs(ExplorerPanel.SOURCE_QUALITY, source, basinModel, index);			        		        			
			}
		}
    }


}
