/*
 * Keeps a meteorology proxy's parameter-grid references in step with the grid data set. When a
 * grid is removed or renamed, the edit reaches the proxy's model, loading it first if needed.
 */
package hms.model.met;

import hms.model.data.DataSet;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridAdapter;

class MetGridAdapter extends ParameterGridAdapter
{

	final MetProxy owner;

	public MetGridAdapter(MetProxy proxy, DataSet datamanager)
	{
		super(datamanager);
		owner = proxy;
	}

	@Override
	public void detach()
	{
		super.detach();
	}


	@Override
	public void onSeriesRemoved(ParameterGrid  grid)
	{
		try {
			// Grids are identified by their B part and grid type. acquireData counts a reference
			// that releaseReference drops, and a NullPointerException from a null owner or model
			// is ignored.
			owner.acquireData().removeParameterGrid(grid.getBPart(),grid.getGridType());
			owner.releaseReference();
		}
		catch (NullPointerException npex) {
			//Ignore Errors - null proxy
		}
	}

	@Override
	public void onSeriesChanged(String oldName, ParameterGrid grid)
	{
		try {
			owner.acquireData().replaceParameterGrid(oldName, grid.getBPart(), grid.getGridType());
			owner.releaseReference();
		}
		catch (NullPointerException npex) {
			//Ignore Errors - null proxy
		}
	}

}
