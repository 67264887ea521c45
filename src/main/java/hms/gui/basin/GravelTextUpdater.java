package hms.gui.basin;

/**
 * Shows the gravel trap efficiency in the sediment grade editor on the event dispatch thread.
 */
class GravelTextUpdater implements Runnable {
  final SedimentGradeEditor owner;
  private final String text;

  GravelTextUpdater(SedimentGradeEditor owner, String text) {
    this.owner = owner;
    this.text = text;
  }

  @Override
  public void run() {
    // An update queued before release is dropped after it.
    if (owner.released) {
      return;
    }
    owner.gravelField.setInitialText(text);
  }
}
