package hms.model.basin.reservoir;

/**
 * Provides concrete implementation of ReservoirTable.
 */

public class SpecifiedOutflowRouteListener extends ReservoirTable 
{

	/**
	 * Wraps the given element with the base table; this type adds no behaviour of its own.
	 */
	public SpecifiedOutflowRouteListener(SpecifiedOutflowRoute anElement) 
	{
		super(anElement);
	}
	
	
	// no-op overrides
	
	public void onTableNameChanged(String oldName)
	{
		
	}
	
	/**
	 * These callbacks do nothing here; the route calls them when the outflow gage name, the
	 * allowable discharge and the storage capacity change.
	 */
	public void onParameterChanged(hms.ParameterValue Params)
	{
		
	}
	
	public void onParameterRemoved(hms.ParameterValue Params)
	{
		
	}


	
	
}// end class definition "SpecifiedOutflowRouteListener"
