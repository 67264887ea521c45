/*
 * Mirrors parameter-grid changes in a data set onto the explorer tree, keyed by each grid's B part
 * and grid type. Adding a grid adds nodes, removing one refreshes its group, and a change re-adds
 * nodes under the previous name. After detach, explorer is null and events are dropped through the
 * caught NullPointerException.
 */
package hms.gui.explorer;

import hms.model.data.DataSet;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridAdapter;

public class DataSetTreeListener
extends ParameterGridAdapter {
	private ExplorerPanel explorer;

	public DataSetTreeListener(DataSet dataSet, ExplorerPanel explorer) {
		super(dataSet);
		this.explorer = explorer;
	}

	@Override
	public void detach() {
		super.detach();
		this.explorer = null;
	}

	@Override
	public void onSeriesAdded(ParameterGrid grid) {
		try {
			this.explorer.addParameterGridNodes(grid.getBPart(), grid.getGridType());
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}

	@Override
	public void onSeriesRemoved(ParameterGrid grid) {
		try {
			// Removal refreshes the group for that part and type instead of deleting one node.
			this.explorer.refreshParameterGrid(grid.getBPart(), grid.getGridType());
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}

	@Override
	public void onSeriesChanged(String name, ParameterGrid grid) {
		try {
			// name is passed ahead of the grid's fields so that the explorer can find the node
			// that existed before the change.
			this.explorer.addParameterGridNodesKeyed(name, grid.getBPart(), grid.getGridType());
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}
}
