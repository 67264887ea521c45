/*
 * Runnable that rebuilds only the air temperature combo's item list from the temperature parameter
 * grids, then restores its selection and saved item and refreshes the panel's enabled states. It
 * does nothing once the panel is closed. Any NullPointerException aborts the rest of the refresh
 * silently.
 */
package hms.gui.basin;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

import hms.Messages;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;

class RefreshGridListsTask implements Runnable {
    
    final EnergyBudgetPanel2 owner;
    
    RefreshGridListsTask(EnergyBudgetPanel2 p) {
        owner = p;
    }
    
    @Override
    public void run() {
        
        if (owner.closed) {
            return;
        }
        
        try {
            
            // The current selection and saved text are read before setModel, because installing a
            // new model replaces the selection.
            String value = (String) owner.airTemperatureCombo.getSelectedItem();
            String gridName = owner.airTemperatureCombo.getSavedText();
            List grids = DataManager.findParameterGrids(ParameterGridType.TEMPERATURE);
            Vector temp_names = new Vector();
            for (int i = 0; i < grids.size(); i++) {
                temp_names.add(((ParameterGrid) (grids.get(i))).getBPart());
            }
            // Names are sorted first and No Grid is inserted afterward at index 0, so it stays
            // first whatever the sort order.
            Collections.sort(temp_names, DataUtil.getNameComparator());
            temp_names.add(0, Messages.getString("GridEnergyBudget_NoGrid"));
            owner.airTemperatureCombo.setModel(new DefaultComboBoxModel(temp_names));

            // If the old selection is not in the new list, for example a deleted grid, both the
            // selection and the saved item are reset to No Grid. An empty or null selection does
            // the same.
            if (value != null && value.length() > 0) {
                owner.airTemperatureCombo.setSelectedItem(value);
                if (!temp_names.contains(value)) {
                    owner.airTemperatureCombo.setSelectedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                    owner.airTemperatureCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                }
            } else {
                owner.airTemperatureCombo.setSelectedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                owner.airTemperatureCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
            }

            // restore the saved grid name that the model reset dropped
            if (gridName != null && gridName.length() > 0) {
                owner.airTemperatureCombo.setSavedItem(gridName);
            }
            
            // Enabled states are recomputed last, after the selection has settled.
            owner.updateEnabledStates();
        } catch (NullPointerException npe) {}
    }
}
