/*
 * Runnable that puts the given text into the editor's clay field as its initial text, unless the
 * editor is released.
 */
package hms.gui.basin;

class ClayTextUpdater implements Runnable {
  final SedimentGradeEditor owner;
  private final String text;

  ClayTextUpdater(SedimentGradeEditor owner, String text) {
    this.owner = owner;
    this.text = text;
  }

  @Override
  public void run() {
    if (owner.released) {
      return;
    }

    owner.clayField.setInitialText(text);
  }
}
