package hms.model.met.radiation;

import hms.ParameterValue;

/**
 * A class that defines a set of callback methods for observers of a
 * {@link RadiationData}.
 */

public class RadiationObserver extends RadiationMethodWrapper {

    /**
     * Initialize this new observer for the given object.
     */
    public RadiationObserver(RadiationData parent) {
        // All callbacks do nothing by default; subclasses override only the events they need.
        // RadiationData delivers events only to observers of this type.
        super(parent);
    } // RadiationObserver(RadiationData)

    /**
     * Called when the name of a temperature data collection to use for
     * estimating shortwave radiation changes.
     * 
     * @param newName
     *            the new name of the collection
     */
    public void onGageNameChanged(String newName) {}

    /**
     * Called when the clear-sky transmittance parameter changes.
     * 
     * @param newValue
     *            the new value of the parameter
     */
    public void onClearSkyChanged(ParameterValue newValue) {}

    /**
     * Called when the temperature-range exponent parameter changes.
     * 
     * @param newValue
     *            the new value of the parameter
     */
    public void onExponentChanged(ParameterValue newValue) {}

    /**
     * Called when the average daily temperature range parameters change.
     */
    public void onRangesChanged() {}

} // class RadiationObserver
