/*
 * Runnable that sets the TempIndexPanel's dryMeltAtiCombo selected and saved items to a function
 * name, or returns at once if the panel is closed.
 */
package hms.gui.basin;

import hms.Messages;

class TempIndexSelector implements Runnable {
  final TempIndexPanel owner;
  private final String value;
  TempIndexSelector(TempIndexPanel owner, String value) {
    this.owner = owner;
    this.value = value;
  }
  
  @Override
  public void run() {
    if (owner.closed) {
      return;
    }
    // A null or empty name selects and saves the no-function entry.
    if (value == null || value.length() <= 0) {
      owner.dryMeltAtiCombo.setSelectedItem(Messages.getString("TempIndex_NoFunction"));
      owner.dryMeltAtiCombo.setSavedItem(Messages.getString("TempIndex_NoFunction"));
    } else {
      owner.dryMeltAtiCombo.setSelectedItem(value);
      owner.dryMeltAtiCombo.setSavedItem(value);
      // If the combo then reports no selection, the no-function entry is used in place of the
      // name.
      if (owner.dryMeltAtiCombo.getSelectedItem() == null) {
        owner.dryMeltAtiCombo.setSelectedItem(Messages.getString("TempIndex_NoFunction"));
        owner.dryMeltAtiCombo.setSavedItem(Messages.getString("TempIndex_NoFunction"));
      }
    }
  }
}
