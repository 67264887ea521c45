/*
 * Runnable that disables, with no condition checks, the frame's items for changing subbasin
 * canopy, surface, loss, transform, baseflow and erosion methods and reach loss, route and
 * sediment methods.
 */
package hms.gui;

class DisableBasinButtons implements Runnable {

	final MainFrame frame;

	DisableBasinButtons(final MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		// Disable specified user interface elements.
		this.frame.changeSubbasinCanopyMenuItem.setEnabled(false);
		this.frame.changeSubbasinSurfaceMenuItem.setEnabled(false);
		this.frame.changeSubbasinLossMenuItem.setEnabled(false);
		this.frame.changeSubbasinTransformMenuItem.setEnabled(false);
		this.frame.changeSubbasinBaseflowMenuItem.setEnabled(false);
		this.frame.changeSubbasinErosionMenuItem.setEnabled(false);
		this.frame.changeReachLossMenuItem.setEnabled(false);
		this.frame.changeReachRouteMenuItem.setEnabled(false);
		this.frame.changeReachSedimentMenuItem.setEnabled(false);
	}

}
