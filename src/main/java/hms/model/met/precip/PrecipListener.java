package hms.model.met.precip;

import hms.ParameterValue;

/**
 * Empty base class for listening to the precip methods and their components.
 */
public class PrecipListener extends PrecipChild {

    /**
     * Every callback below does nothing here, so a subclass overrides only the events it needs.
     * The parent is passed straight to PrecipChild.
     */
    public PrecipListener(AbstractPrecip parent) {
        super(parent);
    }

    /**
     * called when the series of gages has been updated.
     * 
     * @param system
     *            the updated series of gages.
     */
    public void onGageSeriesChanged(GageSeries system) {
        // do nothing in the base class.
    }

    /**
     * called when the enabled state of this listener changes.
     * 
     * @param enabled
     *            the new enabled state.
     */
    public void onEnabledChanged(boolean enabled) {
        // default, do nothing.
    }

    /**
     * called when some parameter value has changed.
     * 
     * @param value
     *            the value that changed.
     */
    public void onValueChanged(ParameterValue value) {
        // default, do nothing.
    }
}
