package hms.model.basin.baseflow;

public class BaseflowListener
{
	protected AbstractBaseflowMethod owner;
	
	public BaseflowListener(AbstractBaseflowMethod anOwner)
	{
		owner = anOwner;
		// Registration happens in the constructor, so a listener receives owner notifications as
		// soon as it exists, until detach is called.
		owner.addListener(this);
	}
	
	/**
	  * clean up *all* references to this object so that it can be
	  * garbage collected
	  */
	public void detach()
	{
		// A second detach finds owner already null, and the NullPointerException is swallowed, so
		// repeated calls are harmless.
		try {
		owner.removeListener(this);
		owner = null;
		} catch(NullPointerException e) {}
	}
	
	public void reset()
	{
		
	}
}
