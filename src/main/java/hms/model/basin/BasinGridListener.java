/*
 * Watches the parameter grid manager for removed or changed grids and has the basin model recount
 * its references, keyed by the grid's B part and type.
 */
package hms.model.basin;

import hms.model.data.DataSet;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridAdapter;

class BasinGridListener extends ParameterGridAdapter
{

	final Basin2 basin;
	
	public BasinGridListener(Basin2 that, DataSet mgr)
	{
		super(mgr);
		
		this.basin = that;
	}
	
	@Override
	public void detach()
	{
		super.detach();
	}
	
	//
	// record has been deleted
	//
	@Override
	public void onSeriesRemoved(ParameterGrid pd)
	{
		try
		{
			// Paired getModel and release: the model is opened if needed and closed again when no
			// other holder remains.
			basin.getModel().countParameterGridReferences(pd.getBPart(), pd.getGridType());
			
			basin.release();
		}
		catch(NullPointerException ex)
		{}
	}

	//
	// record has been renamed
	//
	@Override
	public void onSeriesChanged(String oldName, ParameterGrid pd)
	{
		try
		{
			basin.getModel().countParameterGridReferences(oldName, pd.getBPart(), pd.getGridType());
			
			basin.release();
		}
		catch(NullPointerException ex)
		{}
	}
}
