/*
 * Runnable that puts the given text into the gate editor's trunnion exponent field as its initial
 * text, unless the editor is closed.
 */
package hms.gui.basin;

class UpdateTrunnionExponentTextTask implements Runnable {
  private final String text;
  UpdateTrunnionExponentTextTask(GateEditor owner, String text) {
    this.owner = owner;
    this.text = text;
  }

  public void run() {
    if (this.owner.closed) {
      return;
    }
    this.owner.trunnionExponentField.setInitialText(this.text);
  }
  final GateEditor owner;
}
