/*
 * Runnable that selects a temperature gage name in the sediment panel's gage combo and records it
 * as the saved item. It falls back to the localized none label when the name is null or empty, or
 * when the combo reports no selection afterwards.
 */
package hms.gui.basin;

import hms.Messages;

/**
 * Selects the temperature gage in the combo box.
 */
class TempGageSelectTask implements Runnable {
	TempGageSelectTask(final SedimentElementPanel panel, final String tempGage) {
		owner = panel;
		this.tempGage = tempGage;
	}

	@Override
	public void run() {
		// A closed panel is left untouched.
		if (owner.closed) {
			return;
		}
		if (tempGage != null && tempGage.length() > 0) {
			owner.tempGageCombo.setSelectedItem(tempGage);
			owner.tempGageCombo.setSavedItem(tempGage);
			// A null selection after the attempt is treated as the gage not being available, so
			// none replaces it as both selected and saved item.
			if (owner.tempGageCombo.getSelectedItem() == null) {
				owner.tempGageCombo.setSelectedItem(Messages.getString("HLR_TempGage_None"));
				owner.tempGageCombo.setSavedItem(Messages.getString("HLR_TempGage_None"));
			}
		} else {
			owner.tempGageCombo.setSelectedItem(Messages.getString("HLR_TempGage_None"));
			owner.tempGageCombo.setSavedItem(Messages.getString("HLR_TempGage_None"));
		}
	}

	final SedimentElementPanel owner;
	private final String tempGage;
}
