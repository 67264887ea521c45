package hms.gui;

import hms.ErrorProcessor;
import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

/**
 * Enables calibration aids only for a saveable simulation run with exactly one basin whose first
 * selected element is a computation point.
 */
class UpdateSingleRunState implements Runnable {

	final MainFrame frame;

	UpdateSingleRunState(final MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		// Disable the item by default.
		this.frame.calibAidsMenuItem.setEnabled(false);

		// Only consider a project with a current basin and a map frame.
		if (this.frame.getProject() != null && DataManager.getCurrentBasinSettings() != null && this.frame.hasMapFrame()) {

			// Assume the item may be enabled.
			boolean allowed = true;

			// Project files must be saveable.
			if (!ErrorProcessor.canProjectFilesBeSaved()) {
				allowed = false;
			}

			// The current compute must be a simulation run.
			final ComputeRun project = DataManager.getCurrentProjectSettings();
			if (project == null) {
				allowed = false;
			} else if (!project.getComputeType().equals(ComputeType.RUN)) {
				allowed = false;
			}

			// The basin count must be exactly one.
			if (DataManager.getBasinCount() < 1) {
				allowed = false;
			}

			if (DataManager.getBasinCount() > 1) {
				allowed = false;
			}

			// If all conditions are satisfied.
			if (allowed) {

				// Enable the item if the named element is a computation point.
				final String[] basins = DataManager.getBasinNames();
				final Basin2 basin2 = DataManager.getCurrentBasinSettings();
				try {
					final BasinModel basin = basin2.getModel();
					if (basin.findElement(basins[0]).isComputationPoint()) {
						this.frame.calibAidsMenuItem.setEnabled(true);
					}
				} finally {
					// Release the handle.
					basin2.release();
				}
			}
		}
	}

}
