package hms.gui;

import hms.ErrorProcessor;
import hms.model.project.analysis.AnalysisMethod;

/**
 * Enables computeMultipleItem when files can be saved and the project holds at least one run,
 * optimization, forecast or depth-area analysis.
 */
class UpdateRunItemState implements Runnable {
    final MainFrame frame;

    UpdateRunItemState(final MainFrame frame) {
	this.frame = frame;
    }

    @Override
    public void run() {
	// Disable the item by default.
	this.frame.computeMultipleItem.setEnabled(false);

	// If at least one run is present.
	if (this.frame.getProject() != null && ErrorProcessor.canProjectFilesBeSaved()) {
	    // Each check has its own try, so a NullPointerException in one still lets the later checks
	    // enable the item.
	    try {
		if (this.frame.getProject().getRunManager().getRuns().size() > 0) {
		    this.frame.computeMultipleItem.setEnabled(true);
		}
	    } catch (final NullPointerException e0) {
	    }

	    // If at least one optimization is present.
	    try {
		if (this.frame.getProject().basinOptimizerManager().getTrialCount() > 0) {
		    this.frame.computeMultipleItem.setEnabled(true);
		}
	    } catch (final NullPointerException e1) {
	    }

	    // If at least one forecast is present.
	    try {
		if (this.frame.getProject().getForecastManager().getCount() > 0) {
		    this.frame.computeMultipleItem.setEnabled(true);
		}
	    } catch (final NullPointerException e2) {
	    }

	    // If at least one analysis of this kind is present.
	    try {
		if (this.frame.getProject().getAnalysisManager().getCount(AnalysisMethod.DEPTH_AREA) > 0) {
		    this.frame.computeMultipleItem.setEnabled(true);
		}
	    } catch (final NullPointerException e3) {
	    }
	}
    }
}
