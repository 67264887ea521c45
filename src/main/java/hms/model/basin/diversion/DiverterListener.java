package hms.model.basin.diversion;

import hec.heclib.util.HecDouble;

/**
Receives notifications about changes in a ConstantDiverter. Subclasses
override the notifications they are interested in.
*/
public class DiverterListener
	extends DiversionElement
{
	/**
	 * The parent is passed to the DiversionElement constructor.
	 */
	public DiverterListener(ConstantDiverter parent)
	{
		super(parent);
	}
	
	/**
	Notification that the flow for the given ConstantDiverter has changed.
	@param newValue The new value of the flow.
	*/
	public void flowChanged(HecDouble newValue)
	{
	}
	
	
	/**
	Notification that the pattern series for the given ConstantDiverter has
	changed.
	@param newValue The new name of the pattern series.
	*/
	public void patternChanged(String newValue)
	{
	}
	
	
}
