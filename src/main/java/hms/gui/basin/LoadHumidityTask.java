/*
 * Runnable that loads the humidity combo's selection and saved item from a grid name. It returns
 * early if the energy budget panel is closed.
 */
package hms.gui.basin;

import hms.Messages;

class LoadHumidityTask implements Runnable {
    
    final EnergyBudgetPanel2 owner;
    
    private final String gridName;
    
    LoadHumidityTask(EnergyBudgetPanel2 p, String n) {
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
            // Both that case and a null or empty name end on No Grid.
            if (gridName != null && gridName.length() > 0) {
                owner.humidityCombo.setSelectedItem(gridName);
                owner.humidityCombo.setSavedItem(gridName);
                if (owner.humidityCombo.getSelectedItem() == null) {
                    owner.humidityCombo.setSelectedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                    owner.humidityCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                }
            } else {
                owner.humidityCombo.setSelectedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                owner.humidityCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
            }
        } catch (NullPointerException npe) {}
    }
}
