/*
 * Turns per-step series for one basin element into a list of StatisticMeasure results. Direct flow
 * and base flow give minimum, maximum, their times, volume and depth, while precipitation, loss
 * and excess give maximum, its time, total and volume. Callers feed arrays through the set methods
 * and pick a unit system per series with the set...UnitSystem methods, which store it as that
 * accumulator's window size. getStatistics then reads each accumulator, using window size 2 for
 * metric labels and any other value for English ones. Depth and volume are derived from the area
 * of the basin element handed to the constructor.
 */
package hms.model.data.statistics;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.model.basin.BasinElement2;

import java.util.List;

/**
 * Compute the statistics for a basin. Statistics include min, max, and volume for direct flow
 * and base flow, and maximum, total, and volume for precipitation, loss, and excess.
 *
 *    After computing, statistics are returned as a List of StatisticMeasure:
 *        List results = basinStats.getStatistics();
 */
public class BasinStatistics extends AbstractStatistics{

    /**
     * Flow accumulators are read for minimum, maximum, their times and volume; each keeps its own
     * unit system, so direct and base flow can be reported in different systems.
     */
    private FlowStatistics directFlow;
    private FlowStatistics baseFlow;
    /**
     * These accumulators are read for maximum, its time and total; the total is also scaled by
     * basin area into a volume.
     */
    private MaximumStatistics precipitation;
    private MaximumStatistics loss;
    private MaximumStatistics excess;


    /**
     * All five accumulators share the start time and interval given here, so every reported time
     * is counted from the same start with the same step.
     */
    public BasinStatistics(BasinElement2 basinModel, HecTime startTime, int intervalMinutes){
        super(basinModel, startTime, intervalMinutes);

        this.directFlow = new FlowStatistics(startTime, intervalMinutes);
        this.baseFlow = new FlowStatistics(startTime, intervalMinutes);
        this.precipitation = new MaximumStatistics(startTime, intervalMinutes);
        this.loss = new MaximumStatistics(startTime, intervalMinutes);
        this.excess = new MaximumStatistics(startTime, intervalMinutes);

    }

    @Override
    public List getStatistics(){
        // Entries are appended to the parent's list, so parent measures come first, then direct
        // flow, base flow, precipitation, loss and excess in that order; a series with no value is
        // left out entirely.
        List results = super.getStatistics();

        // Area for every depth and volume below is read from this element.
        BasinElement2 basin = (BasinElement2)this.getBasinModel();

        if (this.directFlow != null && this.directFlow.hasValue()){
            // Window size carries the unit system set by setDirectFlowUnitSystem; 2 selects M3/S,
            // M3 and MM labels, and any other value falls to CFS, AC-FT and IN.
            if (this.directFlow.getWindowSize() == 2){  // from metric values
                results.add(new StatisticMeasure(StatisticType.DIRECTFLOW_MINIMUM,new HecDouble(directFlow.getMinimum()), "M3/S"));
                results.add(new StatisticMeasure(StatisticType.DIRECTFLOW_MINIMUM_TIME,directFlow.getMinimumTime(), ""));
                results.add(new StatisticMeasure(StatisticType.DIRECTFLOW_MAXIMUM,new HecDouble(directFlow.getMaximum()), "M3/S"));
                results.add(new StatisticMeasure(StatisticType.DIRECTFLOW_MAXIMUM_TIME,directFlow.getMaximumTime(), ""));
                results.add(new StatisticMeasure(StatisticType.DIRECTFLOW_VOLUME,new HecDouble(directFlow.getVolume()), "M3"));

                if (basin.getArea().isDefined()){
                // Metric depth is volume divided by the SI area and then by 1000; a volume of 5000
                // M3 with an SI area value of 2 gives 5000 / 2 / 1000 = 2.5 MM.
                HecDouble directFlowDepth = new HecDouble(directFlow.getVolume());
                directFlowDepth.divide(basin.getArea().getSiValue().value());
                directFlowDepth.divide(1000.0);
                results.add(new StatisticMeasure(StatisticType.DIRECTFLOW_DEPTH, directFlowDepth, "MM"));
                }
            }else {  // from english values
                results.add(new StatisticMeasure(StatisticType.DIRECTFLOW_MINIMUM,new HecDouble(directFlow.getMinimum()), "CFS"));
                results.add(new StatisticMeasure(StatisticType.DIRECTFLOW_MINIMUM_TIME,directFlow.getMinimumTime(), ""));
                results.add(new StatisticMeasure(StatisticType.DIRECTFLOW_MAXIMUM,new HecDouble(directFlow.getMaximum()), "CFS"));
                results.add(new StatisticMeasure(StatisticType.DIRECTFLOW_MAXIMUM_TIME,directFlow.getMaximumTime(), ""));

                // The accumulator's volume is divided by 43560 before being labeled AC-FT; a raw
                // volume of 87120 becomes 2.0.
                HecDouble directFlowVolumeAcFt = new HecDouble(directFlow.getVolume());
                directFlowVolumeAcFt.divide(43560.0);
                results.add(new StatisticMeasure(StatisticType.DIRECTFLOW_VOLUME, directFlowVolumeAcFt, "AC-FT"));

                // In the English branch, depth is skipped when the area is undefined, which avoids
                // dividing by a missing area. The metric branch does the same.
                if (basin.getArea().isDefined()){
                    // English depth multiplies volume by 12 and divides by the English area times
                    // 5280 squared (27878400); a volume of 27878400 with an area value of 1 gives
                    // 27878400 × 12 / 27878400 = 12 IN.
                    HecDouble directFlowDepth = new HecDouble(directFlow.getVolume());
                    directFlowDepth.multiply(12.0);
                    directFlowDepth.divide(basin.getArea().getEnglishValue().value()* 5280.0 * 5280.0);
                    results.add(new StatisticMeasure(StatisticType.DIRECTFLOW_DEPTH, directFlowDepth, "IN"));
                }
            }
        }

        if (this.baseFlow != null && this.baseFlow.hasValue()){
            // Same layout as direct flow, driven by the unit system from setBaseFlowUnitSystem.
            if (this.baseFlow.getWindowSize() == 2){  // from metric values
                results.add(new StatisticMeasure(StatisticType.BASEFLOW_MINIMUM,new HecDouble(baseFlow.getMinimum()), "M3/S"));
                results.add(new StatisticMeasure(StatisticType.BASEFLOW_MINIMUM_TIME,baseFlow.getMinimumTime(), ""));
                results.add(new StatisticMeasure(StatisticType.BASEFLOW_MAXIMUM,new HecDouble(baseFlow.getMaximum()), "M3/S"));
               results.add(new StatisticMeasure(StatisticType.BASEFLOW_MAXIMUM_TIME,baseFlow.getMaximumTime(), ""));
                results.add(new StatisticMeasure(StatisticType.BASEFLOW_VOLUME,new HecDouble(baseFlow.getVolume()), "M3"));

                if (basin.getArea().isDefined()){
                // Worked the same way as direct flow depth: volume / SI area / 1000 gives MM.
                HecDouble baseFlowDepth = new HecDouble(baseFlow.getVolume());
                baseFlowDepth.divide(basin.getArea().getSiValue().value());
                baseFlowDepth.divide(1000.0);
                results.add(new StatisticMeasure(StatisticType.BASEFLOW_DEPTH, baseFlowDepth, "MM"));
                }
            }else {  // from english values
                results.add(new StatisticMeasure(StatisticType.BASEFLOW_MINIMUM,new HecDouble(baseFlow.getMinimum()), "CFS"));
                results.add(new StatisticMeasure(StatisticType.BASEFLOW_MINIMUM_TIME,baseFlow.getMinimumTime(), ""));
                results.add(new StatisticMeasure(StatisticType.BASEFLOW_MAXIMUM,new HecDouble(baseFlow.getMaximum()), "CFS"));
                results.add(new StatisticMeasure(StatisticType.BASEFLOW_MAXIMUM_TIME,baseFlow.getMaximumTime(), ""));

                // Uses the same 43560 divisor as direct flow volume, so both volumes share AC-FT
                // scaling.
                HecDouble baseFlowVolumeAcFt = new HecDouble(baseFlow.getVolume());
                baseFlowVolumeAcFt.divide(43560.0);
                results.add(new StatisticMeasure(StatisticType.BASEFLOW_VOLUME, baseFlowVolumeAcFt, "AC-FT"));

                if (basin.getArea().isDefined()){
                    // volume × 12 / (area × 5280 × 5280), matching the direct flow depth above.
                    HecDouble baseFlowDepth = new HecDouble(baseFlow.getVolume());
                    baseFlowDepth.multiply(12.0);
                    baseFlowDepth.divide(basin.getArea().getEnglishValue().value() * 5280.0 * 5280.0);
                    results.add(new StatisticMeasure(StatisticType.BASEFLOW_DEPTH, baseFlowDepth, "IN"));
                }
            }
        }

        if (this.precipitation != null && this.precipitation.hasValue()){
            // Precipitation uses its own unit system from setPrecipitationUnitSystem, independent
            // of the flow series.
            if (this.precipitation.getWindowSize() == 2){
                results.add(new StatisticMeasure(StatisticType.PRECIPITATION_MAXIMUM,new HecDouble(precipitation.getMaximum()), "MM"));
                results.add(new StatisticMeasure(StatisticType.PRECIPITATION_MAXIMUM_TIME,precipitation.getMaximumTime(), ""));
                results.add(new StatisticMeasure(StatisticType.PRECIPITATION_TOTAL,new HecDouble(precipitation.getTotal()), "MM"));
                // Metric volume is total × 1000 × SI area; a total of 10 MM over an area value of
                // 2 gives 20000 M3.
                HecDouble precipVolume = new HecDouble(precipitation.getTotal());
                precipVolume.multiply(1000.0);
                precipVolume.multiply(basin.getArea().getSiValue().value());
                results.add(new StatisticMeasure(StatisticType.PRECIPITATION_VOLUME,precipVolume, "M3"));
            }else{
                results.add(new StatisticMeasure(StatisticType.PRECIPITATION_MAXIMUM,new HecDouble(precipitation.getMaximum()), "IN"));
                results.add(new StatisticMeasure(StatisticType.PRECIPITATION_MAXIMUM_TIME,precipitation.getMaximumTime(), ""));
                results.add(new StatisticMeasure(StatisticType.PRECIPITATION_TOTAL,new HecDouble(precipitation.getTotal()), "IN"));
                // English volume is total × area × 2.78784E07 / 522720, where 2.78784E07 equals
                // 5280 × 5280 and 522720 equals 43560 × 12; a total of 1 IN over an area value of
                // 1 gives about 53.33 AC-FT.
                HecDouble precipVolume = new HecDouble(precipitation.getTotal());
                precipVolume.multiply(basin.getArea().getEnglishValue().value());
                precipVolume.multiply(2.78784E07);
                precipVolume.divide(522720.0);
                results.add(new StatisticMeasure(StatisticType.PRECIPITATION_VOLUME,precipVolume, "AC-FT"));
           }
        }

        if (this.loss != null && this.loss.hasValue()){
            // Loss follows the precipitation layout with its own unit system from
            // setLossUnitSystem.
            if (this.loss.getWindowSize() == 2) {
                results.add(new StatisticMeasure(StatisticType.LOSS_MAXIMUM,new HecDouble(loss.getMaximum()), "MM"));
                results.add(new StatisticMeasure(StatisticType.LOSS_MAXIMUM_TIME,loss.getMaximumTime(), ""));
                results.add(new StatisticMeasure(StatisticType.LOSS_TOTAL,new HecDouble(loss.getTotal()), "MM"));
                // Same metric formula as precipitation volume, with the two multiplications in the
                // other order.
                HecDouble lossVolume = new HecDouble(loss.getTotal());
                lossVolume.multiply(basin.getArea().getSiValue().value());
                lossVolume.multiply(1000.0);
                results.add(new StatisticMeasure(StatisticType.LOSS_VOLUME, lossVolume, "M3"));
            } else {
                results.add(new StatisticMeasure(StatisticType.LOSS_MAXIMUM, new HecDouble(loss.getMaximum()), "IN"));
                results.add(new StatisticMeasure(StatisticType.LOSS_MAXIMUM_TIME, loss.getMaximumTime(), ""));
                results.add(new StatisticMeasure(StatisticType.LOSS_TOTAL, new HecDouble(loss.getTotal()), "IN"));
                // Same English volume formula as precipitation: total × area × 2.78784E07 /
                // 522720.
                HecDouble lossVolume = new HecDouble(loss.getTotal());
                lossVolume.multiply(basin.getArea().getEnglishValue().value());
                lossVolume.multiply(2.78784E07);
                lossVolume.divide(522720.0);
                results.add(new StatisticMeasure(StatisticType.LOSS_VOLUME, lossVolume, "AC-FT"));
            }
        }

        if (this.excess != null && this.excess.hasValue()){
            // Excess repeats the loss layout with the unit system from setExcessUnitSystem.
            if (this.excess.getWindowSize() == 2) {
                results.add(new StatisticMeasure(StatisticType.EXCESS_MAXIMUM,new HecDouble(excess.getMaximum()), "MM"));
                results.add(new StatisticMeasure(StatisticType.EXCESS_MAXIMUM_TIME,excess.getMaximumTime(), ""));
                results.add(new StatisticMeasure(StatisticType.EXCESS_TOTAL,new HecDouble(excess.getTotal()), "MM"));
                // total × SI area × 1000 gives M3, as for loss.
                HecDouble excessVolume = new HecDouble(excess.getTotal());
                excessVolume.multiply(basin.getArea().getSiValue().value());
                excessVolume.multiply(1000.0);
                results.add(new StatisticMeasure(StatisticType.EXCESS_VOLUME, excessVolume, "M3"));
            } else {
                results.add(new StatisticMeasure(StatisticType.EXCESS_MAXIMUM, new HecDouble(excess.getMaximum()), "IN"));
                results.add(new StatisticMeasure(StatisticType.EXCESS_MAXIMUM_TIME, excess.getMaximumTime(), ""));
                results.add(new StatisticMeasure(StatisticType.EXCESS_TOTAL, new HecDouble(excess.getTotal()), "IN"));
                // total × area × 2.78784E07 / 522720 gives AC-FT, as for precipitation and loss.
                HecDouble excessVolume = new HecDouble(excess.getTotal());
                excessVolume.multiply(basin.getArea().getEnglishValue().value());
                excessVolume.multiply(2.78784E07);
                excessVolume.divide(522720.0);
                results.add(new StatisticMeasure(StatisticType.EXCESS_VOLUME, excessVolume, "AC-FT"));
            }
        }

        return results;
    }




    /**
     * Fills the precipitation, loss and excess accumulators in one call, each from its own array.
     */
    public void setPrecipitationLossExcess(double[] precip, double[] loss, double[] excess){
        this.precipitation.addValues(precip);
        this.loss.addValues(loss);
        this.excess.addValues(excess);
    }

    public void setDirectFlow(double[] directFlow){
        this.directFlow.addValues(directFlow);
    }

    public void setBaseFlow(double[] baseFlow){
        this.baseFlow.addValues(baseFlow);
    }

    /**
     * Stores the unit system as the direct flow accumulator's window size, which getStatistics
     * tests against 2 to choose metric or English labels.
     */
    public void setDirectFlowUnitSystem(int unitSys){
        this.directFlow.setWindowSize(unitSys);
    }

    public void setBaseFlowUnitSystem(int unitSys){
        this.baseFlow.setWindowSize(unitSys);
    }

    public void setPrecipitationUnitSystem(int unitSys){
        this.precipitation.setWindowSize(unitSys);
    }

    public void setLossUnitSystem(int unitSys){
        this.loss.setWindowSize(unitSys);
    }

    public void setExcessUnitSystem(int unitSys){
        this.excess.setWindowSize(unitSys);
    }


	/** The same as setBaseFlow. */
	public void setBaseflow(double[] p0) {
		setBaseFlow(p0);
	}
}
