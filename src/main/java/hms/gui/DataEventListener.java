package hms.gui;

import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.data.DataSubscriber;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ComputeRun;

/**
 * Updates the main frame on data manager events.
 */
class DataEventListener extends DataSubscriber {
	
	/** The owner. */
	protected MainFrame owner;

	/**
	 * Instantiates a new data event listener.
	 *
	 * @param frame the frame
	 * @param owner the owner
	 */
	public DataEventListener(MainFrame frame, MainFrame owner) {
		// The frame argument is never stored; only owner is kept.
		super();
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see hms.model.data.DataSubscriber#unregister()
	 */
	@Override
	public void unregister() {
		// After this, owner is null and the handlers absorb the resulting NullPointerException.
		super.unregister();
		owner = null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see hms.model.data.DataSubscriber#onBasinChanged(hms.model.basin.Basin2,
	 * java.lang.Class)
	 */
	@Override
	public void onBasinChanged(Basin2 basin, Class origin) {
		// A null origin also lands in the catch, so the update is then skipped.
		try {
			// skip changes that came from the main frame itself
			if (origin.getName().compareTo(MainFrame.class.getName()) != 0)
				owner.onBasinChanged(basin);
		} catch (NullPointerException npe) {
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see hms.model.data.DataSubscriber#onElementsChanged(hms.model.basin.
	 * BasinComponent[], java.lang.Class)
	 */
	@Override
	public void onElementsChanged(BasinComponent[] compList, Class origin) {
		try {
			// The component list and origin are ignored; the frame rereads all components and the
			// edit items follow the new selection.
			owner.scheduleEditingEnabledUpdate();
			owner.scheduleEditButtonsUpdate();
			// The results of the selected elements follow the selection.
			owner.scheduleComputeSelectionUpdate();
			// Calibration aids follow the selected computation point.
			owner.scheduleCalibAidsUpdate();
		} catch (NullPointerException npe) {
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * hms.model.data.DataSubscriber#onNameRemoved(java.lang.String,
	 * java.lang.Class)
	 */
	@Override
	public void onNameRemoved(String oldName, Class origin) {
		try {
			owner.scheduleProjectTitleUpdate();
		} catch (NullPointerException npe) {
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * hms.model.data.DataSubscriber#onNameAdded(java.lang.String,
	 * java.lang.Class)
	 */
	@Override
	public void onNameAdded(String newName, Class origin) {
		try {
			// The depth-area point chosen in the results menu labels it and picks its results.
			owner.scheduleSelectPointLabelUpdate(newName);
		} catch (NullPointerException npe) {
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * hms.model.data.DataSubscriber#onProjectChanged(hms.model.project.
	 * ComputeRun, java.lang.Class)
	 */
	@Override
	public void onProjectChanged(ComputeRun run, Class origin) {
		try {
			// The run must be an AbstractSnapshot; any other type throws ClassCastException, which
			// is not caught here.
			owner.replaceProjectLoader((AbstractSnapshot) run);
			owner.scheduleComputeButtonUpdate();
			owner.updateRunMenus();
			owner.updateAnalysisMenus();
			owner.scheduleForecastMenuRebuild();
			owner.showProjectInfo();
			// The items of the compute's own kind follow it.
			owner.showTrialMenus();
			owner.scheduleMonteCarloButtonUpdate();
			owner.scheduleForecastButtonUpdate();
			owner.scheduleCalibAidsUpdate();
		} catch (NullPointerException npe) {
		}
	}

}
