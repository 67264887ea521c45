package hms.model.basin.lossrate;

/**
 * Receives the grid name changes of a gridded Green and Ampt loss rate. Every callback is empty, so a subclass
 * overrides only the ones it follows.
 */
public class GriddedGreenAmptObserver extends LossRateObserver
{
	public GriddedGreenAmptObserver(GriddedGreenAmpt lossRate)
	{
		super(lossRate);
	}

	public void imperviousGridChanged(String gridName)
	{
	}

	public void initialContentGridChanged(String gridName)
	{
	}

	public void maximumContentGridChanged(String gridName)
	{
	}

	public void suctionGridChanged(String gridName)
	{
	}

	public void conductivityGridChanged(String gridName)
	{
	}
}
