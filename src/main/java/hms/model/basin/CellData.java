package hms.model.basin;

/**
 * <code>CellData</code> holds an index, a count, limits, extremes and a label
 * for a cell.
 */
public class CellData
{
	public int index;
	public int count;
	public double lowerLimit;
	public double upperLimit;
	public double minimum;
	public double maximum;
	public String label;

	public CellData()
	{	
		super();
		// initialize the members to null values.
		index = Integer.MIN_VALUE;
		count = Integer.MIN_VALUE;
		lowerLimit = -Float.MAX_VALUE;
		upperLimit = -Float.MAX_VALUE;
		minimum = -Float.MAX_VALUE;
		maximum = -Float.MAX_VALUE;
		label = new String();
	}

	/**
	 * This method is used to copy the contents of the provided
	 * CellData into this CellData object.
	 * @param toCopy hms.model.basin.CellData
	 */
	public void copyFrom( CellData toCopy )
	{
		index = toCopy.index;
		count = toCopy.count;
		lowerLimit = toCopy.lowerLimit;
		upperLimit = toCopy.upperLimit;
		minimum = toCopy.minimum;
		maximum = toCopy.maximum;
		// toCopy and its label must be non-null; the label gets its own String instance.
		label = new String( toCopy.label );
	}
}
