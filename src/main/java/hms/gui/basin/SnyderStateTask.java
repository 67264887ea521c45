/*
 * Event-thread task that sets the initial text of a SnyderPanel's tulsaCentroidField and does
 * nothing once the panel is closed.
 */
package hms.gui.basin;

class SnyderStateTask implements Runnable {
  final SnyderPanel owner;
  private final String text;

  SnyderStateTask ( SnyderPanel sp, String x)  {
    this.owner = sp;
    this.text = x;
  }

  @Override
  public void run() {
    if (owner.closed) {
      return;
    }
    
    this.owner.tulsaCentroidField.setInitialText(this.text);
  }
}
