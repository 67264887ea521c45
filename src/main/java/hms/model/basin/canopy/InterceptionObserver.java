package hms.model.basin.canopy;

/**
 * A mechanism to "hear" when something has changed.
 */
	public class InterceptionObserver 
{
	
	protected InterceptionCapacityModel interceptionMethod;
	
	/**
	 * Constructor
	 * 
	 * @param model the interception model to observe
	 */
	public InterceptionObserver (InterceptionCapacityModel model) 
	{
		this.interceptionMethod = model;
		// Registers itself during construction, so a null model throws NullPointerException here.
		this.interceptionMethod.addObserver (this);
	}
	
	/**
	 * Detaches an interception method from this element.
	 */
	public void detach ()
	{
		try	
		{
			// Once detached, the field is null, so a second call throws a NullPointerException
			// that is caught below. Repeated detach calls therefore do nothing.
			this.interceptionMethod.removeObserver (this);
			this.interceptionMethod = null;
		}
		catch (NullPointerException e) 
		{}
	}

}
