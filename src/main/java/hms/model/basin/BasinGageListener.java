/*
 * Watches the gage manager for deleted or renamed gages and has the wrapped basin model recount
 * its references to them.
 */
package hms.model.basin;

import hms.model.data.DssProject;
import hms.model.data.GageListener2;
import hms.model.data.TimeSeriesGage;

class BasinGageListener extends GageListener2
{

	final Basin2 basin;
	
	public BasinGageListener(Basin2 that, DssProject man)
	{
		super(man);
		
		this.basin = that;
	}
	
	@Override
	public void detach()
	{
		super.detach();
	}
	
	//
	// gage has been deleted
	//
	@Override
	public void gageRemoved(TimeSeriesGage gage)
	{
		try
		{
			// getModel raises the wrapper's reference count and loads the model if it is closed;
			// the release below balances it and may save and close the model again.
			basin.getModel().countTimeSeriesGageReferences(gage.getGageName(), gage.getGageType());
			
			basin.release();
		}
		catch(NullPointerException ex)
		{}
	}

	//
	// gage has been renamed
	//
	@Override
	public void gageRenamed(String oldName, TimeSeriesGage gage)
	{
		try
		{
			basin.getModel().countTimeSeriesGageReferences(oldName, gage.getGageName(), gage.getGageType());
			
			basin.release();
		}
		catch(NullPointerException ex)
		{}
	}
}
