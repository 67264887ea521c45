package hms.gui.basin;

/**
 * Shows the element name in the Snyder panel on the event dispatch thread.
 */
class SnyderNameTask implements Runnable {
  private final String text;
  final SnyderPanel owner;

  SnyderNameTask(SnyderPanel owner, String text) {
    this.owner = owner;
    this.text = text;
  }

  @Override
  public void run() {
    // The task may run after release, so the closed flag is checked first.
    if (owner.closed) {
      return;
    }
    this.owner.nameValueLabel.setText(this.text);
  }
}
