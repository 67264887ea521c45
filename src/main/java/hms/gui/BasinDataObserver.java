package hms.gui;

import hms.model.basin.Basin2;
import hms.model.data.DataSubscriber;

/**
 * Shows every changed basin in the split pane, ignoring origin. After unregister target is null
 * and changes are ignored.
 */
class BasinDataObserver extends DataSubscriber
{
	private LogSplitPane target;
	/**
	 * Constructs a new subscriber for the specified owner and parent pane.
	 * @param owner Owning split pane.
	 * @param parent Split pane to affect.
	 */
	public BasinDataObserver (LogSplitPane owner, LogSplitPane parent)
	{
		super();
		this.owner = owner;
		this.target = parent;
	}
	
	@Override
	public void unregister ()
	{
		super.unregister();
		
		target = null;
	}
	
	@Override
	public void onBasinChanged (Basin2 basin, Class origin)
	{
		try
		{
			target.showBasin(basin);
		}
		catch (NullPointerException e) { }
	}

	final LogSplitPane owner;
}
