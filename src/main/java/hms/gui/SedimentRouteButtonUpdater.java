package hms.gui;

import hms.ErrorProcessor;
import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.data.DataManager;

import java.util.Arrays;
import java.util.List;

/**
 * Enables each sediment routing button, including the "none" method, only if some current basin
 * element uses it.
 */
class SedimentRouteButtonUpdater implements Runnable
{
	SedimentRouteButtonUpdater(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void run()
	{
		outer.swatButton.setEnabled(false);
		outer.noSedimentRouteButton.setEnabled(false);
		outer.linearReservoirButton.setEnabled(false);
		outer.fischerButton.setEnabled(false);
		outer.sedimentRouteEditButton.setEnabled(false);
		// A failed guard leaves all five buttons disabled.
		if ((outer.getProject() != null) &&
			(DataManager.getCurrentBasin() != null) && (outer.isBasinMenuEnabled())) {
		
		List basinList = Arrays.asList(DataManager.getBasinElements());
		Basin2 basin = DataManager.getCurrentBasin();
		BasinModel basinModel = basin.getBasinModel();
		if (basinModel.hasSedimentRouteMethod(basinList,SedimentRouteMethod.SWAT))
			outer.swatButton.setEnabled(true);
		if (basinModel.hasSedimentRouteMethod(basinList,SedimentRouteMethod.NONE))
			outer.noSedimentRouteButton.setEnabled(true);
		if (basinModel.hasSedimentRouteMethod(basinList,SedimentRouteMethod.LINEAR_RESERVOIR))
			outer.linearReservoirButton.setEnabled(true);
		if (basinModel.hasSedimentRouteMethod(basinList,SedimentRouteMethod.FISCHER))
			outer.fischerButton.setEnabled(true);
		
		// Editing needs savable project files.
		if (ErrorProcessor.canProjectFilesBeSaved())
			outer.sedimentRouteEditButton.setEnabled(true);
		
		// Releases the basin obtained for this update.
		basin.release(); }
	}
	
} // CLASS SedimentRouteButtonUpdater
