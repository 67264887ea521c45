/*
 * Relays change callbacks from a watched annual pattern or paired data table to the owning
 * temperature index parameter group. Each data callback ignores its arguments and calls the
 * owner's afterChange, while release drops the owner.
 */
package hms.model.met.snow;

import hms.model.data.AnnualPattern;
import hms.model.data.PairedDataListener;
import hms.model.data.PairedDataTable;

class PairedDataLink extends PairedDataListener 
{
	private TemperatureIndexParameters owner;
	
	public PairedDataLink(TemperatureIndexParameters p, AnnualPattern source)
	{
		super(source);
		owner = p;
	}
	
	public PairedDataLink(TemperatureIndexParameters p, PairedDataTable source)
	{
		super(source);
		owner = p;
	}
	
	/** set parent reference to null */
	@Override
	public void release()
	{
		super.release();
		owner = null;
	}
	
	/** propagate update to parent */
	@Override
	public void reload()
	{
		// Owner is read without a null check, so this works only before release.
		owner.afterChange();
	}
	
	@Override
	public void setLabel(String label)
	{
		owner.afterChange();
	}
	
	@Override
	public void setDescription(String description)
	{
		owner.afterChange();
	}
	
	@Override
	public void setKeyValue(String key, String value)
	{
		owner.afterChange();
	}
	
	@Override
	public void setIndex(int i)
	{
		owner.afterChange();
	}
	
	@Override
	public void setCount(int count)
	{
		owner.afterChange();
	}
}
