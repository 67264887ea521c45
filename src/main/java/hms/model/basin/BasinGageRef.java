/*
 * Links a closed basin to a time-series gage it uses; Basin2 releases these on reopen or disposal.
 */
package hms.model.basin;

import hms.model.data.AbstractGageListener;
import hms.model.data.TimeSeriesGage;

class BasinGageRef extends AbstractGageListener
implements Releasable
{
	
	final Basin2 basin;
	
	public BasinGageRef(Basin2 that, TimeSeriesGage gag)
	{
		super(gag);
		this.basin = that;
	}
	
	@Override
	public void release()
	{
		super.release();
	}
}
