/*
 * Runnable that puts the given text into the gate editor's crest elevation field as its initial
 * text, unless the editor is closed.
 */
package hms.gui.basin;

class UpdateCrestElevationTextTask implements Runnable {
  private final String text;
  UpdateCrestElevationTextTask(GateEditor owner, String text) {
    this.owner = owner;
    this.text = text;
  }

  public void run() {
    if (this.owner.closed) {
      return;
    }
    this.owner.crestElevationField.setInitialText(this.text);
  }
  final GateEditor owner;
}
