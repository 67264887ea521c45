/*
 * Sets the panel's subreach spinner and its initial value to the route's stored count on the event
 * thread, unless the panel is disposed.
 */
package hms.gui.basin;

class SetSubreachTask implements Runnable {
  final KWReachPanel owner;
  private final Integer value;

  SetSubreachTask(KWReachPanel panel, Integer value) {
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
