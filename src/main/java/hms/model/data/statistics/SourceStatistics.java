/*
 * Passes a source component, start time and interval to AbstractStatistics, adding nothing else.
 */
package hms.model.data.statistics;

import hec.heclib.util.HecTime;

import hms.model.basin.SourceComponent;

public class SourceStatistics extends AbstractStatistics {

public SourceStatistics(SourceComponent p_source, HecTime p_startTime, int p_interval) {
        super(p_source, p_startTime, p_interval);
    }

}
