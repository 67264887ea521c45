/*
 * Subscribes to a flow method for gage-name changes, but the callback currently ignores them.
 */
package hms.model.basin.sedimentmethod;

public class FlowGageNameListener extends FlowListenerBase
{
	public FlowGageNameListener( FlowMethod flowMethod )
	{
		super(flowMethod);
	}

	public void onGageNameChanged( String gageName )
	{
		//---nothing for now
	}
}
