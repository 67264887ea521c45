package hms.model.project.optimizer.objective;

import hec.heclib.util.doubleArrayContainer;

import hms.model.project.optimizer.Optimizer;

import java.io.PrintWriter;

import org.apache.commons.math3.stat.descriptive.SummaryStatistics;

/**
 * Implementation of the calculate and transform functions for the
 * ObjectiveFunctionType "FIRST_LAG_AUTOCORRELATION."
 * Refer to {@link ObjectiveFunctionType}.
 * 
 */
public class FirstLagAutocorrelation extends ObjectiveFunction {
	public FirstLagAutocorrelation() {
	}
	
	public FirstLagAutocorrelation(Optimizer optimizer) {
		this();
		setOptimizer(optimizer);
	}
	
	public FirstLagAutocorrelation(ObjectiveFunction objectiveFunction) {
		super(objectiveFunction);
	}
	
	/**
	 * No transform is necessary for this objective.
	 * 
	 * @param result   Double result of objective function calculation.
	 * @return the result as-is, without transformation.
	 */
	@Override
	public double transform(double result) {
		return result;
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
		// Calculated data goes into the first parameter, named observedData, so the two series
		// swap names inside the computation.
		return computeAutocorrelation(calculatedData.array, observedData.array);
	}
	
	/**
	 * This does the actual calculation for this {@link ObjectiveFunctionType},
	 * and is called by calculate.
	 * @param observedData array of observed data.
	 * @param calculatedData array of calculated data.
	 * @return the result of the first lag autocorrelation for the given
	 * arrays of data.
	 */
	public double computeAutocorrelation(double [] observedData, double [] calculatedData) {
		// Sums the products of residuals at lags t and t-1, divides by the count, then by the
		// product of the two standard deviations.
		double result = 0.0;
		double lagProductSum = 0.0;
		SummaryStatistics summaryObserved = new SummaryStatistics();		
		SummaryStatistics summaryCalculated = new SummaryStatistics();
		
		// Starts at 1 because each step needs the previous value; an array shorter than 2 gives no
		// pairs and returns the missing-value sentinel.
		for (int index=1; index<observedData.length; index++) {
			// skip any missing values
			if ((calculatedData[index] == -3.4028234663852886E38) ||
				(calculatedData[index-1] == -3.4028234663852886E38)) {
				continue;			
			}
			lagProductSum = lagProductSum + (observedData[index] - calculatedData[index]) * (observedData[index-1] - calculatedData[index-1]);
			summaryObserved.addValue(observedData[index]);
			summaryCalculated.addValue(calculatedData[index]);
			
			// don't forget to make sure to add the first value to the summaries
			if (index == 1) {
				// The value at index 0 goes in only when pair 1 is kept, so both summaries then
				// count the first point as well.
				summaryObserved.addValue(observedData[index-1]);
				summaryCalculated.addValue(calculatedData[index-1]);
			}
		}
		if (summaryCalculated.getN() > 0) {
			result = lagProductSum/summaryCalculated.getN();
			double variance = (summaryObserved.getStandardDeviation() * summaryCalculated.getStandardDeviation());
			result = result/variance;
		} else {
			// Same sentinel used for missing data marks a result that cannot be computed.
			result = -3.4028234663852886E38;
		}
		
		return result;
	}

	@Override
	public ObjectiveFunctionType getType() {
		return ObjectiveFunctionType.FIRST_LAG_AUTOCORRELATION;
	}
	
	@Override
	public void writeSummary(PrintWriter writer) {
		super.writeSummary(writer);
		writer.println("End:");
	}
}
