package hms.analysis;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

/**
 * Summary record filled by SinkElement.createSummary; its fields are public and set directly.
 */
public class SinkResult extends BaseRecord {

    public HecDouble value6 = new HecDouble();
    public HecTime time4 = new HecTime(1);
    public HecDouble minimum = new HecDouble();
    public HecDouble maximum = new HecDouble();

    public SinkResult() {
        super();
    }
}
