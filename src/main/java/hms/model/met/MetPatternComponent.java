/*
 * Links one paired-data item to a meteorology proxy as a releasable listener. The item may be an
 * annual pattern, a time pattern or a paired-data table, and MetProxy.createComponents picks the
 * constructor by the item's runtime type.
 */
package hms.model.met;

import hms.model.data.AnnualPattern;
import hms.model.data.PairedDataTable;
import hms.model.data.TimePattern;
import hms.model.data.PairedDataListener;

class MetPatternComponent extends PairedDataListener implements Releasable
{
	final MetProxy owner;

	public MetPatternComponent(MetProxy proxy, AnnualPattern dataItem)
	{
		super(dataItem);
		owner = proxy;
	}

	public MetPatternComponent(MetProxy proxy, TimePattern dataItem)
	{
		super(dataItem);
		owner = proxy;
	}

	public MetPatternComponent(MetProxy proxy, PairedDataTable dataItem)
	{
		super(dataItem);
		owner = proxy;
	}

	@Override
	public void release()
	{
		super.release();
	}

}
