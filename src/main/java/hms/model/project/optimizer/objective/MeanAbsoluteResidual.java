package hms.model.project.optimizer.objective;

import hec.heclib.util.doubleArrayContainer;

import hms.model.project.optimizer.Optimizer;

import java.io.PrintWriter;

import org.apache.commons.math3.stat.descriptive.SummaryStatistics;

/**
 * Implementation of the calculate and transform functions for the
 * ObjectiveFunctionType "MEAN_ABSOLUTE_RESIDUAL."
 * Refer to {@link ObjectiveFunctionType}.
 * 
 */
public class MeanAbsoluteResidual extends ObjectiveFunction {
	public MeanAbsoluteResidual() {
	}
	
	public MeanAbsoluteResidual(Optimizer optimizer) {
		this();
		setOptimizer(optimizer);
	}
	
	public MeanAbsoluteResidual(ObjectiveFunction objectiveFunction) {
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
		return computeMeanAbsolute(calculatedData.array, observedData.array);
	}
	
	/**
	 * This does the actual calculation for this {@link ObjectiveFunctionType}, 
	 * and is called by {@link #calculate()}.
	 * 
	 * @param observedData array of observed data.
	 * @param calculatedData array of calculated data.
	 * @return the mean absolute residual for the given
	 * arrays of data.
	 */
	public double computeMeanAbsolute(double [] observedData, double [] calculatedData) {
		SummaryStatistics summaryStatistics = new SummaryStatistics();
		for (int index=0; index<observedData.length; index++) {
			// skip any undefined values
			if (calculatedData[index] == -3.4028234663852886E38) {
				continue;			
			}
			summaryStatistics.addValue(Math.abs(observedData[index] - calculatedData[index]));
		}
		double result;
		if (summaryStatistics.getN() > 0) {
			// For absolute residuals of 1, 4 and 1 the result is 6 divided by 3, which is 2.
			result = summaryStatistics.getSum()/summaryStatistics.getN();
		} else {
			result = -3.4028234663852886E38;
		}
		return result;
	}

	@Override
	public ObjectiveFunctionType getType() {
		return ObjectiveFunctionType.MEAN_ABSOLUTE_RESIDUAL;
	}

	@Override
	public void writeSummary(PrintWriter writer) {
		super.writeSummary(writer);
		writer.println("End:");
	}
}
