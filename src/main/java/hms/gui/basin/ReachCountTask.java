/*
 * Runnable that sets the reach spinner value and initial value to a given count, doing nothing
 * once the panel is disposed.
 */
package hms.gui.basin;

class ReachCountTask implements Runnable {
  final ChannelEditorPanel panel;
  public void run() {
    if (panel.disposed) return;

    try {
      panel.reachesSpinner.setValue(value);
      panel.reachesSpinner.setInitialValue(value.intValue());
    }
    catch(IllegalArgumentException e) {
      // Out of range, fall back to a default reach count
      Integer defaultCount = new Integer(5);

      try {
        panel.reachesSpinner.setValue(defaultCount);
        panel.reachesSpinner.setInitialValue(defaultCount.intValue());
      }
      catch(IllegalArgumentException e2) {
      }
    }
  }

  private final Integer value;

  ReachCountTask(ChannelEditorPanel panel, Integer value) {
    this.panel = panel;
    this.value = value;
  }
}
