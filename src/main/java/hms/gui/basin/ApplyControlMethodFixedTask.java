/*
 * Runnable that brings the owning gate editor's control combo to the fixed-opening entry when the
 * given control type is FIXED_OPENING, and also records that entry as the combo's saved item. A
 * closed editor and any other control type leave the combo unchanged.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.hydraulics.GateControlType;

class ApplyControlMethodFixedTask implements Runnable {
  private final GateControlType controlType;
  ApplyControlMethodFixedTask(GateEditor owner, GateControlType controlType) {
    this.owner = owner;
    this.controlType = controlType;
  }

  public void run() {
    // A task queued before the editor closed finds this flag set and does nothing.
    if (this.owner.closed) {
      return;
    }
    if (this.controlType.equals(GateControlType.FIXED_OPENING)) {
      // An already matching selection returns early, after the saved item is brought in line
      // with it.
      if (this.owner.controlCombo.getSelectedItem().equals(Messages.getMessage("RXS_ControlMethod_Fixed"))) {
        this.owner.controlCombo.setSavedItem(Messages.getMessage("RXS_ControlMethod_Fixed"));
        return;
      }
      this.owner.controlCombo.setSelectedItem(Messages.getMessage("RXS_ControlMethod_Fixed"));
      this.owner.controlCombo.setSavedItem(Messages.getMessage("RXS_ControlMethod_Fixed"));
    }

  }
  final GateEditor owner;
}
