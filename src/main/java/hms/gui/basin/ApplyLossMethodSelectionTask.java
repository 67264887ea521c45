/*
 * Runnable that matches the gate editor's method combo to a gate type. RADIAL selects the radial
 * entry and SLUICE the sluice entry, and that entry then becomes the saved item. Other gate types
 * and a closed editor change nothing.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.hydraulics.GateType;

class ApplyLossMethodSelectionTask implements Runnable {
  private final GateType gateType;
  ApplyLossMethodSelectionTask(GateEditor owner, GateType gateType) {
    this.owner = owner;
    this.gateType = gateType;
  }

  public void run() {
    if (this.owner.closed) {
      return;
    }
    if (this.gateType.equals(GateType.RADIAL)) {
      // The selection is changed only when it differs from the target entry, but the saved item is
      // written in both cases.
      if (!this.owner.methodCombo.getSelectedItem().equals(Messages.getMessage("RXS_GateMethod_Radial"))) {
        this.owner.methodCombo.setSelectedItem(Messages.getMessage("RXS_GateMethod_Radial"));
      }
      this.owner.methodCombo.setSavedItem(Messages.getMessage("RXS_GateMethod_Radial"));
    } else if (this.gateType.equals(GateType.SLUICE)) {
      if (!this.owner.methodCombo.getSelectedItem().equals(Messages.getMessage("RXS_GateMethod_Sluice"))) {
        this.owner.methodCombo.setSelectedItem(Messages.getMessage("RXS_GateMethod_Sluice"));
      }
      this.owner.methodCombo.setSavedItem(Messages.getMessage("RXS_GateMethod_Sluice"));
    }

  }
  final GateEditor owner;
}
