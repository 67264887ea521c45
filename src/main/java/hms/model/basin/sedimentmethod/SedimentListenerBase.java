/*
 * Subscribes itself to a sediment method when built; release unsubscribes, and a second release
 * does nothing because the NullPointerException is caught.
 */
package hms.model.basin.sedimentmethod;

public class SedimentListenerBase
{
	private SedimentMethodBase method;

	public SedimentListenerBase(SedimentMethodBase method)
	{
		this.method = method;
		this.method.addListener(this);
	}

	public void release()
	{
		try
		{
			this.method.removeListener(this);
			this.method = null;
		}
		catch(NullPointerException npe) { }
	}
}
