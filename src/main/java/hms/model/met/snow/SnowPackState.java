package hms.model.met.snow;

/**
 * The physical state of an energy-budget snow pack at the end of a step: its mass, heat and
 * liquid water and the fluxes that changed them over the step. Every value starts at zero
 * except the density, which starts at that of fresh snow.
 */
class SnowPackState
{
    /** The water equivalent of the pack (m). */
    private double waterEquivalent;
    /** The liquid water held in the pack (m). */
    private double liquidWater;
    /** The density of the snow (kg/m3). */
    private double density = 100.0;
    /** The depth of the snow (m). */
    private double depth;
    /** The temperature of the pack (C). */
    private double temperature;
    /** The temperature of the snow surface (C). */
    private double surfaceTemperature;
    /** The heat content of the pack relative to melting (J/m2). */
    private double heatContent;
    /** The albedo of the snow surface. */
    private double albedo;
    /** The liquid saturation of the pore space. */
    private double saturation;
    /** The depth of the freezing front (m). */
    private double frontDepth;
    /** The rain reaching the pack (m/s). */
    private double rainRate;
    /** The snowfall reaching the pack (m/s). */
    private double snowfallRate;
    /** The liquid water leaving the pack (m/s). */
    private double outflowRate;
    /** The vapor exchange with the air (m/s water, positive onto the pack). */
    private double vaporFlux;
    /** The net rate of mass change (m/s water). */
    private double netMassRate;
    /** The outflow over the last step (m). */
    private double outflowDepth;
    /** The vapor exchange over the last step (m). */
    private double vaporDepth;
    /** The net energy flux into the pack (W/m2). */
    private double netEnergy;
    /** The net radiation (W/m2). */
    private double netRadiation;
    /** The absorbed short-wave radiation (W/m2). */
    private double absorbedShortwave;
    /** The incoming long-wave radiation (W/m2). */
    private double incomingLongwave;
    /** The outgoing long-wave radiation (W/m2). */
    private double outgoingLongwave;
    /** The sensible heat flux (W/m2). */
    private double sensibleHeat;
    /** The latent heat flux (W/m2). */
    private double latentHeat;
    /** The heat brought by rain (W/m2). */
    private double rainHeat;
    /** The heat carried off by drainage (W/m2). */
    private double drainageHeat;

    SnowPackState()
    {
    }

    SnowPackState(SnowPackState source)
    {
        copyFrom(source);
    }

    void copyFrom(SnowPackState source)
    {
        this.waterEquivalent = source.waterEquivalent;
        this.liquidWater = source.liquidWater;
        this.density = source.density;
        this.depth = source.depth;
        this.temperature = source.temperature;
        this.surfaceTemperature = source.surfaceTemperature;
        this.heatContent = source.heatContent;
        this.albedo = source.albedo;
        this.saturation = source.saturation;
        this.frontDepth = source.frontDepth;
        this.rainRate = source.rainRate;
        this.snowfallRate = source.snowfallRate;
        this.outflowRate = source.outflowRate;
        this.vaporFlux = source.vaporFlux;
        this.netMassRate = source.netMassRate;
        this.outflowDepth = source.outflowDepth;
        this.vaporDepth = source.vaporDepth;
        this.netEnergy = source.netEnergy;
        this.netRadiation = source.netRadiation;
        this.absorbedShortwave = source.absorbedShortwave;
        this.incomingLongwave = source.incomingLongwave;
        this.outgoingLongwave = source.outgoingLongwave;
        this.sensibleHeat = source.sensibleHeat;
        this.latentHeat = source.latentHeat;
        this.rainHeat = source.rainHeat;
        this.drainageHeat = source.drainageHeat;
    }

    double getWaterEquivalent()
    {
        return this.waterEquivalent;
    }

    void setWaterEquivalent(double value)
    {
        this.waterEquivalent = value;
    }

    double getLiquidWater()
    {
        return this.liquidWater;
    }

    void setLiquidWater(double value)
    {
        this.liquidWater = value;
    }

    double getDensity()
    {
        return this.density;
    }

    void setDensity(double value)
    {
        this.density = value;
    }

    double getDepth()
    {
        return this.depth;
    }

    void setDepth(double value)
    {
        this.depth = value;
    }

    double getTemperature()
    {
        return this.temperature;
    }

    void setTemperature(double value)
    {
        this.temperature = value;
    }

    double getSurfaceTemperature()
    {
        return this.surfaceTemperature;
    }

    void setSurfaceTemperature(double value)
    {
        this.surfaceTemperature = value;
    }

    double getHeatContent()
    {
        return this.heatContent;
    }

    void setHeatContent(double value)
    {
        this.heatContent = value;
    }

    double getAlbedo()
    {
        return this.albedo;
    }

    void setAlbedo(double value)
    {
        this.albedo = value;
    }

    double getSaturation()
    {
        return this.saturation;
    }

    void setSaturation(double value)
    {
        this.saturation = value;
    }

    double getFrontDepth()
    {
        return this.frontDepth;
    }

    void setFrontDepth(double value)
    {
        this.frontDepth = value;
    }

    double getRainRate()
    {
        return this.rainRate;
    }

    void setRainRate(double value)
    {
        this.rainRate = value;
    }

    double getSnowfallRate()
    {
        return this.snowfallRate;
    }

    void setSnowfallRate(double value)
    {
        this.snowfallRate = value;
    }

    double getOutflowRate()
    {
        return this.outflowRate;
    }

    void setOutflowRate(double value)
    {
        this.outflowRate = value;
    }

    double getVaporFlux()
    {
        return this.vaporFlux;
    }

    void setVaporFlux(double value)
    {
        this.vaporFlux = value;
    }

    double getNetMassRate()
    {
        return this.netMassRate;
    }

    void setNetMassRate(double value)
    {
        this.netMassRate = value;
    }

    double getOutflowDepth()
    {
        return this.outflowDepth;
    }

    void setOutflowDepth(double value)
    {
        this.outflowDepth = value;
    }

    double getVaporDepth()
    {
        return this.vaporDepth;
    }

    void setVaporDepth(double value)
    {
        this.vaporDepth = value;
    }

    double getNetEnergy()
    {
        return this.netEnergy;
    }

    void setNetEnergy(double value)
    {
        this.netEnergy = value;
    }

    double getNetRadiation()
    {
        return this.netRadiation;
    }

    void setNetRadiation(double value)
    {
        this.netRadiation = value;
    }

    double getAbsorbedShortwave()
    {
        return this.absorbedShortwave;
    }

    void setAbsorbedShortwave(double value)
    {
        this.absorbedShortwave = value;
    }

    double getIncomingLongwave()
    {
        return this.incomingLongwave;
    }

    void setIncomingLongwave(double value)
    {
        this.incomingLongwave = value;
    }

    double getOutgoingLongwave()
    {
        return this.outgoingLongwave;
    }

    void setOutgoingLongwave(double value)
    {
        this.outgoingLongwave = value;
    }

    double getSensibleHeat()
    {
        return this.sensibleHeat;
    }

    void setSensibleHeat(double value)
    {
        this.sensibleHeat = value;
    }

    double getLatentHeat()
    {
        return this.latentHeat;
    }

    void setLatentHeat(double value)
    {
        this.latentHeat = value;
    }

    double getRainHeat()
    {
        return this.rainHeat;
    }

    void setRainHeat(double value)
    {
        this.rainHeat = value;
    }

    double getDrainageHeat()
    {
        return this.drainageHeat;
    }

    void setDrainageHeat(double value)
    {
        this.drainageHeat = value;
    }

    /** The layer that exchanges heat with the surface: the snow itself. */
    double getActiveLayerDepth()
    {
        return this.depth;
    }
}
