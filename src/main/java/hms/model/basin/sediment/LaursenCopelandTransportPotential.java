package hms.model.basin.sediment;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.SedimentQualityRouting;
import hms.model.basin.routing.RoutingElement;

import java.util.List;

import cyroro.Transport;

/**
 * Implements Laursen-Copeland transport potential.
 */
public class LaursenCopelandTransportPotential extends TransportCalculator
{

    public LaursenCopelandTransportPotential(SedimentQualityRouting srr, int system)
    {
        super(srr, system);
    }
     
    /**
     * Copy constructor
     * 
     */
    public LaursenCopelandTransportPotential(
        LaursenCopelandTransportPotential lcp,  SedimentQualityRouting srr)
    {
        super(lcp, srr);
    }
     
    @Override
    public TransportPotentialMethod getMethod()
    {
        return TransportPotentialMethod.LAURSEN_COPELAND;
    }

    /**
     * Verifies if all parameters are in range and consistent
     * 
     * @return error count, zero is valid
     */
    @Override
    public int validate()
    {
        int errCount = 0;
        Object[] nullargs = new Object[0];
       
        // This is the only check. A method must be chosen because computeTransport computes a fall
        // velocity from the mean size.
        if (getBasin().getFallVelocityMethod().equals(FallVelocityMethod.UNSPECIFIED)) {
                ErrorProcessor.notifyError(43720,
                    nullargs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errCount++;

        }
        return errCount;
    }
     
    /**
     * Computes transport potential for this timestep.
     * @param state grade supplying mean size and d84
     * @param storage available storage (not used)
     * @param dt step duration
     * @return transport potential for the time step
     */
    @Override
    public double computeTransport(HydraulicState state, double storage, double dt)
    {
        // d84 is the grade's size at the 84th percentile. The storage argument is not used.
        double meanSize = state.getMeanSize();
        double d84 = state.sizeAtPercent(84.0);
        // Discharge, width, depth and velocity are the time stepper's means for the step.
        RoutingElement re = getState().getTimeStepper();
        double meanDischarge = re.getMeanDischarge();
        double topWidth = re.getMeanTopWidth();
        double flowDepth = re.getMeanDepth();
        double watervel = re.getMeanVelocity();
        double specificGravity = getState().getParticleDensity();
        double fallVelocity = getState().computeFallVelocity(meanSize);
        boolean english = false;
        // The library returns a daily rate. Example: with dt of 3600 s, the value returned is
        // result/24.
        double result = Transport.laursenTransport(meanSize,
               d84, meanDischarge, topWidth, flowDepth, watervel, fallVelocity, specificGravity,
               1000.0, 0.0, english);
        // scale the daily rate to the time step
        return result*(dt/86400.0);
    }

    /**
     * No properties are read for this transport calculator.
     * @param propList list of PropertyRecords for this transport element
     */
    @Override
    public void prepare(List propList)
    {
    }
}
