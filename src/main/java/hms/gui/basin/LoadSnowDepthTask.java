/*
 * Runnable that sets the snow depth combo's selection and saved item from a grid name, skipping
 * the work once the energy budget panel is closed.
 */
package hms.gui.basin;

import hms.Messages;

class LoadSnowDepthTask implements Runnable {
    
    final EnergyBudgetPanel2 owner;
    
    private final String gridName;
    
    LoadSnowDepthTask(EnergyBudgetPanel2 p, String n) {
        owner = p;
        gridName = n;
    }
    
    @Override
    public void run() {
        
        if (owner.closed) {
            return;
        }
        
        try {
            // An empty or null name ends on No Grid. A non-empty name is kept unless the combo
            // reports a null selection afterward. NullPointerException is swallowed.
            if (gridName != null && gridName.length() > 0) {
                owner.snowDepthCombo.setSelectedItem(gridName);
                owner.snowDepthCombo.setSavedItem(gridName);
                if (owner.snowDepthCombo.getSelectedItem() == null) {
                    owner.snowDepthCombo.setSelectedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                    owner.snowDepthCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                }
            } else {
                owner.snowDepthCombo.setSelectedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                owner.snowDepthCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
            }
        } catch (NullPointerException npe) {}
    }
}
