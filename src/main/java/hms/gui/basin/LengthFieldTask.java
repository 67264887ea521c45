/*
 * Runnable that puts a given text into the panel's length field as its initial text, unless the
 * panel has been disposed.
 */
package hms.gui.basin;

class LengthFieldTask implements Runnable {
  final ChannelEditorPanel panel;
  public void run() {
    if (panel.disposed) return;
    panel.lengthField.setInitialText(text);
  }

  private final String text;

  LengthFieldTask(ChannelEditorPanel panel, String text) {
    this.panel = panel;
    this.text = text;
  }
}
