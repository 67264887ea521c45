/*
 * Each of the ten event hooks here reports the same thing to the meteorology, a component data
 * modification, without saying which event happened to the subbasin, so any of them marks the
 * meteorology changed in the same way.
 */
package hms.model.met;

class BasinWrapper
	extends MetObserver
{
	final Meteorology host;
	private Meteorology model;


	public BasinWrapper(Meteorology host2, Meteorology model2, Subbasin basin3)
	{
		super(basin3);
		this.host = host2;
		model = model2;
	}

	/**
	 * Clearing model after the base unregistration makes any hook that still fires throw inside
	 * its try and return without reaching the meteorology.
	 */
	public void unregister()
	{
		super.unregister();
		model = null;
	}

	/**
	 * The NullPointerException catch, repeated in each hook, is what makes a call after unregister
	 * a no-op.
	 */
	public void onAttach()
	{
		try
		{
			model.componentDataModified();
		}
		catch(NullPointerException nullpointerexception) { }
	}

	public void onDetach()
	{
		try
		{
			model.componentDataModified();
		}
		catch(NullPointerException nullpointerexception) { }
	}

	public void onBegin()
	{
		try
		{
			model.componentDataModified();
		}
		catch(NullPointerException nullpointerexception) { }
	}

	public void onEnd()
	{
		try
		{
			model.componentDataModified();
		}
		catch(NullPointerException nullpointerexception) { }
	}

	public void onPause()
	{
		try
		{
			model.componentDataModified();
		}
		catch(NullPointerException nullpointerexception) { }
	}

	public void onResume()
	{
		try
		{
			model.componentDataModified();
		}
		catch(NullPointerException nullpointerexception) { }
	}

	public void onLoad()
	{
		try
		{
			model.componentDataModified();
		}
		catch(NullPointerException nullpointerexception) { }
	}

	public void onSave()
	{
		try
		{
			model.componentDataModified();
		}
		catch(NullPointerException nullpointerexception) { }
	}

	public void onClose()
	{
		try
		{
			model.componentDataModified();
		}
		catch(NullPointerException nullpointerexception) { }
	}

	public void onRefresh()
	{
		try
		{
			model.componentDataModified();
		}
		catch(NullPointerException nullpointerexception) { }
	}
}
