package hms.gui.basin;

import hms.Messages;

class GroundPatternSelector implements Runnable {
  final TempIndexPanel owner;
  private final String value;
  GroundPatternSelector(TempIndexPanel owner, String value) {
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
      owner.groundPatternCombo.setSelectedItem(Messages.getString("TempIndex_NoPattern"));
      owner.groundPatternCombo.setSavedItem(Messages.getString("TempIndex_NoPattern"));
    } else {
      owner.groundPatternCombo.setSelectedItem(value);
      owner.groundPatternCombo.setSavedItem(value);
      // A value not among the choices leaves nothing selected, so the "none" entry is restored.
      if (owner.groundPatternCombo.getSelectedItem() == null) {
        owner.groundPatternCombo.setSelectedItem(Messages.getString("TempIndex_NoPattern"));
        owner.groundPatternCombo.setSavedItem(Messages.getString("TempIndex_NoPattern"));
      }
    }
  }
}
