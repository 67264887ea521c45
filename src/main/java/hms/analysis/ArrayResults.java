/*
 * Holds one HecDoubleArray per sub-basin output series, each created empty, so callers can fill
 * any subset and unfilled series stay empty.
 */
package hms.analysis;

import hec.heclib.util.HecDoubleArray;

/**
 * A class containing the output arrays of a sub-basin.
 */
public class ArrayResults
	extends ArrayResultBase {

	public ArrayResults() {
		super();
	}

	public HecDoubleArray precip = new HecDoubleArray();;
	public HecDoubleArray lwass = new HecDoubleArray();;
	public HecDoubleArray precipLoss = new HecDoubleArray();;
	public HecDoubleArray precipExcess = new HecDoubleArray();;
	public HecDoubleArray directRunoff = new HecDoubleArray();;
	public HecDoubleArray baseflow = new HecDoubleArray();;

}
