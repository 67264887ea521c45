/*
 * Event-thread task that puts a text into an SgraphPanel's name label and is skipped once the
 * panel is closed.
 */
package hms.gui.basin;

class SgraphNameTask implements Runnable {
  final SgraphPanel owner;
  private final String text;

  SgraphNameTask(SgraphPanel sp, String x)  {
    this.owner = sp;
    this.text = x;
  }

  
  @Override
  public void run() {
    if (owner.closed) {
      return;
    }
    this.owner.nameLabel.setText(this.text);
  }
}
