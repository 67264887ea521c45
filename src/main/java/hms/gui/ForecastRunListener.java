package hms.gui;

import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastListener;
import hms.model.forecast.ForecastManager;

/**
 * The Class ForecastRunListener.
 */
class ForecastRunListener extends ForecastListener {

    /** The owner. */
    private MainFrame owner;

    /**
     * Instantiates a new forecast run listener.
     *
     * @param frame the frame
     * @param owner the owner
     * @param forecastRuns the forecast runs
     */
    public ForecastRunListener(MainFrame frame, MainFrame owner,
	    ForecastManager forecastRuns) {
	// The frame argument is never stored; only owner is kept and used by the handlers below.
	super(forecastRuns);
	this.owner = owner;
    }

    @Override
    public void detach() {
	// The superclass detaches first; then the owner reference is dropped so a late event cannot
	// reach a disposed frame.
	super.detach();
	owner = null;
    }

    /* (non-Javadoc)
     * @see hms.model.forecast.ForecastListener#forecastAdded(hms.model.forecast.Forecast)
     */
    @Override
    public void forecastAdded(Forecast forecast) {
	// A swallowed NullPointerException covers an event arriving after detach() has set owner to
	// null.
	try {
	    // Begins the add before the row is inserted, and views refresh only after the row exists.
	    owner.scheduleForecastComboUpdate();
	    owner.loadForecasts();
	    owner.scheduleComputeButtonUpdate();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.forecast.ForecastListener#forecastRemoved(hms.model.forecast.Forecast)
     */
    @Override
    public void forecastRemoved(Forecast forecast) {
	try {
	    // Unselects before removing the row so no selection refers to a row that is gone.
	    owner.scheduleForecastComboRemoval(forecast.getName());
	    owner.loadForecasts();
	    owner.scheduleComputeButtonUpdate();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.forecast.ForecastListener#forecastRenamed(hms.model.forecast.Forecast, java.lang.String)
     */
    @Override
    public void forecastRenamed(Forecast forecast, String oldName) {
	try {
	    // Only the old name is passed on; the renamed forecast itself is not read here.
	    owner.scheduleComboRestoreB();
	    owner.loadForecasts();
	} catch (NullPointerException e) {
	}
    }

}
