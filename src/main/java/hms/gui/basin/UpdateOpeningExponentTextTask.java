/*
 * Runnable that puts the given text into the gate editor's opening exponent field as its initial
 * text, unless the editor is closed.
 */
package hms.gui.basin;

class UpdateOpeningExponentTextTask implements Runnable {
  private final String text;
  UpdateOpeningExponentTextTask(GateEditor owner, String text) {
    this.owner = owner;
    this.text = text;
  }

  public void run() {
    if (this.owner.closed) {
      return;
    }
    this.owner.openingExponentField.setInitialText(this.text);
  }
  final GateEditor owner;
}
