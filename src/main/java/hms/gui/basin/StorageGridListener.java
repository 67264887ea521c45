package hms.gui.basin;

import hms.model.data.DataSet;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridAdapter;
import hms.model.data.ParameterGridType;

/**
 * Listens for parameter grid changes and refreshes the surface grid
 * panel's storage capacity grid list.
 */
class StorageGridListener extends ParameterGridAdapter {
	/**
	 * Set to null on detach, so a late event throws NullPointerException and is ignored.
	 */
	private SurfaceGridPanel surfacePanel;
	final SurfaceGridPanel owner;

	/**
	 * Creates a listener on the grids of the given data set.
	 *
	 * @param panel The owning panel.
	 * @param element The panel to be notified when grids change.
	 * @param container The data set whose grids are watched.
	 */
	public StorageGridListener(
			SurfaceGridPanel panel,
			ElementPanel element,
			DataSet container) {
		super(container);
		this.owner = panel;
		// The element must be a SurfaceGridPanel or the cast fails.
		surfacePanel = (SurfaceGridPanel) element;
	}


	/**
	 * Removes the ElementPanel as a listener from the DataSet.
	 */
	@Override
	public void detach() {
		super.detach();
		// After detach surfacePanel is null; the handlers below then throw and ignore it.
		surfacePanel = null;
	}


	/**
	 * Refreshes the panel's grid list if the grid is a storage
	 * capacity grid.
	 */
	@Override
	public void onSeriesAdded(ParameterGrid g) {
		try {
			// Only storage capacity grids appear in the combo, so other grid types are ignored.
			if(g.getGridType().equals(ParameterGridType.STORAGE_CAPACITY)) {
				// Queued on the Swing thread because grid events may arrive from another thread.
				surfacePanel.updateTimeSeries();
			}
		}
		catch(NullPointerException npe){}
	}


	/**
	 * Refreshes the panel's grid list if the grid is a storage
	 * capacity grid.
	 */
	@Override
	public void onSeriesRemoved(ParameterGrid g) {
		try {
			if(g.getGridType().equals(ParameterGridType.STORAGE_CAPACITY)) {
				surfacePanel.updateTimeSeries();
			}
		}
		catch(NullPointerException npe){}
	}


	/**
	 * Refreshes the panel's grid list if the renamed grid is a storage
	 * capacity grid.
	 */
	@Override
	public void onSeriesChanged(String oldName, ParameterGrid g) {
		try {
			// A rename changes the listed name, so the whole list is rebuilt.
			if(g.getGridType().equals(ParameterGridType.STORAGE_CAPACITY)) {
				surfacePanel.updateTimeSeries();
			}
		}
		catch(NullPointerException npe){}
	}

}
