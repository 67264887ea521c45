package hms.model.basin.lossrate;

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
}
