/*
 * Runnable that puts a grid name into the pack energy combo's selection and saved item, unless the
 * energy budget panel is closed.
 */
package hms.gui.basin;

import hms.Messages;

class LoadPackEnergyTask implements Runnable {
    
    final EnergyBudgetPanel2 owner;
    
    private final String gridName;
    
    LoadPackEnergyTask(EnergyBudgetPanel2 p, String n) {
        owner = p;
        gridName = n;
    }
    
    @Override
    public void run() {
        
        if (owner.closed) {
            return;
        }
        
        try {
            // The name is applied when it is non-empty. No Grid replaces it if getSelectedItem
            // then returns null, and No Grid is also used for null or "". NullPointerException is
            // ignored.
            if (gridName != null && gridName.length() > 0) {
                owner.packEnergyCombo.setSelectedItem(gridName);
                owner.packEnergyCombo.setSavedItem(gridName);
                if (owner.packEnergyCombo.getSelectedItem() == null) {
                    owner.packEnergyCombo.setSelectedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                    owner.packEnergyCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                }
            } else {
                owner.packEnergyCombo.setSelectedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                owner.packEnergyCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
            }
        } catch (NullPointerException npe) {}
    }
}
