/*
 * Sums sample precipitation depths, and depth times surface storage, so writeAverage stores
 * depth-weighted storage.
 */
package hms.model.basin.surface;

import hms.model.basin.ElementValues;

public class SurfaceAccumulator2
{
	final SurfaceComponent owner;
	double weightSum;
	double weightedSum;

	protected SurfaceAccumulator2(SurfaceComponent parent)
	{
		owner = parent;
	}

	void addSample(ElementValues m_ElmVal)
	{
		double value = m_ElmVal.getPrecipDepth();
		weightSum = weightSum + value;
	}
		
	void skipAccumulator()
	{}
	
	void resetAccumulator()
	{
		weightSum = 0.0;
		weightedSum = 0.0;
	}

	void addWeightedSample(ElementValues m_ElmVal)
	{
		double value = m_ElmVal.getPrecipDepth();
		weightSum = weightSum + value;
		weightedSum = weightedSum + value * m_ElmVal.getSurfaceStorage();
	}

	void writeAverage(int index)
	{
		// Example: depth 2 at storage 5 and depth 3 at storage 10 give (10 + 30) / 5 = 8.
		owner.getPerCumSeries().setValue(index, weightedSum / weightSum);
	}
}
