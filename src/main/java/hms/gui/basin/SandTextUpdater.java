/*
 * Runnable that puts the given text into the editor's sand field as its initial text, unless the
 * editor is released.
 */
package hms.gui.basin;

class SandTextUpdater implements Runnable {
  final SedimentGradeEditor owner;
  private final String text;

  SandTextUpdater(SedimentGradeEditor owner, String text) {
    this.owner = owner;
    this.text = text;
  }

  @Override
  public void run() {
    if (owner.released) {
      return;
    }

    owner.sandField.setInitialText(text);
  }
}
