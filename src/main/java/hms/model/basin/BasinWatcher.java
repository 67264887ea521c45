package hms.model.basin;

import hec.heclib.util.HecTime;

/**
 * Watcher class for basin model wrapper
 */
public class BasinWatcher
{
// ATTRIBUTES
	/** when a wrapper gets a watcher, that watcher gets hooked to the basin model */
	protected Basin2 basin;
	
// OPERATIONS
	
	/**
	 * Starts watching model meta and events<br><br>
	 * 
	 * The watcher is internally added to the basin wrapper
	 * @param b is the wrapped basin object
	 */
	public BasinWatcher(Basin2 b)
	{
		this.basin = b;
		// Registers itself during construction. Notifications stop only after detach, which
		// Basin2.disposeResources also calls.
		this.basin.addObserver(this);
	}
	
	/**
	 * Disposes
	 */
	public void detach()
	{
		this.basin.removeObserver(this);
	}
	
	/**
	 * From wrapped model
	 * @return the name of the watched basin
	 */
	public String getBasinName()
	{
		return basin.getName();
	}
	
	protected Basin2 getBasin()
	{
		return this.basin;
	}
	
	//
	// events
	//
	
	public void onOpened()
	{
		// do nothing
	}
	
	/**
	 * Called before the model is saved and dropped, while it is still loaded.
	 */
	public void onClosing()
	{
		// do nothing
	}
	
	public void onClosed()
	{
		// do nothing
	}
	
	public void onTimeChanged(HecTime ts)
	{
		// do nothing
	}
}
