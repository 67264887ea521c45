/*
 * Event-thread task that sets a BasinTypedPanel's name label. BasinTypedPanel.release sets closed
 * first, so tasks still queued at that point do nothing.
 */
package hms.gui.basin;

class TypedNameUpdateTask implements Runnable {

  final BasinTypedPanel panel;
  private final String text;
  
  TypedNameUpdateTask (BasinTypedPanel btp, String x) {
    this.panel = btp;
    this.text = x;
  }

  @Override
  public void run() {
    if (panel.closed) {
      return;
    }
    
    this.panel.nameLabel.setText(this.text);
  }
}
