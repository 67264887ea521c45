/*
 * Summary record for a sink. SinkElement.createSummary sets these public fields from the combined
 * inflow series.
 */
package hms.analysis;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

public class SinkResult extends BaseRecord {

    public HecDouble peakInflow = new HecDouble();
    public HecTime peakInflowTime = new HecTime(1);
    public HecDouble inflowVolume = new HecDouble();
    public HecDouble inflowDepth = new HecDouble();

    public SinkResult() {
        super();
    }
}
