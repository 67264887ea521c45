/*
 * Runnable that puts the given text on a TempIndexPanel's nameLabel unless the panel is closed.
 */
package hms.gui.basin;

class LabelTextUpdater implements Runnable {
  private final String value;
  final TempIndexPanel owner;
  
  LabelTextUpdater(TempIndexPanel owner, String value) {
    this.owner = owner;
    this.value = value;
  }

  @Override
  public void run() {
    if (owner.closed) {
      return;
    }
    owner.nameLabel.setText(value);
  }
}
