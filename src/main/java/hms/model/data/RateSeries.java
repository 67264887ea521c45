/*
 * Gage series that reports TOTAL_STORM as its gage type; the short constructor zeroes the limits
 * and coordinates before passing all arguments to SortableItem.
 */
package hms.model.data;

public class RateSeries extends SortableItem
{   public RateSeries(String aName, int anInterval, GageSet anOwner, double minLimit, double maxLimit, double someFirstCoord, double someSecondCoord)
{   super(aName, anInterval, anOwner, minLimit, maxLimit, someFirstCoord, someSecondCoord);
}

	public RateSeries(String aName, int anInterval, GageSet anOwner)
	{   this(aName, anInterval, anOwner, 0.0, 0.0,  0.0, 0.0);
	}

	public RateSeries (RateSeries copyMe, GageSet newOwner)
	{   super(copyMe, newOwner);
	}

	@Override
	public RecordingMode getGageType ()
	{   return RecordingMode.TOTAL_STORM;
	}
}
