/*
 * Runnable that puts the given text into the gate editor's head exponent field as its initial
 * text, unless the editor is closed.
 */
package hms.gui.basin;

class UpdateHeadExponentTextTask implements Runnable {
  private final String text;
  UpdateHeadExponentTextTask(GateEditor owner, String text) {
    this.owner = owner;
    this.text = text;
  }

  public void run() {
    if (this.owner.closed) {
      return;
    }
    this.owner.headExponentField.setInitialText(this.text);
  }
  final GateEditor owner;
}
