package hms.gui.explorer;

import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;
import hms.model.basin.Reach;
import hms.model.basin.ReservoirElement;
import hms.model.basin.SourceComponent;

/**
 * Without fullRefresh, this removes every sediment tab and the grid tab and expands the basin
 * node. With fullRefresh, it removes the basin node and rebuilds the sediment tabs.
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
		Basin2 basinProxy = explorer.getProject().getBasinProxy(basinName);	
		if (!fullRefresh) {
			// remove the sediment panels
	        explorer.removeElementSedimentTab();
			explorer.removeSedimentTab();
			explorer.removeDiversionSedimentTab();
			explorer.removeSourceSedimentTab();
			explorer.expandNodeLater(basinProxy.getName());
			
			explorer.removeGridTab();
			explorer.removeReservoirSedimentTab();  			
		}
		else {
			explorer.removeNodeLater(basinProxy.getName());
						
			// Basin-wide sediment tabs are added only while basinPanel2 is open.
			if (explorer.basinPanel2 != null) {
				explorer.addSedimentTabs(basinProxy);
			}
			
			// rebuild the first sediment panel that is open
			if (explorer.channelPanel != null) {
				BasinElement2 element = (BasinElement2) explorer.channelPanel.getElement();
				BasinModel basinModel = explorer.channelPanel.getBasinModel();
		        int index = explorer.countAllPanelsWithHelp();
		        explorer.addErosionTab(element, basinModel, index);	        		        			
			}
			else if (explorer.dailyPanel != null) {
				Reach reach = (Reach) explorer.dailyPanel.getElement();
				BasinModel basinModel = explorer.dailyPanel.getBasinModel();
		        int index = explorer.countSedimentPanels();
		        explorer.addSedimentTab(reach, basinModel, index);		        		        			
			}	       
			else if (explorer.basinPanel != null) {
				Diversion div = (Diversion) explorer.basinPanel.getElement();
				BasinModel basinModel = explorer.basinPanel.getBasinModel();
				int index = explorer.countSummaryDetailPanels();
		        explorer.addDivertSedimentTab(div, basinModel, index);			        		        			
			}
			else if (explorer.atmosPanel != null) {
				SourceComponent source = (SourceComponent) explorer.atmosPanel.getElement();
				BasinModel basinModel = explorer.atmosPanel.getBasinModel();
				int index = explorer.countRunDetailPanels();
		        explorer.addSourceSedimentTab(source, basinModel, index);			        		        			
			}
			else if (explorer.depthAreaGraph != null) {
				ReservoirElement reservoir = (ReservoirElement) explorer.depthAreaGraph.getElement();
				BasinModel basinModel = explorer.depthAreaGraph.getBasinModel();
				int index = explorer.countForecastPanels();
		        explorer.addReservoirSedimentTab(reservoir, basinModel, index);			        		        			
			}
		}
    }


}
