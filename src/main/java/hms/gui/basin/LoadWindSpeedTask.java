/*
 * Runnable that loads a grid name into the wind speed combo's selection and saved item. It returns
 * early if the energy budget panel is closed.
 */
package hms.gui.basin;

import hms.Messages;

class LoadWindSpeedTask implements Runnable {
    
    final EnergyBudgetPanel2 owner;
    
    private final String gridName;
    
    LoadWindSpeedTask(EnergyBudgetPanel2 p, String n) {
        owner = p;
        gridName = n;
    }
    
    @Override
    public void run() {
        
        if (owner.closed) {
            return;
        }
        
        try {
            // Non-empty names are applied and kept unless the combo then reports a null selection.
            // That case, and a null or empty name, both end on No Grid. NullPointerException is
            // ignored.
            if (gridName != null && gridName.length() > 0) {
                owner.windSpeedCombo.setSelectedItem(gridName);
                owner.windSpeedCombo.setSavedItem(gridName);
                if (owner.windSpeedCombo.getSelectedItem() == null) {
                    owner.windSpeedCombo.setSelectedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                    owner.windSpeedCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                }
            } else {
                owner.windSpeedCombo.setSelectedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                owner.windSpeedCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
            }
        } catch (NullPointerException npe) {}
    }
}
