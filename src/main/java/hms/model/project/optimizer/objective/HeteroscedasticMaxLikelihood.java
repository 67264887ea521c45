package hms.model.project.optimizer.objective;

import hec.heclib.util.doubleArrayContainer;

import hms.model.project.optimizer.Optimizer;

import java.io.PrintWriter;

import org.apache.commons.math3.stat.descriptive.SummaryStatistics;

/**
 * Implementation of the calculate and transform functions for the
 * ObjectiveFunctionType "HETEROSCEDASTIC_MAX_LIKELIHOOD."
 * Refer to {@link ObjectiveFunctionType}.
 * 
 */
public class HeteroscedasticMaxLikelihood extends ObjectiveFunction {
	public HeteroscedasticMaxLikelihood() {
	}
	
	public HeteroscedasticMaxLikelihood(Optimizer optimizer) {
		this();
		setOptimizer(optimizer);
	}
	
	public HeteroscedasticMaxLikelihood(ObjectiveFunction objectiveFunction) {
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
		return computeMaxLikelihood(calculatedData.array, observedData.array);
	}
	
	/**
	 * This does the actual calculation for this {@link ObjectiveFunctionType},
	 * and is called by calculate.
	 * 
	 * The heteroscedasticity order is 2, so each value is weighted by
	 * q(hat)^(2(2-1)).
	 * 
	 * @param observedData array of observed data.
	 * @param calculatedData array of calculated data.
	 * @return the heteroscedastic maximum likelihood for the given
	 * arrays of data.
	 */
	public double computeMaxLikelihood(double [] observedData, double [] calculatedData) {
		SummaryStatistics summaryStatistics = new SummaryStatistics();
		double weightingFunction = 0.0;
		for (int index=0; index<observedData.length; index++) {
			// skip any undefined values, and zero values, whose zero weight would make the
			// geometric mean of the weights zero
			if (calculatedData[index] == -3.4028234663852886E38 || calculatedData[index] == 0) {
				continue;			
			}
			// Each squared residual is scaled by the square of the calculated value; for a value of 3 and
			// an observed value of 2, the term is 1 times 9, which is 9.
			summaryStatistics.addValue((calculatedData[index]-observedData[index])*(calculatedData[index]-observedData[index])* squareWeight(calculatedData[index]));
			// the first defined value starts the sum of log weights
			if (summaryStatistics.getN() == 1) {
				weightingFunction = Math.log(squareWeight(calculatedData[index]));
			} else {
				weightingFunction = weightingFunction + Math.log(squareWeight(calculatedData[index]));
			}
		}
		double result;
		if (summaryStatistics.getN() > 0) {
			result = summaryStatistics.getSum()/summaryStatistics.getN();
			// Divides the mean weighted residual by the geometric mean of the weights; for weights
			// 4 and 9 that mean is 6.
			result = result / Math.exp(weightingFunction / summaryStatistics.getN());
		} else {
			result = -3.4028234663852886E38;
		}
		return result;
	}
	
	// Weight for a heteroscedasticity order of 2: k^(2(order-1)).
	private double squareWeight(double k){
		// Order 2 makes the exponent 2, so the weight is k squared.
		int heteroscedasticityOrder = 2;
		return Math.pow(k,2*(heteroscedasticityOrder-1));
	}

	@Override
	public ObjectiveFunctionType getType() {
		return ObjectiveFunctionType.HETEROSCEDASTIC_MAX_LIKELIHOOD;
	}

	@Override
	public void writeSummary(PrintWriter writer) {
		super.writeSummary(writer);
		writer.println("End:");
	}
}
