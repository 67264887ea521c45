package hms.model.project.optimizer.objective;

import hec.heclib.util.doubleArrayContainer;

import hms.model.project.optimizer.Optimizer;

import java.io.PrintWriter;

import org.apache.commons.math3.stat.descriptive.SummaryStatistics;

/**
 * VarianceAbsoluteResidualObjectiveFunction computes the sample variance of the
 * absolute residuals between simulated and observed data.
 * Observed entries equal to -3.4028234663852886E38 are treated as missing and skipped.
 */
public class VarianceAbsoluteResidualObjectiveFunction extends ObjectiveFunction {

    /**
     * Default constructor
     */

    public VarianceAbsoluteResidualObjectiveFunction() {
        super();
    }

    /**
     * @param  optimizer
     */

    public VarianceAbsoluteResidualObjectiveFunction(Optimizer optimizer) {
        this();
        setOptimizer(optimizer);
    }

    /**
     * Constructor
     * @param objectiveFunction
     */

    public VarianceAbsoluteResidualObjectiveFunction(ObjectiveFunction objectiveFunction) {
        super(objectiveFunction);
    }

    /*
     * (non-Javadoc)
     * @see hms.model.project.optimizer.objective.ObjectiveFunction#transform(double)
     */

    @Override
    public double transform(double result) {

        //No transform.
        return result;
    }

    /*
     * (non-Javadoc)
     * @see hms.model.project.optimizer.objective.ObjectiveFunction#calculate()
     */

    @Override
    public double calculate() {

        doubleArrayContainer sim = new doubleArrayContainer();
        doubleArrayContainer meas = new doubleArrayContainer();

        readSeries(sim, meas);

        return absoluteResidualVariance(sim.array, meas.array);

    }

    /*
     * Calculate the variance of the absolute residuals.
     * nonVal = -3.4028234663852886E38
     * 
     */

    public double absoluteResidualVariance(double[] sim, double[] meas) {

        SummaryStatistics result = new SummaryStatistics();
        double rt;

        for (int i = 0; i < sim.length; i++) {
            // Only observed entries equal to the marker are skipped. meas must be at least as long
            // as sim.
            if(meas[i] != -3.4028234663852886E38) {
                // Residuals are taken as absolute values first, so this is the variance of their
                // magnitudes, not of signed errors.
                result.addValue(Math.abs(sim[i] - meas[i]));
            }
        }
        
        
       if (result.getN()>0){
           // SummaryStatistics gives the bias-corrected sample variance, dividing by n - 1. A
           // single kept point yields 0. Example: |residuals| 1, 3 give variance 2.
           rt = result.getVariance();
       } else {
           // With no non-missing observations the missing-value marker is returned, so callers
           // must test for it before comparing scores.
           rt = -3.4028234663852886E38;
       }

       return rt;
    }

    /* (non-Javadoc)
     * @see hms.model.project.optimizer.objective.ObjectiveFunction#getType()
     */

    @Override
    public ObjectiveFunctionType getType() {
        return ObjectiveFunctionType.VARIANCE_ABSOLUTE_RESIDUAL;
    }

    /*
     * (non-Javadoc)
     * @see hms.model.project.optimizer.objective.ObjectiveFunction#writeSummary(java.io.PrintWriter)
     */

    @Override
    public void writeSummary(PrintWriter writer) {
        super.writeSummary(writer);
        writer.println("End:");
    }

}
