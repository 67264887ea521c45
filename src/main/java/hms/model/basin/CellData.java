package hms.model.basin;

/**
 * <code>CellData</code> holds the coordinates, travel length, area, curve number,
 * an unused limit and the soil moisture unit of a cell.
 */
public class CellData
{
	public int xCoord;
	public int yCoord;
	public double travelLength;
	public double upperLimit;
	public double area;
	public double curveNumber;
	public String smaUnit;

	public CellData()
	{	
		super();
		// initialize the members to null values.
		xCoord = Integer.MIN_VALUE;
		yCoord = Integer.MIN_VALUE;
		travelLength = -Float.MAX_VALUE;
		upperLimit = -Float.MAX_VALUE;
		area = -Float.MAX_VALUE;
		curveNumber = -Float.MAX_VALUE;
		smaUnit = new String();
	}

	/**
	 * This method is used to copy the contents of the provided
	 * CellData into this CellData object.
	 * @param toCopy hms.model.basin.CellData
	 */
	public void copyFrom( CellData toCopy )
	{
		xCoord = toCopy.xCoord;
		yCoord = toCopy.yCoord;
		travelLength = toCopy.travelLength;
		upperLimit = toCopy.upperLimit;
		area = toCopy.area;
		curveNumber = toCopy.curveNumber;
		// toCopy and its smaUnit must be non-null; the smaUnit gets its own String instance.
		smaUnit = new String( toCopy.smaUnit );
	}
}
