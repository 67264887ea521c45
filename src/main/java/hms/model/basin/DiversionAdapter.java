/*
 * Overrides three DiversionListener callbacks with empty bodies, so a subclass need override only
 * the events it handles; the constructor hands the diversion to the DiversionListener constructor.
 */
package hms.model.basin;

import hms.model.basin.diversion.DiversionBase;
import hms.model.basin.diversion.Diverter;
import hms.model.basin.diversion.DiversionSedimentMethod;

public class DiversionAdapter
	extends DiversionListener
{

	public DiversionAdapter( Diversion d )
	{
		super( d );
	}
	//AbstractBasinElement
	@Override
	public void onDiversionUpdated( Diverter diverter )
	{
	}

	@Override
	public void onDiversionPartUpdated( DiversionBase diversion )
	{
	}

	@Override
	public void onSedimentMethodChanged( DiversionSedimentMethod method )
	{
	}
	

}
