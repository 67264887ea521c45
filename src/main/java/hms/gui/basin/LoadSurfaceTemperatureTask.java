/*
 * Runnable that loads a grid name into the surface temperature combo, setting both its selection
 * and its saved item. It does nothing once the energy budget panel is closed.
 */
package hms.gui.basin;

import hms.Messages;

class LoadSurfaceTemperatureTask implements Runnable {
    
    final EnergyBudgetPanel2 owner;
    
    private final String gridName;
    
    LoadSurfaceTemperatureTask(EnergyBudgetPanel2 p, String n) {
        owner = p;
        gridName = n;
    }
    
    @Override
    public void run() {
        
        if (owner.closed) {
            return;
        }
        
        try {
            // The name is applied only when it is non-empty. If getSelectedItem then returns null,
            // No Grid is set instead, and null or "" also leads to No Grid. NullPointerException
            // is caught and ignored.
            if (gridName != null && gridName.length() > 0) {
                owner.surfaceTemperatureCombo.setSelectedItem(gridName);
                owner.surfaceTemperatureCombo.setSavedItem(gridName);
                if (owner.surfaceTemperatureCombo.getSelectedItem() == null) {
                    owner.surfaceTemperatureCombo.setSelectedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                    owner.surfaceTemperatureCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                }
            } else {
                owner.surfaceTemperatureCombo.setSelectedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                owner.surfaceTemperatureCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
            }
        } catch (NullPointerException npe) {}
    }
}
