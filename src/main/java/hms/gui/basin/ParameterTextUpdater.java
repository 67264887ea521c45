/*
 * Runnable that sets the SubbasinPanel's areaField initial text to the value, unless the panel is
 * closed.
 */
package hms.gui.basin;

class ParameterTextUpdater implements Runnable {
  private final String value;
  final SubbasinPanel owner;

  ParameterTextUpdater(SubbasinPanel owner, String value) {
    this.owner = owner;
    this.value = value;
  }
  
  @Override
  public void run() {
    if (owner.closed) {
      return;
    }
    owner.areaField.setInitialText(value);
  }
}
