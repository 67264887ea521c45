/*
 * Runnable that disables the frame's select-all, clear-selection, special-select and
 * zoom-to-selected items directly, then leaves the rest to the frame. It asks the frame to
 * schedule disabling of the canopy, surface, loss rate, transform, route, channel loss and
 * sediment controls and the subbasin and general buttons, and to show the toolbar and legend panel
 * later.
 */
package hms.gui;

class DisableModelEditing implements Runnable {

	final MainFrame frame;

	DisableModelEditing(final MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		// Disable the specified user interface elements.
		this.frame.selectAllItem.setEnabled(false);
		this.frame.clearSelectionMenuItem.setEnabled(false);
		this.frame.specialSelectMenuItem.setEnabled(false);
		this.frame.zoomToSelectedItem.setEnabled(false);

		// Update the dependent user interface state.
		this.frame.scheduleDisableCanopyItems();
		this.frame.scheduleDisableSurfaceItems();
		this.frame.scheduleDisableLossRateControls();
		this.frame.scheduleDisableTransformControls();
		this.frame.showToolbarLater();
		this.frame.showLegendPanelLater();
		this.frame.scheduleDisableRouteButtons();
		this.frame.scheduleDisableChannelLossButtons();
		this.frame.scheduleDisableSedimentButtons();

		this.frame.scheduleDisableSubBasinButton();
		this.frame.scheduleButtonDisable();
	}

}
