package hms.gui.basin;

/**
 * Sets every input field's enabled state on the event thread. Unlike the other tasks it does not
 * check disposed.
 */
class SetFieldsEnabledTask implements Runnable {
  final KWReachPanel panel;
  private final boolean enabled;

  SetFieldsEnabledTask(KWReachPanel panel, boolean setting) {
    this.panel = panel;
    this.enabled = setting;
  }

  @Override
  public void run() {
    if (enabled) {
      panel.lengthField.setEnabled(true);
      panel.slopeField.setEnabled(true);
      panel.manningField.setEnabled(true);
      panel.subreachSpinner.setEnabled(true);
      panel.invertField.setEnabled(true);
      panel.shapeCombo.setEnabled(true);
      panel.widthField.setEnabled(true);
      panel.sideField.setEnabled(true);
    } else {
      panel.lengthField.setEnabled(false);
      panel.slopeField.setEnabled(false);
      panel.manningField.setEnabled(false);
      panel.subreachSpinner.setEnabled(false);
      panel.invertField.setEnabled(false);
      panel.shapeCombo.setEnabled(false);
      panel.widthField.setEnabled(false);
      panel.sideField.setEnabled(false);
    } //if
  } //run
}
