/*
 * Base summary record holding a flag, a value with its time, and minimum, maximum, sum and average
 * values, each allocated at construction.
 */
package hms.analysis;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

public class BaseRecord {

	public int flag = 0;

	public HecDouble value = new HecDouble();
	public HecTime time = new HecTime(1);

	public HecDouble minValue = new HecDouble();
	public HecDouble maxValue = new HecDouble();

	public HecDouble sumValue = new HecDouble();
	public HecDouble avgValue = new HecDouble();
	}
