/*
 * Runnable that puts a given text into the panel's slope field as its initial text, unless the
 * panel has been disposed.
 */
package hms.gui.basin;

class SlopeFieldTask implements Runnable {
  final ChannelEditorPanel panel;
  public void run() {
    if (panel.disposed) return;
    panel.slopeField.setInitialText(text);
  }

  private final String text;

  SlopeFieldTask(ChannelEditorPanel panel, String text) {
    this.panel = panel;
    this.text = text;
  }
}
