/*
 * Runnable that enables or disables the gate editor's inputs as one group, following the given
 * flag. The current gate type decides which parameter fields are switched: the eight radial fields
 * for RADIAL, or the spinner and the three sluice fields for SLUICE. The fixed opening field is
 * switched only when the current control is FIXED_OPENING.
 */
package hms.gui.basin;

import hms.model.basin.hydraulics.GateControlType;
import hms.model.basin.hydraulics.GateType;

class ApplyMethodEnabledTask implements Runnable {
  /**
   * true enables and false disables; the two branches of run differ only in this value.
   */
  private final boolean enabled;
  ApplyMethodEnabledTask(GateEditor owner, boolean enabled) {
    this.owner = owner;
    this.enabled = enabled;
  }

  public void run() {
    // The control combo follows the flag in both branches. The fixed opening field follows the
    // flag only for a fixed-opening control.
    if (this.enabled) {
      this.owner.methodCombo.setEnabled(true);
      // Fields that belong to the other gate type are not touched and keep their current state. A
      // gate type that is neither RADIAL nor SLUICE switches only the two combos and possibly the
      // fixed opening field.
      if (this.owner.gate.getType().equals(GateType.RADIAL)) {
        this.owner.trunnionField.setEnabled(true);
        this.owner.openingField.setEnabled(true);
        this.owner.maxOpeningField.setEnabled(true);
        this.owner.flowField.setEnabled(true);
        this.owner.trunnionHeightField.setEnabled(true);
        this.owner.trunnionExponentField.setEnabled(true);
        this.owner.openingExponentField.setEnabled(true);
        this.owner.headExponentField.setEnabled(true);
      } else if (this.owner.gate.getType().equals(GateType.SLUICE)) {
        this.owner.spinner.setEnabled(true);
        this.owner.crestLengthField.setEnabled(true);
        this.owner.crestElevationField.setEnabled(true);
        this.owner.gateWidthField.setEnabled(true);
      }
      this.owner.controlCombo.setEnabled(true);
      if (this.owner.control.getType().equals(GateControlType.FIXED_OPENING)) {
        this.owner.fixedOpeningField.setEnabled(true);
      }
    } else {
      // This branch mirrors the enabling branch and uses the same choice of fields, so a later
      // enable restores exactly what is disabled here.
      this.owner.methodCombo.setEnabled(false);
      if (this.owner.gate.getType().equals(GateType.RADIAL)) {
        this.owner.trunnionField.setEnabled(false);
        this.owner.openingField.setEnabled(false);
        this.owner.maxOpeningField.setEnabled(false);
        this.owner.flowField.setEnabled(false);
        this.owner.trunnionHeightField.setEnabled(false);
        this.owner.trunnionExponentField.setEnabled(false);
        this.owner.openingExponentField.setEnabled(false);
        this.owner.headExponentField.setEnabled(false);
      } else if (this.owner.gate.getType().equals(GateType.SLUICE)) {
        this.owner.spinner.setEnabled(false);
        this.owner.crestLengthField.setEnabled(false);
        this.owner.crestElevationField.setEnabled(false);
        this.owner.gateWidthField.setEnabled(false);
      }
      this.owner.controlCombo.setEnabled(false);
      if (this.owner.control.getType().equals(GateControlType.FIXED_OPENING)) {
        this.owner.fixedOpeningField.setEnabled(false);
      }
    }

  }
  final GateEditor owner;
}
