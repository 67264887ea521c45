/*
 * Extends the erosion calculator with a precipitation-depth-weighted sum of each element's value.
 * It writes that sum divided by the inherited total into the owner's sediment series: at index k
 * when the accumulator index is set, and at index 0 when accumulation ends. reset clears the sum
 * along with the superclass state.
 */
package hms.model.basin.sediment;

import hms.model.basin.ElementValues;

class SubBasinAverager extends ErosionCalculator {
	double weightedSum;
	final GridData2 owner;

	SubBasinAverager(GridData2 egridparams) {
		super(egridparams);
		owner = egridparams;
	}

	@Override
	protected void accumulate(ElementValues elementvalues) {
		super.accumulate(elementvalues);
		double d = elementvalues.getPrecipDepth();
		// For example, a value of 2 at depth 3 adds 6.
		weightedSum += elementvalues.getUndefinedValue() * d;
	}

	@Override
	protected void endAccumulation() {
		super.endAccumulation();
		// Double division, so a zero total stores NaN or infinity rather than throwing.
		owner.getSedimentSeries().setValue(0, weightedSum / total);
	}

	@Override
	protected void reset() {
		super.reset();
		weightedSum = 0.0D;
	}

	@Override
	protected void accumulateValue(ElementValues elementvalues) {
		super.accumulateValue(elementvalues);
		double d = elementvalues.getPrecipDepth();
		weightedSum += elementvalues.getUndefinedValue() * d;
	}

	@Override
	protected void setAccumulatorIndex(int k) {
		super.setAccumulatorIndex(k);
		// Writes the running average to step k after the superclass has moved its index.
		owner.getSedimentSeries().setValue(k, weightedSum / total);
	}
}
