/*
 * Turns every change to an annual pattern's paired data into a refresh of one flow method: a
 * reload, label, description, key, index or count.
 */
package hms.model.basin.sedimentmethod;

import hms.model.data.AnnualPattern;
import hms.model.data.PairedDataListener;

public class FlowPatternListener extends PairedDataListener
{
	private FlowMethod flowMethod;

	public FlowPatternListener( FlowMethod owner, FlowMethod flowMethod, AnnualPattern pattern )
	{
		super(pattern);
		this.flowMethod = flowMethod;
	}

	@Override
	public void release( )
	{
		// The base listener is released first, and then the method reference is dropped.
		super.release();
		flowMethod = null;
	}

	@Override
	public void reload( )
	{
		flowMethod.refresh();
	}

	@Override
	public void setLabel( String label )
	{
		flowMethod.refresh();
	}

	@Override
	public void setDescription( String description )
	{
		flowMethod.refresh();
	}

	@Override
	public void setKeyValue( String label, String key )
	{
		flowMethod.refresh();
	}

	@Override
	public void setIndex( int index )
	{
		flowMethod.refresh();
	}

	@Override
	public void setCount( int count )
	{
		flowMethod.refresh();
	}
}
