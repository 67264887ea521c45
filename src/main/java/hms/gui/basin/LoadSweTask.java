/*
 * Runnable that puts a grid name into the SWE combo's selection and saved item, unless the owning
 * panel is closed.
 */
package hms.gui.basin;

import hms.Messages;

class LoadSweTask implements Runnable {
    
    final EnergyBudgetPanel2 owner;
    
    private final String gridName;
    
    LoadSweTask(EnergyBudgetPanel2 p, String n) {
        owner = p;
        gridName = n;
    }
    
    @Override
    public void run() {
        
        if (owner.closed) {
            return;
        }
        
        try {
            // A null or empty name gives No Grid. Otherwise No Grid replaces the name only if the
            // combo then reports no selection. A NullPointerException is swallowed.
            if (gridName != null && gridName.length() > 0) {
                owner.sweCombo.setSelectedItem(gridName);
                owner.sweCombo.setSavedItem(gridName);
                if (owner.sweCombo.getSelectedItem() == null) {
                    owner.sweCombo.setSelectedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                    owner.sweCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                }
            } else {
                owner.sweCombo.setSelectedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                owner.sweCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
            }
        } catch (NullPointerException npe) {}
    }
}
