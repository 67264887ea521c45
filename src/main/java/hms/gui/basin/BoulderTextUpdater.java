package hms.gui.basin;

/**
 * Shows the boulder trap efficiency in the sediment grade editor on the event dispatch thread.
 */
class BoulderTextUpdater implements Runnable {
  final SedimentGradeEditor owner;
  private final String text;

  BoulderTextUpdater(SedimentGradeEditor owner, String text) {
    this.owner = owner;
    this.text = text;
  }

  @Override
  public void run() {
    // An update queued before release is dropped after it.
    if (owner.released) {
      return;
    }
    owner.boulderField.setInitialText(text);
  }
}
