package hms.model.met.snow;

import hms.ParameterValue;
import hms.model.met.Meteorology;

/**
 * The energy-budget snow method of a meteorology, with its parameters under the names the editor
 * and the subbasin computations use.
 */
public class EnergyBudgetSnow3 extends EnergyBudgetSnowController
{
	public EnergyBudgetSnow3(Meteorology meteorology)
	{
		super(meteorology);
	}

	public EnergyBudgetSnow3(EnergyBudgetSnow3 source, Meteorology meteorology)
	{
		super(source, meteorology);
	}

	public SnowParameters getParameterSet()
	{
		return getParameters();
	}

	public ParameterValue getRainThreshold()
	{
		return getRainThresholdTempRange();
	}

	public int setRainThreshold(String value)
	{
		return setRainThresholdTemp(value);
	}

	public ParameterValue getSnowThreshold()
	{
		return getSnowThresholdTempRange();
	}

	public int setSnowThreshold(String value)
	{
		return setSnowThresholdTemp(value);
	}

	public ParameterValue getNewSnowAlbedo()
	{
		return getNewSnowAlbedoRange();
	}

	/** The largest fraction of liquid water the pack holds: its capillary retention. */
	public ParameterValue getMaxLiquidFraction()
	{
		return getCapillaryRetentionRange();
	}

	public int setMaxLiquidFraction(String value)
	{
		return setCapillaryRetention(value);
	}

	public ParameterValue getConductivity()
	{
		return getSnowHydrConductivityRange();
	}

	public int setConductivity(String value)
	{
		return setSnowHydrConductivity(value);
	}

	/** The depth of ground that exchanges heat with the pack. */
	public ParameterValue getSoilDepth()
	{
		return getEffectiveGroundDepthRange();
	}

	public int setSoilDepth(String value)
	{
		return setEffectiveGroundDepth(value);
	}
}
