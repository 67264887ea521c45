/*
 * Runnable that sets a panel's name label to the given text, doing nothing once the panel is
 * closed.
 */
package hms.gui.basin;

class BasinNameUpdater implements Runnable {
  final BasinElementPanel2 owner;
  private final String nameTxt;

  BasinNameUpdater(BasinElementPanel2 owner, String nameTxt) {
    this.owner = owner;
    this.nameTxt = nameTxt;
  }

  @Override
  public void run() {
    if (owner.closed) {
      return;
    }
    owner.nameValue.setText(nameTxt);
  }
}
