/*
 * Disables the create-trial and trial manager items, then re-enables them when the project has a
 * basin optimizer manager plus at least one basin name and one met name.
 */
package hms.gui;

import hms.ErrorProcessor;
import hms.model.Project;

import java.util.List;

class OptimizerButtonUpdater implements Runnable
{
	OptimizerButtonUpdater(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void run() {
		outer.computeCreateTrialItem.setEnabled(false);
		outer.computeTrialManagerItem.setEnabled(false);
		if ((outer.getProject() != null) &&
			(outer.getProject().basinOptimizerManager() != null)) {
			
			Project project = outer.getProject();
			if (project == null) return;
			List basin_list = project.getBasinNameList();
			boolean enabled = true;
			if (basin_list.size() < 1)
				enabled = false;
			List met_list = project.getMetNameList();
			if (met_list.size() < 1)
				enabled = false;
			
			if (enabled) {
				// Creating a trial also requires savable project files; the manager item does not.
				if (ErrorProcessor.canProjectFilesBeSaved())
					outer.computeCreateTrialItem.setEnabled(true);
				outer.computeTrialManagerItem.setEnabled(true); } } }
	
} // CLASS OptimizerButtonUpdater
