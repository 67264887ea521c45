/*
 * Runnable that loads a grid name into the pack temperature combo as its selection and saved item.
 * It returns immediately if the owning panel is closed.
 */
package hms.gui.basin;

import hms.Messages;

class LoadPackTemperatureTask implements Runnable {
    
    final EnergyBudgetPanel2 owner;
    
    private final String gridName;
    
    LoadPackTemperatureTask(EnergyBudgetPanel2 p, String n) {
        owner = p;
        gridName = n;
    }
    
    @Override
    public void run() {
        
        if (owner.closed) {
            return;
        }
        
        try {
            // For a non-empty name, No Grid is used only when the combo afterward reports a null
            // selection. A null or empty name always gives No Grid. Any NullPointerException is
            // caught and dropped.
            if (gridName != null && gridName.length() > 0) {
                owner.packTemperatureCombo.setSelectedItem(gridName);
                owner.packTemperatureCombo.setSavedItem(gridName);
                if (owner.packTemperatureCombo.getSelectedItem() == null) {
                    owner.packTemperatureCombo.setSelectedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                    owner.packTemperatureCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                }
            } else {
                owner.packTemperatureCombo.setSelectedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                owner.packTemperatureCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
            }
        } catch (NullPointerException npe) {}
    }
}
