/*
 * Event-thread task that enables or disables the panel's grid, ratio and factor controls from a
 * save permission captured when the task was created. With permission, the grid combo and its
 * chooser button are enabled only when the combo holds more than one entry, the first entry being
 * the none placeholder. Without permission, every control is disabled.
 */
package hms.gui.basin;

class GridControlsEnabler implements Runnable {
private final boolean savePermitted;
/** Controlling parent */
final GriddedScsLossPanel panel;

    GridControlsEnabler(GriddedScsLossPanel thePanel, boolean saveable) {
	panel = thePanel;
	savePermitted = saveable;
    }

    @Override
    public void run() {
	if (this.savePermitted) {
            // Each control has its own try block, so a control that is still null is left
            // unchanged and the following blocks still run.
            try {
                if (panel.gridCombo.getModel().getSize() > 1) {
                    panel.gridCombo.setEnabled(true);
                    panel.gridButton.setEnabled(true);
                } else {
                    panel.gridCombo.setEnabled(false);
                    panel.gridButton.setEnabled(false);
                }
            } catch(NullPointerException e){
            }
            try {
                panel.ratioField.setEnabled(true);
            } catch(NullPointerException e){
            }
            try {
                panel.factorField.setEnabled(true);
            } catch(NullPointerException e){
            }
	} else {
            try {
                panel.gridCombo.setEnabled(false);
                panel.gridButton.setEnabled(false);
            } catch(NullPointerException e){
            }
            try {
                panel.ratioField.setEnabled(false);
            } catch(NullPointerException e){
            }
            try {
                panel.factorField.setEnabled(false);
            } catch(NullPointerException e){
            }
	}
    }

}
