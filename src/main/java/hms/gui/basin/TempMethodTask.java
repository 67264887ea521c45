/*
 * Runnable that puts the gage or fixed-average temperature method label into the sediment panel's
 * method combo, as both the selected and the saved item.
 */
package hms.gui.basin;

import hms.Messages;

/**
 * Turns on Gage or Fixed Average Temperature Method.
 */
class TempMethodTask implements Runnable {
	TempMethodTask(final SedimentElementPanel panel, final boolean gageSelected) {
		owner = panel;
		gage = gageSelected;
	}

	@Override
	public void run() {
		// True selects the gage label and false selects the average label.
		if (gage) {
			owner.tempMethodCombo.setSelectedItem(Messages.getString("HLR_TempMethod_Gage"));
			owner.tempMethodCombo.setSavedItem(Messages.getString("HLR_TempMethod_Gage"));
		} else {
			owner.tempMethodCombo.setSelectedItem(Messages.getString("HLR_TempMethod_Average"));
			owner.tempMethodCombo.setSavedItem(Messages.getString("HLR_TempMethod_Average"));
		}
	}

	private final boolean gage;
	final SedimentElementPanel owner;
}
