package hms.model.basin.lossrate;

import hms.ParameterValue;

/**
 * Receives the changes of a gridded soil moisture accounting loss rate. The loss rate reports
 * each grid change by the quantity; that call is passed on to the callback named for the grid.
 * Every callback is empty, so a subclass overrides only the ones it follows.
 */
public class GriddedAccountListener extends LossRateObserver
{
	public GriddedAccountListener(GriddedSoilMoistureLossRate lossRate)
	{
		super(lossRate);
	}

	public void onSoilCapacityChanged(String gridName)
	{
		onMaxSoilGridChanged(gridName);
	}

	public void onTensionZoneChanged(String gridName)
	{
		onTensionGridChanged(gridName);
	}

	public void onInfiltrationRateChanged(String gridName)
	{
		onInfilGridChanged(gridName);
	}

	public void onPercolationRateChanged(String gridName)
	{
		onSoilPercGridChanged(gridName);
	}

	public void onGw1CapacityChanged(String gridName)
	{
		onGw1StoreGridChanged(gridName);
	}

	public void onGw1PercolationChanged(String gridName)
	{
		onGw1PercGridChanged(gridName);
	}

	public void onGw1StorageCoefficientChanged(String gridName)
	{
		onGw1CoefGridChanged(gridName);
	}

	public void onGw2CapacityChanged(String gridName)
	{
		onGw2StoreGridChanged(gridName);
	}

	public void onGw2PercolationChanged(String gridName)
	{
		onGw2PercGridChanged(gridName);
	}

	public void onGw2StorageCoefficientChanged(String gridName)
	{
		onGw2CoefGridChanged(gridName);
	}

	public void onMaxSoilGridChanged(String gridName)
	{
	}

	public void onTensionGridChanged(String gridName)
	{
	}

	public void onInfilGridChanged(String gridName)
	{
	}

	public void onSoilPercGridChanged(String gridName)
	{
	}

	public void onGw1StoreGridChanged(String gridName)
	{
	}

	public void onGw1PercGridChanged(String gridName)
	{
	}

	public void onGw1CoefGridChanged(String gridName)
	{
	}

	public void onGw2StoreGridChanged(String gridName)
	{
	}

	public void onGw2PercGridChanged(String gridName)
	{
	}

	public void onGw2CoefGridChanged(String gridName)
	{
	}

	public void onInitialSoilChanged(ParameterValue value)
	{
	}

	public void onGw1ValueChanged(ParameterValue value)
	{
	}

	public void onGw2ValueChanged(ParameterValue value)
	{
	}

	/** The number of groundwater layers changed. */
	public void onLayerCountChanged(int layers)
	{
	}

	/** Evapotranspiration from the tension zone was switched for a month. */
	public void onIndexChanged(int month, boolean useTensionZone)
	{
	}
}
