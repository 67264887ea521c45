/*
 * Event-thread task that writes a fixed text into a panel's name label unless the panel is closed.
 */
package hms.gui.basin;

class NameUpdateTask implements Runnable {
  final BasinElementPanel panel;
  private final String text;

  NameUpdateTask(BasinElementPanel bep, String x) {
    this.panel = bep;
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
