/*
 * Observer base for CanopyElement events with empty default handlers; subclasses override only the
 * callbacks they need.
 */
package hms.model.basin.canopy;

import hms.ParameterValue;

/**
 * Observer for the dynamic canopy.
 */

public class DynamicCanopyListener
	extends CanopyObserver
	{
	public DynamicCanopyListener(CanopyElement par)
		{ super(par); }

	public void onInterceptionChanged(InterceptionCapacityModel interception) {}
	public void onCropCoefficientChanged(CropCoefficientBase newCrop) {}
	public void onStorageRangeChanged(ParameterValue range) {}
	}
