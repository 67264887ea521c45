/*
 * Computes bed-load transport for a routing element from the Meyer-Peter Mueller relation in the
 * Transport library. It reads the element's depth, velocity, top width, energy slope and hydraulic
 * radius, takes the grain sizes from the hydraulic state and the specific gravity from the
 * settings, and scales the result to the time step. computeTransport passes its duration argument
 * through as the time step. Validation and record loading do nothing for this method.
 */
package hms.model.basin.sediment;

import java.util.List;

import hms.Constants;
import hms.ParameterValue;
import hms.model.basin.SedimentQualityRouting;
import hms.model.basin.routing.RoutingElement;
import cyroro.Transport;

public class MeyerPeterMuellerTransport extends TransportCalculator {
    public MeyerPeterMuellerTransport(SedimentQualityRouting srr, int e) {
        super(srr, e);
    }

    public MeyerPeterMuellerTransport(MeyerPeterMuellerTransport strategy, SedimentQualityRouting basin) {
        super(strategy, basin);
    }

    /**
     * There are no parameters to check, so no errors are ever reported.
     */
    @Override
    public int validate() {
        return 0;
    }

    @Override
    public double computeTransport(HydraulicState state,
		double dt, double duration) {
    	return computeTransportRate(state, dt, duration);
    }

    
    /**
     * The library result is multiplied by timestep / 86400, so with a 3600 s step the daily amount
     * is scaled by 1/24. d90 is the grain size at 90 percent from the state.
     */
    public double computeTransportRate(HydraulicState state, double time, double timestep) {
        double h = getRouting().getMeanDepth();
        double d90 = state.sizeAtPercent(90);
        RoutingElement e = getRouting();
        // The reach slope is capped at the largest legal channel slope before it is passed on.
        return Transport.meyerPeterMuellerTransport(h, d90, e.getMeanVelocity(),
                e.getMeanTopWidth(), Math.min(e.getEnergySlope(),
                        new ParameterValue(Constants.CHANNEL_SLOPE).getMaximum()),
                e.getMeanHydraulicRadius(),
                state.getMeanSize(),
                getState().getSettings().getSpecificGravity().getValue2(),
                1000,
                .047, 0, false) * (timestep / 86400);
    }

    @Override
    public void prepare(List records) {
        // Nothing to load
    }

    @Override
    public TransportPotentialMethod getMethod() {
        return TransportPotentialMethod.MEYER_PETER_MUELLER;
    }
}
