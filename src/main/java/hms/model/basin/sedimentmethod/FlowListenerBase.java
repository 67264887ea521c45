/*
 * Subscribes itself to a flow method when built. release unsubscribes, and releasing again does no
 * harm because the NullPointerException from the cleared reference is caught.
 */
package hms.model.basin.sedimentmethod;

import hec.heclib.util.HecDouble;

public class FlowListenerBase
{
	private FlowMethod flowMethod;

	public FlowListenerBase(FlowMethod method)
	{
		this.flowMethod = method;
		this.flowMethod.addListener(this);
	}

	public void release()
	{
		try
		{
			this.flowMethod.removeListener(this);
			this.flowMethod = null;
		}
		catch(NullPointerException npe) { }
	}

	public void onValueChanged(HecDouble flow)
	{
	}
}
