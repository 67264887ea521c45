/*
 * Subscribes to a gage sediment source for gage-name changes, but the callback currently ignores
 * them.
 */
package hms.model.basin.sedimentmethod;

public class GageSedimentNameListener extends SedimentListenerBase
{

	public GageSedimentNameListener(GageSedimentSource sedimentMethod)
	{
		super(sedimentMethod);
	}

	public void onGageNameChanged( String gageName )
	{
		//---currently do nothing
	}
}
