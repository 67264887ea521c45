/*
 * Puts the given text into the algae editor's alpha2 field as its initial text, unless the editor
 * has closed.
 */
package hms.gui.basin;

class UpdateFieldFTextTask implements Runnable {
  private final String text;
  UpdateFieldFTextTask(BasinAlgaeEditor owner, String text) {
    this.owner = owner;
    this.text = text;
  }

  public void run() {
    if (this.owner.closed) {
      return;
    }
    this.owner.alpha2Field.setInitialText(this.text);
  }
  final BasinAlgaeEditor owner;
}
