/*
 * Runnable that only calls getBaseflowValue on its panel, with no closed check.
 */
package hms.gui.basin;

class PanelRefresher implements Runnable {
  final SubbasinPanel owner;

  PanelRefresher(SubbasinPanel owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.getBaseflowValue();
  }
}
