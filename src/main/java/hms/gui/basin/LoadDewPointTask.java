/*
 * Runnable that writes a grid name into the dew point combo as both its selection and its saved
 * item, unless the owning panel is closed.
 */
package hms.gui.basin;

import hms.Messages;

class LoadDewPointTask implements Runnable {
    
    final EnergyBudgetPanel2 owner;
    
    private final String gridName;
    
    LoadDewPointTask(EnergyBudgetPanel2 p, String n) {
        owner = p;
        gridName = n;
    }
    
    @Override
    public void run() {
        
        if (owner.closed) {
            return;
        }
        
        try {
            if (gridName != null && gridName.length() > 0) {
                owner.dewPointCombo.setSelectedItem(gridName);
                owner.dewPointCombo.setSavedItem(gridName);
                // A null selection after setting the name means the combo took no selection, so No
                // Grid is set instead. An empty or null name also yields No Grid.
                if (owner.dewPointCombo.getSelectedItem() == null) {
                    owner.dewPointCombo.setSelectedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                    owner.dewPointCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                }
            } else {
                owner.dewPointCombo.setSelectedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                owner.dewPointCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
            }
        } catch (NullPointerException npe) {}
    }
}
