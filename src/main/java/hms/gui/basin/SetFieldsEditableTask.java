/*
 * Runnable queued by setFieldsEditable(false). It enables all three parameter fields and makes
 * them opaque when the panel has a valid loss rate and saving was permitted; otherwise it disables
 * them and makes them transparent.
 */
package hms.gui.basin;

class SetFieldsEditableTask implements Runnable {
  /**
   * This value is sampled from the model when the task is queued, not when it runs; lossRate, in
   * contrast, is read at run time.
   */
  private final boolean savePermitted;
  SetFieldsEditableTask(ScsLossRatePanel owner, boolean savePermitted) {
    this.owner = owner;
    this.savePermitted = savePermitted;
  }

  public void run() {
    if (
      (owner.lossRate != null) && owner.lossRate.isValid() && savePermitted
    ) {
      owner.initialLossField.setEnabled(true);
      owner.initialLossField.setOpaque(true);
      owner.curveNumberField.setEnabled(true);
      owner.curveNumberField.setOpaque(true);
      owner.imperviousField.setEnabled(true);
      owner.imperviousField.setOpaque(true);
    } else {
      owner.initialLossField.setEnabled(false);
      owner.initialLossField.setOpaque(false);
      owner.curveNumberField.setEnabled(false);
      owner.curveNumberField.setOpaque(false);
      owner.imperviousField.setEnabled(false);
      owner.imperviousField.setOpaque(false);
    }
  }
  final ScsLossRatePanel owner;
}
