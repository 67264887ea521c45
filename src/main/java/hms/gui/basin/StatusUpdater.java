package hms.gui.basin;

/**
 * Shows text in the owner's metNameLabel unless the owner is disposed.
 */
class StatusUpdater implements Runnable {
  private final String text;
  final FrequencyPanel owner;

  StatusUpdater(FrequencyPanel _owner, String text) {
    owner = _owner;
    this.text = text;
  }

  public void run() {
    if (owner.disposed) return;
    owner.metNameLabel.setText(text);
  }
}
