package hms.model.met.snow;

import hms.model.data.GridEventListener;
import hms.model.data.ParameterGrid;

/**
 * Forwards every grid change event to the owner so it can react to new grid dates.
 */
class GridParameter extends GridEventListener {

	private GriddedEnergyBudgetSnowMethod owner;

	/** Create a new parameter grid which also notifies the
	 *  gridded energy budget snow method object "owner" when
	 *  its grid dates have changed.
	 */
	public GridParameter(GriddedEnergyBudgetSnowMethod owner, ParameterGrid grid) {
		super(grid);
		this.owner = owner;
	}

	@Override
	public void release() {
		super.release();
		// After dispose any further change event throws NullPointerException, since owner is
		// cleared.
		owner = null;
	}

	@Override
	public void setLabel(String pathName) {
		owner.notifyModified();
	}

	@Override
	public void setDescription(String pathName) {
		owner.notifyModified();
	}

	@Override
	public void setKeyValue(String pathName1, String pathName2) {
		owner.notifyModified();
	}

}
