/*
 * Passes a junction, start time and interval to AbstractStatistics, adding nothing of its own.
 */
package hms.model.data.statistics;

import hec.heclib.util.HecTime;

import hms.model.basin.Junction;

public class SubbasinStatistics extends AbstractStatistics {

    public SubbasinStatistics(Junction p_junction, HecTime p_startTime, int p_interval) {
        super(p_junction, p_startTime, p_interval);
    }

}
