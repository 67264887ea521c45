package hms.gui.basin;

import hms.Messages;

class ColdContentSelector implements Runnable {
  final TempIndexPanel owner;
  private final String value;
  ColdContentSelector(TempIndexPanel owner, String value) {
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
      owner.coldContentAtiCombo.setSelectedItem(Messages.getString("TempIndex_NoFunction"));
      owner.coldContentAtiCombo.setSavedItem(Messages.getString("TempIndex_NoFunction"));
    } else {
      owner.coldContentAtiCombo.setSelectedItem(value);
      owner.coldContentAtiCombo.setSavedItem(value);
      // A value not among the choices leaves nothing selected, so the "none" entry is restored.
      if (owner.coldContentAtiCombo.getSelectedItem() == null) {
        owner.coldContentAtiCombo.setSelectedItem(Messages.getString("TempIndex_NoFunction"));
        owner.coldContentAtiCombo.setSavedItem(Messages.getString("TempIndex_NoFunction"));
      }
    }
  }
}
