/*
 * Refreshes the erosion menu items. All three are disabled first. Then, when a project, current
 * basin settings and a map frame exist, the BUILD_UP_WASH_OFF and MUSLE items follow the basin
 * model's hasErosionMethod checks over the basin names, and the subbasin change item follows
 * whether project files can be saved.
 */
package hms.gui;

import hms.ErrorProcessor;
import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.data.DataManager;

import java.util.Arrays;
import java.util.List;

class ErosionButtonUpdater implements Runnable
{
	ErosionButtonUpdater(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void run()
	{
		outer.buildWashErosionMenuItem.setEnabled(false);
		outer.musleErosionMenuItem.setEnabled(false);
		outer.changeSubbasinErosionMenuItem.setEnabled(false);
		if ((outer.getProject() != null) &&
			(DataManager.getCurrentBasinSettings() != null) && (outer.hasMapFrame())) {
			
		List basinList = Arrays.asList(DataManager.getBasinNames());
		Basin2 basin = DataManager.getCurrentBasinSettings();
		BasinModel basinModel = basin.getModel();
		if (basinModel.hasErosionMethod(basinList,ErosionMethod.BUILD_UP_WASH_OFF))
			outer.buildWashErosionMenuItem.setEnabled(true);
		if (basinModel.hasErosionMethod(basinList,ErosionMethod.MUSLE))
			outer.musleErosionMenuItem.setEnabled(true);
		
		if (ErrorProcessor.canProjectFilesBeSaved())
			outer.changeSubbasinErosionMenuItem.setEnabled(true);
		
		// The basin settings fetched above are released once every check is done.
		basin.release(); }
	}
	
} // CLASS ErosionButtonUpdater
