/*
 * Runnable that rebuilds the cold content ATI grid box of the grid temperature index panel from
 * the grids the data manager finds, sorted by name with the no-grid entry placed first. It then
 * restores the earlier selection and saved text, falls back to the no-grid entry when nothing ends
 * up selected, and recomputes the panel's enabled state. A null pointer during the refresh is
 * caught and the refresh stops there.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.data.DataUtil;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * Runnable for reloading the cold content ATI grid choices of the panel.
 */
class CcAtiGridListRefresh implements Runnable {

    final GridTempIndexPanel panel;

    CcAtiGridListRefresh(final GridTempIndexPanel panel) {
	this.panel = panel;
    }

    @Override
    public void run() {
	if (panel.closed)
	    return;
	try {
	    // Both values are read before setModel replaces the model, since the new model starts from
	    // its own selection.
	    final String selected = (String) panel.initCcAtiGridBox.getSelectedItem();
	    final String backupSelected = panel.initCcAtiGridBox.getSavedText();

	    final List grids = hms.model.data.DataManager.findParameterGrids(ParameterGridType.COLD_CONTENT_ATI);
	    final Vector v = new Vector();
	    for (int i = 0; i < grids.size(); i++) {
		final ParameterGrid g = (ParameterGrid) grids.get(i);
		v.add(g.getBPart());
	    }
	    Collections.sort(v, DataUtil.getNameComparator());
	    v.add(0, Messages.get("GridTempIndex_NoGrid"));

	    panel.initCcAtiGridBox.setModel(new DefaultComboBoxModel(v));
	    if ((selected != null) && (selected.length() > 0)) {
		panel.initCcAtiGridBox.setSelectedItem(selected);
		// If the box reports no selection after the old name is restored, the no-grid entry is
		// selected and saved instead.
		if (panel.initCcAtiGridBox.getSelectedItem() == null) {
		    panel.initCcAtiGridBox.setSelectedItem(Messages.get("GridTempIndex_NoGrid"));
		    panel.initCcAtiGridBox.setSavedItem(Messages.get("GridTempIndex_NoGrid"));
		}
	    } else {
		panel.initCcAtiGridBox.setSelectedItem(Messages.get("GridTempIndex_NoGrid"));
		panel.initCcAtiGridBox.setSavedItem(Messages.get("GridTempIndex_NoGrid"));
	    }
	    // A non-empty saved text read at the start overrides the saved item set above, so the box
	    // keeps the saved state it had before the refresh.
	    if ((backupSelected != null) && (backupSelected.length() > 0)) {
		panel.initCcAtiGridBox.setSavedItem(backupSelected);
	    }
	    panel.updateEnabledState();
	} catch (NullPointerException e) {
	    ;
	}
    }
}
