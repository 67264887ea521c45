/*
 * Keeps running sums for a depth-weighted average owned by one RadiationBase: reset clears both
 * sums, addWeighted adds each depth and its weighted product, and storeAverage writes weightSum
 * over sum into the owner's series.
 */
package hms.model.met.radiation;

import hms.model.basin.ElementValues;

public class RadiationAverager {

	final RadiationBase owner;
	
	protected double sum; 
	protected double weightSum;
	
	protected RadiationAverager(RadiationBase owner) {
		this.owner = owner;
	}
	
	void addValue(ElementValues tempValues) {
		sum += tempValues.getPrecipDepth();
	}	
	
	void finish() {
		;
	}
	
	void reset() {
		sum = 0.0;
		weightSum = 0.0;
	}
	
	void addWeighted(ElementValues tempValues) {
		double value = tempValues.getPrecipDepth();
		sum += value;
		// Long-wave weights by the stored value, short-wave by the fixed value; an UNDEFINED owner
		// adds to sum only.
		if (owner.isLongWave()) {
			weightSum += value * tempValues.getStoredValue();
		} else if (owner.isShortWave()) {
			weightSum += value * tempValues.getFixedValue();
		}		
	}
	
	void storeAverage(int index) {
		owner.getSeries().setValue(index, weightSum / sum);		
	}
}
