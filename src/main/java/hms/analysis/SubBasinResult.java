/*
 * Groups one sub-basin's summary values, a depth and a volume for six series plus inflow figures;
 * every field starts as a fresh object, so an unset value keeps its default.
 */
package hms.analysis;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

/**
 * Summary results for a sub-basin.
 */
public class SubBasinResult
	extends BaseRecord {
	public SubBasinResult() {
		super();
	}

	public HecDouble precipVolume = new HecDouble();;
	public HecDouble precipDepth = new HecDouble();;
	public HecDouble lwassVolume = new HecDouble();;
	public HecDouble lwassDepth = new HecDouble();;
	public HecDouble excessVolume = new HecDouble();;
	public HecDouble excessDepth = new HecDouble();;
	public HecDouble lossVolume = new HecDouble();;
	public HecDouble lossDepth = new HecDouble();;
	public HecDouble directRunoffVolume = new HecDouble();;
	public HecDouble directRunoffDepth = new HecDouble();;
	public HecDouble baseflowVolume = new HecDouble();;
	public HecDouble baseflowDepth = new HecDouble();;
	/**
	 * Filled only when the element has flow links and a combined inflow series; otherwise these
	 * four keep their defaults.
	 */
	public HecDouble inflowFlow = new HecDouble();;
	public HecTime inflowTime = new HecTime();;
	public HecDouble inflowPeak = new HecDouble();;
	public HecDouble inflowVolume = new HecDouble();;

}
