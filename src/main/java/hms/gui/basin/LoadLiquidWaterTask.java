/*
 * Runnable that loads a grid name into the liquid water combo, setting both the selection and the
 * saved item. It does nothing once the panel is closed.
 */
package hms.gui.basin;

import hms.Messages;

class LoadLiquidWaterTask implements Runnable {
    
    final EnergyBudgetPanel2 owner;
    
    private final String gridName;
    
    LoadLiquidWaterTask(EnergyBudgetPanel2 p, String n) {
        owner = p;
        gridName = n;
    }
    
    @Override
    public void run() {
        
        if (owner.closed) {
            return;
        }
        
        try {
            // A null or empty name selects No Grid. A non-empty name falls back to No Grid only
            // when the combo then reports a null selection. A NullPointerException is swallowed.
            if (gridName != null && gridName.length() > 0) {
                owner.liquidWaterCombo.setSelectedItem(gridName);
                owner.liquidWaterCombo.setSavedItem(gridName);
                if (owner.liquidWaterCombo.getSelectedItem() == null) {
                    owner.liquidWaterCombo.setSelectedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                    owner.liquidWaterCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                }
            } else {
                owner.liquidWaterCombo.setSelectedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                owner.liquidWaterCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
            }
        } catch (NullPointerException npe) {}
    }
}
