/*
 * Runnable that sets the panel's reach spinner value and initial value to a given count; a
 * rejected value is dropped with no fallback.
 */
package hms.gui.basin;

class ReachCountDefaultTask implements Runnable {
  final ChannelEditorPanel panel;
  public void run() {
    if (panel.disposed) return;

    try {
      panel.reachesSpinner.setValue(value);
      panel.reachesSpinner.setInitialValue(value.intValue());
    }
    catch(IllegalArgumentException e) {
    }
  }

  private final Integer value;

  ReachCountDefaultTask(ChannelEditorPanel panel, Integer value) {
    this.panel = panel;
    this.value = value;
  }
}
