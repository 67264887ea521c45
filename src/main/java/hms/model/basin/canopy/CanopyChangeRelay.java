package hms.model.basin.canopy;

import hms.model.data.AbstractGageListener;
import hms.model.data.TimeSeriesGage;

/**
 * Relays every change on the listened gage to the responder's notifyCanopy, whatever changed; the
 * new value passed in is never used.
 */
public class CanopyChangeRelay
	extends AbstractGageListener
	{

	/**
	 * This is the crop coefficient that is notified when a change
	 * to the listened gage has occured.
	 */
	private CropCoefficientBase listenedCanopy;

	final CropCoefficientBase ownerCanopy;
	
	public CanopyChangeRelay(CropCoefficientBase owner, CropCoefficientBase responder,
	                         TimeSeriesGage gage)
	{
		super(gage);
		// The first constructor argument is kept but never notified; only the second one receives
		// the change calls.
		ownerCanopy = owner;
		listenedCanopy = responder;
	}

	@Override
	public void release()
		{
		super.release();
		// The handlers dereference this field without a null check, so the gage must deliver no
		// events after release.
		listenedCanopy = null;
		}

	/**
	 * Called when the listener recognizes that the units are changed on
	 * listened gage.
	 */
	@Override
	public void onUnits(String newUnits)
		{
		listenedCanopy.notifyCanopy();
		}
	
	/**
	 * On a change in the name of the gage.
	 */
	@Override
	public void onSourceAndName(String newSource, String newName)
		{
		listenedCanopy.notifyCanopy();
		}

	/**
	 * Called upon a change in the data source of the listened gage.
	 */
	@Override
	public void onSource(String newSource)
		{
		listenedCanopy.notifyCanopy();
		}


   /**
	 * Called after the old values of the listened gage have been cleared.
	 */
	@Override
	public void onCleared()
		{
		listenedCanopy.notifyCanopy();
		}

	/** 
	 * The number of values in the listened gage has changed.
	 * @param count The number of values in the listened gage.   
	 */
	@Override
	public void onCount(int count)
		{
		listenedCanopy.notifyCanopy();
		}
	
	/**
	 * An index change is relayed the same way as the other events, and the index itself is
	 * ignored.
	 */
	@Override
	public void onIndex(int index)
		{
		listenedCanopy.notifyCanopy();
		}
	}
