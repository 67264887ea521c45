/*
 * Runnable that sets the subreach spinner's value and initial value on the event thread, unless
 * the panel is disposed.
 */
package hms.gui.basin;

class ElevationValueUpdater implements Runnable {
  final RoutingPanel panel;
  private final Integer value;
  ElevationValueUpdater(RoutingPanel v, Integer b) { panel = v; value = b; }
  @Override
  public void run() {
    if (panel.disposed) { return; }

    panel.subreachSpinner.setValue(value);
    try { panel.subreachSpinner.setInitialValue(value.intValue());
    } catch (IllegalArgumentException ee) { }
  }
}
