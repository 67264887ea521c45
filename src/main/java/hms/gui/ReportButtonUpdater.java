/*
 * Disables computeSetupItemD and the uncertainty item. For a project with at least one basin name
 * and one met name, it then enables the uncertainty item, and also computeSetupItemD when project
 * files can be saved.
 */
package hms.gui;

import hms.ErrorProcessor;
import hms.model.Project;

import java.util.List;

class ReportButtonUpdater implements Runnable
{
	ReportButtonUpdater(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void run() {
		outer.computeSetupItemD.setEnabled(false);
		outer.computeUncertaintyItem.setEnabled(false);
		Project project = outer.getProject();
		// Without a project both items stay disabled.
		if (project == null) return;
		List basin_list = project.getBasinNameList();
		boolean enabled = true;
		if (basin_list.size() < 1)
			enabled = false;
		List met_list = project.getMetNameList();
		if (met_list.size() < 1)
			enabled = false;
		
		if (enabled) {
			if (ErrorProcessor.canProjectFilesBeSaved())
				outer.computeSetupItemD.setEnabled(true);
			outer.computeUncertaintyItem.setEnabled(true); } }
	
} // CLASS ReportButtonUpdater
