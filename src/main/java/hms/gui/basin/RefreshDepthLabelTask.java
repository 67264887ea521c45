/*
 * Rewrites six water quality transfer labels of a BasinSettingsPanel. Each label shows its message
 * text followed by the units of the matching parameter, taken from the panel's waterQuality, so
 * the labels change whenever the units change.
 */
package hms.gui.basin;

import hms.Messages;

class
RefreshDepthLabelTask implements Runnable
{
	final BasinSettingsPanel owner;

	RefreshDepthLabelTask(BasinSettingsPanel owner)
	{
		this.owner = owner;
	}
	public void
	run()
	{
		// Skips the writes once the owner panel is marked closed (its properties are released).
		if (owner.closed)
			return;
		// Each label is built as the message text, a space, and the units in parentheses; units of
		// "kg", for example, give the message text followed by " (kg)".
		final String n1 = Messages.getString("BasinChemistry_NitriteTransfer_L");
		final String nitriteT = n1.concat(" (" + owner.waterQuality.getNitriteTransfer().getUnits() + ")");
		owner.nitriteTransferLabel.setLabelText(nitriteT);
		final String n2 = Messages.getString("BasinChemistry_NitrateTransfer_L");
		final String nitrateT = n2.concat(" (" + owner.waterQuality.getNitrateTransfer().getUnits() + ")");
		owner.nitrateTransferLabel.setLabelText(nitrateT);
		final String n3 = Messages.getString("BasinChemistry_AmmoniumTransfer_L");
		final String ammoniumT = n3.concat(" (" + owner.waterQuality.getAmmoniumTransfer().getUnits() + ")");
		owner.ammoniumTransferLabel.setLabelText(ammoniumT);
		final String n4 = Messages.getString("BasinChemistry_OrganicNitrogenTransfer_L");
		// The units are read at the moment the task runs, so a label shows whichever units the
		// parameter holds at that point.
		final String orgNT = n4.concat(" (" +
			owner.waterQuality.getOrganicNitrogenTransfer().getUnits() + ")");
		owner.organicNitrogenTransferLabel.setLabelText(orgNT);
		final String n5 = Messages.getString("BasinChemistry_DissolvedPhosphorusTransfer_L");
		final String dissolvedPT = n5.concat(" (" + owner.waterQuality.getDissolvedPhosphorusTransfer().getUnits() + ")");
		owner.dissolvedPhosphorusTransferLabel.setLabelText(dissolvedPT);
		final String n6 = Messages.getString("BasinChemistry_OrganicPhosphorusTransfer_L");
		final String orgPhosT = n6.concat(" (" +
			owner.waterQuality.getOrganicPhosphorusTransfer().getUnits() + ")");
		// The organic phosphorus label is written through wqField2, while the other five
		// parameters each go to a label named after that parameter.
		owner.wqField2.setLabelText(orgPhosT);

	}
}
