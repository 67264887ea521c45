/*
 * Links one parameter grid to a meteorology proxy as a releasable listener held while the model is
 * unloaded.
 */
package hms.model.met;

import hms.model.data.ParameterGrid;
import hms.model.data.GridEventListener;

class MetGridComponent extends GridEventListener implements Releasable
{
	final MetProxy owner;
	
	public MetGridComponent(MetProxy proxy, ParameterGrid grid)
	{
		super(grid);
		owner = proxy;
	}
	
	@Override
	public void release()
	{
		super.release();
	}
	
}
