/*
 * Links a closed basin to a parameter grid it uses; Basin2 stores these and releases them
 * together.
 */
package hms.model.basin;

import hms.model.data.GridEventListener;
import hms.model.data.ParameterGrid;

class BasinGridRef extends GridEventListener
implements Releasable
{

	final Basin2 basin;
	
	public BasinGridRef(Basin2 that, ParameterGrid gr)
	{
		super(gr);
		this.basin = that;
	}
	
	@Override
	public void release()
	{
		super.release();
	}

}
