/*
 * Hides the erosion and channel-sediment menus. It shows both again when a project, a map frame
 * and current basin settings exist and the basin model reports evapotranspiration enabled.
 */
package hms.gui;

import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;

class OptionVisibilityUpdater implements Runnable
{
	OptionVisibilityUpdater(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void run()
	{
		outer.erosionMenu.setVisible(false);
		outer.channelSedimentMenu.setVisible(false);
		Basin2 basin;
		// Short-circuiting fetches basin settings only after the project and map-frame tests pass.
		if ((outer.getProject() != null) && (outer.hasMapFrame()) &&
			((basin = DataManager.getCurrentBasinSettings()) != null)) {
		
		BasinModel basinModel = basin.getModel();
		if (basinModel.isEvapotranspirationEnabled()) {
			outer.erosionMenu.setVisible(true);
			outer.channelSedimentMenu.setVisible(true); }
		
		basin.release(); }
	}
	
} // CLASS OptionVisibilityUpdater
