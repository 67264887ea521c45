/*
 * Runnable that sets the enabled state of the nitrogen panel's ten rate and correction fields
 * together, so they never end up partly enabled.
 */
package hms.gui.basin;

class
FieldsEnabledUpdater2 implements Runnable
{
	final BasinNitrogenPanel owner;
	private final boolean enabled;

	FieldsEnabledUpdater2(BasinNitrogenPanel owner, boolean enabled)
	{
		this.owner = owner;
		this.enabled = enabled;
	}
	public void
	run()
	{
			// Both branches list the same ten fields, namely the three beta fields, the three beta
			// corrections, benthos, organic settling, benthos correction and settling correction.
			// A field added to one branch must also be added to the other, or it will stay stuck
			// in one state.
			if (enabled) {
				owner.beta1Field.setEnabled(true);
				owner.beta2Field.setEnabled(true);
				owner.beta3Field.setEnabled(true);
				owner.betaCorrect1Field.setEnabled(true);
				owner.betaCorrect2Field.setEnabled(true);
				owner.betaCorrect3Field.setEnabled(true);
				owner.benthosField.setEnabled(true);
				owner.organicSettlingField.setEnabled(true);
				owner.benthosCorrectField.setEnabled(true);
				owner.nSettlingCorrectField.setEnabled(true);
			}
			else {
				owner.beta1Field.setEnabled(false);
				owner.beta2Field.setEnabled(false);
				owner.beta3Field.setEnabled(false);
				owner.betaCorrect1Field.setEnabled(false);
				owner.betaCorrect2Field.setEnabled(false);
				owner.betaCorrect3Field.setEnabled(false);
				owner.benthosField.setEnabled(false);
				owner.organicSettlingField.setEnabled(false);
				owner.benthosCorrectField.setEnabled(false);
				owner.nSettlingCorrectField.setEnabled(false);
			}
	}
}
