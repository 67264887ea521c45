/*
 * Runnable that sets the panel's element name label to a given text unless the panel has been
 * disposed.
 */
package hms.gui.basin;

class XsectNameTask implements Runnable {
  final ChannelEditorPanel panel;
  public void run() {
    if (panel.disposed) return;
    panel.elementNameLabel.setText(text);
  }

  private final String text;

  XsectNameTask(ChannelEditorPanel panel, String text) {
    this.panel = panel;
    this.text = text;
  }
}
