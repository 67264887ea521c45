/*
 * Runnable queued by CanopyParameterPanel.refreshStorageGrids that rebuilds the storage capacity
 * grid combo from DataManager and keeps the current selection and saved item. It builds the list
 * the same way as the panel's loadStorageGrids, then restores the old state and recomputes the
 * enabled states.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class StorageGridRefresher implements Runnable {

    final CanopyParameterPanel owner;
    
    StorageGridRefresher(CanopyParameterPanel owner) {
      this.owner = owner;
    }
    
    @Override
    public void run() {
      
        if (owner.released)
            return;
        
        // Both values are captured before setModel, because the new model starts with its first
        // entry selected.
        String gridName = (String) owner.storageGridCombo.getSelectedItem();
        String savedName = owner.storageGridCombo.getSavedText();
        
        List grids = DataManager.findParameterGrids(ParameterGridType.STORAGE_CAPACITY);

        Vector items = new Vector();
        int size = grids.size();
        for (int i = 0; i < size; i++) {
          ParameterGrid grid = (ParameterGrid) grids.get(i);
          items.add(grid.getBPart());
        }
        Collections.sort(items, DataUtil.getNameComparator());
        // With no-grid at index 0, setEnabledStates enables the combo and its button only when the
        // size is above 1. For example, two grids give size 3 and the combo is enabled, while no
        // grids give size 1 and it is disabled.
        items.add(0, Messages.getString("CSG_NoGrid"));

        owner.storageGridCombo.setModel(new DefaultComboBoxModel(items));
        
        if (gridName != null && gridName.length() > 0) {
          owner.storageGridCombo.setSelectedItem(gridName);
          if (owner.storageGridCombo.getSelectedItem() == null) {
            owner.storageGridCombo.setSelectedItem(
                Messages.getString("CSG_NoGrid"));
            owner.storageGridCombo.setSavedItem(
                Messages.getString("CSG_NoGrid"));
          }
        }
        else {
          owner.storageGridCombo.setSelectedItem(
              Messages.getString("CSG_NoGrid"));
          owner.storageGridCombo.setSavedItem(
              Messages.getString("CSG_NoGrid"));
        }
        
        // The saved name from before the refresh replaces any no-grid saved item set above.
        if (savedName != null && savedName.length() > 0)
          owner.storageGridCombo.setSavedItem(savedName);
        
        // True applies the states directly, which fits because this task already runs on the event
        // thread.
        owner.setEnabledStates(true);
      }
    }
