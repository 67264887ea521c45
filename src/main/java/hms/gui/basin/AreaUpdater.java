/*
 * Puts the stored message into the owner panel's area field, unless the panel is already disposed.
 */
package hms.gui.basin;

class AreaUpdater implements Runnable {
  private final String message;
  final FrequencyPanel owner;

  AreaUpdater(FrequencyPanel _owner, String _message) {
    owner = _owner;
    message = _message;
  }

  public void run() {
    if (owner.disposed) return;
    owner.areaField.setInitialText(message);
  }
}
