/*
 * When run, selects the given ground pattern name in the GridTempIndexPanel's ground pattern box
 * and stores it as the saved item. A null or empty name selects the no-pattern entry instead. A
 * closed panel is left untouched.
 */
package hms.gui.basin;

import hms.Messages;

/**
 * Runnable for updating the selection of the panel's ground pattern box.
 */
class GroundPatternUpdate implements Runnable {

    final GridTempIndexPanel panel;
    private final String patternName;

    GroundPatternUpdate(final GridTempIndexPanel panel, final String name) {
	this.panel = panel;
	this.patternName = name;
    }

    @Override
    public void run() {
	if (panel.closed)
	    return;
	try {
	    if ((patternName != null) && (patternName.length() > 0)) {
		panel.groundPatternBox.setSelectedItem(patternName);
		panel.groundPatternBox.setSavedItem(patternName);
		// If the box still has no selection after trying the name, the no-pattern entry is
		// selected and saved so that some entry is always shown.
		if (panel.groundPatternBox.getSelectedItem() == null) {
		    panel.groundPatternBox.setSelectedItem(Messages.get("GridTempIndex_NoPattern"));
		    panel.groundPatternBox.setSavedItem(Messages.get("GridTempIndex_NoPattern"));
		}
	    } else {
		panel.groundPatternBox.setSelectedItem(Messages.get("GridTempIndex_NoPattern"));
		panel.groundPatternBox.setSavedItem(Messages.get("GridTempIndex_NoPattern"));
	    }
	} catch (NullPointerException e) {
	    ;
	}
    }
}
