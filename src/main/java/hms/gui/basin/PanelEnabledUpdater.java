/*
 * Event-thread task that enables or disables a grade curve panel's new, edit, delete and selector
 * controls from one flag captured when the task was created.
 */
package hms.gui.basin;

class PanelEnabledUpdater implements Runnable {
    
    final GradeCurvePanel owner;
    private final boolean enabled;
    
    PanelEnabledUpdater(GradeCurvePanel owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    } 
    
    @Override
    public void run() {
        // Example: enabling with one curve in the selector turns on new and edit but leaves the
        // selector and delete button off. With three curves, all four controls are on.
        if (enabled) {
            owner.newButton.setEnabled(true);
            owner.editButton.setEnabled(true);
            // selecting or deleting only makes sense with two or more entries
            if (owner.curveSelector.getModel().getSize() < 2) {
                owner.curveSelector.setEnabled(false);
                owner.deleteButton.setEnabled(false);
            }
            else {
                owner.curveSelector.setEnabled(true);
                owner.deleteButton.setEnabled(true);
            }
        }
        else {
            owner.newButton.setEnabled(false);
            owner.editButton.setEnabled(false);
            owner.curveSelector.setEnabled(false);
            owner.deleteButton.setEnabled(false);
        }
    } 

}
