/*
 * Refills the humidity grid list of an energy budget panel with the sorted names of all humidity
 * grids, placed after a leading no-grid entry. It then restores the earlier selection and saved
 * text and asks the panel to update its enabled controls. It does nothing once the panel is
 * closed.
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

class HumidityGridRefresher implements Runnable {
  final EnergyBudgetPanel2 owner;

  HumidityGridRefresher(EnergyBudgetPanel2 panel) {
    this.owner = panel;
  }

  @Override
  public void run() {
    if (this.owner.closed) {
      return;
    }
    try {
      // Selection and saved text are captured first, because setModel below replaces the list and
      // its selection.
      String selectedItem = (String) this.owner.humidityCombo.getSelectedItem();
      String initialItem = this.owner.humidityCombo.getSavedText();
      List grids = DataManager.findParameterGrids(ParameterGridType.HUMIDITY);
      Vector names = new Vector();
      for (int i = 0; i < grids.size(); i++) {
        ParameterGrid grid = (ParameterGrid) grids.get(i);
        names.add(grid.getBPart());
      }
      Collections.sort(names, DataUtil.getNameComparator());
      // The no-grid entry is added after sorting, so it keeps index 0 regardless of grid names.
      names.add(0, Messages.getString("GridEnergyBudget_NoGrid"));
      this.owner.humidityCombo.setModel(new DefaultComboBoxModel(names));
      if ((selectedItem != null) && (selectedItem.length() > 0)) {
        this.owner.humidityCombo.setSelectedItem(selectedItem);
        // A previous name that selects nothing in the new list falls back to no grid, both
        // selected and saved.
        if (this.owner.humidityCombo.getSelectedItem() == null) {
          this.owner.humidityCombo.setSelectedItem(Messages.getString("GridEnergyBudget_NoGrid"));
          this.owner.humidityCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
        }
      } else {
        this.owner.humidityCombo.setSelectedItem(Messages.getString("GridEnergyBudget_NoGrid"));
        this.owner.humidityCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
      }
      // Saved text present before the refresh wins over the saved item set above.
      if ((initialItem != null) && (initialItem.length() > 0)) {
        this.owner.humidityCombo.setSavedItem(initialItem);
      }
      this.owner.updateEnabledStates();
    } catch (NullPointerException e) {
    }
  }
}
