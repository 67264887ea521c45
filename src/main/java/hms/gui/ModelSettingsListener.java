package hms.gui;

import hms.model.ProgramSettings;
import hms.model.ModelListener2;

/**
 * The Class ModelSettingsListener.
 */
class ModelSettingsListener extends ModelListener2 {

    /** The owner. */
    private MainFrame owner;

    /**
     * Instantiates a new model settings listener.
     *
     * @param frame the frame
     * @param owner the owner
     * @param model the model
     */
    public ModelSettingsListener(MainFrame frame, MainFrame owner,
	    ProgramSettings model) {
	// The frame argument is never stored; only owner is kept.
	super(model);
	this.owner = owner;
    }

    @Override
    public void detach() {
	// After this, owner is null, and these handlers have no null guard, so a late event throws.
	super.detach();
	owner = null;
    }

    /* (non-Javadoc)
     * @see hms.model.ModelListener2#onRefresh()
     */
    @Override
    public void onRefresh() {
	// Unlike the other handlers, this rereads the current model view instead of taking a value
	// from the event.
	owner.scheduleModelRefresh();
    }

    /* (non-Javadoc)
     * @see hms.model.ModelListener2#onSelectedChanged(boolean)
     */
    @Override
    public void onSelectedChanged(boolean enabled) {
	// The new flag is passed straight to the frame.
	owner.setFileToolbarVisible(enabled);
    }

    /* (non-Javadoc)
     * @see hms.model.ModelListener2#onLockedChanged(boolean)
     */
    @Override
    public void onLockedChanged(boolean visible) {
	owner.setElementToolbarVisible(visible);
    }

    /* (non-Javadoc)
     * @see hms.model.ModelListener2#onExpandedChanged(boolean)
     */
    @Override
    public void onExpandedChanged(boolean enabled) {
	owner.setToolbarVisible(enabled);
    }

}
