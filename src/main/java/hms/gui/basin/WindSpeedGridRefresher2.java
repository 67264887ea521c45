/*
 * Runnable for the Swing event thread that rebuilds the wind speed combo from the wind-speed-type
 * grids known to the data manager. The grids' B-part names are sorted and the no-grid placeholder
 * is placed first. The earlier choice is reselected, or the combo falls back to the placeholder.
 * The earlier saved value is restored, and the panel then refreshes its fields.
 */
package hms.gui.basin;

import hms.model.data.ParameterGridType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class WindSpeedGridRefresher2 implements java.lang.Runnable {
    final ParameterPanel panel;
    
    WindSpeedGridRefresher2(ParameterPanel parameterPanel) {
        panel = parameterPanel;
    }
    
    @Override
    public void run() {
        // A released panel is not modified.
        if (panel.closed) return;
        
        //  Code for Swing dispatcher
        //  If there is an existing grid selected, remember its identity
        String name = (String) panel.windSpeedGrid.getSelectedItem();
        // Kept so the saved value can be restored after the fallback below overwrites it.
        String original = panel.windSpeedGrid.getSavedText();
        
        //  Refresh the list of grids
        List v = hms.model.data.DataManager.findParameterGrids(ParameterGridType.WIND_SPEED);
        Vector w = new Vector();
        for (int k = 0; k < v.size(); k++) {
            hms.model.data.ParameterGrid grid = (hms.model.data.ParameterGrid) v.get(k);
            String str = grid.getBPart();
            w.add(str);
        }
        Collections.sort(w, hms.model.data.DataUtil.getNameComparator());
        // Inserted after sorting, so index 0 is always the placeholder.
        w.add(0, hms.Messages.getMessage("GridPenmanMonteithET_NoGrid"));
        panel.windSpeedGrid.setModel(new DefaultComboBoxModel(w));
        if (name != null && name.length() > 0) {
            panel.windSpeedGrid.setSelectedItem(name);
            // The previous grid is not in the rebuilt list, so the placeholder becomes both the
            // selected and the saved item.
            if (panel.windSpeedGrid.getSelectedItem() == null) {
                panel.windSpeedGrid.setSelectedItem(hms.Messages.getMessage("GridPenmanMonteithET_NoGrid"));
                panel.windSpeedGrid.setSavedItem(hms.Messages.getMessage("GridPenmanMonteithET_NoGrid"));
            }
        } else {
            panel.windSpeedGrid.setSelectedItem(hms.Messages.getMessage("GridPenmanMonteithET_NoGrid"));
            panel.windSpeedGrid.setSavedItem(hms.Messages.getMessage("GridPenmanMonteithET_NoGrid"));
        }
        // Puts back the pre-refresh saved value, so the modification check still compares against
        // the original choice.
        if (original != null && original.length() > 0) panel.windSpeedGrid.setSavedItem(original);
        panel.refreshFields();
    }
}
