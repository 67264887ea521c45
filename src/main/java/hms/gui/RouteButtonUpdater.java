/*
 * Refreshes the routing menu items for the current basin. All seven items are first disabled.
 * Then, when a project, current basin settings and a map frame exist, each of the six method items
 * is enabled if the basin model's hasRouteMethod check over the basin names returns true for its
 * method. The reach route change item depends only on whether project files can be saved, and the
 * basin settings are released afterward.
 */
package hms.gui;

import hms.ErrorProcessor;
import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.basin.RouteMethod;
import hms.model.data.DataManager;

import java.util.Arrays;
import java.util.List;

class RouteButtonUpdater implements Runnable
{
	RouteButtonUpdater(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void run()
	{
		// Resetting first leaves any item whose check fails below disabled.
		outer.kinematicWaveRouteMenuItem.setEnabled(false);
		outer.lagRouteMenuItem.setEnabled(false);
		outer.modifiedPulsRouteMenuItem.setEnabled(false);
		outer.muskingumCungeRouteMenuItem.setEnabled(false);
		outer.muskingumRouteMenuItem.setEnabled(false);
		outer.straddleStaggerRouteMenuItem.setEnabled(false);
		outer.changeReachRouteMenuItem.setEnabled(false);
		if ((outer.getProject() != null) &&
			(DataManager.getCurrentBasinSettings() != null) && (outer.hasMapFrame())) {
			
		List basinList = Arrays.asList(DataManager.getBasinNames());
		Basin2 basin = DataManager.getCurrentBasinSettings();
		BasinModel basinModel = basin.getModel();
		if (basinModel.hasRouteMethod(basinList,RouteMethod.KINEMATIC_WAVE_ROUTE))
			outer.kinematicWaveRouteMenuItem.setEnabled(true);
		if (basinModel.hasRouteMethod(basinList,RouteMethod.LAG))
			outer.lagRouteMenuItem.setEnabled(true);
		if (basinModel.hasRouteMethod(basinList,RouteMethod.MODIFIED_PULS))
			outer.modifiedPulsRouteMenuItem.setEnabled(true);
		if (basinModel.hasRouteMethod(basinList,RouteMethod.MUSKINGUM_CUNGE))
			outer.muskingumCungeRouteMenuItem.setEnabled(true);
		if (basinModel.hasRouteMethod(basinList,RouteMethod.MUSKINGUM))
			outer.muskingumRouteMenuItem.setEnabled(true);
		if (basinModel.hasRouteMethod(basinList,RouteMethod.STRADDLE_STAGGER))
			outer.straddleStaggerRouteMenuItem.setEnabled(true);
		
		if (ErrorProcessor.canProjectFilesBeSaved())
			outer.changeReachRouteMenuItem.setEnabled(true);
		
		// Released only on the guarded path, after every check.
		basin.release(); }
	}
	
} // CLASS RouteButtonUpdater
