package hms.model.basin.reservoir;

/**
 * Provides concrete implementation of ReservoirTable.
 */

public class ReservoirDefault extends ReservoirTable 
{

	/**
	 * Wraps the given element with the base table; this type adds no behaviour of its own.
	 */
	public ReservoirDefault(SpecifiedOutflowRoute anElement) 
	{
		super(anElement);
	}
	
	
	// no-op overrides
	
	public void onTableNameChanged(String oldName)
	{
		
	}
	
	/**
	 * These callbacks do nothing, so table renames and parameter edits leave this table unchanged.
	 */
	public void onParameterChanged(hms.ParameterValue Params)
	{
		
	}
	
	public void onParameterRemoved(hms.ParameterValue Params)
	{
		
	}


	
	
}// end class definition "ReservoirDefault"
