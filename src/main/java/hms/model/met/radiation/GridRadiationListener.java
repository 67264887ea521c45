package hms.model.met.radiation;

import hms.model.data.GridEventListener;
import hms.model.data.ParameterGrid;

/**
 * Handles selective processing of radiation grid changes. Invalidates the 
 * containing GridRadiation when the selected ParameterGrid is modified.
 */

class GridRadiationListener extends GridEventListener {
	
	/**
	 * The containing GridRadiation.
	 */
	private GridRadiation radiation;

	
	/**
	 * Constructs a new GridRadiationListener.
	 * 
	 * @param grid the ParameterGrid to listen to.
	 * @param radiation the containing GridRadiation.
	 */
	public GridRadiationListener(GridRadiation parent, GridRadiation radiation, ParameterGrid grid) {
		// The parent argument is not stored; only the radiation object receives events.
		super(grid);
		this.radiation = radiation;
	}
	
	/**
	 * Unregisters all listeners.
	 */
	@Override
	public void release() {
		super.release();
		radiation = null;
	}
	
	
	/**
	 * Gets called when the grid name changes
	 * 
	 * @see GridEventListener#setLabel(java.lang.String)
	 */
	@Override
	public void setLabel(String name) {
		// Rename, removal and swap of the grid all invalidate the owner so it refreshes its grid.
		radiation.notifyModified();
	}
	
	/**
	 * Gets called when the grid is removed.
	 */
	@Override
	public void setDescription(String name) {
		radiation.notifyModified();
	}
	
	@Override
	public void setKeyValue(String name1, String name2) {
		radiation.notifyModified();
	}	
	
}
