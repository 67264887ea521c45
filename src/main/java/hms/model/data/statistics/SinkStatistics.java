/*
 * Passes a sink, start time and interval to AbstractStatistics and adds nothing else.
 */
package hms.model.data.statistics;

import hec.heclib.util.HecTime;

import hms.model.basin.Sink;

public class SinkStatistics extends AbstractStatistics {

    public SinkStatistics(Sink p_sink, HecTime p_startTime, int p_interval) {
        super(p_sink, p_startTime, p_interval);
    }

}
