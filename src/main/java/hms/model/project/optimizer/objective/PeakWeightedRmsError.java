package hms.model.project.optimizer.objective;

import hec.heclib.util.doubleArrayContainer;

import hms.model.project.optimizer.Optimizer;

import java.io.PrintWriter;

import org.apache.commons.math3.stat.descriptive.SummaryStatistics;

/**
 * Objective function computing the peak weighted root mean square error.
 */
public class PeakWeightedRmsError extends ObjectiveFunction {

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
    public PeakWeightedRmsError() {}
    
    /**
     * Initializes a new instance hosted by the given optimizer.
     * 
     * @param host Optimizer that hosts this objective function
     * 
     */
    public PeakWeightedRmsError(Optimizer host) {
        this();
        setOptimizer(host);
    }
    
    /**
     * Initializes a new instance of the class from an existing one.
     * 
     * @param original is an existing objective function from which to copy metadata
     */
    public PeakWeightedRmsError(ObjectiveFunction original) {
        super(original);
    }
    
    /**
     * @see hms.model.project.optimizer.objective.ObjectiveFunction#transform(double)
     * @param objectiveFunctionValue  is the calculated objective function value
     * @return the non transformed value ( the root mean square error)
     */
    @Override
    public double transform(double objectiveFunctionValue) {
        return objectiveFunctionValue;  
    }
    
    /**
     * Calculates the objective function value, the peak weighted root mean square error.
     * 
     *  Computed using the root mean squared difference between computed and observed flows weighted to 
     *  reduce the influence of error when computed flows are low. 
     *  Computed as:
     *  
     *  <p><code>
     *      [Sigma[{i = 1 to ns}( Q_obsi - Q_comi)<sup>2</sup> (Q_comi + Q_ave)/(2* Q_ave)] / ns]^(1/2)
     * </code></p>
     * where Q_obsi is the observed flow for time step i, Q_comi is the computed flow for time step i,
     * ns is the number of data values used to compute the objective-function, and Q_ave is the
     * average computed flow for the objective-function time window.
     * 
     */
    @Override
    public double calculate() {
        doubleArrayContainer observedFlow = new doubleArrayContainer();
        doubleArrayContainer computedFlow = new doubleArrayContainer();
        
        readSeries(observedFlow, computedFlow);
        
        return computeWeightedRmsError(observedFlow.array, computedFlow.array);
    }
    
    /**
     * Computes the actual weighted root mean square value.
     * 
     * @param observed is the proxy observed
     * @param computed is the corresponding computed set of values
     * @return calculated objective function value
     */
    public double computeWeightedRmsError(double[] observed, double[] computed) {
        
        SummaryStatistics statsComputed = new SummaryStatistics();
        for (int o = 0; o < observed.length; o++) {
            // Computed samples equal to the sentinel are skipped. The mean is taken over the valid
            // computed values only.
            if (computed[o] != -3.4028234663852886E38) {
                statsComputed.addValue(computed[o]);
            }
        }

        // When no computed value is valid, the sentinel is returned and the loop below is not
        // reached.
        if (statsComputed.getN() < 1) {
            return -3.4028234663852886E38;
        }
        
        SummaryStatistics residuals = new SummaryStatistics();
        for (int r = 0; r < observed.length; r++) {
            if (computed[r] != -3.4028234663852886E38) {
                double diff = observed[r] - computed[r];
                // The weight is (Q + mean)/(2·mean). For example, with a mean of 10, a computed
                // value of 30 gives a weight of 2 and a computed value of 0 gives 0.5. A mean of 0
                // leaves the difference unweighted.
                double scaledDiff = statsComputed.getMean() == 0 ? diff * diff
                        : diff * diff * (computed[r] + statsComputed.getMean()) / (2 * statsComputed.getMean());
                residuals.addValue(scaledDiff);
            }
        }
        // The sum is divided by the count of valid samples, not by the array length.
        return Math.sqrt(residuals.getSum() / residuals.getN());
    }

    @Override
    public ObjectiveFunctionType getType() {
        return ObjectiveFunctionType.PEAK_WEIGHTED_RMS_ERROR;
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
