/*
 * Statistics from one time series: a count, the minimum with its time, the maximum, the sum, and
 * the last value with its time.
 */
package hms.analysis;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

public class SummaryRecord {

	public int count = 0;

	public HecDouble minValue = new HecDouble();
	public HecTime minTime = new HecTime(1);

	public HecDouble maxValue = new HecDouble();

	public HecDouble sumValue = new HecDouble();

	public HecTime lastTime = new HecTime(1);
	public HecDouble lastValue = new HecDouble();
	}
