package hms.model.project.optimizer.objective;

import hec.heclib.util.doubleArrayContainer;

import hms.model.project.optimizer.Optimizer;

import java.io.PrintWriter;

import org.apache.commons.math3.stat.descriptive.SummaryStatistics;

/**
 * Implementation of the calculate and transform functions for the
 * ObjectiveFunctionType "NASH_SUTCLIFFE."
 * Refer to {@link ObjectiveFunctionType}.
 * 
 */
public class NashSutcliffe extends ObjectiveFunction {
	public NashSutcliffe() {
	}
	
	public NashSutcliffe(Optimizer optimizer) {
		this();
		setOptimizer(optimizer);
	}
	
	public NashSutcliffe(ObjectiveFunction objectiveFunction) {
		super(objectiveFunction);
	}
	
	/**
	 * Transforms the result by subtracting it from one.
	 * 
	 * @param result   Double result of objective function calculation.
	 * @return the result of this objective function after it's been transformed.
	 */
	@Override
	public double transform(double result) {
		// Turns the ratio into the usual efficiency; a ratio of 0.2 becomes 0.8.
		return (1.0-result);
	}
	
	/**
	 * Reads the series and computes the objective.
	 * 
	 * @return Double result of calculation.
	 */
	@Override
	public double calculate() {
		doubleArrayContainer calculatedData = new doubleArrayContainer();
		doubleArrayContainer observedData = new doubleArrayContainer();
		readSeries(calculatedData, observedData);
		return computeNashSutcliffe(calculatedData.array, observedData.array);
	}
	
	/**
	 * This does the actual calculation for this {@link ObjectiveFunctionType},
	 * and is called by calculate.
	 * @param observedData array of observed data.
	 * @param calculatedData array of calculated data.
	 * @return the ratio of the summed squared residuals to the summed squared
	 * deviations from the mean for the given arrays of data.
	 */
	public double computeNashSutcliffe(double [] observedData, double [] calculatedData) {
		SummaryStatistics observedSummaryStatistics = new SummaryStatistics();
		// First pass computes the mean over points that are not missing; the second pass needs it
		// before it can sum the deviations.
		for (int index=0; index<observedData.length; index++) {
			// skip any undefined values
			if (calculatedData[index] == -3.4028234663852886E38) {
				continue;			
			}
			observedSummaryStatistics.addValue(calculatedData[index]);
		}
		double result;
		// With no usable points the sentinel is returned before any division.
		if (observedSummaryStatistics.getN() < 1) {
			result = -3.4028234663852886E38;
			return result;
		}
		double observedMean = observedSummaryStatistics.getMean();
		SummaryStatistics summaryStatistics = new SummaryStatistics();
		SummaryStatistics observedVariance = new SummaryStatistics();
		for (int index=0; index<observedData.length; index++) {
			// skip any undefined values
			if (calculatedData[index] == -3.4028234663852886E38) {
				continue;			
			}
			double difference = (observedData[index] - calculatedData[index]);
			summaryStatistics.addValue(difference * difference);
			difference = (calculatedData[index] - observedMean);
			observedVariance.addValue(difference * difference);
		}
		
		// If every kept value equals the mean, the denominator is 0 and the result is infinite or
		// NaN.
		result = summaryStatistics.getSum()/observedVariance.getSum();
		return result;
	}

	@Override
	public ObjectiveFunctionType getType() {
		return ObjectiveFunctionType.NASH_SUTCLIFFE;
	}

	@Override
	public void writeSummary(PrintWriter writer) {
		super.writeSummary(writer);
		writer.println("End:");
	}
}
