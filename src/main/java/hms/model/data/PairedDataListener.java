package hms.model.data;

/**
 * Can attach to an annual pattern, a time pattern or a paired data table. Every setter is an empty
 * hook for subclasses.
 */
public class PairedDataListener extends RegisteredItem {
	/**
	 * Create attached to input Data Record
	 */
	public PairedDataListener(AnnualPattern record)
	{
		super(record);
	}

	/**
	 * Create attached to input Data Record
	 */
	public PairedDataListener(TimePattern record)
	{
		super(record);
	}

	/**
	 * Create attached to input Paired Data Record
	 */
	public PairedDataListener(PairedDataTable record)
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
	 * Empty, like every setter below, until a subclass overrides it.
	 */
	public void setTitle(String title)
	{
	}

	/**
	 * Change of path event triggered from model
	 */
	public void setPath(String path)
	{
	}

	public void reload()
	{
	}

	public void setLabel(String label)
	{
	}

	public void setDescription(String description)
	{
	}

	public void setKeyValue(String key,String value)
	{
	}

	public void setEnabled(boolean enabled)
	{
	}

	public void setIndex(int index)
	{
	}

	public void setCount(int count)
	{
	}
}
