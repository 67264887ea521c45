package hms.gui;

import hms.model.basin.BasinMapData;
import hms.model.basin.BasinMapListener;

/**
 * Updates the main frame's basin options on basin map events.
 */
class BasinOptionListener extends BasinMapListener {

    /** The owner. */
    private MainFrame owner;

    /**
     * Instantiates a new basin option listener.
     *
     * @param frame the frame
     * @param owner the owner
     * @param basinMap the basin map
     */
    public BasinOptionListener(MainFrame frame, MainFrame owner,
	    BasinMapData basinMap) {
	// The frame argument is never stored; only owner is kept.
	super(basinMap);
	this.owner = owner;
    }

    @Override
    public void detach() {
	// Drops the owner; later events are absorbed by the NullPointerException handlers.
	super.detach();
	owner = null;
    }

    /* (non-Javadoc)
     * @see hms.model.basin.BasinMapListener#onIndexChanged(int)
     */
    @Override
    public void onIndexChanged(int idx) {
	// The index itself is ignored; options are fully refreshed.
	try {
	    owner.refreshBasinOptions();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.basin.BasinMapListener#onComputedChanged(boolean)
     */
    @Override
    public void onComputedChanged(boolean val) {
	// Each flag event maps to one display update; the boolean is ignored and the frame rereads
	// state.
	try {
	    owner.updateReferenceFlow();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.basin.BasinMapListener#onStageValidChanged(boolean)
     */
    @Override
    public void onStageValidChanged(boolean val) {
	try {
	    owner.updateStageDisplay();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.basin.BasinMapListener#onSedimentChanged(boolean)
     */
    @Override
    public void onSedimentChanged(boolean val) {
	try {
	    owner.updateSedimentFlow();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.basin.BasinMapListener#onComputationPointChanged(boolean)
     */
    @Override
    public void onComputationPointChanged(boolean val) {
	try {
	    owner.updateComputePoint();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.basin.BasinMapListener#onFlagChanged(boolean)
     */
    @Override
    public void onFlagChanged(boolean val) {
	try {
	    owner.updateFlowDisplay();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.basin.BasinMapListener#onSnowmeltChanged(boolean)
     */
    @Override
    public void onSnowmeltChanged(boolean flag) {
	// Snowmelt changes rebuild all basin options, unlike the single-display updates above.
	try {
	    owner.refreshBasinOptions();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.basin.BasinMapListener#onDiversionChanged()
     */
    @Override
    public void onDiversionChanged() {
	try {
	    owner.refreshDiversionList();
	} catch (NullPointerException e) {
	}
    }

}
