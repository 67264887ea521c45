package hms.gui.basin;

/**
 * Selects the ground melt method of the panel on the event dispatch thread, reading the method
 * from the snow model when the task runs.
 */
class GroundMethodSelector implements Runnable {
  final TempIndexPanel owner;
  private final String firstItem;

  GroundMethodSelector(TempIndexPanel owner, String firstItem) {
    this.owner = owner;
    this.firstItem = firstItem;
  }

  @Override
  public void run() {
    // Skips the update if the panel was released after this task was queued.
    if (owner.closed) {
      return;
    }
    owner.restoreGroundMethod(true);
  }
}
