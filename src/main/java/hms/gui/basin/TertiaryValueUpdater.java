/*
 * Runnable that sets a TempIndexPanel's baseTempField initial text to the value, unless the panel
 * is closed.
 */
package hms.gui.basin;

class TertiaryValueUpdater implements Runnable {
  private final String value;
  final TempIndexPanel owner;
  
  TertiaryValueUpdater(TempIndexPanel owner, String value) {
    this.owner = owner;
    this.value = value;
  }

  @Override
  public void run() {
    if (owner.closed) {
      return;
    }
    owner.baseTempField.setInitialText(value);
  }
}
