/*
 * Sets the panel's subreach spinner and its initial value to a fixed number on the event thread,
 * and does nothing once the panel is disposed.
 */
package hms.gui.basin;

class ResetSubreachTask implements Runnable {
  final KWReachPanel owner;
  private final Integer value;

  ResetSubreachTask(KWReachPanel panel, Integer value) {
    this.owner = panel;
    this.value = value;
  }

  @Override
  public void run() {
    if(owner.disposed){
      // Panel is no longer being displayed.
      return;
    }
    owner.subreachSpinner.setValue(value);
    try {
      owner.subreachSpinner.setInitialValue(value.intValue());
    }
    catch (IllegalArgumentException iae) {}
  } //run
}
