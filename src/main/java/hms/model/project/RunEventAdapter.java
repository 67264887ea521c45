package hms.model.project;

/**An adapter for ModelEventListeners that handles RunEvents*/
public class RunEventAdapter extends RunObserver {
	/**Constructor*/
	public RunEventAdapter(RunManager runMgr) {
		// Passes the run manager to RunObserver. Every handler below does nothing by default, so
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

	/** Notifies a Run has been added.
		@param r The added Run.
	*/
	public void runAdded(Run r) {
	}



	/** Notifies a change of a Run's name.
		@param oldName The old Run name.
		@param newName The new Run name.
	*/
	public void runRenamed(String oldName, String newName) {
	}

	/** Notifies a Run has been removed by name.
		@param runName The removed Run's name.
	*/
	public void runRemoved(String runName) {
	}

	/** Notifies a Run has been removed.
		@param r The removed Run.
	*/
	public void onRunRemoved(Run r) {
	}

}
