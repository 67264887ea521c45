package hms.gui;

import hms.ErrorProcessor;
import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.basin.RouteMethod;
import hms.model.data.DataManager;

import java.util.Arrays;
import java.util.List;

/**
 * Enables each routing method button only when some element of the current basin uses that method.
 */
class RouteButtonUpdater implements Runnable
{
	RouteButtonUpdater(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void run()
	{
		outer.kinematicWaveButton.setEnabled(false);
		outer.lagButton.setEnabled(false);
		outer.modifiedPulsButton.setEnabled(false);
		outer.muskingumCungeButton.setEnabled(false);
		outer.muskingumButton.setEnabled(false);
		outer.straddleStaggerButton.setEnabled(false);
		outer.routeEditButton.setEnabled(false);
		// Any failed condition leaves all seven buttons disabled from the steps above.
		if ((outer.getProject() != null) &&
			(DataManager.getCurrentBasin() != null) && (outer.isBasinMenuEnabled())) {
			
		List basinList = Arrays.asList(DataManager.getBasinElements());
		Basin2 basin = DataManager.getCurrentBasin();
		BasinModel basinModel = basin.getBasinModel();
		if (basinModel.hasRouteMethod(basinList,RouteMethod.KINEMATIC_WAVE_ROUTE))
			outer.kinematicWaveButton.setEnabled(true);
		if (basinModel.hasRouteMethod(basinList,RouteMethod.LAG))
			outer.lagButton.setEnabled(true);
		if (basinModel.hasRouteMethod(basinList,RouteMethod.MODIFIED_PULS))
			outer.modifiedPulsButton.setEnabled(true);
		if (basinModel.hasRouteMethod(basinList,RouteMethod.MUSKINGUM_CUNGE))
			outer.muskingumCungeButton.setEnabled(true);
		if (basinModel.hasRouteMethod(basinList,RouteMethod.MUSKINGUM))
			outer.muskingumButton.setEnabled(true);
		if (basinModel.hasRouteMethod(basinList,RouteMethod.STRADDLE_STAGGER))
			outer.straddleStaggerButton.setEnabled(true);
		
		// Editing requires savable project files even when routing methods are present.
		if (ErrorProcessor.canProjectFilesBeSaved())
			outer.routeEditButton.setEnabled(true);
		
		// Releases the basin taken from the data manager; only reached when the guard passed.
		basin.release(); }
	}
	
} // CLASS RouteButtonUpdater
