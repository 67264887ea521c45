/*
 * Refreshes the baseflow menu items for the current basin. All six items are first disabled. Then,
 * when a project, current basin settings and a map frame all exist, each of the five method items
 * is enabled if the basin model's hasBaseflowMethod check over the basin names returns true for
 * its method. The subbasin change item depends only on whether project files can be saved, and the
 * basin settings are released at the end.
 */
package hms.gui;

import hms.ErrorProcessor;
import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.data.DataManager;

import java.util.Arrays;
import java.util.List;

class BaseflowButtonUpdater implements Runnable
{
	BaseflowButtonUpdater(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void run()
	{
		// Resetting first leaves every item whose check fails below disabled.
		outer.boundBaseflowMenuItem.setEnabled(false);
		outer.monthlyBaseflowMenuItem.setEnabled(false);
		outer.linearReservoirBaseflowMenuItem.setEnabled(false);
		outer.boussinesqBaseflowMenuItem.setEnabled(false);
		outer.recessionBaseflowMenuItem.setEnabled(false);
		outer.changeSubbasinBaseflowMenuItem.setEnabled(false);
		if ((outer.getProject() != null) &&
			(DataManager.getCurrentBasinSettings() != null) && (outer.hasMapFrame())) {
		
		List basinList = Arrays.asList(DataManager.getBasinNames());
		Basin2 basin = DataManager.getCurrentBasinSettings();
		BasinModel basinModel = basin.getModel();
		if (basinModel.hasBaseflowMethod(basinList,BaseflowMethod.BOUNDED_RECESSION))
			outer.boundBaseflowMenuItem.setEnabled(true);
		if (basinModel.hasBaseflowMethod(basinList,BaseflowMethod.MONTHLY_CONSTANT))
			outer.monthlyBaseflowMenuItem.setEnabled(true);
		if (basinModel.hasBaseflowMethod(basinList,BaseflowMethod.SMA_GROUNDWATER))
			outer.linearReservoirBaseflowMenuItem.setEnabled(true);
		if (basinModel.hasBaseflowMethod(basinList,BaseflowMethod.RECESSION))
			outer.recessionBaseflowMenuItem.setEnabled(true);
		if (basinModel.hasBaseflowMethod(basinList,BaseflowMethod.NL_BOUSSINESQ))
			outer.boussinesqBaseflowMenuItem.setEnabled(true);
		
		if (ErrorProcessor.canProjectFilesBeSaved())
			outer.changeSubbasinBaseflowMenuItem.setEnabled(true);
		
		// Released only on the guarded path, after every check.
		basin.release(); }
	}
	
} // CLASS BaseflowButtonUpdater
