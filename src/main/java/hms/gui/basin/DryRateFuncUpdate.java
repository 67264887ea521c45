/*
 * When run, selects the given dry rate function name in the GridTempIndexPanel's dry rate box and
 * stores it as the saved item. A null or empty name selects the no-function entry. It returns at
 * once when the panel is closed.
 */
package hms.gui.basin;

import hms.Messages;

/**
 * Runnable for updating the selection of the panel's dry rate function box.
 */
class DryRateFuncUpdate implements Runnable {

    final GridTempIndexPanel panel;
    private final String functionName;

    DryRateFuncUpdate(final GridTempIndexPanel panel, final String name) {
	this.panel = panel;
	this.functionName = name;
    }

    @Override
    public void run() {
	if (panel.closed)
	    return;
	try {
	    if ((functionName != null) && (functionName.length() > 0)) {
		panel.dryRateFuncBox.setSelectedItem(functionName);
		panel.dryRateFuncBox.setSavedItem(functionName);
		// If the attempt leaves the box with no selection, the no-function entry is selected and
		// saved in its place.
		if (panel.dryRateFuncBox.getSelectedItem() == null) {
		    panel.dryRateFuncBox.setSelectedItem(Messages.get("GridTempIndex_NoFunction"));
		    panel.dryRateFuncBox.setSavedItem(Messages.get("GridTempIndex_NoFunction"));
		}
	    } else {
		panel.dryRateFuncBox.setSelectedItem(Messages.get("GridTempIndex_NoFunction"));
		panel.dryRateFuncBox.setSavedItem(Messages.get("GridTempIndex_NoFunction"));
	    }
	} catch (NullPointerException e) {
	    ;
	}
    }
}
