package hms.gui.forecast;

/**
 * Runs the forecast update after the text has been modified.
 */
class RefreshAfterFocusTask implements Runnable {
  final AdjustmentSlider panel;
  /**
   * Queued after the text is committed, so the reload runs after the focus or action event is
   * done.
   */
  RefreshAfterFocusTask(AdjustmentSlider panel) {
    this.panel = panel;
  }
  @Override
  public void run() {
    panel.runUpdate();
  }
}
