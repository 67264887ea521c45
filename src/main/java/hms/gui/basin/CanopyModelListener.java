package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.canopy.PlantUptake;
import hms.model.basin.canopy.SimpleCanopy;
import hms.model.basin.canopy.SimpleCanopyListener;

/**
 * Listens for changes to the canopy model and updates the interface
 * accordingly. 
 */
class CanopyModelListener extends SimpleCanopyListener {

    /**
     * Creates a new canopy listener for the given model.
     * @param canopy The model.
     * @param panel Panel that the output goes to.
     * @param canopyEditor The owning editor.
     */
    public CanopyModelListener(CanopyEditor canopyEditor, CanopyEditor panel, SimpleCanopy canopy) {
        super(canopy);
        owner = canopyEditor;
        this.panel = panel;
    }

    /** Cleans up before the panel goes away. */
    @Override
    public void detach() {
	         super.detach();
	         // From here on, every callback hits a null panel. Each handler catches and ignores
	         // the resulting NullPointerException.
	         panel = null;
	    }

    /**
     * Called when the initial storage parameter is set.  Notifies the panel so
     * that it can update the input text field.
     * @param param The initial storage parameter.
     */
    @Override
	public void setInitialStorage(ParameterValue param) {
        // A notification that arrives after dispose is swallowed here, so the model's notification
        // continues. Any NullPointerException raised inside updateCanopyText is swallowed as well.
        try {
            panel.updateCanopyText();
        }
        // It is possible that panel is null because it is being released.
        catch (NullPointerException e) {
        	//do nothing
        }
	    }

    /**
     * Called when the capacity parameter is set.  Notifies the panel so
     * that it can update the input text field.
     * @param param The capacity parameter.
     */
    @Override
	public void setCapacity(ParameterValue param) {
        try {
            // Same rule as for initial storage: a null panel after dispose is ignored.
            panel.updateMaxCanopyText();
        }
        // It is possible that panel is null because it is being released.
        catch (NullPointerException e) {
        	//do nothing
        }
	    }

    /**
     * Called when the crop coefficient parameter is set.  Notifies the panel so
     * that it can update the input text field.
     * @param param The crop coefficient parameter.
     */
    @Override
	public void setCropCoefficient(ParameterValue param) {
        try {
            // Same rule as for initial storage: a null panel after dispose is ignored.
            panel.updateCropCoefText();
        }
        // It is possible that panel is null because it is being released.
        catch (NullPointerException e) {
        	//do nothing
        }
	    }

    /**
     * Called when the uptake method is set.  Notifies the panel so
     * that it can update the plant uptake selection.
     * @param uptake The uptake value.
     */
    @Override
	public void onUptakeChanged(PlantUptake uptake) {
        try {
            // Updates the uptake combo box from the model. A null panel after dispose is ignored.
            panel.setPlantUptakeSelection(false);
        }
        // It is possible that panel is null because it is being released.
        catch (NullPointerException e) {
        	//do nothing
        }
	    }
    
    private final CanopyEditor owner;
    /** Panel that we are updating. */
    private CanopyEditor panel;
}

/* CanopyModelListener */
