package hms.model.met.snow;

import hms.model.met.SnowModelUpdaterBase;

/**
 * Observes the state settings of a gridded temperature-index snow method. Each change of the
 * method is passed on to one of the general hooks a subclass overrides: the grid names to
 * onNameSet (cold content ATI), onCodeSet (cold content), onUnitSet (liquid water), onTypeSet
 * (melt rate ATI), onLabelSet (SWE) and onValueSet (temperature); the other grids to onRefresh;
 * the default-values switch to onToggle and the grid time shift to onIndexChanged.
 */
public class SnowStateListener extends SnowModelUpdaterBase
{
	public SnowStateListener(GriddedTemperatureIndexSnowMethod model)
	{
		super(model);
	}

	/** Stops observing the method. */
	public void release()
	{
		detach();
	}

	public void onIndexChanged(int index) {}
	public void onRefresh() {}
	public void onToggle(boolean isActive) {}
	public void onNameSet(String name) {}
	public void onCodeSet(String name) {}
	public void onUnitSet(String name) {}
	public void onTypeSet(String name) {}
	public void onLabelSet(String name) {}
	public void onValueSet(String name) {}

	public void coldContentATIGridNameChanged(String name)
	{
		onNameSet(name);
	}

	public void coldContentGridNameChanged(String name)
	{
		onCodeSet(name);
	}

	public void liquidWaterGridNameChanged(String name)
	{
		onUnitSet(name);
	}

	public void meltRateATIGridNameChanged(String name)
	{
		onTypeSet(name);
	}

	public void snowWaterEquivalentGridNameChanged(String name)
	{
		onLabelSet(name);
	}

	public void temperatureGridNameChanged(String name)
	{
		onValueSet(name);
	}

	public void interceptionGridNameChanged(String name)
	{
		onRefresh();
	}

	public void elevationGridNameChanged(String name)
	{
		onRefresh();
	}

	public void useDefaultInitialValuesChanged(boolean useDefault)
	{
		onToggle(useDefault);
	}

	public void gridTimeShiftChanged(int shift)
	{
		onIndexChanged(shift);
	}
}
