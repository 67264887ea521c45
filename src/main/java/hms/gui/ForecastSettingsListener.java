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
	// The frame argument is never stored; only owner is kept.
	super(forecast);
	this.owner = owner;
    }

    @Override
    public void detach() {
	// Drops the owner after detaching so later callbacks fall into the NullPointerException
	// handlers.
	super.detach();
	owner = null;
    }

    /* (non-Javadoc)
     * @see hms.model.forecast.ForecastEventAdapter#onDirectoryChanged(java.lang.String)
     */
    @Override
    public void onDirectoryChanged(String dir) {
	// Every settings event does the same full refresh; the event value is ignored, so the display
	// rereads the forecast.
	try {
	    owner.refreshForecastSettings();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.forecast.ForecastEventAdapter#onDescriptionChanged(java.lang.String)
     */
    @Override
    public void onDescriptionChanged(String desc) {
	try {
	    owner.refreshForecastSettings();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.forecast.ForecastEventAdapter#onVariableFileChanged(java.lang.String)
     */
    @Override
    public void onVariableFileChanged(String varfile) {
	try {
	    owner.refreshForecastSettings();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.forecast.ForecastEventAdapter#onDataFileChanged(java.lang.String)
     */
    @Override
    public void onDataFileChanged(String datafile) {
	try {
	    owner.refreshForecastSettings();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.forecast.ForecastEventAdapter#onComputeEnabledChanged(boolean)
     */
    @Override
    public void onComputeEnabledChanged(boolean enabled) {
	try {
	    // A NullPointerException from a detached listener, or from the refresh itself, is silently
	    // discarded.
	    owner.refreshForecastSettings();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.forecast.ForecastEventAdapter#onAutoSaveChanged(boolean)
     */
    @Override
    public void onAutoSaveChanged(boolean autoSave) {
	try {
	    owner.refreshForecastSettings();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.forecast.ForecastEventAdapter#onTrackingChanged(boolean)
     */
    @Override
    public void onTrackingChanged(boolean enabled) {
	try {
	    owner.refreshForecastSettings();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.forecast.ForecastEventAdapter#onSelectedChanged(boolean)
     */
    @Override
    public void onSelectedChanged(boolean selected) {
	try {
	    owner.refreshForecastSettings();
	} catch (NullPointerException e) {
	}
    }

}
