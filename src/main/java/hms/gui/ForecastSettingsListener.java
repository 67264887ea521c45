/*
 * Keeps the main frame's forecast menu in step with one forecast. Each of the eight callbacks
 * ignores its argument and asks the owner to rebuild the forecast menu. There are value-change and
 * enable callbacks for loss, transform, baseflow and routing. detach clears owner, and every
 * callback swallows the NullPointerException a later event then raises.
 */
package hms.gui;

import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastEventAdapter;

/**
 * The Class ForecastSettingsListener.
 */
class ForecastSettingsListener extends ForecastEventAdapter {

    /** The owner. */
    private MainFrame owner;

    /**
     * Instantiates a new forecast settings listener.
     *
     * @param frame the frame
     * @param owner the owner
     * @param forecast the forecast
     */
    public ForecastSettingsListener(MainFrame frame, MainFrame owner,
	    Forecast forecast) {
	// Only the forecast reaches the superclass; the frame argument is not stored, only owner.
	super(forecast);
	this.owner = owner;
    }

    @Override
    public void detach() {
	// The superclass detach runs first; owner is then cleared, so any event still delivered
	// afterward finds owner null.
	super.detach();
	owner = null;
    }

    /* (non-Javadoc)
     * @see hms.model.forecast.ForecastEventAdapter#lossAdjustmentChanged(java.lang.String)
     */
    @Override
    public void lossAdjustmentChanged(String value) {
	// After detach, owner is null and this call throws; the catch drops that event instead of
	// letting it propagate to the caller.
	try {
	    // The new value is unused; any adjustment change leads to a full menu rebuild.
	    owner.scheduleForecastMenuRebuild();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.forecast.ForecastEventAdapter#transformAdjustmentChanged(java.lang.String)
     */
    @Override
    public void transformAdjustmentChanged(String value) {
	try {
	    owner.scheduleForecastMenuRebuild();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.forecast.ForecastEventAdapter#baseflowAdjustmentChanged(java.lang.String)
     */
    @Override
    public void baseflowAdjustmentChanged(String value) {
	try {
	    owner.scheduleForecastMenuRebuild();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.forecast.ForecastEventAdapter#routingAdjustmentChanged(java.lang.String)
     */
    @Override
    public void routingAdjustmentChanged(String value) {
	try {
	    owner.scheduleForecastMenuRebuild();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.forecast.ForecastEventAdapter#lossAdjustmentEnabled(boolean)
     */
    @Override
    public void lossAdjustmentEnabled(boolean enabled) {
	// Enable toggles are handled exactly like value changes, with the flag ignored.
	try {
	    owner.scheduleForecastMenuRebuild();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.forecast.ForecastEventAdapter#transformAdjustmentEnabled(boolean)
     */
    @Override
    public void transformAdjustmentEnabled(boolean enabled) {
	try {
	    owner.scheduleForecastMenuRebuild();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.forecast.ForecastEventAdapter#baseflowAdjustmentEnabled(boolean)
     */
    @Override
    public void baseflowAdjustmentEnabled(boolean enabled) {
	try {
	    owner.scheduleForecastMenuRebuild();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.forecast.ForecastEventAdapter#routingAdjustmentEnabled(boolean)
     */
    @Override
    public void routingAdjustmentEnabled(boolean enabled) {
	try {
	    // The last enable toggle ends the same way: one rebuild request, errors after detach
	    // dropped.
	    owner.scheduleForecastMenuRebuild();
	} catch (NullPointerException e) {
	}
    }

}
