/*
 * Receives change events for the four Krone-Partheniades cohesive parameters. Every handler here
 * has an empty body, so an event has no effect unless a subclass acts on it.
 */
package hms.model.basin.sediment;

import hms.ParameterValue;

/**
 * Called from cohesive transport model
 */
public class CohesiveListener extends SedimentTransportListener
{
    public CohesiveListener(KronePartheniadesTransportPotential kp) 
    {
        super(kp);
    }
    
    public void onShearThresholdChanged(ParameterValue shearThreshold)
    {
    }

    public void onMassErosionThresholdChanged(ParameterValue massErosionThreshold){}

    public void onErosionRateChanged(ParameterValue erosionRate){}

    public void onMassErosionRateChanged(ParameterValue massErosionRate){}
}
