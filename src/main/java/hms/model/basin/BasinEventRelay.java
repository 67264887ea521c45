/*
 * Forwards a basin model's name, description and modification-time events into the Basin2 wrapper
 * that owns it, so the wrapper's cached metadata stays current while the model is open.
 */
package hms.model.basin;

import hec.heclib.util.HecTime;

class BasinEventRelay extends BasinListener
{

	final Basin2 basin;
	
	public BasinEventRelay(Basin2 that, BasinModel m)
	{
		super(m);
		this.basin = that;
	}
	
	@Override
	public void detach()
	{
		super.detach();
	}
	
	@Override
	public void onNameChanged(String newName)
	{
		try
		{
			// setName ignores null; otherwise it also rebuilds the wrapper's file name from the
			// new name.
			basin.setName(newName);
		}
		catch(NullPointerException ex)
		{}
	}
	
	@Override
	public void onDescriptionChanged(String newDesc)
	{
		try
		{
			basin.setDescription(newDesc);
		}
		catch(NullPointerException ex)
		{}
	}
	
	@Override
	public void onModelModified(HecTime time)
	{
		try
		{
			// Only a later time replaces the stored one, and watchers hear of it only if a time
			// was already set.
			basin.updateModifiedTime(time);
		}
		catch(NullPointerException ex)
		{}
	}

	@Override
	public void onComponentDataModified(HecTime time)
	{
		try
		{
			basin.updateModifiedTime(time);
		}
		catch(NullPointerException ex)
		{}

	}

	@Override
	public void onDependentDataModified(HecTime time)
	{
		try
		{
			basin.updateModifiedTime(time);
		}
		catch(NullPointerException ex)
		{}
	}
}
