package hms.model.project.optimizer.objective;

import hec.heclib.util.doubleArrayContainer;

import hms.model.project.optimizer.Optimizer;

import java.io.PrintWriter;

import org.apache.commons.math3.stat.descriptive.SummaryStatistics;

/**
 * Objective function computing the root mean square error of the log flows.
 */
public class RmsLogs extends ObjectiveFunction {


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
    public RmsLogs() {}
    
    /**
     * Initializes a new instance hosted by the given optimizer.
     * 
     * @param host Optimizer that hosts this objective function
     * 
     */
    public RmsLogs(Optimizer host) {
        this();
        setOptimizer(host);
    }

    /**
     * Initializes a new instance of the class from an existing one.
     * 
     * @param original is an existing objective function from which to copy metadata
     */
    public RmsLogs(ObjectiveFunction original) {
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
     * Calculates the objective function value, the root mean square error in log space.
     * 
     * Computed as:
     * 
     * <code>
     *  [Sigma[{i=1 to ns}( Log(Qobsi)-Log(Q_comi))^2] / ns ]^1/2
     * </code>
     * 
     * where Qobsi is the observed flow for time step i, Q_comi is the computed flow for time step i,
     * and ns is the number of data values used to compute the objective-function.
     * 
     * 
     */
    @Override
    public double calculate() {
        doubleArrayContainer observedFlow = new doubleArrayContainer();
        doubleArrayContainer computedFlow = new doubleArrayContainer();
        
        readSeries(observedFlow, computedFlow);
        
        return computeRmsLogError(observedFlow.array, computedFlow.array);
    }
    
    /**
     * Computes the root mean square error of the base 10 logarithms.
     * 
     * @param observed is the proxy observation data set
     * @param computed is the corresponding set of computed values
     * @return the calculated objective function value
     */
    public double computeRmsLogError(double[] observed, double[] computed) {
        SummaryStatistics residuals = new SummaryStatistics();
        for (int i = 0; i < observed.length; i++) {
            if (computed[i] != -3.4028234663852886E38) {
                // This uses base-10 logs. A zero or negative flow gives -infinity or NaN, and that
                // carries through to the result.
                double diff = Math.log10(observed[i]) - Math.log10(computed[i]);
                residuals.addValue(diff * diff);
            }
        }
        double objectiveValue;
        if (residuals.getN() > 0) {
            // For example, an observed flow of 100 against a computed flow of 10 gives a log
            // difference of 1, which contributes 1 to the sum.
            objectiveValue = Math.sqrt(residuals.getSum() / residuals.getN());
        } else {
            objectiveValue = -3.4028234663852886E38;
        }
        return objectiveValue;
    }

    @Override
    public ObjectiveFunctionType getType() {
        return ObjectiveFunctionType.RMS_LOGS;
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
