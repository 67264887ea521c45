/*
 * Runnable that sets the run panel's apply-sources combo to the yes or no message text, making the
 * selected item and the saved item the same string. It does nothing once the panel is released.
 */
package hms.gui.basin;

import hms.Messages;

class ApplySourcesUpdater implements Runnable {
  final RunPanel owner;
  private final boolean apply;

  ApplySourcesUpdater(RunPanel owner, boolean apply) {
    this.owner = owner;
    this.apply = apply;
  }

  @Override
  public void run() {
    if (owner.released) {
      return;
    }

    if (apply) {
      owner.applySourcesCombo.setSelectedItem(Messages.getMessage("Run_Apply_Sources_Yes"));
      owner.applySourcesCombo.setSavedItem(Messages.getMessage("Run_Apply_Sources_Yes"));
    }

    else {
      owner.applySourcesCombo.setSelectedItem(Messages.getMessage("Run_Apply_Sources_No"));
      owner.applySourcesCombo.setSavedItem(Messages.getMessage("Run_Apply_Sources_No"));
    }
  }
}
