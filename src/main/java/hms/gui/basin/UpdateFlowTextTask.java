/*
 * Runnable that puts the given text into the gate editor's flow field as its initial text, unless
 * the editor is closed.
 */
package hms.gui.basin;

class UpdateFlowTextTask implements Runnable {
  private final String text;
  UpdateFlowTextTask(GateEditor owner, String text) {
    this.owner = owner;
    this.text = text;
  }

  public void run() {
    if (this.owner.closed) {
      return;
    }
    this.owner.flowField.setInitialText(this.text);
  }
  final GateEditor owner;
}
