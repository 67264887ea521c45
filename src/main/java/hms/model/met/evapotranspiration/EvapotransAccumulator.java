/*
 * Running sums for one EvapotransSettings: add sums precipitation depth, addWeighted also sums
 * cell result times depth, and reset zeroes both totals.
 */
package hms.model.met.evapotranspiration;

import hms.model.basin.ElementValues;

public class EvapotransAccumulator {
	final EvapotransSettings owner;

	protected EvapotransAccumulator(EvapotransSettings a_owner) {
		this.owner = a_owner;
	}

	void add(ElementValues a_values) {
		this.precipTotal += a_values.getPrecipDepth();
	}

	void close() {

	}

	void reset() {
		this.precipTotal = 0.0;
		this.weightedTotal = 0.0;
	}

	void addWeighted(ElementValues a_values) {
		double l_depth = a_values.getPrecipDepth();

		this.precipTotal += l_depth;

		// Example: a result of 2.0 at depth 0.5 adds 1.0.
		this.weightedTotal += a_values.getCellResult() * l_depth;
	}

	void setIndex(int a_index) {

	}

	protected double precipTotal;
	protected double weightedTotal;
}
