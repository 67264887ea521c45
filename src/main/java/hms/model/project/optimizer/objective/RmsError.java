package hms.model.project.optimizer.objective;

import hec.heclib.util.doubleArrayContainer;

import hms.model.project.optimizer.Optimizer;

import java.io.PrintWriter;

import org.apache.commons.math3.stat.descriptive.SummaryStatistics;

/**
 * The <code>RmsError</code> is a specific objective function type with its own calculation method.
 */
public class RmsError extends ObjectiveFunction {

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
    public RmsError() {}
    
    /**
     * Initializes a new instance hosted by the given optimizer.
     * 
     * @param host Optimizer that hosts this objective function
     * 
     */
    public RmsError(Optimizer host) {
        this();
        setOptimizer(host);
    }
    
    /**
     * Initializes a new instance of the class from an existing one.
     * 
     * @param original is an existing objective function from which to copy metadata
     */
    public RmsError(ObjectiveFunction original) {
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
     * Calculates the objective function value, the root mean square error.
     * 
     * Computed as:
     * 
     * <code>
     *  [Sum[{i=1 to ns}( Qobsi-Q_comi)^2] / ns]^(1/2)
     * </code>
     * 
     * <p>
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
        
        return computeRmsError(observedFlow.array, computedFlow.array);
    }

    /**
     * Computes the root mean square error
     * 
     * @param observed is the set of observed values
     * @param computed is the set of computed values
     * @return the calculated values
     */
    public double computeRmsError(double[] observed, double[] computed) {
        SummaryStatistics residuals = new SummaryStatistics();
        for (int i = 0; i < observed.length; i++) {
            // Samples with a missing computed value are left out, and the count n covers only the
            // valid samples.
            if (computed[i] != -3.4028234663852886E38) {
                double diff = observed[i] - computed[i];
                residuals.addValue(diff * diff);
            }
        }
        
        double objectiveValue;
        if (residuals.getN() > 0) {
            // For example, residuals of 3 and 4 give sqrt((9+16)/2) ≈ 3.54.
            objectiveValue = Math.sqrt(residuals.getSum() / residuals.getN());
        } else {
            objectiveValue = -3.4028234663852886E38;
        }
        
        return objectiveValue;
    }

    @Override
    public ObjectiveFunctionType getType() {
        return ObjectiveFunctionType.RMS_ERROR;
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
