package hms.gui;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

/**
 * Enables items F and G together, only for a Monte Carlo compute with saveable files. Any other
 * type, or a null compute, leaves both off.
 */
class UpdateMonteCarloButtons implements Runnable {

	final MainFrame frame;

	UpdateMonteCarloButtons(final MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		// Disable the Monte Carlo items by default.
		this.frame.computeExtraItemF.setEnabled(false);
		this.frame.computeExtraItemG.setEnabled(false);

		// Get the current project.
		final ComputeRun project = DataManager.getCurrentProjectSettings();

		// If an instance of the project exists.
		if (project != null) {

			// If a Monte Carlo simulation is planned.
			if (project.getComputeType().equals(ComputeType.MONTE_CARLO)) {

				// If all necessary conditions are satisfied
				if (ErrorProcessor.canProjectFilesBeSaved()) {
					this.frame.computeExtraItemF.setEnabled(true);
					this.frame.computeExtraItemG.setEnabled(true);
				}
			}
		}
	}

}
