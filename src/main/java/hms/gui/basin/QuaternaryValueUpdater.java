/*
 * Runnable that sets a TempIndexPanel's wetRateField initial text to the value, unless the panel
 * is closed.
 */
package hms.gui.basin;

class QuaternaryValueUpdater implements Runnable {
  private final String value;
  final TempIndexPanel owner;
  
  QuaternaryValueUpdater(TempIndexPanel owner, String value) {
    this.owner = owner;
    this.value = value;
  }

  @Override
  public void run() {
    if (owner.closed) {
      return;
    }
    owner.wetRateField.setInitialText(value);
  }
}
