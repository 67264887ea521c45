package hms.gui;

import hms.ErrorProcessor;
import hms.model.Project;

import java.util.List;

/**
 * Run needs at least one basin, one meteorologic model and one control specification, plus
 * saveable files. Stop needs only the three non-empty lists.
 */
class UpdateBasinMetButtons implements Runnable {

	final MainFrame frame;

	UpdateBasinMetButtons(final MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		// Disable the items by default.
		this.frame.analysisRunMenuItem.setEnabled(false);
		this.frame.computeRunManagerItem.setEnabled(false);

		// Get the current project.
		final Project project = this.frame.getProject();

		// If an open project exists.
		if (project != null) {
			final List basins = project.getBasinNameList();
			final List meteorologics = project.getMetNameList();
			final List controls = project.controlList();
			boolean allowed = true;

			// If no basins exist.
			if (basins.size() < 1) {
				allowed = false;
			}

			// If no meteorologic models exist.
			if (meteorologics.size() < 1) {
				allowed = false;
			}

			// If no control specifications exist.
			if (controls.size() < 1) {
				allowed = false;
			}

			// If all conditions are satisfied.
			if (allowed) {

				// If project files can be saved.
				if (ErrorProcessor.canProjectFilesBeSaved()) {
					this.frame.analysisRunMenuItem.setEnabled(true);
				}
				// Enabled even when project files cannot be saved.
				this.frame.computeRunManagerItem.setEnabled(true);
			}
		}
	}

}
