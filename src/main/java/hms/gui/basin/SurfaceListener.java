package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.surface.GriddedSimpleSurface;
import hms.model.basin.surface.SurfaceAdapter;

class SurfaceListener extends SurfaceAdapter {
	final SurfaceGridPanel owner;
	/**
	 * Set to null on detach; the handlers rely on the ignored NullPointerException after that.
	 */
	private SurfaceGridPanel surfacePanel;

	public SurfaceListener (
			SurfaceGridPanel panel,
			SurfaceGridPanel element,
			GriddedSimpleSurface m) {
		super(m);
		this.owner = panel;
		surfacePanel = element;
	}


	/**
	 * Removes the panel as a listener from the surface.
	 */
	@Override
	public void detach() {
		super.detach();
		surfacePanel = null;
	}


	/**
	 * Updates the panel's name field.
	 */
	@Override
	public void setStorageParameter(ParameterValue value) {
		try {
			// Shows the changed surface name in the name field; the update is queued on the Swing
			// thread.
			surfacePanel.getTimeSeriesTypes();
		}
		catch(NullPointerException npe){}
	}


	/**
	 * Updates the panel's grid selection.
	 */
	@Override
	public void setName(String name) {
		try {
			// Passes false so the selection is changed later on the Swing thread.
			surfacePanel.updateGridSelection(false);
		}
		catch(NullPointerException npe){}
	}
}
