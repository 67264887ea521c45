package hms.gui.explorer;

import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.Reach;
import hms.model.basin.SourceComponent;

/**
 * Without fullRefresh, this collapses the basin node and removes every water quality tab. With
 * fullRefresh, it selects the node and rebuilds the tabs.
 */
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
			
			explorer.removeRainfallTab();
			explorer.removeSnowTab();
			explorer.removeLossTab();
			explorer.removeRoutingTab();
			explorer.removeChannelTab();
			explorer.removeReservoirTab();
			explorer.removeSourceQualityTab();	
			explorer.removeWaterQualityTab();						
			explorer.removeElementQualityTab();	        	
		}
		else {
			explorer.selectNodeLater(basinProxy.getName());
			
			// add water quality tabs
			if (explorer.basinPanel2 != null) {
				explorer.addWaterQualityTabs(basinProxy);
			}
			// rebuild the first water quality panel that is open
			if (explorer.channelPanel != null) {
				BasinElement2 element = (BasinElement2) explorer.channelPanel.getElement();
				BasinModel basinModel = explorer.channelPanel.getBasinModel();
		        int index = explorer.countRootPanels();
		        explorer.addQualityTab(element, basinModel, index);		        			
			}
			else if (explorer.dailyPanel != null) {
				Reach reach = (Reach) explorer.dailyPanel.getElement();
				BasinModel basinModel = explorer.dailyPanel.getBasinModel();
		        int index = explorer.countWaterQualityPanels();
		        explorer.addWaterQualityTab(reach, basinModel, index);		        			
			}	       
			else if (explorer.atmosPanel != null) {
				SourceComponent source = (SourceComponent) explorer.atmosPanel.getElement();
				BasinModel basinModel = explorer.atmosPanel.getBasinModel();
				int index = explorer.countRunExtraPanels();
		        explorer.addSourceQualityTab(source, basinModel, index);			        		        			
			}
		}
    }


}
