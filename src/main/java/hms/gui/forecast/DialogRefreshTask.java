package hms.gui.forecast;

/**
 * Builds the zone element dialog and shows it beside its owner.
 */
class DialogRefreshTask implements Runnable {
  final ZoneConfigDialog dialog;

  DialogRefreshTask(ZoneConfigDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    dialog.buildLayout();
    dialog.onNameChanged(dialog.zone.getName());
    dialog.pack();
    dialog.setLocationRelativeTo(dialog.getOwner());
    dialog.setVisible(true);
  }
}
