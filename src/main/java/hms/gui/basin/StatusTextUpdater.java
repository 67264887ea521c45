/*
 * Runnable that puts the given text into the run panel's status field as its initial text, unless
 * the panel is released.
 */
package hms.gui.basin;

class StatusTextUpdater implements Runnable {
  final RunPanel owner;
  private final String text;

  StatusTextUpdater(RunPanel owner, String text) {
    this.owner = owner;
    this.text = text;
  }

  @Override
  public void run() {
    if (owner.released) {
      return;
    }

    owner.statusFld.setInitialText(text);
  }
}
