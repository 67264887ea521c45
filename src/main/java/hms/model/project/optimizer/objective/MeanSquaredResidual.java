package hms.model.project.optimizer.objective;

import hec.heclib.util.doubleArrayContainer;

import hms.model.project.optimizer.Optimizer;

import java.io.PrintWriter;

import org.apache.commons.math3.stat.descriptive.SummaryStatistics;

/**
 * Implementation of the calculate and transform functions for the
 * ObjectiveFunctionType "MEAN_SQUARED_RESIDUAL."
 * Refer to {@link ObjectiveFunctionType}.
 *
 */
public class MeanSquaredResidual extends ObjectiveFunction {
	public MeanSquaredResidual() {
	}

	public MeanSquaredResidual(Optimizer optimizer) {
		this();
		setOptimizer(optimizer);
	}

	public MeanSquaredResidual(ObjectiveFunction objectiveFunction) {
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
		return computeMeanSquared(calculatedData.array, observedData.array);
	}

	/**
	 * This does the actual calculation for this {@link ObjectiveFunctionType},
	 * and is called by calculate.
	 * @param observedData array of observed data.
	 * @param calculatedData array of calculated data.
	 * @return the mean squared residual for the given
	 * arrays of data.
	 */
	public double computeMeanSquared(double [] observedData, double [] calculatedData) {
		SummaryStatistics summaryStatistics = new SummaryStatistics();
		for (int index=0; index<observedData.length; index++) {
			// skip any undefined values
			if (calculatedData[index] == -3.4028234663852886E38) {
				continue;
			}
			// Squaring removes the sign, so for a difference of -3 the term added is 9.
			double difference = observedData[index] - calculatedData[index];
			summaryStatistics.addValue(difference * difference);
		}
		double result;
		if (summaryStatistics.getN() > 0) {
			// For squared residuals of 1, 9 and 4 the result is 14 divided by 3, about 4.67.
			result = summaryStatistics.getSum()/summaryStatistics.getN();
		} else {
			// Returned when every calculated value is missing or the array is empty.
			result = -3.4028234663852886E38;
		}
		return result;
	}

	@Override
	public ObjectiveFunctionType getType() {
		return ObjectiveFunctionType.MEAN_SQUARED_RESIDUAL;
	}

	@Override
	public void writeSummary(PrintWriter writer) {
		super.writeSummary(writer);
		writer.println("End:");
	}
}
