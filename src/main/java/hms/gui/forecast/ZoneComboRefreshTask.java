package hms.gui.forecast;

/**
 * Calls refreshZoneCombo on the event thread.
 */
class ZoneComboRefreshTask implements Runnable {
  final ZoneConfigDialog dialog;

  ZoneComboRefreshTask(ZoneConfigDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    dialog.refreshZoneCombo(true);
  }
}
