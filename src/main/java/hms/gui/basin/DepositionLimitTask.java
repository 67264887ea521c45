/*
 * Runnable that shows a deposition limit method in the owning sediment panel's deposition limit
 * combo box, setting both the selected item and the saved item to the matching localized label.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.sediment.DepositionLimitMethod;

/**
 * Assigns a deposition limit option to the combo box.
 */
class DepositionLimitTask implements Runnable {
	DepositionLimitTask(final SedimentElementPanel panel, final DepositionLimitMethod limit) {
		owner = panel;
		type = limit;
	}

	@Override
	public void run() {
		// Only FALL_VELOCITY and NONE are mapped; any other method leaves the combo box as it was,
		// and equals is called on the type, so it must be non-null.
		if (type.equals(DepositionLimitMethod.FALL_VELOCITY)) {
			owner.depositionLimitCombo.setSelectedItem(Messages.getString("HLR_DepositionLimit_EffDepth"));
			owner.depositionLimitCombo.setSavedItem(Messages.getString("HLR_DepositionLimit_EffDepth"));
		} else if (type.equals(DepositionLimitMethod.NONE)) {
			owner.depositionLimitCombo.setSelectedItem(Messages.getString("HLR_DepositionLimit_None"));
			owner.depositionLimitCombo.setSavedItem(Messages.getString("HLR_DepositionLimit_None"));
		}
	}

	final SedimentElementPanel owner;
	private final DepositionLimitMethod type;
}
