/*
 * Switches the sediment panel's editing controls on or off in a single pass when run. Enabling
 * turns on every retention, limit, temperature and bed control, but the initial gradation curve
 * pair and the temperature gage pair (each a combo and its button) turn on only when their combo
 * model holds more than one entry; disabling turns all of them off.
 */
package hms.gui.basin;

/**
 * Enables or disables fields in the panel.
 */
class EnableControlsTask2 implements Runnable {
	EnableControlsTask2(final SedimentElementPanel panel, final boolean enableFields) {
		owner = panel;
		enabled = enableFields;
	}

	@Override
	public void run() {
		if (enabled) {
			owner.clayRetentionField.setEnabled(true);
			owner.siltRetentionField.setEnabled(true);
			owner.sandRetentionField.setEnabled(true);
			owner.gravelRetentionField.setEnabled(true);
			owner.cobbleRetentionField.setEnabled(true);
			owner.boulderRetentionField.setEnabled(true);
			// A model size of one or less means there is at most one entry to pick, so the combo
			// and its button stay disabled; for example, a size of 1 disables both, while a size
			// of 2 enables both.
			if (owner.initGradeCurveCombo.getModel().getSize() > 1) {
				owner.initGradeCurveCombo.setEnabled(true);
				owner.initGradeCurveButton.setEnabled(true);
			} else {
				owner.initGradeCurveCombo.setEnabled(false);
				owner.initGradeCurveButton.setEnabled(false);
			}
			owner.erosionLimitCombo.setEnabled(true);
			owner.depositionLimitCombo.setEnabled(true);
			owner.tempMethodCombo.setEnabled(true);
			// The temperature gage pair follows the same rule and needs at least two entries in
			// its model to become enabled.
			if (owner.tempGageCombo.getModel().getSize() > 1) {
				owner.tempGageCombo.setEnabled(true);
				owner.tempGageButton.setEnabled(true);
			} else {
				owner.tempGageCombo.setEnabled(false);
				owner.tempGageButton.setEnabled(false);
			}
			owner.tempAverageField.setEnabled(true);
			owner.bedWidthField.setEnabled(true);
			owner.bedDepthField.setEnabled(true);
			owner.activeFactorField.setEnabled(true);
		} else {
			owner.clayRetentionField.setEnabled(false);
			owner.siltRetentionField.setEnabled(false);
			owner.sandRetentionField.setEnabled(false);
			owner.gravelRetentionField.setEnabled(false);
			owner.cobbleRetentionField.setEnabled(false);
			owner.boulderRetentionField.setEnabled(false);
			owner.initGradeCurveCombo.setEnabled(false);
			owner.initGradeCurveButton.setEnabled(false);
			owner.erosionLimitCombo.setEnabled(false);
			owner.depositionLimitCombo.setEnabled(false);
			owner.tempMethodCombo.setEnabled(false);
			owner.tempGageCombo.setEnabled(false);
			owner.tempGageButton.setEnabled(false);
			owner.tempAverageField.setEnabled(false);
			owner.bedWidthField.setEnabled(false);
			owner.bedDepthField.setEnabled(false);
			owner.activeFactorField.setEnabled(false);
		}
	}

	final SedimentElementPanel owner;
	private final boolean enabled;
}
