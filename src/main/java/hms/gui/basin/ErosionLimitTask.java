/*
 * Runnable that shows an erosion limit method in the owning sediment panel's erosion limit combo
 * box, setting both the selected item and the saved item to the matching localized label.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.sediment.ErosionLimitMethod;

/**
 * Assigns an erosion limit option to the combo box.
 */
class ErosionLimitTask implements Runnable {
	ErosionLimitTask(final SedimentElementPanel panel, final ErosionLimitMethod limit) {
		owner = panel;
		type = limit;
	}

	@Override
	public void run() {
		// CHARACTERISTIC_LENGTH and NONE are the only mapped methods; any other value leaves the
		// combo untouched, and a null type would throw here.
		if (type.equals(ErosionLimitMethod.CHARACTERISTIC_LENGTH)) {
			owner.erosionLimitCombo.setSelectedItem(Messages.getString("HLR_ErosionLimit_LDRatio"));
			owner.erosionLimitCombo.setSavedItem(Messages.getString("HLR_ErosionLimit_LDRatio"));
		} else if (type.equals(ErosionLimitMethod.NONE)) {
			owner.erosionLimitCombo.setSelectedItem(Messages.getString("HLR_ErosionLimit_None"));
			owner.erosionLimitCombo.setSavedItem(Messages.getString("HLR_ErosionLimit_None"));
		}
	}

	final SedimentElementPanel owner;
	private final ErosionLimitMethod type;
}
