package hms.gui;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

/**
 * Enables computeExtraItemB only when the current compute is a trial and files can be saved. A
 * null compute leaves it disabled.
 */
class UpdateTrialButton implements Runnable {

	final MainFrame frame;

	UpdateTrialButton(final MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		// Disable the trial item by default.
		this.frame.computeExtraItemB.setEnabled(false);

		// Get the current project.
		final ComputeRun project = DataManager.getCurrentProjectSettings();

		// If an instance of the project exists.
		if (project != null) {

			// If the project is a trial run.
			if (project.getComputeType().equals(ComputeType.TRIAL)) {

				// If all necessary conditions are satisfied
				if (ErrorProcessor.canProjectFilesBeSaved()) {
					this.frame.computeExtraItemB.setEnabled(true);
				}
			}
		}
	}

}
