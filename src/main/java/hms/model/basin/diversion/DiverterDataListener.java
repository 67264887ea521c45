package hms.model.basin.diversion;

import hms.model.data.AbstractGageListener;
import hms.model.data.TimeSeriesGage;

/**
 * A class for communicating data changes to a Diverter
 * 
 */
public class DiverterDataListener extends AbstractGageListener
{
	/**
	 * The diverter whose basin is refreshed on each gage notification. It is null after dispose.
	 */
	private Diverter diverterRef;
	
	/**
	 * Constructor
	 * @param diverterRef reference back to diverter for updating element.
	 *
	 * @param gage a timeseries gage from the DataManager object.
	 */
	public DiverterDataListener(Diverter parent, Diverter diverterRef, TimeSeriesGage gage)
	{
		// The parent argument is not stored. Only diverterRef is kept.
		super(gage);
		this.diverterRef = diverterRef;
	}
	
	@Override
	public void release()
	{
		super.release();
		// After dispose, any further notification would fail on the null reference.
		diverterRef = null;
	}

	/**
	 * Gage notification; refreshes the basin of the diverter.
	 * 
	 * @param name the name passed with the notification.
	 */
	@Override
	public void onSource(String name)
	{
		// Every notification form refreshes the basin the same way. The arguments are ignored.
		diverterRef.refreshBasin();
	}
	
	/**
	 * Gage notification; refreshes the basin of the diverter.
	 * 
	 * @param name the name passed with the notification.
	 */
	@Override
	public void onUnits(String name)
	{
		diverterRef.refreshBasin();
	}

	/**
	 * Gage notification; refreshes the basin of the diverter.
	 * 
	 * @param s the first name passed with the notification.
	 * @param s1 the second name passed with the notification.
	 */
	@Override
	public void onSourceAndName(String s, String s1)
	{
		diverterRef.refreshBasin();
	}
	
	/**
	 * Gage notification; refreshes the basin of the diverter.
	 */
	@Override
	public void onCleared()
	{
		diverterRef.refreshBasin();
	}
	
	@Override
	public void onCount(int n)
	{
		diverterRef.refreshBasin();
	}

	@Override
	public void onIndex(int n)
	{
		diverterRef.refreshBasin();
	}
}
