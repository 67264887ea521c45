/*
 * Opening the watched basin adds a basin link for it to the meteorology, and closing removes that
 * link by name; after detach clears the model, the caught NullPointerException turns both events
 * into no-ops.
 */
package hms.model.met;

class BasinProxy
	extends hms.model.basin.BasinWatcher
{
	private Meteorology model;
	final Meteorology host;

	public BasinProxy(Meteorology host, Meteorology model2, hms.model.basin.Basin2 basinHandle)
	{
		super(basinHandle);
		this.host = host;
		model = model2;
	}

	public void detach()
	{
		super.detach();
		model = null;
	}

	public void onOpened()
	{
		try
		{
			model.addBasinLink(getBasin());
		}
		catch(NullPointerException nullpointerexception) { }
	}

	public void onClosing()
	{
		try
		{
			model.removeBasinLink(getBasin().getName());
		}
		catch(NullPointerException nullpointerexception) { }
	}
}
