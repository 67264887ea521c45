/*
 * Runnable that sets the initial-values combo to Defaults or Grids. RefreshVaporMethodTask later
 * reads this selection to decide whether the seven initial-condition grid rows are shown.
 */
package hms.gui.basin;

import hms.Messages;

class LoadInitialValuesTask implements Runnable {
    
    final EnergyBudgetPanel2 owner;
    
    private final boolean useDefaults;
    
    LoadInitialValuesTask(EnergyBudgetPanel2 p, boolean n) {
        owner = p;
        useDefaults = n;
    }
    
    @Override
    public void run() {
        
        // True selects Defaults and false selects Grids. Both the selection and the saved item get
        // the same string.
        if (useDefaults) {
            owner.initialValuesCombo.setSelectedItem(Messages.getString("GridEnergyBudget_InitialValues_Defaults"));
            owner.initialValuesCombo.setSavedItem(Messages.getString("GridEnergyBudget_InitialValues_Defaults"));
        } else {
            owner.initialValuesCombo.setSelectedItem(Messages.getString("GridEnergyBudget_InitialValues_Grids"));
            owner.initialValuesCombo.setSavedItem(Messages.getString("GridEnergyBudget_InitialValues_Grids"));
        }
    }
}
