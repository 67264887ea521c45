/*
 * Runnable that sets the enabled state of the unit hydrograph combo and edit button on a
 * UnitHydrographPanel, posted to the event thread by setControlsEnabled. Both controls are enabled
 * only when enabled is true and the combo holds more than its placeholder entry; otherwise both
 * are disabled.
 */
package hms.gui.basin;

class ApplyUhgEnabledTask implements Runnable {
    final UnitHydrographPanel owner;

    private final boolean enabled;

    ApplyUhgEnabledTask(UnitHydrographPanel owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        if (this.enabled) {
            try {
                // Size 1 means only the placeholder is present, so there is nothing to choose or
                // edit.
                if (this.owner.uhgCombo.getModel().getSize() > 1) {
                    this.owner.uhgCombo.setEnabled(true);
                    this.owner.editButton.setEnabled(true);
                } else {
                    this.owner.uhgCombo.setEnabled(false);
                    this.owner.editButton.setEnabled(false);
                }
            } catch (NullPointerException e) {
                ;
            }
        } else {
            try {
                this.owner.uhgCombo.setEnabled(false);
                this.owner.editButton.setEnabled(false);
            } catch (NullPointerException e) {
                ;
            }
        }

    }
}
