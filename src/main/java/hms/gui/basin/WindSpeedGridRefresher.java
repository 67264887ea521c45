/*
 * Refills the wind speed grid list of an energy budget panel with the sorted names of all wind
 * speed grids, placed after a leading no-grid entry. It then restores the earlier selection and
 * saved text and asks the panel to update its enabled controls. It does nothing once the panel is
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

class WindSpeedGridRefresher implements Runnable {
  final EnergyBudgetPanel2 owner;

  WindSpeedGridRefresher(EnergyBudgetPanel2 panel) {
    this.owner = panel;
  }

  @Override
  public void run() {
    if (this.owner.closed) {
      return;
    }
    try {
      // Selection and saved text are captured before setModel below replaces the list and its
      // selection.
      String selectedItem = (String) this.owner.windSpeedCombo.getSelectedItem();
      String initialItem = this.owner.windSpeedCombo.getSavedText();
      List grids = DataManager.findParameterGrids(ParameterGridType.WIND_SPEED);
      Vector names = new Vector();
      for (int i = 0; i < grids.size(); i++) {
        ParameterGrid grid = (ParameterGrid) grids.get(i);
        names.add(grid.getBPart());
      }
      Collections.sort(names, DataUtil.getNameComparator());
      // The no-grid entry is added after sorting, so it keeps index 0 regardless of grid names.
      names.add(0, Messages.getString("GridEnergyBudget_NoGrid"));
      this.owner.windSpeedCombo.setModel(new DefaultComboBoxModel(names));
      if ((selectedItem != null) && (selectedItem.length() > 0)) {
        this.owner.windSpeedCombo.setSelectedItem(selectedItem);
        // A previous name that selects nothing in the new list falls back to no grid, both
        // selected and saved.
        if (this.owner.windSpeedCombo.getSelectedItem() == null) {
          this.owner.windSpeedCombo.setSelectedItem(Messages.getString("GridEnergyBudget_NoGrid"));
          this.owner.windSpeedCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
        }
      } else {
        this.owner.windSpeedCombo.setSelectedItem(Messages.getString("GridEnergyBudget_NoGrid"));
        this.owner.windSpeedCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
      }
      // Saved text present before the refresh wins over the saved item set above.
      if ((initialItem != null) && (initialItem.length() > 0)) {
        this.owner.windSpeedCombo.setSavedItem(initialItem);
      }
      this.owner.updateEnabledStates();
    } catch (NullPointerException e) {
    }
  }
}
