/*
 * Runnable that loads a grid name into the energy budget panel's air pressure combo, setting both
 * the selection and the saved item. A null or empty name selects the No Grid entry. Any
 * NullPointerException is swallowed.
 */
package hms.gui.basin;

import hms.Messages;

class LoadAirPressureTask implements Runnable {
    
    final EnergyBudgetPanel2 owner;
    
    private final String gridName;
    
    LoadAirPressureTask(EnergyBudgetPanel2 p, String n) {
        owner = p;
        gridName = n;
    }
    
    @Override
    public void run() {
        
        if (owner.closed) {
            return;
        }
        
        try {
            if (gridName != null && gridName.length() > 0) {
                owner.airPressureCombo.setSelectedItem(gridName);
                owner.airPressureCombo.setSavedItem(gridName);
                // If the combo still reports no selection after the name was set, both the
                // selection and the saved item fall back to No Grid.
                if (owner.airPressureCombo.getSelectedItem() == null) {
                    owner.airPressureCombo.setSelectedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                    owner.airPressureCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                }
            } else {
                owner.airPressureCombo.setSelectedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                owner.airPressureCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
            }
        } catch (NullPointerException npe) {}
    }
}
