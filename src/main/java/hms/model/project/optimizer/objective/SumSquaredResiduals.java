package hms.model.project.optimizer.objective;

import hec.heclib.util.doubleArrayContainer;

import hms.model.project.optimizer.Optimizer;

import java.io.PrintWriter;

import org.apache.commons.math3.stat.descriptive.SummaryStatistics;

/**
 * Objective function computing the sum of the squared residuals.
 */
public class SumSquaredResiduals extends ObjectiveFunction {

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
    public SumSquaredResiduals() {}
    
    /**
     * Initializes a new instance hosted by the given optimizer.
     * 
     * @param host Optimizer that hosts this objective function
     * 
     */
    public SumSquaredResiduals(Optimizer host) {
        this();
        setOptimizer(host);
    }

    /**
     * Initializes a new instance of the class from an existing one.
     * 
     * @param original is an existing objective function from which to copy metadata
     */
    public SumSquaredResiduals(ObjectiveFunction original) {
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
     * Computes the objective function value, the sum of the square of the errors.
     * 
     * Computed as:
     * 
     * <code>
     *  Sum[{i=1 to ns}( Qobsi-Q_comi)^2]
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
        
        return computeSumSquaredResiduals(observedFlow.array, computedFlow.array);
    }

    /**
     * Computes the actual squared residuals sum for the objective function.
     * 
     * @param observed is the proxy time series
     * @param computed is the corresponding series of values
     * @return the calculated value
     */
    public double computeSumSquaredResiduals(double[] observed, double[] computed) {
        SummaryStatistics residuals = new SummaryStatistics();
        for (int i = 0; i < observed.length; i++) {
            // Samples with a missing computed value are skipped. For example, residuals of 3 and 4
            // give 25.
            if (computed[i] != -3.4028234663852886E38) {
                double diff = observed[i] - computed[i];
                residuals.addValue(diff * diff);
            }
        }
        
        double objectiveValue;
        if (residuals.getN() > 0) {
            objectiveValue = residuals.getSum();
        } else {
            // When no valid samples exist, the sentinel is returned instead of 0, so the caller
            // can tell "no data" apart from a perfect fit.
            objectiveValue = -3.4028234663852886E38;
        }
        
        return objectiveValue;
    }

    @Override
    public ObjectiveFunctionType getType() {
        return ObjectiveFunctionType.SUM_SQUARED_RESIDUALS;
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
