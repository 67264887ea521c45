package hms.gui.forecast;

/**
 * Runs the forecast update after the slider has been moved.
 */
class RefreshTask implements Runnable {
  final AdjustmentSlider panel;

  /**
   * Queued after a slider release so the reload runs after the change event is done.
   */
  RefreshTask(AdjustmentSlider panel) {
    this.panel = panel;
  }

  @Override
  public void run() {
    panel.runUpdate();
  }
}
