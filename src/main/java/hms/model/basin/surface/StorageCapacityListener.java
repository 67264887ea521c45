package hms.model.basin.surface;

import hms.model.data.GridEventListener;
import hms.model.data.ParameterGrid;

/**
 *
 * Class to actively listen to data layer and track
 * name changes to grids in use.
 *
 */
class StorageCapacityListener extends GridEventListener {
	private GriddedSimpleSurface owner;
	public StorageCapacityListener(GriddedSimpleSurface owner, ParameterGrid grid) {
		super(grid);
		this.owner = owner;
	}

	public void release() {
		super.release();
		this.owner = null;
	}

	public void onGridNameChanged(String newName) {
		owner.notifyListeners();
    }


	public void onGridDeleted(String oldName) {
		owner.notifyListeners();

    }

	public void onGridRenamed(String oldName, String newName) {
		owner.notifyListeners();
	}

}
