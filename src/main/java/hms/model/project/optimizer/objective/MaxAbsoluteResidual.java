package hms.model.project.optimizer.objective;

import hec.heclib.util.doubleArrayContainer;

import hms.model.project.optimizer.Optimizer;

import java.io.PrintWriter;

import org.apache.commons.math3.stat.descriptive.SummaryStatistics;

/**
 * Implementation of the calculate and transform functions for the
 * ObjectiveFunctionType "MAX_ABSOLUTE_RESIDUAL."
 * Refer to {@link ObjectiveFunctionType}.
 * 
 */
public class MaxAbsoluteResidual extends ObjectiveFunction {
	public MaxAbsoluteResidual() {
	}
	
	public MaxAbsoluteResidual(Optimizer optimizer) {
		this();
		setOptimizer(optimizer);
	}
	
	public MaxAbsoluteResidual(ObjectiveFunction objectiveFunction) {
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
		return computeMaxAbsolute(calculatedData.array, observedData.array);
	}
	
	/**
	 * This does the actual calculation for this {@link ObjectiveFunctionType},
	 * and is called by calculate.
	 * @param observedData array of observed data.
	 * @param calculatedData array of calculated data.
	 * @return the maximum absolute residual for the given
	 * arrays of data.
	 */
	public double computeMaxAbsolute(double [] observedData, double [] calculatedData) {
		SummaryStatistics summaryStatistics = new SummaryStatistics();
		// Only the calculated series is checked for the missing sentinel; observed values are used
		// as they are.
		for (int index=0; index<observedData.length; index++) {
			// skip any undefined values
			if (calculatedData[index] == -3.4028234663852886E38) {
				continue;			
			}
			summaryStatistics.addValue(Math.abs(observedData[index] - calculatedData[index]));
		}
		double result;
		if (summaryStatistics.getN() > 0) {
			// For residuals of 1, 4 and 2 the result is 4.
			result = summaryStatistics.getMax();
		} else {
			// Returned when every calculated value is missing or the array is empty.
			result = -3.4028234663852886E38;
		}
		return result;
	}

	@Override
	public ObjectiveFunctionType getType() {
		return ObjectiveFunctionType.MAX_ABSOLUTE_RESIDUAL;
	}

	@Override
	public void writeSummary(PrintWriter writer) {
		super.writeSummary(writer);
		writer.println("End:");
	}
}
