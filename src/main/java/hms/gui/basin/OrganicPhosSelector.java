/*
 * Runnable that sets the organic phosphorus combo's selected and saved items to a gage name, or
 * returns at once if the panel is closed.
 */
package hms.gui.basin;

import hms.Messages;

class OrganicPhosSelector implements Runnable {
  final WaterQualityPanel owner;
  private final String value;
  OrganicPhosSelector(WaterQualityPanel owner, String value) {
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
      owner.organicPhosCombo.setSelectedItem(Messages.getString("QSC_OrganicPhos_None"));
      owner.organicPhosCombo.setSavedItem(Messages.getString("QSC_OrganicPhos_None"));
    } else {
      owner.organicPhosCombo.setSelectedItem(value);
      owner.organicPhosCombo.setSavedItem(value);
      // If the combo then reports no selection, None is used in place of the name.
      if (owner.organicPhosCombo.getSelectedItem() == null) {
        owner.organicPhosCombo.setSelectedItem(Messages.getString("QSC_OrganicPhos_None"));
        owner.organicPhosCombo.setSavedItem(Messages.getString("QSC_OrganicPhos_None"));
      }
    }
  }
}
