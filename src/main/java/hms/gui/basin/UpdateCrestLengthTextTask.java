/*
 * Runnable that puts the given text into the gate editor's crest length field as its initial text,
 * unless the editor is closed.
 */
package hms.gui.basin;

class UpdateCrestLengthTextTask implements Runnable {
  private final String text;
  UpdateCrestLengthTextTask(GateEditor owner, String text) {
    this.owner = owner;
    this.text = text;
  }

  public void run() {
    if (this.owner.closed) {
      return;
    }
    this.owner.crestLengthField.setInitialText(this.text);
  }
  final GateEditor owner;
}
