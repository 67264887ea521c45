/*
 * Links one time-series gage to a meteorology proxy as a releasable listener; the proxy holds
 * these while its model is unloaded.
 */
package hms.model.met;

import hms.model.data.TimeSeriesGage;
import hms.model.data.AbstractGageListener;

class MetGageComponent extends AbstractGageListener implements Releasable
{
	final MetProxy owner;
	
	public MetGageComponent(MetProxy proxy, TimeSeriesGage gage)
	{
		super(gage);
		owner = proxy;
	}
	
	@Override
	public void release()
	{
		super.release();
	}
	
}
