package hms.model.basin;

import hms.model.basin.diversion.DiversionBase;
import hms.model.basin.diversion.DiversionMethod;
import hms.model.basin.diversion.DiversionSedimentMethod;
import hms.model.basin.diversion.Diverter;

/**
 * Receives the changes of a diversion element. Every callback is empty, so a subclass overrides
 * only the changes it follows.
 */
public class DiversionListener
	extends AbstractBasinElement
{
	public DiversionListener( Diversion d )
	{
		super( d );
	}

	/** The diverter of the diversion was replaced by one of another method. */
	public void onDiversionMethodChanged( DiversionMethod method )
	{
	}

	/** A sediment method was selected for the diversion. */
	public void onSedimentMethodSelected( DiversionSedimentMethod method )
	{
	}

	public void onDiversionUpdated( Diverter diverter )
	{
	}

	public void onDiversionPartUpdated( DiversionBase diversion )
	{
	}

	public void onSedimentMethodChanged( DiversionSedimentMethod method )
	{
	}
}
