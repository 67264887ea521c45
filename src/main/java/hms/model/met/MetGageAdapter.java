/*
 * Keeps a meteorology proxy's gage references in step with the time-series gage manager. When a
 * gage is removed or renamed, the proxy's model is updated, loading it first if needed.
 */
package hms.model.met;

import hms.model.data.DssProject;
import hms.model.data.GageListener2;
import hms.model.data.TimeSeriesGage;

class MetGageAdapter extends GageListener2
{
	final MetProxy owner;
	
	public MetGageAdapter(MetProxy proxy, DssProject datamanager)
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
	public void gageRemoved(TimeSeriesGage gage)
	{
		try {
			// acquireData counts a reference and loads an unloaded model, and releaseReference
			// drops that count again. A NullPointerException from a null owner or model is
			// swallowed, which skips the release.
			owner.acquireData().removeGage(gage.getGageName(),gage.getGageType());
			owner.releaseReference();
		}
		catch (NullPointerException npex) {
			//Ignore Errors - null proxy
		}

	}
	
	
	@Override
	public void gageRenamed(String oldGageName, TimeSeriesGage gage)
	{
		try {
			owner.acquireData().replaceGage(oldGageName, gage.getGageName(), gage.getGageType());
			owner.releaseReference();
		}
		catch (NullPointerException npex) {
			//Ignore Errors - null proxy
		}

	}

}
