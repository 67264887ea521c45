/*
 * Refills the dew point grid list of an energy budget panel with the sorted names of all
 * temperature grids, placed after a leading no-grid entry. It then restores the earlier selection
 * and saved text and asks the panel to update its enabled controls. It returns at once if the
 * panel is closed.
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

class TemperatureGridRefresher implements Runnable {
  final EnergyBudgetPanel2 owner;

  TemperatureGridRefresher(EnergyBudgetPanel2 panel) {
    this.owner = panel;
  }

  @Override
  public void run() {
    if (this.owner.closed) {
      return;
    }
    try {
      // Both values are read before the model is replaced, since the new model brings its own
      // selection.
      String selectedItem = (String) this.owner.dewPointCombo.getSelectedItem();
      String initialItem = this.owner.dewPointCombo.getSavedText();
      List grids = DataManager.findParameterGrids(ParameterGridType.TEMPERATURE);
      Vector names = new Vector();
      for (int i = 0; i < grids.size(); i++) {
        ParameterGrid grid = (ParameterGrid) grids.get(i);
        names.add(grid.getBPart());
      }
      Collections.sort(names, DataUtil.getNameComparator());
      // Inserted after sorting, so the no-grid entry always stays at index 0 whatever the grid
      // names are.
      names.add(0, Messages.getString("GridEnergyBudget_NoGrid"));
      this.owner.dewPointCombo.setModel(new DefaultComboBoxModel(names));
      if ((selectedItem != null) && (selectedItem.length() > 0)) {
        this.owner.dewPointCombo.setSelectedItem(selectedItem);
        // A previous name that no longer selects anything ends as no grid, both selected and
        // saved.
        if (this.owner.dewPointCombo.getSelectedItem() == null) {
          this.owner.dewPointCombo.setSelectedItem(Messages.getString("GridEnergyBudget_NoGrid"));
          this.owner.dewPointCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
        }
      } else {
        this.owner.dewPointCombo.setSelectedItem(Messages.getString("GridEnergyBudget_NoGrid"));
        this.owner.dewPointCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
      }
      // A non-empty saved text from before the refresh overrides the saved item set above.
      if ((initialItem != null) && (initialItem.length() > 0)) {
        this.owner.dewPointCombo.setSavedItem(initialItem);
      }
      this.owner.updateEnabledStates();
    } catch (NullPointerException e) {
    }
  }
}
