/*
 * Runnable queued by setElementName that sets the panel's element name label, unless the panel has
 * closed.
 */
package hms.gui.basin;

class SetLabelTextTask3 implements Runnable {
  private final String text;
  SetLabelTextTask3(ScsLossRatePanel owner, String text) {
    this.owner = owner;
    this.text = text;
  }

  public void run() {
    if (this.owner.closed) {
      return;
    }
    this.owner.elementLabel.setText(this.text);
  }
  final ScsLossRatePanel owner;
}
