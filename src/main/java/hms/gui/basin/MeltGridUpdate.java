/*
 * When run, selects the given grid name in the GridTempIndexPanel's initial melt grid box and
 * stores it as the saved item. A null or empty name gives the no-grid entry. It does nothing once
 * the panel is closed.
 */
package hms.gui.basin;

import hms.Messages;

/**
 * Runnable for updating the selection of the panel's melt grid box.
 */
class MeltGridUpdate implements Runnable {

    final GridTempIndexPanel panel;
    private final String gridName;

    MeltGridUpdate(final GridTempIndexPanel panel, final String name) {
	this.panel = panel;
	this.gridName = name;
    }

    @Override
    public void run() {
	if (panel.closed)
	    return;
	try {
	    if ((gridName != null) && (gridName.length() > 0)) {
		panel.initMeltGridBox.setSelectedItem(gridName);
		panel.initMeltGridBox.setSavedItem(gridName);
		// If no item is selected after trying the name, the no-grid entry is selected and saved
		// instead.
		if (panel.initMeltGridBox.getSelectedItem() == null) {
		    panel.initMeltGridBox.setSelectedItem(Messages.get("GridTempIndex_NoGrid"));
		    panel.initMeltGridBox.setSavedItem(Messages.get("GridTempIndex_NoGrid"));
		}
	    } else {
		panel.initMeltGridBox.setSelectedItem(Messages.get("GridTempIndex_NoGrid"));
		panel.initMeltGridBox.setSavedItem(Messages.get("GridTempIndex_NoGrid"));
	    }
	} catch (NullPointerException e) {
	    ;
	}
    }
}
