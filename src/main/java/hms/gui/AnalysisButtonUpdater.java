/*
 * Disables the two analysis menu items, then re-enables them when the project exists with analysis
 * and run managers and at least one run.
 */
package hms.gui;

import hms.ErrorProcessor;

class AnalysisButtonUpdater implements Runnable
{
	AnalysisButtonUpdater(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void run() {
		outer.computeSetupItemC.setEnabled(false);
		outer.analysisManagerMenuItem.setEnabled(false);
		if ((outer.getProject() != null) &&
			(outer.getProject().getAnalysisManager() != null) &&
			(outer.getProject().getRunManager() != null) &&
			(outer.getProject().getRunManager().getRuns().size() > 0)) {
			
			// The setup item also requires savable project files; the manager item is enabled
			// regardless.
			if (ErrorProcessor.canProjectFilesBeSaved())
				outer.computeSetupItemC.setEnabled(true);
			outer.analysisManagerMenuItem.setEnabled(true); } }
	
} // CLASS AnalysisButtonUpdater
