/*
 * Keeps precipitation-depth-weighted sums of element loss values and groundwater layer values, and
 * writes them as averages into the loss rate's series. accumulate and finish fill only index 0 of
 * the soil storage, soil saturation and groundwater storage series. accumulateWeighted and
 * finishInterval fill every series at the interval index k0. Each sum is divided by the inherited
 * weightSum. Each accumulate call only adds to the sums, so reset must run between passes.
 */
package hms.model.basin.lossrate;

import hms.model.basin.ElementValues;
import hms.model.basin.LayerState;

/**
 * Accumulates loss and layer values over the elements and writes their
 * averages, divided by the accumulated precipitation depth, to the series of
 * the gridded soil moisture loss rate.
 */
class BasinLossAccumulator
	extends BasinAccumulator
{

/**
 * Supplies the hasGw1 and hasGw2 switches that decide which layer sums are kept, and the series
 * that receive the averages.
 */
final GriddedSoilMoistureLossRate lossRate;

/**
 * Depth-weighted sums of loss flux (C), loss storage (B) and loss initial (E); each term is a
 * value times the element's precipitation depth.
 */
double weightedSumC;
double weightedSumB;
double weightedSumE;

/**
 * Depth-weighted sums of the initial, minimum and maximum values of the layer state taken with
 * 0x0001; they change only while hasGw1 is true.
 */
double sumFirstC;
double sumFirstB;
double sumFirstA;

/**
 * Same as the first-layer sums, for the layer state taken with 0x0002 and hasGw2.
 */
double sumSecondC;
double sumSecondB;
double sumSecondA;

public BasinLossAccumulator(GriddedSoilMoistureLossRate lossRate)
{
	super(lossRate);
	this.lossRate = lossRate;
}

@Override
protected void accumulate(ElementValues el)
{
	super.accumulate(el);

	double depth = el.getPrecipDepth();

	// For two elements with depths 2 and 3 and loss flux 1 and 4, weightedSumC becomes 1*2 + 4*3 =
	// 14; if weightSum ends at 5, finish writes 14 / 5 = 2.8.
	weightedSumC += el.getLossFlux() * depth;

	weightedSumB += el.getLossStorage() * depth;

	if (lossRate.hasGw1()) {
		sumFirstC += el.getLayerState(0x0001).initial * depth;
	}

	if (lossRate.hasGw2()) {
		sumSecondC += el.getLayerState(0x0002).initial * depth;
	}
}

@Override
protected void finish()
{
	super.finish();

	lossRate.getSoilStorageSeries().setValue(0, weightedSumC / weightSum);

	lossRate.getSoilSaturationSeries().setValue(0, weightedSumB / weightSum);

	if (lossRate.hasGw1()) {
		lossRate.getGw1StorageSeries().setValue(0, sumFirstC / weightSum);
	}

	if (lossRate.hasGw2()) {
		lossRate.getGw2StorageSeries().setValue(0, sumSecondC / weightSum);
	}
}

@Override
protected void reset()
{
	super.reset();

	// The chained assignment zeroes all nine sums, so a new pass does not add to the previous
	// pass's totals.
	weightedSumC =
	weightedSumB =
	weightedSumE =
	sumFirstC =
	sumFirstB =
	sumFirstA =
	sumSecondC =
	sumSecondB =
	sumSecondA = 0.;
}

@Override
protected void accumulateWeighted(ElementValues el)
{
	super.accumulateWeighted(el);

	double depth = el.getPrecipDepth();

	weightedSumC += el.getLossFlux() * depth;

	weightedSumB += el.getLossStorage() * depth;

	// Unlike accumulate, this path also gathers loss initial and the minimum and maximum layer
	// values that finishInterval needs.
	weightedSumE += el.getLossInitial() * depth;

	if (lossRate.hasGw1()) {
		LayerState layer = el.getLayerState(0x0001);
		sumFirstC += layer.initial * depth;
		sumFirstB += layer.minimum * depth;
		sumFirstA += layer.maximum * depth;
	}

	if (lossRate.hasGw2()) {
		LayerState layer = el.getLayerState(0x0002);
		sumSecondC += layer.initial * depth;
		sumSecondB += layer.minimum * depth;
		sumSecondA += layer.maximum * depth;
	}
}

@Override
protected void finishInterval(int k0)
{
	super.finishInterval(k0);

	// The mapping is weightedSumB to saturation, weightedSumE to percolation and weightedSumC to
	// storage; for each layer, minimum goes to percolation, maximum to release and initial to
	// storage.
	lossRate.getSoilSaturationSeries().setValue(k0, weightedSumB / weightSum);

	lossRate.getSoilPercolationSeries().setValue(k0, weightedSumE / weightSum);

	lossRate.getSoilStorageSeries().setValue(k0, weightedSumC / weightSum);

	if (lossRate.hasGw1()) {
		lossRate.getGw1PercolationSeries().setValue(k0, sumFirstB / weightSum);
		lossRate.getGw1ReleaseSeries().setValue(k0, sumFirstA / weightSum);
		lossRate.getGw1StorageSeries().setValue(k0, sumFirstC / weightSum);
	}

	if (lossRate.hasGw2()) {
		lossRate.getGw2PercolationSeries().setValue(k0, sumSecondB / weightSum);
		lossRate.getGw2ReleaseSeries().setValue(k0, sumSecondA / weightSum);
		lossRate.getGw2StorageSeries().setValue(k0, sumSecondC / weightSum);
	}
}

}
