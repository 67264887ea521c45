/*
 * Snow task bound to an EnergyBudgetSnow2 output whose handle method discards each value passed to
 * it.
 */
package hms.model.met.snow;

import hms.ParameterValue;

public class SnowOutputSink extends SnowTask
{
	public SnowOutputSink(EnergyBudgetSnow2 paramEnergyBudgetSnow2)
	{
		super(paramEnergyBudgetSnow2);
	}

	public void handle(ParameterValue paramParameterValue)
	{
	}
}
