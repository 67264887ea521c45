/*
 * Runnable that shows a plant uptake method in a CanopyEditor's combo box by selecting and saving
 * the localized label that matches it. Nothing happens once the editor is released.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.canopy.PlantUptakeMethod;

/** A runnable that updates the selected plant uptake item in the combo box. */

class SetPlantUptakeTask implements Runnable {

    SetPlantUptakeTask(CanopyEditor canopyEditor, PlantUptakeMethod method) {
    	owner = canopyEditor;
    	this.method = method;
	}

	public void run() {
            if (owner.released)
                return;
            // Only NONE, SIMPLE and DEFAULT_TENSION_FACTOR are mapped, and any other method leaves
            // the box as it was. The method passed to the constructor must be non-null, because
            // equals is called on it.
            if (method.equals(PlantUptakeMethod.NONE)) {
                owner.plantUptakeBox.setSelectedItem(Messages
                        .get("CSM_PlantUptake_None"));
                owner.plantUptakeBox.setSavedItem(Messages
                        .get("CSM_PlantUptake_None"));
            } else if (method.equals(PlantUptakeMethod.SIMPLE)) {
                owner.plantUptakeBox.setSelectedItem(Messages
                        .get("CSM_PlantUptake_Simple"));
                owner.plantUptakeBox.setSavedItem(Messages
                        .get("CSM_PlantUptake_Simple"));
            } else if (method.equals(PlantUptakeMethod.DEFAULT_TENSION_FACTOR)) {
                owner.plantUptakeBox.setSelectedItem(Messages
                        .get("CSM_PlantUptake_Tension"));
                owner.plantUptakeBox.setSavedItem(Messages
                        .get("CSM_PlantUptake_Tension"));
            }
        }
    

        private final CanopyEditor owner;
        private final PlantUptakeMethod method;
}

/* SetPlantUptakeTask */
