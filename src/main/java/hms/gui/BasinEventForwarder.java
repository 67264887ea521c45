package hms.gui;

import hms.model.basin.Basin2;
import hms.model.basin.BasinWatcher;

/**
 * Watches one basin and closes the split pane's map frame when that basin closes. After detach
 * target is null, and onClosing does nothing.
 */
class BasinEventForwarder extends BasinWatcher
{
	private LogSplitPane target;
	/**
	 * Initializes this new basin watcher.
	 * 
	 * @param basin Basin to associate this observer with.
	 * @param parent Parent frame to refresh on basin events.
	 */
	public BasinEventForwarder (LogSplitPane owner, Basin2 basin, LogSplitPane parent)
	{
		super(basin);
		this.owner =owner;
		this.target = parent;
	}
	
	/**
	 * Releases this object's references so that it can be properly disposed of.
	 */
	@Override
	public void detach ()
	{
		super.detach();
		
		target = null;
	}
	
	/**
	 * Closes the parent's map frame.
	 */
	@Override
	public void onClosing ()
	{
		try
		{
			target.closeMapFrame(false);
		}
		catch (NullPointerException e) { }
	}
	
	final LogSplitPane owner;
}
