package hms.model.project.optimizer.objective;

import hec.heclib.util.doubleArrayContainer;

import hms.model.project.optimizer.Optimizer;

import java.io.PrintWriter;

import org.apache.commons.math3.stat.descriptive.SummaryStatistics;

/**
 * Objective function computing the percent error in peak flow.
 */
public class PercentErrorPeakFlow extends ObjectiveFunction {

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
    public PercentErrorPeakFlow() {}     
    
    
    /**
     * Initializes a new instance hosted by the given optimizer.
     * 
     * @param host Optimizer that hosts this objective function
     * 
     */
    public PercentErrorPeakFlow(Optimizer host) {
        this();
        setOptimizer(host);
    }

    /**
     * Initializes a new instance of the class from an existing one.
     * 
     * @param original is an existing objective function from which to copy metadata
     */
    public PercentErrorPeakFlow(ObjectiveFunction original) {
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
     * Calculates the objective function value, the percent error on peak flow.
     * 
     * Computed as:
     * <p><code>
     *  ((abs(Qobsmax-Q_comMax)/Q_comMax)*100)
     * </code></p>
     * <p>
     * Where Qobsmax and Q_comMax are the maximum observed and computed flows respectively.
     * </p>
     * 
     * @return the objective function value
     */
    @Override
    public double calculate() {
        doubleArrayContainer observedFlow = new doubleArrayContainer();
        doubleArrayContainer computedFlow = new doubleArrayContainer();
        
        readSeries(observedFlow, computedFlow);
        
        return computePercentPeakFlowError(observedFlow.array, computedFlow.array);
    }

    /**
     * Performs the underlying calculation for the percent error on peak flow
     * 
     * @param observed - is the proxy time series observation points
     * @param computed - is the corresponding computed set of values
     * @return the calculated objective function value
     */
    public double computePercentPeakFlowError(double[] observed, double[] computed) {
        SummaryStatistics observedStats = new SummaryStatistics();
        SummaryStatistics computedStats = new SummaryStatistics();
        
        // The loop starts at index 0, so every sample is considered for both peaks. Observed
        // values are included even where the computed value is missing.
        for (int i = 0; i < observed.length; i++) {
            observedStats.addValue(observed[i]);
            if (computed[i] != -3.4028234663852886E38) {
                computedStats.addValue(computed[i]);
            }
        }
        
        double objectiveValue;
        if (computedStats.getN() > 0) {
            // The error is taken relative to the computed peak. For example, an observed peak of
            // 120 and a computed peak of 100 give 20%.
            objectiveValue = 100.0 * Math.abs(observedStats.getMax() - computedStats.getMax()) / computedStats.getMax();
        } else {
            objectiveValue = -3.4028234663852886E38;
        }
        
        return objectiveValue;
    }

    @Override
    public ObjectiveFunctionType getType() {
        return ObjectiveFunctionType.PERCENT_ERROR_PEAK_FLOW;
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
