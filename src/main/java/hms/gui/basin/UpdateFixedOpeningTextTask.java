/*
 * Runnable that puts the given text into the gate editor's fixed opening field as its initial
 * text, unless the editor is closed.
 */
package hms.gui.basin;

class UpdateFixedOpeningTextTask implements Runnable {
  private final String text;
  UpdateFixedOpeningTextTask(GateEditor owner, String text) {
    this.owner = owner;
    this.text = text;
  }

  public void run() {
    if (this.owner.closed) {
      return;
    }
    this.owner.fixedOpeningField.setInitialText(this.text);
  }
  final GateEditor owner;
}
