/*
 * Runnable that relabels the panel's benthos field so the label shows the current units of the
 * water-quality sigma3 parameter.
 */
package hms.gui.basin;

import hms.Messages;

class
BenthosLabelUpdater implements Runnable
{
	final BasinNitrogenPanel owner;
	BenthosLabelUpdater(BasinNitrogenPanel owner)
	{
		this.owner = owner;
	}
	public void
	run()
	{
		// For units "mg/L" the label becomes the localized benthos nitrogen text followed by "
		// (mg/L)".
		final String n4 = Messages.getString("BasinNitrogen_BenthosNitrogen_L");
		final String text = n4.concat(" (" +
			owner.waterQuality.getSigma3().getUnits() + ")");
		owner.benthosLabel.setLabelText(text);

	}
}
