package hms.model.data;

import hms.ParameterValue;

/**
 * Attaches to a parameter grid. Every setter is an empty hook for subclasses.
 */
public class GridEventListener extends RegisteredItem {
	/**
	 * Create attached to input Data Record
	 */
	public GridEventListener(ParameterGrid record)
	{
		super(record);
	}

	/**
	 * Release a model object (publish an event and stop receiving events from the model)
	 */
	@Override
	public void release()
	{
		// Only forwards to RegisteredItem.
		super.release();
	}

	/**
	 * Change of name event triggered from model
	 */
	public void setLabel(String label)
	{
	}

	/**
	 * Change of description event triggered from model
	 */
	public void setDescription(String description)
	{
	}

	/**
	 * Change of source event triggered from model
	 */
	public void setSourceType(DataSourceType source)
	{
	}

	public void setTitle(String title)
	{
	}

	/**
	 * Change of path event triggered from model
	 */
	public void setPath(String path)
	{
	}

	public void setKeyValue(String key,String value)
	{
	}

	public void setWindow(ParameterValue window)
	{
	}

	public void setUnits(String units)
	{
	}

	/**
	 * Start and end arrive as strings.
	 */
	public void setRange(String newStart, String newEnd)
	{
	}

	public void setPair(String storedPathname, String coordinates)
	{
	}

}
