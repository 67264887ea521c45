/*
 * Runnable, queued by loadInitialQValueText, that sets the initial-flow field's initial text on
 * the event thread unless the panel is disposed.
 */
package hms.gui.basin;

class InitialQValueUpdater implements Runnable {
  final RoutingPanel panel;
  private final String text;
  InitialQValueUpdater(RoutingPanel v, String b) { panel = v; text = b; }
  @Override
  public void run() {
    if (panel.disposed) { return; }

    panel.initialQField.setInitialText(text);
  }
}
