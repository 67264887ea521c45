/*
 * Rebuilds the shortwave panel's solar radiation grid combo on the event thread and keeps the
 * current selection and saved item where it can. Both are read before the model is replaced. The
 * grid names are then listed, sorted by the name comparator and placed behind a no-grid entry.
 * After that the old name is selected again, and the panel finally updates its buttons.
 */
package hms.gui.basin;

import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.Messages;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * SolarGridLoader loads and updates the solar grid list.
 * 
 */
class SolarGridLoader implements Runnable {
  
  /**
   * The parent panel
   */
  final GriddedShortwavePanel owner;

  /**
   * Creates a new SolarGridLoader to 
   * update the solar radiation grid list.
   * 
   * @param owner the parent panel
   */
  SolarGridLoader(GriddedShortwavePanel owner) {
    this.owner = owner;
  }
  
  /**
   * Reloads the solar radiation grid names and
   * restores the previous selection.
   */
  @Override
  public void run() {
    
    if (owner.released)
      return;
    
    try {  
      // These must be read before setModel, because a new DefaultComboBoxModel starts with its
      // first entry selected and the old choice would be lost.
      String name = (String) owner.gridCombo.getSelectedItem();
      String savedName = owner.gridCombo.getSavedText();
      
      List grids =
        DataManager.getParameterGridManager().getGridList(ParameterGridType.SOLAR_RADIATION);
      int size = grids.size();
      
      Vector items = new Vector();
      
      for (int i = 0; i < size; i++) {
        ParameterGrid grid = (ParameterGrid) grids.get(i);
        items.add(new String(grid.getBPart()));  
      }
      Collections.sort(items, DataUtil.getNameComparator());
      // The no-grid entry is inserted after sorting, so it stays at index 0 and the list is never
      // empty, even with no solar grids.
      items.add(0, Messages.getString("GridShortwave_DataNoName"));
      
      owner.gridCombo.setModel(new DefaultComboBoxModel(items));
      
      if (name != null && name.length() > 0) {
        owner.gridCombo.setSelectedItem(name);
        // If the selection reads null after the old name is set, both the selection and the saved
        // item fall back to the no-grid entry.
        if (owner.gridCombo.getSelectedItem() == null) {
          owner.gridCombo.setSelectedItem(
              Messages.getString("GridShortwave_DataNoName")); // $NON-NLS-1$
          owner.gridCombo.setSavedItem(
              Messages.getString("GridShortwave_DataNoName")); // $NON-NLS-1$
        }
      } else {
        owner.gridCombo.setSelectedItem(
            Messages.getString("GridShortwave_DataNoName")); // $NON-NLS-1$
        owner.gridCombo.setSavedItem(
            Messages.getString("GridShortwave_DataNoName")); // $NON-NLS-1$
      }
      
      // A non-empty saved name from before the rebuild replaces any no-grid saved item set above.
      if (savedName != null && savedName.length() > 0)
        owner.gridCombo.setSavedItem(savedName);
      
      owner.updateButtons();
    }
    catch (NullPointerException npE) { /* component disposed */ }
  }
}
