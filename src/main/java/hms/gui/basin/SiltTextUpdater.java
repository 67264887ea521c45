/*
 * Runnable that puts the given text into the editor's silt field as its initial text, unless the
 * editor is released.
 */
package hms.gui.basin;

class SiltTextUpdater implements Runnable {
  final SedimentGradeEditor owner;
  private final String text;

  SiltTextUpdater(SedimentGradeEditor owner, String text) {
    this.owner = owner;
    this.text = text;
  }

  @Override
  public void run() {
    if (owner.released) {
      return;
    }

    owner.siltField.setInitialText(text);
  }
}
