/*
 * Builds precipitation-depth-weighted averages of band snow state for an EnergyBudgetSnow2 output.
 * begin zeroes every sum, and each addListener or removeListener call adds one band's values times
 * its weight. release or setMode then divides by the weight total and stores the averages, so
 * begin must run before each new round of accumulation. For example, weights 2 and 1 with values
 * 10 and 4 give (20 + 4) / 3 = 8.
 */
package hms.model.met.snow;

import hms.model.basin.ElementValues;
import hms.model.data.DataManager;

public class EnergyBudgetSums extends SnowListener
{
	private double lSum;
	private double sSum;
	private double wSum;
	private double uSum;
	private double tSum;
	private double kSum;
	private double vSum;
	private double pSum;
	private double qSum;
	/**
	 * Total weight and the divisor of every average. If it stays zero, each average becomes NaN
	 * (0/0) or infinite under double division.
	 */
	private double weightSum;
	final EnergyBudgetSnow2 output;

	protected EnergyBudgetSums(EnergyBudgetSnow2 energyBudgetSnow)
	{
		super();
		this.output = energyBudgetSnow;
	}

	@Override
	void addListener(ElementValues values)
	{
		double weight = values.getPrecipDepth();
		this.weightSum += weight;
		BandModel localBandModel = (BandModel)values.getTransform();
		this.kSum += weight * localBandModel.getDefaultValue();
		// Supplemental sums are gathered only while the model stores supplemental results; release
		// and setMode read the flag again when writing.
		boolean bool = DataManager.getModel().isStoreSupplementalResults();
		if (bool)
		{
			this.lSum += weight * localBandModel.getMissingValue();
			this.sSum += weight * localBandModel.getLiquidWaterContent();
			this.wSum += weight * localBandModel.getPackEnergy();
			this.tSum += weight * localBandModel.getSnowDepth();
		}
	}

	/**
	 * Writes at index 0 only the averages that addListener accumulates; the other sums are not
	 * read here.
	 */
	@Override
	void release()
	{
		this.output.getSweSeries().setValue(0, this.kSum / this.weightSum);
		boolean bool = DataManager.getModel().isStoreSupplementalResults();
		if (bool)
		{
			this.output.getSnowAlbedoSeries().setValue(0, this.lSum / this.weightSum);
			this.output.getSnowLiquidWaterSeries().setValue(0, this.sSum / this.weightSum);
			this.output.getSnowPackEnergySeries().setValue(0, this.wSum / this.weightSum);
			// The depth average is multiplied by 1000 before storing, so an average of 0.25 is
			// stored as 250.
			this.output.getSnowDepthSeries().setValue(0, 1000.0D * this.tSum / this.weightSum);
		}
	}

	@Override
	void begin()
	{
		this.weightSum = 0.0D;
		this.lSum = 0.0D;
		this.sSum = 0.0D;
		this.wSum = 0.0D;
		this.uSum = 0.0D;
		this.tSum = 0.0D;
		this.kSum = 0.0D;
		this.vSum = 0.0D;
		this.qSum = 0.0D;
		this.pSum = 0.0D;
	}

	/**
	 * Works like addListener but also sums air temperature, cumulative outflow, pack temperature
	 * and surface temperature, which setMode writes out.
	 */
	@Override
	void removeListener(ElementValues values)
	{
		double weight = values.getPrecipDepth();
		this.weightSum += weight;
		BandModel localBandModel = (BandModel)values.getTransform();
		this.kSum += weight * localBandModel.getDefaultValue();
		this.qSum += weight * localBandModel.getAirTemperature();
		this.pSum += weight * localBandModel.getCumulativeOutflow();
		boolean bool = DataManager.getModel().isStoreSupplementalResults();
		if (bool)
		{
			this.lSum += weight * localBandModel.getMissingValue();
			this.sSum += weight * localBandModel.getLiquidWaterContent();
			this.wSum += weight * localBandModel.getPackEnergy();
			this.uSum += weight * localBandModel.getPackTemperature();
			this.tSum += weight * localBandModel.getSnowDepth();
			this.vSum += weight * localBandModel.getSurfaceTemperature();
		}
	}

	/**
	 * Writes at the given index the averages that removeListener accumulates, including the extra
	 * series release never sets.
	 */
	@Override
	void setMode(int index)
	{
		this.output.getSweSeries().setValue(index, this.kSum / this.weightSum);
		this.output.getAirTempSeries().setValue(index, this.qSum / this.weightSum);
		this.output.getOutput().setValue(index, this.pSum / this.weightSum);
		boolean bool = DataManager.getModel().isStoreSupplementalResults();
		if (bool)
		{
			this.output.getSnowAlbedoSeries().setValue(index, this.lSum / this.weightSum);
			this.output.getSnowLiquidWaterSeries().setValue(index, this.sSum / this.weightSum);
			this.output.getSnowPackEnergySeries().setValue(index, this.wSum / this.weightSum);
			this.output.getSnowPackTempSeries().setValue(index, this.uSum / this.weightSum);
			this.output.getSnowDepthSeries().setValue(index, 1000.0D * this.tSum / this.weightSum);
			this.output.getSnowSurfaceTempSeries().setValue(index, this.vSum / this.weightSum);
		}
	}
}
