package hms.model.project.optimizer.objective;

import hec.heclib.util.doubleArrayContainer;

import hms.model.project.optimizer.Optimizer;

import java.io.PrintWriter;

import org.apache.commons.math3.stat.descriptive.SummaryStatistics;

/**
 * TimeWeightedObjectiveFunction computes a time-weighted root mean square error
 * between simulated and observed (target) data.
 * Each squared difference is multiplied by weight^2, where
 *  weight = j/(n-1.0)
 * with
 *  j the index of the data point (starting with 0) and
 *  n the number of observed data points that are not missing
 *  (missing value = -3.4028234663852886E38).
 * The result is sqrt[sum_j ((sim(j) - target(j))^2 * weight^2) / n].
 */
public class TimeWeightedObjectiveFunction extends ObjectiveFunction {

    /**
     * Default constructor
     */

    public TimeWeightedObjectiveFunction() {
        super();
    }

    /**
     * @param  optimizer
     */

    public TimeWeightedObjectiveFunction(Optimizer optimizer) {
        this();
        setOptimizer(optimizer);
    }

    /**
     * Constructor
     * @param objectiveFunction
     */

    public TimeWeightedObjectiveFunction(ObjectiveFunction objectiveFunction) {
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

        // Both containers are filled by readSeries, and their arrays are expected to be
        // index-aligned.
        doubleArrayContainer sim = new doubleArrayContainer();
        doubleArrayContainer meas = new doubleArrayContainer();

        readSeries(sim, meas);

        return timeWeightedError(sim.array, meas.array);

    }

    /*
     * Calculate the time-weighted error.
     * nonVal = -3.4028234663852886E38
     * 
     */

    public double timeWeightedError(double[] sim, double[] meas) {

        // The first pass only counts the non-missing observations, since every weight needs the
        // final count n before any residual is weighted.
        SummaryStatistics target = new SummaryStatistics();
        SummaryStatistics result = new SummaryStatistics();

        // determine total number of data

        for (int i = 0; i < sim.length; i++) {
            // Only the observed entry is checked for the marker; a missing simulated value still
            // enters the sums. The meas array must be at least as long as sim.
            if(meas[i] != -3.4028234663852886E38) {
                target.addValue(meas[i]);
            }
        }
        
        for (int i = 0; i < sim.length; i++) {
            if(meas[i] != -3.4028234663852886E38){
                // The weight grows with the count of kept points, not with the array index i, so
                // gaps do not advance it. With n = 1 the divisor is zero, giving NaN for the single
                // kept point.
                double w = (result.getN()) / (target.getN() - 1.0);
                // Example: a residual of 2 at i = 3 with n = 4 gives w = 1, so it adds 4; the same
                // residual at i = 0 adds nothing.
                result.addValue(((sim[i] - meas[i]) * (sim[i] - meas[i])) * (w*w));
            }
        }
        
       double rt;
       
       // An all-missing or empty series returns the missing-value marker instead of dividing by
       // zero.
       if (result.getN()>0){
           rt = Math.sqrt(result.getSum()/result.getN());
       } else {
           rt = -3.4028234663852886E38;
       }

       return rt;
    }

    /* (non-Javadoc)
     * @see hms.model.project.optimizer.objective.ObjectiveFunction#getType()
     */

    @Override
    public ObjectiveFunctionType getType() {
        return ObjectiveFunctionType.TIME_WEIGHTED_OBJECTIVE_FUNCTION;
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
