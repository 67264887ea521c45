/*
 * Links to a SnowBand as its listener. It registers on construction and unregisters on release.
 * Its three parameter callbacks do nothing.
 */
package hms.model.met.snow;

import hms.ParameterValue;

public class BandElement
{
	private SnowBand owner;

	public BandElement(SnowBand x)
	{
		owner = x;
		owner.addListener(this);
	}

	public void release()
	{
		// A second release finds owner null, and the exception this raises is swallowed.
		try
		{
			owner.removeListener(this);
			owner = null;
		}
		catch(NullPointerException npe)
		{}
	}

	public void parameterChanged(ParameterValue v)
	{
	}

	public void parameterSet(ParameterValue v)
	{
	}

	public void parameterUpdated(ParameterValue v)
	{
	}

}
