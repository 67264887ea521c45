/*
 * Gives an empty default callback for each ogee spillway parameter, so a subclass overrides only
 * the ones it needs. OgeeSpillway's fire methods call these on listener entries of this type.
 */
package hms.model.basin.hydraulics;

import hms.ParameterValue;

public class SpillwayListener extends SpillwayGateAdapter
{

	public SpillwayListener(OgeeSpillway structure)
	{
		super(structure);
	}

	public void onAbutmentTypeChanged(AbutmentType newValue)
	{
	}

	public void onDesignHeadChanged(ParameterValue newValue)
	{
	}

	public void onApronElevationChanged(ParameterValue newValue)
	{
	}

	public void onApronWidthChanged(ParameterValue newValue)
	{
	}

	public void onApproachLossChanged(ParameterValue newValue)
	{
	}

	public void onApproachDepthChanged(ParameterValue newValue)
	{
	}

	public void onAbutmentCountChanged(ParameterValue newValue)
	{
	}
}
