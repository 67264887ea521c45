/*
 * Event-thread task that applies one enabled flag to all twelve sediment input controls of a
 * SedimentBasinPanel: the potential, cohesive, fall velocity and grade scale combos and the eight
 * numeric fields. The flag is fixed when the task is created, so posting it with invokeLater
 * applies the value as it was at posting time. The labels beside these controls are left as they
 * are.
 */
package hms.gui.basin;

class SedimentEnabledUpdater implements Runnable {
    
    final SedimentBasinPanel owner;
    /**
     * Captured at construction; run only reads it and never consults the model.
     */
    private final boolean enabled;
    
    SedimentEnabledUpdater(SedimentBasinPanel owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }
    
    @Override
    public void run() {
        if (enabled) {
            owner.potentialCombo.setEnabled(true);
            owner.cohesiveCombo.setEnabled(true);
            owner.erosionThresholdField.setEnabled(true);
            owner.erosionRateField.setEnabled(true);
            owner.wastingThresholdField.setEnabled(true);
            owner.wastingRateField.setEnabled(true);
            owner.specificGravityField.setEnabled(true);
            owner.clayWeightField.setEnabled(true);
            owner.siltWeightField.setEnabled(true);
            owner.sandWeightField.setEnabled(true);
            owner.fallVelocityCombo.setEnabled(true);
            owner.gradeScaleCombo.setEnabled(true);
        }
        else {
            owner.potentialCombo.setEnabled(false);
            owner.cohesiveCombo.setEnabled(false);
            owner.erosionThresholdField.setEnabled(false);
            owner.erosionRateField.setEnabled(false);
            owner.wastingThresholdField.setEnabled(false);
            owner.wastingRateField.setEnabled(false);
            owner.specificGravityField.setEnabled(false);
            owner.clayWeightField.setEnabled(false);
            owner.siltWeightField.setEnabled(false);
            owner.sandWeightField.setEnabled(false);
            owner.fallVelocityCombo.setEnabled(false);
            owner.gradeScaleCombo.setEnabled(false);
        }
    }

}
