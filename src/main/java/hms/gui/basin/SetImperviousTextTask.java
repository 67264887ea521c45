/*
 * Runnable queued by refreshImpervious that sets the impervious field's initial text, unless the
 * panel has closed.
 */
package hms.gui.basin;

class SetImperviousTextTask implements Runnable {
  private final String text;
  SetImperviousTextTask(ScsLossRatePanel owner, String text) {
    this.owner = owner;
    this.text = text;
  }

  public void run() {
    if (this.owner.closed) {
      return;
    }
    this.owner.imperviousField.setInitialText(this.text);
  }
  final ScsLossRatePanel owner;
}
