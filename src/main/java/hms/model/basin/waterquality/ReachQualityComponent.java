/*
 * Base for water quality components on a reach. Subclasses supply the method and a count, and
 * getReach casts the stored basin back to Reach.
 */
package hms.model.basin.waterquality;

import hms.model.basin.Reach;

public abstract class ReachQualityComponent extends WaterQualityBase
{
	public ReachQualityComponent(Reach basin)
	{
		super(basin);
	}

	public ReachQualityComponent(ReachQualityComponent wqComp,
		Reach basin)
	{
		super(wqComp, basin);
	}

	public abstract WaterQualityMethod getMethod();

	public abstract int getCount();

	public Reach getReach()
	{
		return (Reach) getBasin();
	}
}
