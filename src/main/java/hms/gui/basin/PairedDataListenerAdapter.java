/*
 * Watches a paired data store and has an editor run updateEdf whenever a STAGE_FLOW_TABLE record
 * is added, removed or changed. Records of other types cause no call.
 */
package hms.gui.basin;

import hms.model.data.PairedDataType;

/** Updates the element editor when paired data tables change */
class PairedDataListenerAdapter extends hms.model.data.DataEventAdapter
{
	private ElementEditor owner;
	final ElementEditor parent;

	public PairedDataListenerAdapter(ElementEditor parent, ElementEditor owner,
									 hms.model.data.PairedDataStore ds)
	{
		super(ds);
		this.parent = parent;
		this.owner = owner;
	}

	@Override
	public void detach()
	{
		super.detach();
		// After detach, updateEdf on the null owner throws a NullPointerException that each
		// handler catches, so late events are dropped.
		owner = null;
	}

    @Override
    public void onRecordAdded(hms.model.data.PairedData ptable)
	{
        try
        {
		    if (ptable.getType().equals(PairedDataType.STAGE_FLOW_TABLE))
		    {
			    owner.updateEdf();
		    }
        }
        catch(NullPointerException e) {;}
	}

    @Override
    public void onRecordRemoved(hms.model.data.PairedData ptable)
	{
        try
        {
		    if (ptable.getType().equals(PairedDataType.STAGE_FLOW_TABLE))
		    {
			    owner.updateEdf();
		    }
        }
        catch(NullPointerException e) {;}
	}

    @Override
    public void onRecordChanged(String oldName, hms.model.data.PairedData ptable)
	{
        try
        {
		    // oldName is unused; only the table's type decides whether the editor refreshes.
		    if (ptable.getType().equals(PairedDataType.STAGE_FLOW_TABLE))
		    {
			    owner.updateEdf();
		    }
        }
        catch(NullPointerException e) {;}
	}
}
