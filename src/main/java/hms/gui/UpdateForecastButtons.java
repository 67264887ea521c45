package hms.gui;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

/**
 * The four forecast items are enabled together, only for a forecast compute with saveable files.
 */
class UpdateForecastButtons implements Runnable {

	final MainFrame frame;

	UpdateForecastButtons(final MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		// Disable the forecast items by default.
		this.frame.computeExtraItemC.setEnabled(false);
		this.frame.computeExtraMenu.setEnabled(false);
		this.frame.computeExtraItemD.setEnabled(false);
		this.frame.computeExtraItemE.setEnabled(false);

		// Get the current project.
		final ComputeRun project = DataManager.getCurrentProjectSettings();

		// If an instance of the project exists.
		if (project != null) {

			// If the project is a forecast run.
			if (project.getComputeType().equals(ComputeType.FORECAST)) {

				// If all necessary conditions are satisfied
				if (ErrorProcessor.canProjectFilesBeSaved()) {
					this.frame.computeExtraItemC.setEnabled(true);
					this.frame.computeExtraMenu.setEnabled(true);
					this.frame.computeExtraItemD.setEnabled(true);
					this.frame.computeExtraItemE.setEnabled(true);

					// The forecast refresh is queued only on the path that enabled the items.
					this.frame.scheduleForecastMenuRebuild();
				}
			}
		}
	}

}
