/*
 * Holds project-wide defaults for choosing computation methods, plus the number of precision
 * digits, as plain mutable fields. Each field starts at a fixed default, for example
 * precisionDigits 2, the Clark transform and the lag route. All thirteen fields have a setter.
 * Only precisionDigits and the precipitation, evapotranspiration and snow methods have public
 * getters. The other fields are protected, so only this package and subclasses can read them.
 */
package hms.model.project;

import hms.model.basin.RouteMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.met.evapotranspiration.EvapotransMethod;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.snow.SnowMethod;

/**
 * Project-wide settings
 *
 */
public class ProjectSettings {

    /**
     * Stored as given with no range check, so zero or negative counts pass through unchanged.
     */
    protected int precisionDigits = 2;
    /**
     * Loss rate, transform, baseflow and route start with a concrete method, while canopy,
     * surface, erosion and channel loss start at NONE.
     */
    protected CanopyMethod canopyMethod = CanopyMethod.NONE;
    protected SurfaceMethod surfaceMethod = SurfaceMethod.NONE;
    protected LossRateMethod lossRateMethod = LossRateMethod.INITIAL_CONSTANT;
    protected TransformMethod transformMethod = TransformMethod.CLARK;
    protected BaseflowMethod baseflowMethod = BaseflowMethod.RECESSION;
    protected ErosionMethod erosionMethod = ErosionMethod.NONE;
    protected RouteMethod routeMethod = RouteMethod.LAG;
    protected ChannelLossMethod channelLossMethod = ChannelLossMethod.NONE;
    protected SedimentRouteMethod sedimentRouteMethod = SedimentRouteMethod.UNSPECIFIED;
    protected PrecipMethod precipMethod = PrecipMethod.SPECIFIED_AVERAGE;
    protected EvapotransMethod evapotransMethod = EvapotransMethod.NONE_EVAPOTRANS;
    protected SnowMethod snowMethod = SnowMethod.UNDEFINED;



    public void setPrecisionDigits(int digits) {
        precisionDigits = digits;
    }
    
    public int getPrecisionDigits() {
        return precisionDigits;
    }


    /**
     * Each method setter accepts any value, null included, and replaces the current choice
     * outright.
     */
    public void setCanopyMethod(CanopyMethod method) {
        canopyMethod = method;
    }


    public void setSurfaceMethod(SurfaceMethod method) {
        surfaceMethod = method;
    }


    public void setLossRateMethod(LossRateMethod method) {
        lossRateMethod = method;
    }


    public void setTransformMethod(TransformMethod method) {
        transformMethod = method;
    }


    public void setBaseflowMethod(BaseflowMethod method) {
        baseflowMethod = method;
    }


    public void setErosionMethod(ErosionMethod method) {
        erosionMethod = method;
    }

    public void setRouteMethod(RouteMethod method) {
        routeMethod = method;
    }


    public void setChannelLossMethod(ChannelLossMethod method) {
        channelLossMethod = method;
    }

    public void setSedimentRouteMethod(SedimentRouteMethod method) {
        sedimentRouteMethod = method;
    }

    public PrecipMethod getPrecipMethod() {
        return precipMethod;
    }

    public void setPrecipMethod(PrecipMethod precipMethod) {
        this.precipMethod = precipMethod;
    }

    public EvapotransMethod getEvapotransMethod() {
        return evapotransMethod;
    }

    public void setEvapotransMethod(EvapotransMethod evapotransMethod) {
        this.evapotransMethod = evapotransMethod;
    }

    public SnowMethod getSnowMethod() {
        return snowMethod;
    }

    public void setSnowMethod(SnowMethod snowMethod) {
        this.snowMethod = snowMethod;
    }
}
