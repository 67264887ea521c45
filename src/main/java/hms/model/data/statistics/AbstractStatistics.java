/*
 * Accumulates flow and stage samples for one basin component and turns them into a list of
 * labelled summary measures. The constructor always creates the inflow and outflow accumulators.
 * It creates the observed flow, computed stage and observed stage accumulators only when the
 * component reports the matching gage or table. The add methods feed value arrays into the
 * accumulators, and the period setters change each accumulator's window size. getStatistics then
 * reads every accumulator that exists and has a value, and uses its window size to choose between
 * metric and English labels and conversions.
 */
package hms.model.data.statistics;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.model.basin.BasinComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract class for accumulating flow and stage statistics for a basin model
 * component.
 */
public abstract class AbstractStatistics {

    /**
     * Component whose gage and table flags decide, once at construction, which optional
     * accumulators exist, and whose total area scales volumes into depths.
     */
    private BasinComponent basinModel;
    private FlowStatistics inflow;
    private FlowStatistics outflow;
    private FlowStatistics observedFlow;
    private ElevationStatistics stage;
    private ElevationStatistics observedStage;

    /**
     * time and windowSize are passed unchanged to every accumulator created here. An optional
     * accumulator left null stays null, since no other method assigns these fields.
     */
    public AbstractStatistics(BasinComponent basin, HecTime time,
            int windowSize) {
        basinModel = basin;
        inflow = new FlowStatistics(time, windowSize);
        outflow = new FlowStatistics(time, windowSize);
        // Observed flow is tracked only for a component with a flow gage; otherwise the field
        // stays null and addObservedFlow ignores its input.
        if (basinModel.hasFlowGage()) {
            observedFlow = new FlowStatistics(time, windowSize);
        }
        // Computed stage exists only when the component has a stage-flow table, and observed stage
        // only when it has a stage gage; addStage and addObservedStage drop values for a missing
        // one.
        if (basinModel.hasStageFlowTable()) {
            stage = new ElevationStatistics(time, windowSize);
        }
        if (basinModel.hasStageGage()) {
            observedStage = new ElevationStatistics(time, windowSize);
        }
    }

    protected BasinComponent getBasinModel() {
        return basinModel;
    }

    /**
     * Builds a new list on each call, in a fixed order: inflow, outflow, observed flow, stage,
     * observed stage. Each flow block adds minimum, its time, maximum, its time and volume, plus a
     * depth when the component's total area is defined. Each stage block adds four measures. An
     * accumulator that is null or has no value adds nothing, so the result can be empty.
     */
    public List getStatistics() {
        BasinComponent basin;
        List<StatisticMeasure> list = new ArrayList<StatisticMeasure>(25);

        basin = getBasinModel();

        if (inflow != null && inflow.hasValue()) {
            // A window size of exactly 2 selects metric output, where the volume is reported
            // unconverted with label M3. Any other size selects English output with CFS and AC-FT
            // labels. Each accumulator is checked on its own, so units can differ between blocks
            // of one report.
            if (inflow.getWindowSize() == 2) {
                // Flow in CMS
                list.add(new StatisticMeasure(StatisticType.INFLOW_MINIMUM,
                        new HecDouble(inflow.getMinimum()), "M3/S"));
                list.add(new StatisticMeasure(StatisticType.INFLOW_MINIMUM_TIME,
                        inflow.getMinimumTime(), ""));
                list.add(new StatisticMeasure(StatisticType.INFLOW_MAXIMUM,
                        new HecDouble(inflow.getMaximum()), "M3/S"));
                list.add(new StatisticMeasure(StatisticType.INFLOW_MAXIMUM_TIME,
                        inflow.getMaximumTime(), ""));
                list.add(new StatisticMeasure(StatisticType.INFLOW_VOLUME,
                        new HecDouble(inflow.getVolume()), "M3"));
                // Depth is added only when the total area is defined; an undefined area omits the
                // depth measure but keeps the other five.
                if (basin.getTotalArea().isDefined()) {
                    // Depth in MM
                    HecDouble hd = new HecDouble(inflow.getVolume());
                    // Depth divides the volume by the area's SI value and then by 1000. For
                    // example, a volume of 3,000,000 over an area of 100 gives 3,000,000 / 100 /
                    // 1000 = 30 MM.
                    hd.divide((basin.getTotalArea().getSiValue()).value());
                    hd.divide(1000.0);
                    list.add(new StatisticMeasure(StatisticType.INFLOW_DEPTH, hd,
                            "MM"));
                }
            } else {
                // Flow in CFS
                list.add(new StatisticMeasure(StatisticType.INFLOW_MINIMUM,
                        new HecDouble(inflow.getMinimum()), "CFS"));
                list.add(new StatisticMeasure(StatisticType.INFLOW_MINIMUM_TIME,
                        inflow.getMinimumTime(), ""));
                list.add(new StatisticMeasure(StatisticType.INFLOW_MAXIMUM,
                        new HecDouble(inflow.getMaximum()), "CFS"));
                list.add(new StatisticMeasure(StatisticType.INFLOW_MAXIMUM_TIME,
                        inflow.getMaximumTime(), ""));
                HecDouble hd = new HecDouble(inflow.getVolume());
                // Dividing by 43,560, the square feet in an acre, turns the volume into acre-feet,
                // so a volume of 27,878,400 gives 640 AC-FT.
                hd.divide(43560.0);
                list.add(new StatisticMeasure(StatisticType.INFLOW_VOLUME, hd,
                        "AC-FT"));
                if (basin.getTotalArea().isDefined()) {
                    // Depth in IN
                    HecDouble cd = new HecDouble(inflow.getVolume());
                    // Multiplying by 12 turns feet into inches, and the divisor is the English
                    // area times 5280 squared, the square feet in a square mile. A volume of
                    // 27,878,400 over an area of 1 gives 27,878,400 × 12 / 27,878,400 = 12 IN.
                    cd.multiply(12.0);
                    cd.divide((basin.getTotalArea().getEnglishValue()).value() * 5280 * 5280);
                    list.add(new StatisticMeasure(StatisticType.INFLOW_DEPTH, cd,
                            "IN"));
                }
            }
        }

        if (outflow != null && outflow.hasValue()) {
            // Outflow uses the same unit choice and conversions as inflow, based on outflow's own
            // window size.
            if (outflow.getWindowSize() == 2) {
                // Flow in CMS
                list.add(new StatisticMeasure(StatisticType.OUTFLOW_MINIMUM,
                        new HecDouble(outflow.getMinimum()), "M3/S"));
                list.add(new StatisticMeasure(StatisticType.OUTFLOW_MINIMUM_TIME,
                        outflow.getMinimumTime(), ""));
                list.add(new StatisticMeasure(StatisticType.OUTFLOW_MAXIMUM,
                        new HecDouble(outflow.getMaximum()), "M3/S"));
                list.add(new StatisticMeasure(StatisticType.OUTFLOW_MAXIMUM_TIME,
                        outflow.getMaximumTime(), ""));
                list.add(new StatisticMeasure(StatisticType.OUTFLOW_VOLUME,
                        new HecDouble(outflow.getVolume()), "M3"));
                if (basin.getTotalArea().isDefined()) {
                    // Depth in MM
                    HecDouble hd = new HecDouble(outflow.getVolume());
                    hd.divide((basin.getTotalArea().getSiValue()).value());
                    hd.divide(1000.0);
                    list.add(new StatisticMeasure(StatisticType.OUTFLOW_DEPTH, hd,
                            "MM"));
                }
            } else {
                // Flow in CFS
                list.add(new StatisticMeasure(StatisticType.OUTFLOW_MINIMUM,
                        new HecDouble(outflow.getMinimum()), "CFS"));
                list.add(
                        new StatisticMeasure(StatisticType.OUTFLOW_MINIMUM_TIME,
                        outflow.getMinimumTime(), ""));
                list.add(new StatisticMeasure(StatisticType.OUTFLOW_MAXIMUM,
                        new HecDouble(outflow.getMaximum()), "CFS"));
                list.add(
                        new StatisticMeasure(StatisticType.OUTFLOW_MAXIMUM_TIME,
                        outflow.getMaximumTime(), ""));
                HecDouble hd = new HecDouble(outflow.getVolume());
                hd.divide(43560.0);
                list.add(new StatisticMeasure(StatisticType.OUTFLOW_VOLUME, hd,
                        "AC-FT"));
                if (basin.getTotalArea().isDefined()) {
                    // Depth in IN
                    HecDouble cd = new HecDouble(outflow.getVolume());
                    cd.multiply(12.0);
                    cd.divide((basin.getTotalArea().getEnglishValue()).value() * 5280 * 5280);
                    list.add(new StatisticMeasure(StatisticType.OUTFLOW_DEPTH, cd,
                            "IN"));
                }
            }
        }

        // Observed flow is skipped when no flow gage existed at construction, because the field is
        // then null; otherwise it follows the inflow rules.
        if (observedFlow != null && observedFlow.hasValue()) {
            if (observedFlow.getWindowSize() == 2) {
                // Flow in CMS
                list.add(new StatisticMeasure(
                        StatisticType.OBSERVED_FLOW_MINIMUM,
                        new HecDouble(observedFlow.getMinimum()), "M3/S"));
                list.add(new StatisticMeasure(
                        StatisticType.OBSERVED_FLOW_MINIMUM_TIME,
                        observedFlow.getMinimumTime(), ""));
                list.add(new StatisticMeasure(
                        StatisticType.OBSERVED_FLOW_MAXIMUM,
                        new HecDouble(observedFlow.getMaximum()), "M3/S"));
                list.add(new StatisticMeasure(
                        StatisticType.OBSERVED_FLOW_MAXIMUM_TIME,
                        observedFlow.getMaximumTime(), ""));
                list.add(new StatisticMeasure(
                        StatisticType.OBSERVED_FLOW_VOLUME,
                        new HecDouble(observedFlow.getVolume()), "M3"));
                if (basin.getTotalArea().isDefined()) {
                    // Depth in MM
                    HecDouble hd = new HecDouble(observedFlow.getVolume());
                    hd.divide((basin.getTotalArea().getSiValue()).value());
                    hd.divide(1000.0);
                    list.add(new StatisticMeasure(
                            StatisticType.OBSERVED_FLOW_DEPTH, hd, "MM"));
                }
            } else {
                // Flow in CFS
                list.add(new StatisticMeasure(
                        StatisticType.OBSERVED_FLOW_MINIMUM,
                        new HecDouble(observedFlow.getMinimum()), "CFS"));
                list.add(new StatisticMeasure(
                        StatisticType.OBSERVED_FLOW_MINIMUM_TIME,
                        observedFlow.getMinimumTime(), ""));
                list.add(new StatisticMeasure(
                        StatisticType.OBSERVED_FLOW_MAXIMUM,
                        new HecDouble(observedFlow.getMaximum()), "CFS"));
                list.add(new StatisticMeasure(
                        StatisticType.OBSERVED_FLOW_MAXIMUM_TIME,
                        observedFlow.getMaximumTime(), ""));
                HecDouble hd = new HecDouble(observedFlow.getVolume());
                hd.divide(43560.0);
                list.add(new StatisticMeasure(
                        StatisticType.OBSERVED_FLOW_VOLUME, hd, "AC-FT"));
                if (basin.getTotalArea().isDefined()) {
                    // Depth in IN
                    HecDouble cd = new HecDouble(observedFlow.getVolume());
                    cd.multiply(12.0);
                    cd.divide((basin.getTotalArea().getEnglishValue()).value() * 5280
                            * 5280);
                    list.add(new StatisticMeasure(
                            StatisticType.OBSERVED_FLOW_DEPTH, cd, "IN"));
                }
            }
        }

        // Stage yields only the extremes and their times, with no volume or depth. Values pass
        // through unconverted, labelled M for window size 2 and FT otherwise.
        if (stage != null && stage.hasValue()) {
            if (stage.getWindowSize() == 2) {
                // Elevation in Meters
                list.add(new StatisticMeasure(StatisticType.STAGE_MINIMUM,
                        new HecDouble(stage.getMinimum()), "M"));
                list.add(new StatisticMeasure(StatisticType.STAGE_MINIMUM_TIME,
                        stage.getMinimumTime(), ""));
                list.add(new StatisticMeasure(StatisticType.STAGE_MAXIMUM,
                        new HecDouble(stage.getMaximum()), "M"));
                list.add(new StatisticMeasure(StatisticType.STAGE_MAXIMUM_TIME,
                        stage.getMaximumTime(), ""));
            } else {
                // Elevation in feet
                list.add(new StatisticMeasure(StatisticType.STAGE_MINIMUM,
                        new HecDouble(stage.getMinimum()), "FT"));
                list.add(new StatisticMeasure(StatisticType.STAGE_MINIMUM_TIME,
                        stage.getMinimumTime(), ""));
                list.add(new StatisticMeasure(StatisticType.STAGE_MAXIMUM,
                        new HecDouble(stage.getMaximum()), "FT"));
                list.add(new StatisticMeasure(StatisticType.STAGE_MAXIMUM_TIME,
                        stage.getMaximumTime(), ""));
            }
        }

        // Observed stage is present only for a component with a stage gage and is labelled by the
        // same window-size rule as computed stage.
        if (observedStage != null && observedStage.hasValue()) {
            if (observedStage.getWindowSize() == 2) {
                // Elevation in Meters
                list.add(new StatisticMeasure(
                        StatisticType.OBSERVED_STAGE_MINIMUM,
                        new HecDouble(observedStage.getMinimum()), "M"));
                list.add(new StatisticMeasure(
                        StatisticType.OBSERVED_STAGE_MINIMUM_TIME,
                        observedStage.getMinimumTime(), ""));
                list.add(new StatisticMeasure(
                        StatisticType.OBSERVED_STAGE_MAXIMUM,
                        new HecDouble(observedStage.getMaximum()), "M"));
                list.add(new StatisticMeasure(
                        StatisticType.OBSERVED_STAGE_MAXIMUM_TIME,
                        observedStage.getMaximumTime(), ""));
            } else {
                // Elevation in feet
                list.add(new StatisticMeasure(
                        StatisticType.OBSERVED_STAGE_MINIMUM,
                        new HecDouble(observedStage.getMinimum()), "FT"));
                list.add(new StatisticMeasure(
                        StatisticType.OBSERVED_STAGE_MINIMUM_TIME,
                        observedStage.getMinimumTime(), ""));
                list.add(new StatisticMeasure(
                        StatisticType.OBSERVED_STAGE_MAXIMUM,
                        new HecDouble(observedStage.getMaximum()), "FT"));
                list.add(new StatisticMeasure(
                        StatisticType.OBSERVED_STAGE_MAXIMUM_TIME,
                        observedStage.getMaximumTime(), ""));
            }
        }

        return list;
    }

    /**
     * Inflow and outflow are always created by the constructor, so these two add methods need no
     * null check.
     */
    public void addInflow(double[] values) {
        inflow.addValues(values);
    }

    public void addOutflow(double[] values) {
        outflow.addValues(values);
    }

    /**
     * Values for an absent observed or stage series are dropped silently rather than raising an
     * error.
     */
    public void addObservedFlow(double[] values) {
        if (observedFlow != null) {
            observedFlow.addValues(values);
        }
    }

    public void addStage(double[] values) {
        if (stage != null) {
            stage.addValues(values);
        }
    }

    public void addObservedStage(double[] values) {
        if (observedStage != null) {
            observedStage.addValues(values);
        }
    }

    /**
     * getStatistics later compares the window size set here with 2 to pick units, so changing it
     * after values are added changes the labels and conversions in the report.
     */
    public void setInflowPeriod(int windowSize) {
        inflow.setWindowSize(windowSize);
    }

    public void setOutflowPeriod(int windowSize) {
        outflow.setWindowSize(windowSize);
    }

    /**
     * Unlike the add methods, the optional setters use their field directly, so they need the
     * matching gage or table to have existed at construction.
     */
    public void setObservedFlowPeriod(int windowSize) {
        observedFlow.setWindowSize(windowSize);
    }

    public void setStagePeriod(int windowSize) {
        stage.setWindowSize(windowSize);
    }

    public void setObservedStagePeriod(int windowSize) {
        observedStage.setWindowSize(windowSize);
    }
}
