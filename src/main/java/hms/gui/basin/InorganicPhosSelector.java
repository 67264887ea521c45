/*
 * Runnable that sets the inorganic phosphorus combo's selected and saved items to a gage name, or
 * returns at once if the panel is closed.
 */
package hms.gui.basin;

import hms.Messages;

class InorganicPhosSelector implements Runnable {
  final WaterQualityPanel owner;
  private final String value;
  InorganicPhosSelector(WaterQualityPanel owner, String value) {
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
      owner.inorganicPhosCombo.setSelectedItem(Messages.getString("QSC_InorganicPhos_None"));
      owner.inorganicPhosCombo.setSavedItem(Messages.getString("QSC_InorganicPhos_None"));
    } else {
      owner.inorganicPhosCombo.setSelectedItem(value);
      owner.inorganicPhosCombo.setSavedItem(value);
      // If the combo then reports no selection, None is used in place of the name.
      if (owner.inorganicPhosCombo.getSelectedItem() == null) {
        owner.inorganicPhosCombo.setSelectedItem(Messages.getString("QSC_InorganicPhos_None"));
        owner.inorganicPhosCombo.setSavedItem(Messages.getString("QSC_InorganicPhos_None"));
      }
    }
  }
}
