/*
 * Runnable that sets the run panel's apply-subbasins combo to the yes or no message text, making
 * the selected item and the saved item the same string. It does nothing once the panel is
 * released.
 */
package hms.gui.basin;

import hms.Messages;

class ApplySubbasinsUpdater implements Runnable {
  final RunPanel owner;
  private final boolean apply;

  ApplySubbasinsUpdater(RunPanel owner, boolean apply) {
    this.owner = owner;
    this.apply = apply;
  }

  @Override
  public void run() {
    if (owner.released) {
      return;
    }

    if (apply) {
      owner.applyBasinsCombo.setSelectedItem(Messages.getMessage("Run_Apply_Subbasins_Yes"));
      owner.applyBasinsCombo.setSavedItem(Messages.getMessage("Run_Apply_Subbasins_Yes"));
    }

    else {
      owner.applyBasinsCombo.setSelectedItem(Messages.getMessage("Run_Apply_Subbasins_No"));
      owner.applyBasinsCombo.setSavedItem(Messages.getMessage("Run_Apply_Subbasins_No"));
    }
  }
}
