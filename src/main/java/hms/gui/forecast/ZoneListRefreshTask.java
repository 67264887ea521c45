package hms.gui.forecast;

/**
 * Calls refreshZoneList on the event thread.
 */
class ZoneListRefreshTask implements Runnable {
  final ZoneConfigDialog dialog;

  ZoneListRefreshTask(ZoneConfigDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    dialog.refreshZoneList(true);
  }
}
