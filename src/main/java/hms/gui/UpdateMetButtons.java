package hms.gui;

import hms.ErrorProcessor;
import hms.model.Project;

import java.util.List;

/**
 * Needs at least one basin and one meteorologic model. computeSetupItemE also needs saveable
 * files; computeForecastItem does not.
 */
class UpdateMetButtons implements Runnable {

	final MainFrame frame;

	UpdateMetButtons(final MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		// Disable the items by default.
		this.frame.computeSetupItemE.setEnabled(false);
		this.frame.computeForecastItem.setEnabled(false);

		// Get the current project.
		final Project project = this.frame.getProject();

		// If an instance of the project exists.
		if (project != null) {
			final List basins = project.getBasinNameList();
			final List meteorologics = project.getMetNameList();
			boolean allowed = true;

			// If no basins exist.
			if (basins.size() < 1) {
				allowed = false;
			}

			// If no meteorologic models exist.
			if (meteorologics.size() < 1) {
				allowed = false;
			}

			// If all conditions are satisfied.
			if (allowed) {

				// If saving is allowed.
				if (ErrorProcessor.canProjectFilesBeSaved()) {
					this.frame.computeSetupItemE.setEnabled(true);
				}
				this.frame.computeForecastItem.setEnabled(true);
			}
		}
	}

}
