package hms.gui.basin;

/** Update name on screen to the given value. */
class MetNameUpdater implements Runnable {
  private final String nameTxt;
  final MetStationPanel panel; // panel

  MetNameUpdater(MetStationPanel panel, String s) {
    this.panel = panel;
    this.nameTxt = s;
  }

  @Override
  public void run() {
    // Skips the update if the panel was released after this task was queued.
    if (panel.closed) {
      return;
    }
    panel.nameValue.setText(nameTxt);
  }
}
