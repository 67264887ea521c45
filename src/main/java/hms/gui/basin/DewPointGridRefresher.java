/*
 * Runnable for the Swing event thread that rebuilds the dew point combo from the temperature-type
 * grids known to the data manager. It tries to keep the user's current selection and saved value.
 * It sorts the grids' B-part names, puts the no-grid placeholder first, and then reselects the
 * earlier name or falls back to the placeholder. Finally it asks the panel to refresh its
 * dependent fields.
 */
package hms.gui.basin;

import hms.model.data.ParameterGridType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class DewPointGridRefresher implements java.lang.Runnable {
    final ParameterPanel panel;
    
    DewPointGridRefresher(ParameterPanel parameterPanel) {
        panel = parameterPanel;
    }
    
    @Override
    public void run() {
        // A released panel is left untouched.
        if (panel.closed) return;
        
        //  If there is an existing grid selected, remember its identity
        String name = (String) panel.dewPointGrid.getSelectedItem();
        // Captured before the model is replaced, so the saved value can be put back after a
        // fallback overwrites it.
        String original = panel.dewPointGrid.getSavedText();

        //  Refresh the list of grids
        List v = hms.model.data.DataManager.findParameterGrids(ParameterGridType.TEMPERATURE);
        Vector w = new Vector();
        for (int k = 0; k < v.size(); k++) {
            hms.model.data.ParameterGrid grid = (hms.model.data.ParameterGrid) v.get(k);
            String str = grid.getBPart();
            w.add(str);
        }
        Collections.sort(w, hms.model.data.DataUtil.getNameComparator());
        // Inserted after sorting so the placeholder always sits at index 0; for grids "B" and "A"
        // the list becomes the placeholder followed by both names in comparator order.
        w.add(0, hms.Messages.getMessage("GridPenmanMonteithET_NoGrid"));
        panel.dewPointGrid.setModel(new DefaultComboBoxModel(w));
        if (name != null && name.length() > 0) {
            panel.dewPointGrid.setSelectedItem(name);
            // The remembered name did not read back as a selection, so the placeholder becomes
            // both the selected and the saved item.
            if (panel.dewPointGrid.getSelectedItem() == null) {
                panel.dewPointGrid.setSelectedItem(hms.Messages.getMessage("GridPenmanMonteithET_NoGrid"));
                panel.dewPointGrid.setSavedItem(hms.Messages.getMessage("GridPenmanMonteithET_NoGrid"));
            }
        } else {
            panel.dewPointGrid.setSelectedItem(hms.Messages.getMessage("GridPenmanMonteithET_NoGrid"));
            panel.dewPointGrid.setSavedItem(hms.Messages.getMessage("GridPenmanMonteithET_NoGrid"));
        }
        // Puts back the saved value from before the refresh, so the modification state is still
        // measured against what was originally saved.
        if (original != null && original.length() > 0) panel.dewPointGrid.setSavedItem(original);
        panel.refreshFields();
    }
}
