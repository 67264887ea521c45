package hms.gui.basin;

import hms.Messages;

class DryMeltReductionSelector implements Runnable {
  final TempIndexPanel owner;
  private final String value;
  DryMeltReductionSelector(TempIndexPanel owner, String value) {
    this.owner = owner;
    this.value = value;
  }
  
  @Override
  public void run() {
    // Skips the update if the panel was released after this task was queued.
    if (owner.closed) {
      return;
    }
    // Null or empty selects the "none" entry and marks it as the unmodified state.
    if (value == null || value.length() <= 0) {
      owner.dryMeltReductionCombo.setSelectedItem(Messages.getString("TempIndex_NoPattern"));
      owner.dryMeltReductionCombo.setSavedItem(Messages.getString("TempIndex_NoPattern"));
    } else {
      owner.dryMeltReductionCombo.setSelectedItem(value);
      owner.dryMeltReductionCombo.setSavedItem(value);
      // A value not among the choices leaves nothing selected, so the "none" entry is restored.
      if (owner.dryMeltReductionCombo.getSelectedItem() == null) {
        owner.dryMeltReductionCombo.setSelectedItem(Messages.getString("TempIndex_NoPattern"));
        owner.dryMeltReductionCombo.setSavedItem(Messages.getString("TempIndex_NoPattern"));
      }
    }
  }
}
