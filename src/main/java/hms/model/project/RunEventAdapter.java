package hms.model.project;

import hms.model.ModelObserver;

/**An adapter for ModelEventListeners that handles RunEvents*/
public class RunEventAdapter extends ModelObserver {
	/**Constructor*/
	public RunEventAdapter(RunManager runMgr) {
		// Passes the run manager to ModelObserver. Every handler below does nothing by default, so
		// a subclass overrides only the events it needs.
		super(runMgr);
	}


	/**Detach from concrete observers*/
	@Override
        public void detach() {
		// Adds nothing to the base detach. The empty handlers hold no state to release.
		super.detach();
	}


	/** Flag a Run so output files are saved/not saved.
		@param r The Run whose exportDSS routine needs to be changed.
		@param exportDSS The flag for exporting DSS.
	*/
	public void onRunChangedFlag(Run r, boolean exportDSS) {
	}

	/**
		Flag a Run so output options are not saved.
		@param r The Run whose option needs to be changed.
		@param saveAsOption The flag for saving as an option.
	 */
	public void onRunChangedOption(Run r, boolean saveAsOption) {
	}

	/** Notify changes to an entire run.
		@param r The changed Run.
	*/
	public void onRunChanged(Run r) {
	}



	/** Notifies a change of the basin and/or met name.
		@param basinName The new basin name.
		@param metName The new met name.
	*/
	public void onNamePairChanged(String basinName, String metName) {
	}

	/** Notifies a change of a Run's name.
		@param runName The new Run name.
	*/
	public void onNameChanged2(String runName) {
	}

	/** Notifies a Run has been removed.
		@param r The removed Run.
	*/
	public void onRunRemoved(Run r) {
	}

}
