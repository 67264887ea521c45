package hms.model.project;

import hec.heclib.util.HecTime;

import hms.ParameterValue;

/** This class is for internal use in Run objects
	which acts as a listener to RunSettings and
	forwards changes to RunSettings to the Run
*/
class RunForwarder extends RunSettingsListener {
	/**
	 * Null after detach.
	 */
	Run run;
	/** Constructor
		@param r The run
		@param rd The run data
	*/
	RunForwarder( Run r, RunSettings rd ) {
		super(rd);
		run = r;
	}

	/** Detach from RunSettings --
		set run to null so we don't cause problems with 
		detached objects.
	*/
	@Override
	public void detach() {
		// Cleared before detaching from the settings.
		run = null;
		super.detach();
	}
	/**
	The ratio parameter value contained within the run data object has
	changed.
	@param ratios New ratio parameters.
	 */
	@Override
	public void onRatioParametersChanged(ParameterValue ratios) {
            // Every Run handler reached from this class only refreshes the run's modified time.
            run.onRatioSettingsChanged( ratios);
	}

	/**
	The ratio type contained within the run data has changed.
	@param newType The new ratio type.
	 */
	@Override
	public void onRatioTypeChanged(RatioType newType) {
            run.onRunOptionsChanged( newType);
	}
    /**
    The flow ratio type contained within the run data has changed.
    @param forSrcCtl The flow ratio for source
    @param forSbCtl The flow ratio for Subbasin
     */
    @Override
    public void onFlowRatioChanged(boolean forSrcCtl, boolean forSbCtl) {
            run.onFlowRatioChanged(forSrcCtl, forSbCtl);
    }
        @Override
	public void onStartStateNameChanged(String name) {
            // The state and save-time events all end in the same modified-time refresh, whatever
            // the handler's name.
            run.onLogFileChanged(name);
	}

	@Override
	public void onSaveStateNameChanged(String name) {
            run.onDssFileChanged(name);
	}
	@Override
	public void onSaveStateDescriptionChanged(String name) {
            run.onDescriptionChanged(name);
	}
	@Override
	public void onSaveStateTimeChanged(HecTime time) {
            run.onSaveStateTimeChanged(time);
	}
	@Override
	public void onSaveStateAtEndOfRunChanged(boolean doSave) {
            run.onSaveStateChanged(doSave);
	}


}
