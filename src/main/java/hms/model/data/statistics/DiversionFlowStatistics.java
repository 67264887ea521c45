/*
 * Builds the summary statistics for a diversion element. Flow samples passed to addValues
 * accumulate in one FlowStatistics. getStatistics then appends that accumulator's minimum,
 * maximum, their times and its volume to the list from AbstractStatistics, plus an equivalent
 * depth when the basin area is defined. The window size set through setWindowSize chooses the unit
 * system of the labels, so both it and the flows should be in place before getStatistics is
 * called.
 */
package hms.model.data.statistics;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.model.basin.BasinComponent;
import hms.model.basin.Diversion;

import java.util.List;

public class DiversionFlowStatistics extends AbstractStatistics {

    /**
     * Created in the constructor with the same start time and interval as the superclass, and
     * never reassigned, so the null check in getStatistics always passes for this class.
     */
    private FlowStatistics flowStatistics;

    public DiversionFlowStatistics(Diversion p_diversion, HecTime p_startTime, int p_interval) {
        super(p_diversion, p_startTime, p_interval);

        flowStatistics = new FlowStatistics(p_startTime, p_interval);
    }

    @Override
    public List getStatistics() {

        List list = super.getStatistics();

        BasinComponent basin = getBasinModel();

        // get the units based on the observed windows size
        if(flowStatistics != null && flowStatistics.hasValue()) {
            // A window size of 2 selects SI labels and reports the values as accumulated. Any
            // other size, including the default 0, selects English labels and converts the volume
            // from cubic feet to acre-feet.
            if(flowStatistics.getWindowSize() == 2) {
                list.add(new StatisticMeasure(StatisticType.DIVERSIONFLOW_MINIMUM, new HecDouble(flowStatistics.getMinimum()), "M3/S"));
                list.add(new StatisticMeasure(StatisticType.DIVERSIONFLOW_MINIMUM_TIME, flowStatistics.getMinimumTime(), ""));
                list.add(new StatisticMeasure(StatisticType.DIVERSIONFLOW_MAXIMUM, new HecDouble(flowStatistics.getMaximum()), "M3/S"));
                list.add(new StatisticMeasure(StatisticType.DIVERSIONFLOW_MAXIMUM_TIME, flowStatistics.getMaximumTime(), ""));
                list.add(new StatisticMeasure(StatisticType.DIVERSIONFLOW_VOLUME, new HecDouble(flowStatistics.getVolume()), "M3"));

                // For example, 1,000,000 m3 over 10 km2 gives 1,000,000 / 10 / 1000 = 100 mm.
                if(basin.getTotalArea().isDefined()) {
                    HecDouble depth = new HecDouble(flowStatistics.getVolume());
                    //cubic meters over square kilometers, then to mm.
                    depth.divide(basin.getTotalArea().getSiValue().value());
                    depth.divide(1000.);
                    list.add(new StatisticMeasure(StatisticType.DIVERSIONFLOW_DEPTH, depth, "MM"));
                }
            }
            else {
                list.add(new StatisticMeasure(StatisticType.DIVERSIONFLOW_MINIMUM, new HecDouble(flowStatistics.getMinimum()), "CFS"));
                list.add(new StatisticMeasure(StatisticType.DIVERSIONFLOW_MINIMUM_TIME, flowStatistics.getMinimumTime(), ""));
                list.add(new StatisticMeasure(StatisticType.DIVERSIONFLOW_MAXIMUM, new HecDouble(flowStatistics.getMaximum()), "CFS"));
                list.add(new StatisticMeasure(StatisticType.DIVERSIONFLOW_MAXIMUM_TIME, flowStatistics.getMaximumTime(), ""));
                HecDouble volume = new HecDouble(flowStatistics.getVolume()); //in cubic feet
                volume.divide(43560);    //now is in AC-FT
                list.add(new StatisticMeasure(StatisticType.DIVERSIONFLOW_VOLUME, volume, "AC-FT"));
                // Depth starts from the cubic-foot volume, not the acre-foot figure. For example,
                // 27,878,400 ft3 over 1 square mile gives 27,878,400 * 12 / 27,878,400 = 12
                // inches.
                if(basin.getTotalArea().isDefined()) {
                    HecDouble depth = new HecDouble(flowStatistics.getVolume()); //cubic feet
                    depth.multiply(12.);    //feet to inches
                    //divide by the total area, converted from square miles to square feet
                    depth.divide(basin.getTotalArea().getEnglishValue().value() * 5280. * 5280.);
                    list.add(new StatisticMeasure(StatisticType.DIVERSIONFLOW_DEPTH, depth, "IN"));
                }
            }
        }

        return list;
    }

    public void addValues(double[] flows) {
        flowStatistics.addValues(flows);
    }

    public void setWindowSize(int p_windowSize) {
        flowStatistics.setWindowSize(p_windowSize);
    }
}
