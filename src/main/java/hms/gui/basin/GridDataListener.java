/*
 * Refreshes a Priestley-Taylor panel from a DataSet's grid events. Additions, removals and renames
 * all go through refresh, which reacts only to temperature grids.
 */
package hms.gui.basin;

import hms.model.data.DataSet;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridAdapter;
import hms.model.data.ParameterGridType;

/**
 * Refreshes the gridded Priestley-Taylor panel when temperature grids are added, removed or
 * renamed. After detach late callbacks do nothing.
 */
class GridDataListener extends ParameterGridAdapter {

	final PriestTaylorEtPanel owner;
	private PriestTaylorEtPanel panel;

	GridDataListener(PriestTaylorEtPanel owner, PriestTaylorEtPanel panel, DataSet set) {
		super(set);
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void detach() {
		super.detach();
		// Later callbacks reach panel.refresh on null, and refresh catches the resulting
		// exception.
		panel = null;
	}

	@Override
	public void onSeriesAdded(ParameterGrid grid) {
		refresh(grid);
	}

	@Override
	public void onSeriesRemoved(ParameterGrid grid) {
		refresh(grid);
	}

	@Override
	public void onSeriesChanged(String oldName, ParameterGrid grid) {
		refresh(grid);
	}

	private void refresh(ParameterGrid grid) {
		try {
			// A null grid or grid type also throws here and is caught, so such events are ignored.
			// For renames, oldName plays no part.
			if (grid.getGridType().equals(ParameterGridType.TEMPERATURE)) {
				panel.refresh();
			}
		} catch (NullPointerException e) {
		}
	}
}
