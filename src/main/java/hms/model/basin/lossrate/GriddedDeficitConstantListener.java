package hms.model.basin.lossrate;

import hms.ParameterValue;

/**
 * Receives the grid name changes of a gridded deficit and constant loss rate. Every callback is empty, so a subclass
 * overrides only the ones it follows.
 */
public class GriddedDeficitConstantListener extends LossRateObserver
{
	public GriddedDeficitConstantListener(GriddedDeficitConstantConfig lossRate)
	{
		super(lossRate);
	}

	public void constantRateGridChanged(String gridName)
	{
	}

	public void initialDeficitGridChanged(String gridName)
	{
	}

	public void maximumDeficitGridChanged(String gridName)
	{
	}

	public void imperviousAreaGridChanged(String gridName)
	{
	}

	public void initialDeficitScaleChanged(ParameterValue value)
	{
	}

	public void maximumDeficitScaleChanged(ParameterValue value)
	{
	}

	public void percolationRateScaleChanged(ParameterValue value)
	{
	}

	public void imperviousAreaScaleChanged(ParameterValue value)
	{
	}
}
