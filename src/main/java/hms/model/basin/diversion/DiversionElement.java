/*
 * Registers itself as a listener on the given diverter when built; detach unregisters it once and
 * clears the reference, and the change callbacks do nothing.
 */
package hms.model.basin.diversion;

import hms.ParameterValue;

public class DiversionElement
{
	protected Diverter diversion;
	
	/**
	 *  Constructor for a diversion element.
	 */
	public DiversionElement(Diverter diversion)
	{
		this.diversion = diversion;
		this.diversion.addListener(this);
	}
	
	public void detach()
	{
		if (diversion != null) {
			diversion.removeListener(this);
			diversion = null;
		}
	}
	
	public void onChanged()
	{}
	
	public void onEfficiencyAdded(ParameterValue v)
	{}
	
	public void onEfficiencyRemoved(ParameterValue v)
	{}
	
}
