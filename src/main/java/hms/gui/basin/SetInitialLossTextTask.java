/*
 * Runnable queued by refreshInitialLoss that sets the initial loss field's initial text, unless
 * the panel has closed.
 */
package hms.gui.basin;

class SetInitialLossTextTask implements Runnable {
  private final String text;
  SetInitialLossTextTask(ScsLossRatePanel owner, String text) {
    this.owner = owner;
    this.text = text;
  }

  public void run() {
    if (this.owner.closed) {
      return;
    }
    this.owner.initialLossField.setInitialText(this.text);
  }
  final ScsLossRatePanel owner;
}
