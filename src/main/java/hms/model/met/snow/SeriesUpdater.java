/*
 * Averages temperature-index snow values over the elements of a snow model, weighting each element
 * by its precipitation depth, and writes the averages into the owner's series. begin clears the
 * sums, and each addListener or removeListener call adds one element. release writes the averages
 * at index 0, while setMode writes them at a given index. The extra state values are summed and
 * written only when the model stores gridded results.
 */
package hms.model.met.snow;

import hms.model.basin.ElementValues;
import hms.model.data.DataManager;

public class SeriesUpdater extends SnowListener {
	/**
	 * Sum of the weights; if it stays 0, every average is 0/0 and comes out as NaN.
	 */
	private double       totalWeight;
	private double       sumPrecip;
	private double       sumInterception;
	private double       sumColdContent;
	private double       sumColdContentAti;
	private double       sumLiquidWater;
	private double       sumMeltRateAti;
	private double       sumSwe;
	/**
	 * Holds the weighted air temperature, which setMode writes to the owner's air temperature
	 * output.
	 */
	private double       sumMeltRate;

	final SnowModelBase owner;

	protected SeriesUpdater (SnowModelBase owner) {
		this.owner = owner;
	}

	@Override
	void addListener(ElementValues values) {
		// Example: weights 2 and 3 with SWE values of 1.0 and 2.0 give (2 + 6) / 5 = 1.6.
		double weight = values.getPrecipDepth();
		totalWeight += weight;
		// The transform must be a TemperatureIndexSnowPack, or the cast throws ClassCastException.
		TemperatureIndexSnowPack tiPack =  (TemperatureIndexSnowPack)values.getTransform();
		sumSwe += (tiPack.getDefaultValue() * weight);
		if (DataManager.getModel().isStoreGriddedResults()) {
			sumInterception += (tiPack.getInterception() * weight);
			sumColdContent  += (tiPack.getColdContent() * weight);
			sumColdContentAti  += (tiPack.getColdContentAti() * weight);
			sumLiquidWater += (tiPack.getLiquidWater() * weight);
			sumMeltRateAti += (tiPack.getMeltRateAti() * weight);
		}
	}

	@Override
	void release() {
		// Writes only the starting values at index 0; precipitation and air temperature are not
		// written here.
		owner.getSweSeries().setValue(0, sumSwe / totalWeight);
		if (DataManager.getModel().isStoreGriddedResults()) {
			owner.getColdContentSeries().setValue(0, (sumColdContent / totalWeight));
			owner.getColdContentAtiSeries().setValue(0, (sumColdContentAti / totalWeight));
			owner.getSnowLiquidWaterSeries().setValue(0, (sumLiquidWater / totalWeight));
			owner.getMeltRateAtiSeries().setValue(0, (sumMeltRateAti/ totalWeight));
		}
	}

	@Override
	void begin() {
		totalWeight       = 0.0;
		sumPrecip         = 0.0;
		sumInterception   = 0.0;
		sumColdContent    = 0.0;
		sumColdContentAti = 0.0;
		sumLiquidWater    = 0.0;
		sumMeltRateAti    = 0.0;
		sumSwe            = 0.0;
		sumMeltRate       = 0.0;
	}

	@Override
	void removeListener(ElementValues values) {
		// Adds into the same sums as addListener, plus the precipitation accumulator and the air
		// temperature, so that setMode has those values to write.
		double weight = values.getPrecipDepth();
		totalWeight += weight;
		TemperatureIndexSnowPack tiPack =  (TemperatureIndexSnowPack)values.getTransform();
		sumPrecip += (tiPack.getPrecipAccumulator() * weight);
		sumSwe += (tiPack.getDefaultValue() * weight);
		sumMeltRate += (tiPack.getAirTemperature() * weight);
		if (DataManager.getModel().isStoreGriddedResults()) {
			sumInterception += (tiPack.getInterception() * weight);
			sumColdContent  += (tiPack.getColdContent() * weight);
			sumColdContentAti  += (tiPack.getColdContentAti() * weight);
			sumLiquidWater += (tiPack.getLiquidWater() * weight);
			sumMeltRateAti += (tiPack.getMeltRateAti() * weight);
		}
	}

	@Override
	void setMode(int index) {
		// sumPrecip and sumMeltRate grow only in removeListener, so after begin and only
		// addListener calls these two averages are 0.
		owner.getOutput().setValue(index, sumPrecip / totalWeight);
		owner.getSweSeries().setValue(index, sumSwe / totalWeight);
		owner.getAirTempOutput().setValue(index, sumMeltRate / totalWeight);
		if (DataManager.getModel().isStoreGriddedResults()) {
			// The weighted interception goes to the owner's precipitation series.
			owner.getPrecipSeries().setValue(index, sumInterception / totalWeight);
			owner.getColdContentSeries().setValue(index, (sumColdContent / totalWeight));
			owner.getColdContentAtiSeries().setValue(index, (sumColdContentAti / totalWeight));
			owner.getSnowLiquidWaterSeries().setValue(index, (sumLiquidWater / totalWeight));
			owner.getMeltRateAtiSeries().setValue(index, (sumMeltRateAti/ totalWeight));
		}
	}
}
