/*
 * Runnable that sets the gate editor's element name label to the given text, unless the editor is
 * closed.
 */
package hms.gui.basin;

class SetElementLabelTextTask implements Runnable {
  private final String text;
  SetElementLabelTextTask(GateEditor owner, String text) {
    this.owner = owner;
    this.text = text;
  }

  public void run() {
    if (this.owner.closed) {
      return;
    }
    this.owner.elementLabel.setText(this.text);
  }
  final GateEditor owner;
}
