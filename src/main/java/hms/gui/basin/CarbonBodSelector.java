/*
 * Runnable that sets the carbon BOD combo's selected and saved items to a gage name, or returns at
 * once if the panel is closed.
 */
package hms.gui.basin;

import hms.Messages;

class CarbonBodSelector implements Runnable {
  final WaterQualityPanel owner;
  private final String value;
  CarbonBodSelector(WaterQualityPanel owner, String value) {
    this.owner = owner;
    this.value = value;
  }
  
  @Override
  public void run() {
    if (owner.closed) {
      return;
    }
    // A null or empty name selects and saves the None entry.
    if (value == null || value.length() <= 0) {
      owner.carbonBodCombo.setSelectedItem(Messages.getString("QSC_CarbonBOD_None"));
      owner.carbonBodCombo.setSavedItem(Messages.getString("QSC_CarbonBOD_None"));
    } else {
      owner.carbonBodCombo.setSelectedItem(value);
      owner.carbonBodCombo.setSavedItem(value);
      // If the combo then reports no selection, None is used in place of the name.
      if (owner.carbonBodCombo.getSelectedItem() == null) {
        owner.carbonBodCombo.setSelectedItem(Messages.getString("QSC_CarbonBOD_None"));
        owner.carbonBodCombo.setSavedItem(Messages.getString("QSC_CarbonBOD_None"));
      }
    }
  }
}
