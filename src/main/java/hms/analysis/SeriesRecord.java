/*
 * Time series result record holding a count, an index starting at -1, a time array and four value
 * arrays; flags mark whether the first three hold data.
 */
package hms.analysis;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTimeArray;

public class SeriesRecord {

	public int count = 0;
	public int index = -1;

	public HecTimeArray times = new HecTimeArray();

	public HecDoubleArray values = new HecDoubleArray();
	public boolean hasValues = false;

	public HecDoubleArray secondValues = new HecDoubleArray();
	public boolean hasSecondValues = false;
	public HecDoubleArray thirdValues = new HecDoubleArray();

	public boolean hasThirdValues = false;
	public HecDoubleArray fourthValues = new HecDoubleArray();
	}
