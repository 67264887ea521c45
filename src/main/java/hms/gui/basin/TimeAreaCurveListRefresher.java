/*
 * Runnable that rebuilds the owner's curve combo box on the event thread from the data manager's
 * percent-table names, sorted, with the localized none entry first. It then restores the earlier
 * selection and saved text where it can and calls updateEnabled(true) on the owner.
 */
package hms.gui.basin;

import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.Messages;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 *	Helper class to update list from isolated thread.
 */
class TimeAreaCurveListRefresher implements Runnable {
    final ClarkTimeAreaPanel owner;

    TimeAreaCurveListRefresher(ClarkTimeAreaPanel p) {
        owner = p;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        // Selection and saved text are both read before setModel replaces the list.
        String current = (String) owner.curveCombo.getSelectedItem();
        String old = owner.curveCombo.getSavedText();

        List list = DataManager.getPairedDataManager()
                .getList(PairedDataType.PERCENT_TABLE);
        Vector names = new Vector(list.size());
        for (int i = 0; i < list.size(); i++) {
            names.add(((PairedDataTable) list.get(i)).getName());
        }
        Collections.sort(names, DataUtil.getNameComparator());
        // Inserted after sorting, so the none entry stays at index 0 whatever the names are.
        names.add(0, Messages.getString("TCL_TimeAreaCurve_None"));
        owner.curveCombo.setModel(new DefaultComboBoxModel(names));
        if (current != null && current.length() > 0) {
            owner.curveCombo.setSelectedItem(current);
            // If selecting the earlier name leaves the selection null, both the selected and the
            // saved item fall back to none.
            if (owner.curveCombo.getSelectedItem() == null) {
                owner.curveCombo.setSelectedItem(Messages.getString("TCL_TimeAreaCurve_None"));
                owner.curveCombo.setSavedItem(Messages.getString("TCL_TimeAreaCurve_None"));
            }
        } else {
            owner.curveCombo.setSelectedItem(Messages.getString("TCL_TimeAreaCurve_None"));
            owner.curveCombo.setSavedItem(Messages.getString("TCL_TimeAreaCurve_None"));
        }
        // Set last, so a non-empty earlier saved text replaces the none saved above.
        if (old != null && old.length() > 0) {
            owner.curveCombo.setSavedItem(old);
        }
        owner.updateEnabled(true);
    }
}
