/*
 * Runnable queued by updateStorageGridSelection(false) that selects the canopy's storage capacity
 * grid name in the panel's combo on the event thread and records it as the saved item.
 */
package hms.gui.basin;

import hms.Messages;

class StorageGridSelector implements Runnable {
    
    final CanopyParameterPanel owner;

    private final String name;
    
    StorageGridSelector(CanopyParameterPanel owner, String name) {
      this.owner = owner;
      this.name = name;
    }
   
    @Override
    public void run() {
      
        if (owner.released)
            return;
      
        // A null or empty name maps to the no-grid entry, which matches applyChanges storing
        // no-grid as an empty name. If the selection still reads null after a name is set, it also
        // falls back to no-grid.
        if (name != null && name.length() > 0) {
          owner.storageGridCombo.setSelectedItem(name);
          owner.storageGridCombo.setSavedItem(name);
          if (owner.storageGridCombo.getSelectedItem() == null) {
            owner.storageGridCombo.setSelectedItem(
                Messages.getString("CSG_NoGrid"));
            owner.storageGridCombo.setSavedItem(
                Messages.getString("CSG_NoGrid"));
          }
        } else {
          owner.storageGridCombo.setSelectedItem(
              Messages.getString("CSG_NoGrid")); //$NON-NLS-1$
          owner.storageGridCombo.setSavedItem(
              Messages.getString("CSG_NoGrid")); //$NON-NLS-1$
        }
        
        }
    }
