package hms.model.basin.waterquality;

import hms.ParameterValue;

/**
 * A set of callbacks for receiving notification about changes of a uniform
 * water quality source. Each callback receives a copy of the value after the
 * change. The callbacks run in the thread that changed the value.
 */
public class WaterQualityListener2 extends WaterQualityObserver  {

    /**
     * @param source the observed water quality source
     */
    public WaterQualityListener2(UniformWaterQuality source) {
        // The observed source goes to the superclass; every callback below is empty, so a subclass
        // overrides only the changes it cares about. Callbacks run while the setter still holds
        // the source's lock.
        super(source);


    }

    /**
     * Called whenever the nitrite value changed.
     *
     * @param value copy of the nitrite
     */
    public void onNitriteChanged(final ParameterValue value) {
    }

    /**
     * Called whenever the nitrate value changed.
     *
     * @param value copy of the nitrate
     */

    public void onNitrateChanged(final ParameterValue value){
    }

    /**
     * Called whenever the ammonia value changed.
     *
     * @param value copy of the ammonia
     */

    public void onAmmoniaChanged(final ParameterValue value){
    }

    /**
     * Called whenever the organic nitrogen value changed.
     *
     * @param value copy of the organic nitrogen
     */

    public void onOrganicNitrogenChanged(final ParameterValue value){
    }

    /**
     * Called whenever the organic phosphorus value changed.
     *
     * @param value copy of the organic phosphorus
     */

    public void onOrganicPhosphorusChanged(final ParameterValue value){
    }

    /**
     * Called whenever the inorganic phosphorus value changed.
     *
     * @param value copy of the inorganic phosphorus
     */

    public void onInorganicPhosphorusChanged(final ParameterValue value){
    }

    /**
     * Called whenever the carbon BOD value changed.
     *
     * @param value copy of the carbon BOD
     */

    public void onCarbonBodChanged(final ParameterValue value){
    }

    /**
     * Called whenever the dissolved oxygen value changed.
     *
     * @param value copy of the dissolved oxygen
     */

    public void onDissolvedOxygenChanged(final ParameterValue value){
    }

    /**
     * Called whenever the chlorophyll a value changed.
     *
     * @param value copy of the chlorophyll a
     */

    public void onChlorophyllAChanged(final ParameterValue value){
    }
}
