package hms.model.project.optimizer.objective;

import hec.heclib.util.doubleArrayContainer;

import hms.model.project.optimizer.Optimizer;

import java.io.PrintWriter;

import org.apache.commons.math3.stat.descriptive.SummaryStatistics;

/**
 * Objective function computing the percent error in volume.
 */
public class PercentErrorVolume extends ObjectiveFunction {

    /**
     * Initializes a new instance of the class.
     * 
     * <b>Remarks</b>
     * 
     * You typically do not initialize HMS objective functions yourself.
     * Instead when you want to initially create a new objective function of the same type, 
     * one way to do that is to use <code> ObjectiveFunction.create(Optimizer,ObjectiveFunctionType)</code>.
     *
     */
    public PercentErrorVolume() {}
    
    /**
     * Initializes a new instance hosted by the given optimizer.
     * 
     * @param host Optimizer that hosts this objective function
     * 
     */
    public PercentErrorVolume(Optimizer host) {
        this();
        setOptimizer(host);
    }
    
    /**
     * Initializes a new instance of the class from an existing one.
     * 
     * @param original is an existing objective function from which to copy metadata
     */
    public PercentErrorVolume(ObjectiveFunction original) {
        super(original);
    }


    /**
     * @see hms.model.project.optimizer.objective.ObjectiveFunction#transform(double)
     * @param objectiveFunctionValue  is the calculated objective function value
     * @return the non transformed value
     */
    @Override
    public double transform(double objectiveFunctionValue) {
        return objectiveFunctionValue;  
    }

    /**
     * Calculates the objective function value, the percent error on volume.
     * 
     * Computed as:
     * <p><code>
     *  ((abs(Vol_obs-Vol_com)/Vol_com)*100)
     * </code></p>
     * <p>
     *  Computed using the volumes of the observed and computed hydrographs.
     * </p>
     * 
     * @return is the calculated objective function value
     */
    @Override
    public double calculate() {
        doubleArrayContainer observedFlow = new doubleArrayContainer();
        doubleArrayContainer computedFlow = new doubleArrayContainer();
        
        readSeries(observedFlow, computedFlow);
        
        return computePercentVolumeError(observedFlow.array, computedFlow.array);
    }

    /**
     * Performs the actual calculations for the percent error on volume.
     * 
     * @param observed are the observed values from the proxy time series
     * @param computed are the corresponding computed values
     * @return the calculated volume error (a percent)
     */
    public double computePercentVolumeError(double[] observed, double[] computed) {
        // The step in seconds scales each trapezoid. This assumes the observed series is set and
        // that the computed series uses the same step.
        int secondsPerTimeStep = getObservedSeries().getInterval() * 60;
        
        SummaryStatistics observedStats = new SummaryStatistics();
        SummaryStatistics computedStats = new SummaryStatistics();
        
        // trapezoidal volume of each interval where both computed ends are present
        for (int i = 1; i < observed.length; i++) {
            // An interval is counted only when both of its computed ends are valid. Observed
            // values are summed over exactly those intervals, so both volumes cover the same span.
            if (computed[i] != -3.4028234663852886E38 && computed[i - 1] != -3.4028234663852886E38) {
                // For example, flows of 10 and 20 over a 3600-second step give 0.5·30·3600 =
                // 54000.
                computedStats.addValue(0.5 * (computed[i] + computed[i - 1]) * secondsPerTimeStep);
                observedStats.addValue(0.5 * (observed[i] + observed[i - 1]) * secondsPerTimeStep);
            }
        }
        
        double objectiveValue;
        if (computedStats.getN() > 0) {
            // The difference is taken relative to the computed volume. For example, volumes of 110
            // observed and 100 computed give 10%.
            objectiveValue = 100.0 * Math.abs(observedStats.getSum() - computedStats.getSum()) / computedStats.getSum();
        } else {
            objectiveValue = -3.4028234663852886E38;
        }
        
        return objectiveValue;
    }

    @Override
    public ObjectiveFunctionType getType() {
        return ObjectiveFunctionType.PERCENT_ERROR_VOLUME;
    }
    
    /**
     * Writes the summary information for the objective function to the target writer
     * 
     * @param writer the target for objective function data
     */
    @Override
    public void writeSummary(PrintWriter writer) {
        super.writeSummary(writer);
        writer.println("End:");
    }
}
