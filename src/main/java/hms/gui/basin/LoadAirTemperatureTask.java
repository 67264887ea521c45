/*
 * Runnable that puts a grid name into the air temperature combo's selection and saved item, unless
 * the energy budget panel is closed.
 */
package hms.gui.basin;

import hms.Messages;

class LoadAirTemperatureTask implements Runnable {
    
    final EnergyBudgetPanel2 owner;
    
    private final String gridName;
    
    LoadAirTemperatureTask(EnergyBudgetPanel2 p, String n) {
        owner = p;
        gridName = n;
    }
    
    @Override
    public void run() {
        
        if (owner.closed) {
            return;
        }
        
        try {
            // A name of null or length zero goes straight to No Grid. Otherwise the name is tried,
            // and No Grid is used only if the combo then reports a null selection. A
            // NullPointerException anywhere is swallowed.
            if (gridName != null && gridName.length() > 0) {
                owner.airTemperatureCombo.setSelectedItem(gridName);
                owner.airTemperatureCombo.setSavedItem(gridName);
                if (owner.airTemperatureCombo.getSelectedItem() == null) {
                    owner.airTemperatureCombo.setSelectedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                    owner.airTemperatureCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                }
            } else {
                owner.airTemperatureCombo.setSelectedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                owner.airTemperatureCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
            }
        } catch (NullPointerException npe) {}
    }
}
