package hms.gui;

import hms.ErrorProcessor;
import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;

/**
 * Recomputes the editing items from the displayed basin. All start disabled and are enabled only
 * as each nested condition holds.
 */
class UpdateEditingEnabled implements Runnable {

	final MainFrame frame;

	UpdateEditingEnabled(final  MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		// Disable the specified user interface elements.
		this.frame.selectAllItem.setEnabled(false);
		this.frame.clearSelectionMenuItem.setEnabled(false);
		this.frame.specialSelectMenuItem.setEnabled(false);
		this.frame.zoomToSelectedItem.setEnabled(false);
		this.frame.rescaleMenu.setEnabled(false);
		// The zone configuration manager and the computation points need a basin on the map.
		this.frame.zoneConfigManagerMenuItem.setEnabled(false);
		this.frame.compPointsMenuItem.setEnabled(false);

		// If we have an open project, continue processing.
		if (this.frame.getProject() != null && DataManager.getCurrentBasinSettings() != null && this.frame.hasMapFrame()) {

			// Get the model associated with the currently displayed basin.
			Basin2 basin2 = DataManager.getCurrentBasinSettings();
			BasinModel basin = basin2.getModel();
			this.frame.zoneConfigManagerMenuItem.setEnabled(true);
			this.frame.compPointsMenuItem.setEnabled(true);

			// Check the specified criteria.
			if (basin.getElementsOfType(ComponentType.UNSPECIFIED).size() > 0) {
				// Export and the about item need only at least one element of type UNSPECIFIED in
				// the displayed basin.
				this.frame.selectAllItem.setEnabled(true);
				this.frame.specialSelectMenuItem.setEnabled(true);

				// Selection clearing and control specs also need at least one basin. Compute
				// further needs non-empty basin settings and saveable project files.
				if (DataManager.getBasinCount() > 0) {
					this.frame.clearSelectionMenuItem.setEnabled(true);
					this.frame.zoomToSelectedItem.setEnabled(true);

					if (basin.getElementCount() > 0 && ErrorProcessor.canProjectFilesBeSaved()) {
						this.frame.rescaleMenu.setEnabled(true);
					}
				}
			}

			// Release the basin handle.
			basin2.release();
		}

		// Update the dependent user interface state.
		this.frame.scheduleBaseflowButtonUpdate();
		// These run on every path, after the enabled states above are settled.
		this.frame.scheduleErosionButtonUpdate();
		this.frame.scheduleSurfaceMethodUpdate();
		this.frame.scheduleLossRateMethodUpdate();
		this.frame.scheduleCanopyMethodUpdate();
		this.frame.scheduleTransformMethodUpdate();
		this.frame.scheduleRouteButtonUpdate();
		this.frame.scheduleChannelLossButtonUpdate();
		this.frame.scheduleSedimentRouteButtonUpdate();

		this.frame.scheduleSubBasinButtonUpdate();
		this.frame.scheduleComponentButtonEnable();
	}

}
