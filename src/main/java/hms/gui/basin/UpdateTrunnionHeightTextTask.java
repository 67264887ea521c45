/*
 * Runnable that puts the given text into the gate editor's trunnion height field as its initial
 * text, unless the editor is closed.
 */
package hms.gui.basin;

class UpdateTrunnionHeightTextTask implements Runnable {
  private final String text;
  UpdateTrunnionHeightTextTask(GateEditor owner, String text) {
    this.owner = owner;
    this.text = text;
  }

  public void run() {
    if (this.owner.closed) {
      return;
    }
    this.owner.trunnionHeightField.setInitialText(this.text);
  }
  final GateEditor owner;
}
