/*
 * Runnable, queued by loadInvertText, that sets the invert field's initial text on the event
 * thread unless the panel is disposed.
 */
package hms.gui.basin;

class InvertValueUpdater implements Runnable {
  final RoutingPanel panel;
  private final String text;
  InvertValueUpdater(RoutingPanel v, String b) { panel = v; text = b; }
  @Override
  public void run() {
    if (panel.disposed) { return; }

    panel.invertField.setInitialText(text);
  }
}
