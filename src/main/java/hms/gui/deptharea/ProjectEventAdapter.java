/*
 * Relays parameter-grid events from a data set to a ParameterGridDialog, but only for grids whose
 * type matches the dialog's grid type. Added grids queue an entry update, removed grids queue a
 * removal, and a change removes the old name and queues an update for the grid's BPart. The
 * callbacks use owner; outer is only stored.
 */
package hms.gui.deptharea;

import hms.model.data.DataSet;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridAdapter;

class ProjectEventAdapter extends ParameterGridAdapter {
	final ParameterGridDialog outer;
	protected ParameterGridDialog owner;
	
	public ProjectEventAdapter(ParameterGridDialog outer, ParameterGridDialog owner, DataSet project) {
		super(project);

		this.outer = outer;
		this.owner = owner;
	}

	@Override
	public void detach() {
		super.detach();
		// After detach owner is null, so callbacks must not arrive any more.
		this.owner = null;
	}

	@Override
	public void onSeriesAdded(ParameterGrid grid) {
		if (owner.getGridType().equals(grid.getGridType()))
			owner.updateEntryLater(grid.getBPart());
	}

	@Override
	public void onSeriesRemoved(ParameterGrid grid) {
		if (owner.getGridType().equals(grid.getGridType()))
			owner.removeEntryLater(grid.getBPart());
	}

	@Override
	public void onSeriesChanged(String name, ParameterGrid grid) {
		if (owner.getGridType().equals(grid.getGridType())) {
			// The old name is removed before the new entry is queued, so a renamed grid does not
			// leave its previous name in the list.
			owner.removeEntryLater(name);
			owner.updateEntryLater(grid.getBPart());
		}
	}

}
