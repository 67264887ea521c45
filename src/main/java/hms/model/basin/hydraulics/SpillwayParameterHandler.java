package hms.model.basin.hydraulics;

import hms.ParameterValue;

/** A subcomponent that is notified when a broad-crested spillway parameter changes
 */
public class SpillwayParameterHandler
    extends SpillwayGateAdapter
{

	/**
	 * Called by BroadCrestedSpillway.propagateParameter on each coefficient change; does nothing
	 * here.
	 */
	public void handleValue( ParameterValue value ) {}
	public SpillwayParameterHandler( BroadCrestedSpillway owner )
	{
        super(owner);
	}
}
