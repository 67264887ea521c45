/*
 * Forwards forecast events to a ForecastPanel. The adapter superclass is built on the forecast,
 * and each handler calls one panel update method, mostly passing false. Once detach runs, the
 * panel field is null, so every later event raises a NullPointerException inside its handler,
 * which the empty catch swallows.
 */
package hms.gui.basin;

import hec.heclib.util.HecTime;
import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastEventAdapter;

class ForecastListener extends ForecastEventAdapter {

	private ForecastPanel panel;
	final ForecastPanel owner;
	
	/*------------------------------------------------------------------------*/

	/** Constructor */
	public ForecastListener( ForecastPanel owner, Forecast forecast, 
		ForecastPanel panel ) {
		super(forecast);
		this.owner = owner;
		this.panel = panel;
	}	// Constructor
	
	/*------------------------------------------------------------------------*/

	/** Detach from the event sources. */
	@Override
	public void detach() {
		super.detach();
		// Nulling the reference after detaching from the superclass turns all later callbacks into
		// silent no-ops.
		panel = null;
	}	// detach

	/*------------------------------------------------------------------------*/

	/**
	 * Update the panel when the name changes.
	 */
	@Override
	public void nameChanged(String oldName, String newName) {
		try {
			// Only the new name is passed on; the old name is ignored.
			this.panel.updateName(newName);
		} catch (NullPointerException npe) { }
	}	// onForecastNameChanged
	
	/*------------------------------------------------------------------------*/

	@Override
	public void fileNameChanged(String newFile) {
		try {
			this.panel.updateFile(newFile);
		} catch (NullPointerException npe) { }
	}

	/*------------------------------------------------------------------------*/

	@Override
	public void basinModelChanged(String basinName) {
		try {
			// The basin name argument is not used; updateBasinSelection is called with false, as
			// the met and control handlers below call their own update methods.
			this.panel.updateBasinSelection(false);
		} catch (NullPointerException npe) { }
	}

	@Override
	public void meteorologicModelChanged(String metName) {
		try {
			this.panel.updateMetSelection(false);
		} catch (NullPointerException npe) { }
	}

	public void onControlChanged(String controlName) {
		try {
			this.panel.updateControlSelection(false);
		} catch (NullPointerException npe) { }
	}

	/*------------------------------------------------------------------------*/

	public void onAutoUpdateEnabled(String panelName) {
		try {
			this.panel.updateAutoUpdate(false);
		} catch (NullPointerException npe) { }
	}

	public void onAutoSaveEnabled(String panelName) {
		try {
			this.panel.updateAutoSave(false);
		} catch (NullPointerException npe) { }
	}

	public void onForecastSaved(String forecastName) {
		try {
			// Unlike most handlers here, this one passes its argument, the saved forecast name, on
			// to the panel.
			this.panel.updateSaveState(forecastName);
	    } catch(NullPointerException npe) { }
	}

	/*------------------------------------------------------------------------*/

	@Override
	public void startTimeChanged(HecTime newTime) {
		try {
		    // The new time values in the three time handlers are not passed; the panel methods
		    // take no arguments.
		    this.panel.updateStartTime();
		} catch (NullPointerException npe) { }
	}

	@Override
	public void endTimeChanged(HecTime newTime) {
		try {
		    this.panel.updateEndTime();
		} catch (NullPointerException npe) { }
	}

	@Override
	public void forecastTimeChanged(HecTime newTime) {
		try {
			this.panel.updateTimeStep();
		} catch (NullPointerException npe) { }
	}

	/*------------------------------------------------------------------------*/

	@Override
	public void lookbackPeriodChanged(int newInterval) {
		try {
			// Lookback changes update the enabled intervals and blending changes update the
			// disabled intervals, each with false; the new interval value is not used.
			this.panel.updateEnabledIntervals(false);
		} catch (NullPointerException npe) { }
	}

	@Override
	public void blendingPeriodChanged(int newInterval) {
		try {
			this.panel.updateDisabledIntervals(false);
		} catch (NullPointerException npe) { }
	}

	@Override
	public void timeIntervalChanged(int newInterval) {
		try {
			this.panel.updateInterval();
		} catch (NullPointerException npe) { }
	}

	/*------------------------------------------------------------------------*/

	@Override
	public void gageChanged(String newSource) {
		try {
			this.panel.updateDataSource(false);
		} catch (NullPointerException npe) { }
	}

	/*------------------------------------------------------------------------*/

	@Override
	public void adjustmentsChanged() {
		try {
			// The five refreshes run in this order. If panel is null, the first call throws and
			// none of them run. A NullPointerException from any one of them skips the rest.
			this.panel.refreshHeader();
			this.panel.refreshTimes();
			this.panel.refreshIntervals();
			this.panel.refreshDataSets();
			this.panel.updateState(false);
		} catch (NullPointerException npe) { }
	}

	/*------------------------------------------------------------------------*/

}
