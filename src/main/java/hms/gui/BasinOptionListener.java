package hms.gui;

import hms.model.basin.BasinMapData;
import hms.model.basin.MapBasinView;

/**
 * Updates the main frame's basin options on basin map events.
 */
class BasinOptionListener extends MapBasinView {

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
     * @see hms.model.basin.MapBasinView#setIndex(int)
     */
    @Override
    public void setIndex(int idx) {
	// The label mode itself is ignored; all map options are refreshed.
	try {
	    owner.scheduleModelRefresh();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.basin.MapBasinView#setSelectable(boolean)
     */
    @Override
    public void setSelectable(boolean val) {
	// Each flag event maps to one display update; the boolean is ignored and the frame rereads
	// state.
	try {
	    owner.scheduleIconsCheckUpdate();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.basin.MapBasinView#setHighlighted(boolean)
     */
    @Override
    public void setHighlighted(boolean val) {
	try {
	    owner.scheduleMapObjectsCheckUpdate();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.basin.MapBasinView#setDraggable(boolean)
     */
    @Override
    public void setDraggable(boolean val) {
	try {
	    owner.scheduleGridCheckUpdate();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.basin.MapBasinView#setVisibleFlag(boolean)
     */
    @Override
    public void setVisibleFlag(boolean val) {
	try {
	    owner.scheduleFlowDirectionUpdate();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.basin.MapBasinView#setEditable(boolean)
     */
    @Override
    public void setEditable(boolean val) {
	try {
	    owner.scheduleFixElementLocationsUpdate();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.basin.MapBasinView#setLocked(boolean)
     */
    @Override
    public void setLocked(boolean flag) {
	try {
	    owner.scheduleFixHydroOrderUpdate();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.basin.MapBasinView#refresh()
     */
    @Override
    public void refresh() {
	try {
	    owner.scheduleModelRefresh();
	} catch (NullPointerException e) {
	}
    }

}
