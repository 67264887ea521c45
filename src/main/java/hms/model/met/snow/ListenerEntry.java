package hms.model.met.snow;

import hms.model.basin.UnaryDoubleFunction;

/**
 * The energy balance residual at the snow surface as a function of the surface temperature
 * (Kelvin), for the root finder that solves for the temperature at which it is zero.
 */
class ListenerEntry implements UnaryDoubleFunction
{
    private final SnowPackModel model;
    private double intervalSeconds;
    private SnowPackState state;
    private double previousSurfaceTemperature;

    ListenerEntry(SnowPackModel model)
    {
        this.model = model;
    }

    void setIntervalSeconds(double seconds)
    {
        this.intervalSeconds = seconds;
    }

    void setState(SnowPackState state)
    {
        this.state = state;
    }

    /** The surface temperature of the previous step, in Kelvin. */
    void setPreviousSurfaceTemperature(double kelvin)
    {
        this.previousSurfaceTemperature = kelvin;
    }

    @Override
    public double apply(double surfaceTemperatureK)
    {
        return this.model.computeBoundaryFluxRate(this.intervalSeconds, surfaceTemperatureK,
                this.previousSurfaceTemperature, this.state);
    }
}
