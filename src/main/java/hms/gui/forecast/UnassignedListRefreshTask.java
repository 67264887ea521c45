/*
 * Runnable that asks the zone element dialog to refresh its unassigned list, passing true.
 */
package hms.gui.forecast;

/**
 * Calls refreshUnassignedList on the event thread.
 */
class UnassignedListRefreshTask implements Runnable {
  final ZoneConfigDialog dialog;

  UnassignedListRefreshTask(ZoneConfigDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    dialog.refreshUnassignedList(true);
  }
}
