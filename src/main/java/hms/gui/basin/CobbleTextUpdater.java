package hms.gui.basin;

/**
 * Shows the cobble trap efficiency in the sediment grade editor on the event dispatch thread.
 */
class CobbleTextUpdater implements Runnable {
  final SedimentGradeEditor owner;
  private final String text;

  CobbleTextUpdater(SedimentGradeEditor owner, String text) {
    this.owner = owner;
    this.text = text;
  }

  @Override
  public void run() {
    // An update queued before release is dropped after it.
    if (owner.released) {
      return;
    }
    owner.cobbleField.setInitialText(text);
  }
}
