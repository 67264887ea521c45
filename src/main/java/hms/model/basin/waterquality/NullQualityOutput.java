package hms.model.basin.waterquality;

import hms.model.basin.BasinComponent;

import java.io.PrintWriter;
import java.util.List;

/**
 * A water quality output that performs no calculation and keeps no data
 * records.
 */
public class NullQualityOutput extends WaterQualityBase
{
	/**
	 * Class CTOR. The BasinComponent is the only information used
	 *
	 * @param basin the basin component
	 */
	public NullQualityOutput(BasinComponent basin)
	{
		super(basin);
	}

	/**
	 * This method has no effect.
	 *
	 * @param precision int
	 */
	@Override
	public void setPrecision(int precision)
	{
	}

	/**
	 * Always returns zero
	 *
	 * @return int
	 */
	@Override
	public int validate()
	{
		// The result is fixed; nothing about the basin component is checked.
		return 0;
	}

	/**
	 * Always returns zero
	 *
	 * @return int
	 */
	@Override
	public int apply()
	{
		// No work is done, so the result never depends on the basin or on earlier calls.
		return 0;
	}

	/**
	 * This method has no effect.
	 *
	 * @param list List
	 */
	@Override
	public void readRecords(List list)
	{
	}

	/**
	 * This method has no effect.
	 *
	 * @param writer PrintWriter
	 */
	@Override
	public void printReport(PrintWriter writer)
	{
	}
}
