/*
 * Diversion summary record that adds a value, time, minimum and maximum for both the combined
 * inflow and the diverted flow; DiversionElement fills these fields.
 */
package hms.analysis;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

public class FlowRecord extends BaseRecord {

	public HecDouble combinedValue = new HecDouble();

	public HecTime combinedTime = new HecTime(1);

	public HecDouble combinedMin = new HecDouble();

	public HecDouble combinedMax = new HecDouble();

	public HecDouble divertedValue = new HecDouble();

	public HecTime divertedTime = new HecTime(1);

	public HecDouble divertedMin = new HecDouble();

	public HecDouble divertedMax = new HecDouble();
	}
