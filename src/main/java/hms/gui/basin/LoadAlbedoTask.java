/*
 * Runnable that selects and saves a grid name in the albedo combo. If the panel is closed, it does
 * nothing.
 */
package hms.gui.basin;

import hms.Messages;

class LoadAlbedoTask implements Runnable {
    
    final EnergyBudgetPanel2 owner;
    
    private final String gridName;
    
    LoadAlbedoTask(EnergyBudgetPanel2 p, String n) {
        owner = p;
        gridName = n;
    }
    
    @Override
    public void run() {
        
        if (owner.closed) {
            return;
        }
        
        try {
            // With "" or null the else branch sets No Grid. A non-empty name is kept unless
            // getSelectedItem returns null afterward, in which case No Grid replaces it.
            // NullPointerException is caught and ignored.
            if (gridName != null && gridName.length() > 0) {
                owner.albedoCombo.setSelectedItem(gridName);
                owner.albedoCombo.setSavedItem(gridName);
                if (owner.albedoCombo.getSelectedItem() == null) {
                    owner.albedoCombo.setSelectedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                    owner.albedoCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                }
            } else {
                owner.albedoCombo.setSelectedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                owner.albedoCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
            }
        } catch (NullPointerException npe) {}
    }
}
