/*
 * Runnable that shows the element's new name in the editor's element label, unless the editor is
 * released.
 */
package hms.gui.basin;

class LabelTextUpdater5 implements Runnable {
  final SedimentGradeEditor owner;
  private final String text;

  LabelTextUpdater5(SedimentGradeEditor owner, String text) {
    this.owner = owner;
    this.text = text;
  }

  @Override
  public void run() {
    if (owner.released) {
      return;
    }

    owner.elementLabel.setText(text);
  }
}
