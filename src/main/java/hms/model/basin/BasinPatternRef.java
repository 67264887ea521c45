/*
 * Links a closed basin to a pattern or table it uses, held by Basin2 until reopen or disposal.
 */
package hms.model.basin;

import hms.model.data.AnnualPattern;
import hms.model.data.PairedDataListener;
import hms.model.data.PairedDataTable;
import hms.model.data.TimePattern;

class BasinPatternRef extends PairedDataListener
implements Releasable
{

	final Basin2 basin;
	
	/**
	 * One constructor per supported paired data subtype; createDataReferences picks one by runtime
	 * class.
	 */
	public BasinPatternRef(Basin2 that, AnnualPattern xr)
	{
		super(xr);
		this.basin = that;
	}
	
	public BasinPatternRef(Basin2 that, TimePattern xr)
	{
		super(xr);
		this.basin = that;
	}
	
	public BasinPatternRef(Basin2 that, PairedDataTable xr)
	{
		super(xr);
		this.basin = that;
	}
	
	@Override
	public void release()
	{
		super.release();
	}

}
