package hms.model.met.evapotranspiration;

import hms.model.basin.ElementValues;

/**
 * Accumulates basin area times precipitation depth for each basin update. At the end of each
 * interval it writes that sum divided by the total basin area into the owner's air temperature
 * series.
 */
class WeightedAverager extends BasinAverager {
	double weightedSum;
	final GriddedPriestleyTaylor owner;

	public WeightedAverager(GriddedPriestleyTaylor owner)
	{
		super(owner);
		this.owner = owner;
	}

	@Override
	protected void onBasinAdded(ElementValues val)
	{
		super.onBasinAdded(val);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onReset()
	{
		super.onReset();
		// Cleared on reset so that intervals do not add to each other.
		weightedSum = 0.0;
	}

	@Override
	protected void onBasinUpdate(ElementValues val)
	{
		super.onBasinUpdate(val);
		double w = val.getPrecipDepth();
		weightedSum += val.getBasinArea() * w;
	}

	@Override
	protected void onIntervalEnd(int index)
	{
		super.onIntervalEnd(index);
		owner.getAirTempSeries().setValue(index, weightedSum / totalArea);
	}
}
