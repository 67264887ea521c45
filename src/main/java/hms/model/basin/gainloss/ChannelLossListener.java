/*
 * Registers itself with a channel loss when constructed and unregisters on detach; update does
 * nothing unless overridden.
 */
package hms.model.basin.gainloss;

public class ChannelLossListener
{
	protected ChannelLoss channelLoss;
	
	public ChannelLossListener( ChannelLoss cl )
	{
		channelLoss = cl;
		channelLoss.addListener(this);
	}
	
	public void detach()
	{
		if(channelLoss != null)
		{
			channelLoss.removeListener(this);
			channelLoss = null;
		}
	}
	
	public void update() {}
}
