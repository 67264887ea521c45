/*
 * Keeps a meteorology proxy's paired-data references in step with the paired-data store. When a
 * record is removed or renamed, the proxy's model is updated, loading it first if needed.
 */
package hms.model.met;

import hms.model.data.PairedData;
import hms.model.data.PairedDataStore;
import hms.model.data.DataEventAdapter;

class MetPairedDataAdapter extends DataEventAdapter
{
	final MetProxy owner;

	public MetPairedDataAdapter(MetProxy proxy, PairedDataStore manager)
	{
		super(manager);
		owner = proxy;
	}

	@Override
	public void detach()
	{
		super.detach();
	}

	@Override
	public void onRecordRemoved(PairedData record){
		try {
			// Records are keyed by their X record and paired-data type. The acquire/release pair
			// leaves the count unchanged, and a NullPointerException from a null owner or model is
			// ignored.
			owner.acquireData().removePairedData(record.getXRecord(),record.getPairedDataType());
			owner.releaseReference();
		}
		catch (NullPointerException npex) {
			//Ignore Errors - null proxy
		}
	}

	@Override
	public void onRecordChanged(String oldName, PairedData newValue){
		try {
			owner.acquireData().replacePairedData(oldName, newValue.getXRecord(), newValue.getPairedDataType());
			owner.releaseReference();
		}
		catch (NullPointerException npex) {
			//Ignore Errors - null proxy
		}
	}

}
