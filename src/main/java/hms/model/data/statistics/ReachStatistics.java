/*
 * Passes a reach, start time and interval to AbstractStatistics and adds nothing else.
 */
package hms.model.data.statistics;

import hec.heclib.util.HecTime;

import hms.model.basin.Reach;

public class ReachStatistics extends AbstractStatistics {

    public ReachStatistics(Reach p_reach, HecTime p_startTime, int p_interval) {
        super(p_reach, p_startTime, p_interval);
    }

}
