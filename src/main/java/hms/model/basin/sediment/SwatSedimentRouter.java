package hms.model.basin.sediment;

import hms.model.basin.routing.RouteObserver;

import java.util.List;

/**
 * <p/>
 * hms.model.basin.sediment.SwatSedimentRouter
 */
public class SwatSedimentRouter extends ParameterSet {
    /**
     * Holds one stored-sediment vector per hydraulic layer, indexed by the layer number passed to
     * route; initialize must run before route.
     */
    private ElementVector[] layers;

    /**
     * Constructor SwatSedimentRouter instantiates new parameter set
     *
     * @param m model
     */
    public SwatSedimentRouter(SedimentModel m) {
        super(m);
    }

    /**
     * Constructor SwatSedimentRouter instantiates new parameter set from existing parameter set
     *
     * @param ps
     * @param m
     */
    public SwatSedimentRouter(SwatSedimentRouter ps, SedimentModel m) {
        super(m);

    }

    @Override
    public void setCount(int count) {
    	setLayerCount(count);
    }

    
    public void setLayerCount(int len) {
        // no-op
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public void initialize(int nsections, int nsteps, RouteState routeState) {
        this.layers = new ElementVector[nsections];
        for (int i = 0; i < nsections; i++) {
            this.layers[i] = new ElementVector(getOwner().getSizeClasses());
            this.layers[i].copyFrom(routeState.getDeposition(i));
        }
    }


    /**
     * route passes to the outflow the share of stored plus incoming sediment given by the ratio of the inflow
     * volume over the interval to the storage, and keeps the rest as the layer's stored sediment.
     *
     * @param section       int
     * @param duration double
     * @param in       mass inflow vector
     * @param out      mass outflow vector
     */
    @Override
    public int route(int section,
                     double duration,
                     ElementVector in,
                     ElementVector out) {

        double l = getOwner().getTimeStepper().getReachVolume();
        RouteObserver ro = getOwner().getRouting();
        // The inflow volume uses the trapezoidal average of the previous and current flows
        // multiplied by the duration. For example, flows of 2 and 4 over 10 give 30.
        double dInflow = 0.5 * (ro.getCurrentValue() + ro.getPreviousValue()) * duration;
        double frac = 0;
        // With zero or negative storage, frac stays 0, so nothing is passed on and all sediment
        // stays stored.
        if (l > 0) {
            frac = Math.min(1.0, dInflow / l);
        }
        ElementVector sv = layers[section];
        for (int j = 0, len = in.getCount(); j < len; j++) {
            double tmp = in.getValue(j) + sv.getValue(j);
            // frac is capped at 1. When the inflow volume is larger than storage, all available
            // sediment is passed on, and the remainder is clamped to zero.
            double out1 = tmp * frac;
            out.setAmount(j, out1);
            in.setAmount(j, Math.max(0, tmp - out1));
        }
        // The leftover sediment becomes the layer's storage for the next interval. The in vector
        // is also overwritten with that leftover.
        sv.copyFrom(in);

        return 0;
    }

    /**
     * setParameters resets the model's base values to the supplied values. For routing methods, these are no-op
     * implementations.
     *
     * @param set
     */
    @Override
    public void readProperties(List set) {
    }

    /**
     * getRouteMethod returns the code identifier of the routing  method implemented by this model.
     *
     * @return hms.model.basin.sediment.SedimentRouteMethod.SWAT
     */
    @Override
    public SedimentRouteMethod getMethod() {
    	return getRouteMethod();
    }

    
    public SedimentRouteMethod getRouteMethod() {
        return SedimentRouteMethod.SWAT;
    }
}
