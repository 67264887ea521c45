/*
 * Accumulates a depth-weighted average of adjusted depths for one MetComponent and writes it into
 * that component's incremental series.
 */
package hms.model.met.precip;

import hms.model.basin.ElementValues;

public class WeightAccumulator {

	protected double totalWeight;
	protected double weightedTotal;
	final MetComponent owner;

	protected WeightAccumulator(MetComponent meth) {
		owner = meth;
	}

	void addWeight(ElementValues values) {
		totalWeight += values.getPrecipDepth();
	}

	void finish() {

	}

	void reset() {
		totalWeight = 0.0d;
		weightedTotal = 0.0d;
	}

	void addWeightedValue(ElementValues values) {
		double weight = values.getPrecipDepth();
		totalWeight += weight;
		weightedTotal += values.getAdjustedDepth() * weight;
	}

	void apply(int index) {
		// Depths 2 and 6 with adjusted depths 1 and 3 give 20 / 8 = 2.5; with no weight added the
		// division is by zero.
		owner.getIncrementalSeries().setValue(index, weightedTotal / totalWeight);
	}

}
