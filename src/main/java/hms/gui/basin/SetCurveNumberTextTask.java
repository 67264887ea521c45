/*
 * Runnable queued by refreshCurveNumber that sets the curve number field's initial text, unless
 * the panel has closed.
 */
package hms.gui.basin;

class SetCurveNumberTextTask implements Runnable {
  private final String text;
  SetCurveNumberTextTask(ScsLossRatePanel owner, String text) {
    this.owner = owner;
    this.text = text;
  }

  public void run() {
    if (this.owner.closed) {
      return;
    }
    this.owner.curveNumberField.setInitialText(this.text);
  }
  final ScsLossRatePanel owner;
}
