package hms.gui.basin;

/**
 * Deferred update of the alpha2 field; skipped once the editor is closed.
 */
class UpdateAlpha2TextTask implements Runnable {
  private final String text;
  UpdateAlpha2TextTask(BasinAlgaeEditor owner, String text) {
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
