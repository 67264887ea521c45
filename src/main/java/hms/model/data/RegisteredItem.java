/*
 * Registers itself with its registry when built and unregisters on release; subclasses override
 * onTimeChanged, which does nothing here.
 */
package hms.model.data;

import hec.heclib.util.HecTime;

/**
 * Baseclass for registered items
 *
 */
public class RegisteredItem
{
	protected ItemRegistry registry;

	
	public RegisteredItem(ItemRegistry registry)
	{
		this.registry = registry;
		this.registry.addListener(this);
	}
	

	public void release()
	{
		// A second release finds registry null; the NullPointerException is caught, so repeat
		// calls do nothing.
		try
		{
			this.registry.removeListener(this);
			this.registry = null;
		}
		catch (NullPointerException ex)
		{
			
		}
	}

	
	protected ItemRegistry getRegistry()
	{
		return registry;
	}

	
	public void onTimeChanged(HecTime newTime)
	{
		
	}
}
