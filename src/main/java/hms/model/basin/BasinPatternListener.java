/*
 * Watches the paired data store for removed or changed records and has the basin model recount
 * references by the record's X record and paired data type.
 */
package hms.model.basin;

import hms.model.data.DataEventAdapter;
import hms.model.data.PairedData;
import hms.model.data.PairedDataStore;

class BasinPatternListener extends DataEventAdapter
{

	final Basin2 basin;
	
	public BasinPatternListener(Basin2 that, PairedDataStore mgr)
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
	public void onRecordRemoved(PairedData pd)
	{
		try
		{
			basin.getModel().countPairedDataReferences(pd.getXRecord(), pd.getPairedDataType());
			
			basin.release();
		}
		catch(NullPointerException ex)
		{}
	}

	//
	// record has been renamed
	//
	@Override
	public void onRecordChanged(String oldName, PairedData pd)
	{
		try
		{
			// Receives both the old name and the current one; the release afterwards balances the
			// reference count that getModel raised.
			basin.getModel().countPairedDataReferences(oldName, pd.getXRecord(), pd.getPairedDataType());
			
			basin.release();
		}
		catch(NullPointerException ex)
		{}
	}
}
