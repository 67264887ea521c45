/*
 * When run, selects the given cold content function name in the GridTempIndexPanel's function box
 * and stores it as the saved item. A null or empty name selects the no-function entry instead.
 * Nothing happens once the panel is closed.
 */
package hms.gui.basin;

import hms.Messages;

/**
 * Runnable for updating the selection of the panel's cold content function box.
 */
class CcFuncUpdate implements Runnable {

    final GridTempIndexPanel panel;
    private final String functionName;

    CcFuncUpdate(final GridTempIndexPanel panel, final String name) {
	this.panel = panel;
	this.functionName = name;
    }

    @Override
    public void run() {
	if (panel.closed)
	    return;
	try {
	    if ((functionName != null) && (functionName.length() > 0)) {
		panel.ccFuncBox.setSelectedItem(functionName);
		panel.ccFuncBox.setSavedItem(functionName);
		// If nothing is selected after trying the name, the no-function entry is selected and
		// saved in its place.
		if (panel.ccFuncBox.getSelectedItem() == null) {
		    panel.ccFuncBox.setSelectedItem(Messages.get("GridTempIndex_NoFunction"));
		    panel.ccFuncBox.setSavedItem(Messages.get("GridTempIndex_NoFunction"));
		}
	    } else {
		panel.ccFuncBox.setSelectedItem(Messages.get("GridTempIndex_NoFunction"));
		panel.ccFuncBox.setSavedItem(Messages.get("GridTempIndex_NoFunction"));
	    }
	} catch (NullPointerException e) {
	    ;
	}
    }
}
