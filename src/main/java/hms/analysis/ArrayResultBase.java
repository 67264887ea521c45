package hms.analysis;

import hec.heclib.util.HecDoubleArray;

import java.util.Vector;

/**
 * Base class for array results read from time series data
 */
public class ArrayResultBase extends SeriesRecord
{
	/**
	 * Vector is used because its methods are synchronized.
	 */
	public Vector entries = new Vector(); //synchronized
	public HecDoubleArray values2 = new HecDoubleArray();

	public ArrayResultBase()
	{
	}
}
