/*
 * Refreshes the sediment routing menu items for the current basin. All five are first disabled.
 * Then, when a project, current basin settings and a map frame exist, the SWAT, NONE,
 * LINEAR_RESERVOIR and FISCHER items each follow the basin model's hasSedimentRouteMethod check
 * over the basin names. The reach sediment change item follows whether project files can be saved,
 * and the basin settings are released at the end.
 */
package hms.gui;

import hms.ErrorProcessor;
import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.data.DataManager;

import java.util.Arrays;
import java.util.List;

class SedimentRouteButtonUpdater implements Runnable
{
	SedimentRouteButtonUpdater(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void run()
	{
		// Resetting first leaves any item whose check fails below disabled.
		outer.swatSedimentMenuItem.setEnabled(false);
		outer.noneSedimentMenuItem.setEnabled(false);
		outer.linearReservoirSedimentMenuItem.setEnabled(false);
		outer.fischersSedimentMenuItem.setEnabled(false);
		outer.changeReachSedimentMenuItem.setEnabled(false);
		if ((outer.getProject() != null) &&
			(DataManager.getCurrentBasinSettings() != null) && (outer.hasMapFrame())) {
		
		List basinList = Arrays.asList(DataManager.getBasinNames());
		Basin2 basin = DataManager.getCurrentBasinSettings();
		BasinModel basinModel = basin.getModel();
		if (basinModel.hasSedimentRouteMethod(basinList,SedimentRouteMethod.SWAT))
			outer.swatSedimentMenuItem.setEnabled(true);
		if (basinModel.hasSedimentRouteMethod(basinList,SedimentRouteMethod.NONE))
			outer.noneSedimentMenuItem.setEnabled(true);
		if (basinModel.hasSedimentRouteMethod(basinList,SedimentRouteMethod.LINEAR_RESERVOIR))
			outer.linearReservoirSedimentMenuItem.setEnabled(true);
		if (basinModel.hasSedimentRouteMethod(basinList,SedimentRouteMethod.FISCHER))
			outer.fischersSedimentMenuItem.setEnabled(true);
		
		if (ErrorProcessor.canProjectFilesBeSaved())
			outer.changeReachSedimentMenuItem.setEnabled(true);
		
		basin.release(); }
	}
	
} // CLASS SedimentRouteButtonUpdater
