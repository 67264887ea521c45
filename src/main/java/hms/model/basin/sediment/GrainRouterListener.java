/*
 * Receives retention-time change events sent by GrainSedimentRouter. Both handlers here have empty
 * bodies.
 */
package hms.model.basin.sediment;

import hms.ParameterValue;

/**
 * For listening to grain-routing associated events.
 */
public class GrainRouterListener extends SedimentRouteMethodListener
{
    public GrainRouterListener(GrainSedimentRouter sr) 
    {
        super(sr);
    }

    /**
     * The array is new, but its elements are the router's own ParameterValue objects.
     */
    public void onRetentionTimesChanged(ParameterValue[] rt){}
    public void onRetentionTimeChanged(int idx, ParameterValue v){}
}
